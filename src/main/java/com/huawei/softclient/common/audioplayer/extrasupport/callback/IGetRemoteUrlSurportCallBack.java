package com.huawei.softclient.common.audioplayer.extrasupport.callback;

import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * 获取远程资源回调接口
 *
 */
public interface IGetRemoteUrlSurportCallBack {
	
	/**
	 * 成功产生URL地址的播放地址
	 * @param url url地址
	 */
	void onUrlready(String url);
	
	/**
	 * 发生异常 得不到播放地址
	 * @param code 异常编码
	 */
	void onError(int code);
	
	/**
	 * 操作被用户取消
	 */
	void onCanceled(Music music);
}
