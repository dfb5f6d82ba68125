package com.huawei.softclient.common.audioplayer.extrasupport;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IDownloadSupportCallback;
import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * 下载支持类接口
 *
 */
public interface IDownloadMusicSupport {
	/**
	 * 开始音频文件下载
	 */
	void startDownload(Music music,IDownloadSupportCallback back);
	
	/**
	 * 暂停下载音频文件
	 */
	void pause(Music music);
	
	/**
	 * 取消下载音频文件
	 */
	void cancel(Music music);
}
