/*
 * Builds a new Lyric for a song from its lyric path and duration on each call, and returns null
 * for a null song.
 */
package com.huawei.softclient.common.audioplayer;

import com.huawei.softclient.common.audioplayer.lyric.Lyric;
import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * 歌词的助手类，包装内部的歌词管理Lyric类
 * 
 */
public final class LyricHepler
{
    private LyricHepler()
    {
    }
    public static Lyric getLyric(Music music)
    {
    	if (null == music)
        {
            return null;
        }
    	return new Lyric(music.getLycPath(),music.getDuration());
    }

}
