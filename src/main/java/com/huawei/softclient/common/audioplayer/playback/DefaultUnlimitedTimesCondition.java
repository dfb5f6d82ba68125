/*
 * Decides from a single stored error code whether MusicRetryTool may ignore the retry limit.
 */
package com.huawei.softclient.common.audioplayer.playback;

/**
 * 定制支持下载跳转等情况无限次重试管理类
 *
 */
class DefaultUnlimitedTimesCondition implements UnlimitedTimesCondition {

    // 返回的错误码
    private int errorCode;

    DefaultUnlimitedTimesCondition(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public boolean test() {
        // Only 1001 and 8010 return true; every other code, including 0, keeps the normal limit.
        if (this.errorCode == 1001
                || this.errorCode == 8010) {
            // 这两个错误码允许无限次重试
            return true;
        } else {
            return false;
        }
    }

}
