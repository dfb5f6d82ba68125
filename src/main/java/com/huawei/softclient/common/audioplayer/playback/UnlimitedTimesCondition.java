package com.huawei.softclient.common.audioplayer.playback;

/**
 * 无限次的条件
 *
 */
public interface UnlimitedTimesCondition {

    /**
     * 条件成立
     * @return
     */
    boolean test();
}
