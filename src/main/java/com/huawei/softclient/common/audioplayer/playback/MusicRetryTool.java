/*
 * Routes a playback failure either to a retry or to an error handler, using the retry counter kept
 * on the Music object. A retry increments that counter; the error path and the unlimited condition
 * reset it.
 */
package com.huawei.softclient.common.audioplayer.playback;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * 音乐重试工具类
 *
 */
public class MusicRetryTool {

    /**
     * 处理重试或播放异常
     * 
     * @param cause
     * @param action
     * @param errorAction
     * @param unlimitedTimesCondition
     */
    public static void retry(RetryCause cause, RetryAction action, ErrorAction errorAction,
            UnlimitedTimesCondition unlimitedTimesCondition) {
        // 获取播放异常的音乐
        Music music = cause.getMusic();
        // 本地音乐不允许重试
        if (music.isLocalMusic() || !cause.isPlayingState()) {
            // 播放异常处理
            LogUtils.debug("MusicRetryTool -- local music");
            // Local music, or a failure reported while not in the playing state, goes straight to
            // the error path without consulting the unlimited condition.
            doError(music, errorAction);
            return;
        }

        // 支持下载跳转等情况无限次重试
        if (isUnlimitedTimesCondition(unlimitedTimesCondition)) {
            LogUtils.debug("MusicRetryTool -- retry unlimited times, restore retry times");
            // Resetting before the isCanBeTry check lets an unlimited error code retry again,
            // however many times it has already been retried.
            music.restoreRetryTimes();
        }

        if (music.isCanBeTry()) {
            // 允许重试播放
            LogUtils.debug("MusicRetryTool -- retry playing");
            doRetry(cause, action);
        } else {
            // 播放异常处理
            LogUtils.debug("MusicRetryTool --do error action");
            doError(music, errorAction);
        }
    }

    /**
     * 是否重试无限次的条件
     * 
     * @param unlimitedTimesCondition
     * @return
     */
    private static boolean isUnlimitedTimesCondition(UnlimitedTimesCondition unlimitedTimesCondition) {
        return unlimitedTimesCondition != null && unlimitedTimesCondition.test();
    }

    private static void doRetry(RetryCause cause, RetryAction action) {
        Music music = cause.getMusic();
        LogUtils.debug("MusicRetryTool -- doRetry");
        // The count rises even when action is null, so repeated calls still reach the limit.
        music.increaseRetryTimes();
        if (action != null) {
            action.retry(cause);
        }
    }

    private static void doError(Music music, ErrorAction errorAction) {
        LogUtils.debug("MusicRetryTool -- doError");
        // Reset here so the next failure of this music starts with a fresh retry allowance.
        music.restoreRetryTimes();
        if (errorAction != null) {
            errorAction.doError();
        }
    }
}
