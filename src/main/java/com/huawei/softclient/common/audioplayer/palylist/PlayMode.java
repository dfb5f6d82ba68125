package com.huawei.softclient.common.audioplayer.palylist;

/**
 * 播放列表的播放模式
 */
public enum PlayMode
{
    /** 顺序播放，列表结束后停止 */
    PLAY_LIST_ORDER,

    /** 列表循环 */
    PLAY_LIST_REPEAT,

    /** 随机播放 */
    PLAY_LIST_SHUFFLE,

    /** 单曲循环 */
    SONG_REPEAT
}
