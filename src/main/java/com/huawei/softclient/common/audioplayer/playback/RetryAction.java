package com.huawei.softclient.common.audioplayer.playback;

/**
 * 重试策略
 *
 */
public interface RetryAction {

    /**
     * 重试策略
     * 
     * @param cause
     */
    void retry(RetryCause cause);
}
