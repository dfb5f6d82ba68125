/*
 * Callbacks through which URL resolution reports request start, failure, blocked mobile data,
 * download progress and a missing network or cache, and asks whether to continue without login or
 * subscription.
 */
package com.huawei.musiclogic.service.player.support.url;

import com.huawei.musiclogic.service.common.ResponseResult;

/**
 * 歌曲播放回调
 *
 */
public interface PlayerUrlCallback {
    void onRequestStart();

    void onRequestFailed(ResponseResult result);

    void onMobileNetworkBlocked();

    void onDownloadProgress(long current, long total);

    boolean proceedWhenNotLoggedIn();

    boolean proceedWhenNotSubscribed();

    void onNoNetwork();

    void onNoLocalCache();
}
