package com.huawei.softclient.common.audioplayer.playback;

/**
 * 错误处理
 *
 */
public interface ErrorAction {

    /**
     * 执行错误处理
     */
    void doError();
}
