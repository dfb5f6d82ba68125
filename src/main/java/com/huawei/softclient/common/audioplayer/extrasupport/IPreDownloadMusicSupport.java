package com.huawei.softclient.common.audioplayer.extrasupport;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IPreDownloadMusicCallback;
import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * 预加载支持类接口
 *
 */
public interface IPreDownloadMusicSupport {

	/**
	 * 开始预加载音频文件
	 * @param music 要预加载的音频对象
	 */
	void preDownload(Music music, IPreDownloadMusicCallback predownldCallback);
	

	/**
	 * 取消下载音频文件
	 */	
	void cancel(Music music);	
	
	/**
	 * 获取预加载缓存的总大小
	 */
	long getTotalPreDownldSize();

	/**
	 * 删除预加载缓存中的旧音频
	 */
	void delOldPreDownldMusics(long saveDays);
	

}
