package com.huawei.softclient.common.audioplayer.extrasupport;

/**
 * 恢复播放支持类接口
 *
 */
public interface IRestorePlayListSupport {

	/**
	 * 恢复播放列表
	 */
	void restorePlayList();
}
