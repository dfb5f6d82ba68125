package com.huawei.softclient.common.audioplayer.extrasupport;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IDownloadSupportCallback;
import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * 歌词下载支持类接口
 *
 */
public interface IDownloadLyricSupport {
	/**
	 * 开始下载歌词文件
	 */
	void startDownload(Music music, IDownloadSupportCallback back);

	/**
	 * 取消下载歌词文件
	 */
	void cancel(Music music);
}
