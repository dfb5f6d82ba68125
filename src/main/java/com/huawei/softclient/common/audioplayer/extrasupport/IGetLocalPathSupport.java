package com.huawei.softclient.common.audioplayer.extrasupport;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetLocalPathSupportCallBack;
import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * 获取音频本地缓存文件路径的支持类接口
 *
 */
public interface IGetLocalPathSupport {
	/**
	 * 开始获取本地路径，结果通过回调返回
	 */
	void getLocalPath(Music music, IGetLocalPathSupportCallBack callback);

	/**
	 * 取消获取本地路径
	 */
	void cancel(Music music);
}
