package com.huawei.softclient.common.audioplayer.extrasupport.callback;

/**
 * 下载(音频、歌词)进度回调接口
 *
 */
public interface IDownloadSupportCallback {

	/**
	 * 文件信息
	 * @param name 文件名
	 * @param path 本地路径
	 * @param tSize 文件总大小(字节)
	 */
	void onFileInfo(String name, String path, long tSize);

	/**
	 * 下载进度
	 * @param downloadedSize 已下载大小(字节)
	 */
	void onProgress(long downloadedSize);

	/**
	 * 下载被取消
	 */
	void onCancel();

	/**
	 * 发生异常
	 * @param code 异常编码
	 * @param message 异常信息
	 */
	void onError(int code, String message);

	/**
	 * 下载完成
	 * @param path 本地文件路径
	 */
	void onComplete(String path);
}
