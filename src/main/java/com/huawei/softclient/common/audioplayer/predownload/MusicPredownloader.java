/*
 * Tracks the one song being pre-downloaded in a single static field and drives the configured
 * pre-download support through AudioPlayerHelper. preDownload records a song and starts its
 * download, and cancelOnLoadMusic cancels the recorded song. clear forgets the song without
 * cancelling it. Songs are compared by reference, not by equals.
 */
package com.huawei.softclient.common.audioplayer.predownload;

import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.playback.callback.PreDownloadMusicCallback;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预下载音乐处理器
 *
 */
public class MusicPredownloader
{
    private static final String TAG = "MusicPredownloader";
    /**
     * Static, so it is shared by every caller; null means no pre-download is recorded.
     */
    private static Music mCurPreDownldMusic = null;

    public MusicPredownloader()
    {
    }

    /**
     * 清除当前预下载的音乐记录 void
    * @return void
     */
    public static void clear()
    {
        LogUtils.debug("MusicPredownloaderclear");
        mCurPreDownldMusic = null;
    }

    /**
     * 获取当前下载的音乐
    * @return Music 当前下载的音乐
     */
    public static Music getCurPreDownldMusic()
    {
        return mCurPreDownldMusic;
    }

    /**
     * 取消音乐下载 void
    * @param music  音乐
    * @return void
     */
    public static void cancelOnLoadMusic(Music music)
    {
        // 不在下载时忽略
        if(mCurPreDownldMusic == null)
        {
            return;
        }
        // 下载的音乐本身删除忽略
        if(mCurPreDownldMusic == music)
        {
            // Because the comparison is by reference, an equal but separate Music object counts as
            // a different song and goes on to cancel the current download.
            return;
        }
        // 取消下载，并清理
        AudioPlayerHelper.getConfig().getPreDownloadSupport().cancel(mCurPreDownldMusic);
        // Cleared after the cancel so the same song can be pre-downloaded again; if it stayed set,
        // preDownload would skip that song as already downloading.
        mCurPreDownldMusic = null;
    }

    /**
     * 预下载 void
    * @param music  音乐
    * @return void
     */
    public static void preDownload(final Music music)
    {
        // A repeat request for the recorded song returns early, so repeated calls start one
        // download; a null song is not filtered here.
        if((mCurPreDownldMusic != null) && (mCurPreDownldMusic == music))
        {
            LogUtils.debug("MusicPredownloader preDownload already download");
            return;
        }
        LogUtils.debug("MusicPredownloader preDownload preDownload begin");
        // Set before the download starts, replacing any earlier song without cancelling it.
        mCurPreDownldMusic = music;

        // The callback receives a one-item list holding only this song.
        List<Music> listMusic = new ArrayList<Music>();
        listMusic.add(music);
        AudioPlayerHelper.getConfig().getPreDownloadSupport().preDownload(music,
                new PreDownloadMusicCallback(listMusic));
    }
}
