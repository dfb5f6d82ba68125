package com.huawei.softclient.common.audioplayer.extrasupport.callback;

/**
 * 预加载进度回调接口
 *
 */
public interface IPreDownloadMusicCallback {
	
	/**
	 * 下载进度
	 * @param current 当前进度(字节)
	 * @param total 总量(字节)
	 */
	void onProgress (long current, long total);	
	/**
	 * 预下载URL端对象(canceled、已下载完成)的文件信息 
	 * @param MD5、TYPE、LENGTH
	 */
	void onFileInfo(String MD5, String TYPE,long LENGTH);
	/**
	 * 取消预下载完成
	 */	
	void onCancel();
	/**
	 * 下载完成
	 */	
	void onPreDownloadComplete(String downloadPath);
	
	/**
	 * 发生异常
	 * @param code 异常编码
	 * @param desc 异常信息
	 */
	void onError(int code,String desc);


}
