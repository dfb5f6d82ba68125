package com.huawei.softclient.common.audioplayer.extrasupport;

import android.app.Notification;
import android.os.Handler;
import android.os.Parcel;

import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * 播放进度Notification支持接口
 *
 */
public interface IPlayNotifySupport {
	
	/**
	 * 播放状态改变
	 * @param state 状态改变类型
	 * @param music 当前播放音频
	 */
	void onChange(String state,Music music);
	
	/**
	 * 播放
	 */
	void onPlay();
	
	/**
	 * 暂停
	 */
	void onPause();
	
	/**
	 * 缓冲
	 */
	void onBuffer();
	
	/**
	 * 停止
	 */
	void onStop();
	
	/**
	 * 完成
	 */
	void onComplete();
	
	/**
	 * 发生异常
	 * @param code 异常编码
	 */
	void onError(int code);
	
	/**
	 * 获得提示栏消息通知
	 */
	Notification getNotification(Handler handler);

	/** 
	 * 写音频对象Music对象数据到Parcel实体对象
	 * @param music 音频对象
	 * @param dest Parcel实体对象
	 */
	void writeToParcel(Music music, Parcel dest);
	
	/** 
	 * 重建音频对象
	 * @param source Parcel实体对象
	 */
	Music createFromParcel(Parcel source);
}
