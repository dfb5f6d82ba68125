package com.huawei.softclient.common.audioplayer.extrasupport;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetRemoteUrlSurportCallBack;
import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * 获取音频远程播放地址的支持类接口
 *
 */
public interface IGetRemoteUrlSupport {
	/**
	 * 开始获取播放地址，结果通过回调返回
	 */
	void getUrl(Music music, IGetRemoteUrlSurportCallBack callback);

	/**
	 * 取消获取播放地址
	 */
	void cancel(Music music);
}
