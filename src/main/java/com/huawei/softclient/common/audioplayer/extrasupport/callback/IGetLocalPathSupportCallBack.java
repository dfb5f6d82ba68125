package com.huawei.softclient.common.audioplayer.extrasupport.callback;

/**
 * 获取本地路径回调接口
 *
 */
public interface IGetLocalPathSupportCallBack {

	/**
	 * 得到本地文件路径
	 * @param localPath 本地路径
	 */
	void onLocalPathready(String localPath);

	/**
	 * 得不到本地路径
	 */
	void onError();
}
