/*
 * Default RetryAction that either reloads or resumes the failed music through AudioPlayerHub,
 * chosen by the codes carried in the RetryCause.
 */
package com.huawei.softclient.common.audioplayer.playback;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * 默认重试策略
 *
 */
class DefaultRetryAction implements RetryAction {

    @Override
    public void retry(RetryCause cause) {
        // 音乐
        Music music = cause.getMusic();
        LogUtils.debug(
                "DefaultRetryAction -- retry:" + music.getRemoteUrl());

        int errorCode = cause.getErrorCode();
        int extra = cause.getExtra();
        LogUtils.debug("DefaultRetryAction -- errorCode:" + errorCode);
        LogUtils.debug("DefaultRetryAction -- extra:" + extra);
        // If either the extra or the error code equals 1003, the same music is fully reloaded; any
        // other pair only resumes playback.
        if (extra == 1003 || errorCode == 1003) {
            // 重新加载当前
            AudioPlayerHub.loadMusic(music, false, true, true);
        } else {
            // 继续播放当前
            AudioPlayerHub.playCurMusic();
        }
    }
}
