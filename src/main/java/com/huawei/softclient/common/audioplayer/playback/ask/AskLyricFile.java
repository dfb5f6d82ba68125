package com.huawei.softclient.common.audioplayer.playback.ask;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.playback.ask.askers.LyricAsker;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;

/**
 * Prepare the lyric file locally.
 *
 */
public class AskLyricFile {

    /**
     * Callback after download of the lyric file.
     *
     */
    public interface LyricReadyCallback {
        /**
         * Operation failed
         */
        void onError();

        /**
         * Operation ready
         * @param path local lyric file local cache path
         */
        void onReady(String path);
    }

    /**
     * Non-null while a download started by prepare() is pending; onError leaves it set so
     * cancelPrepare() can still cancel it.
     */
    private static LyricAsker mDownloadLyric;

    private static boolean mIsError = false;

    private AskLyricFile() {

    }

    /**
     * Cancel the prepare
     * @param music the music
     * @param config audio player config
     */
    public static synchronized void cancelPrepare(Music music, AudioPlayerConfig config) {

        if (null == mDownloadLyric) {
            return;
        }

        // After an error the support is not asked to cancel, since its download has already ended.
        if (config.isOpenLyricDownload() && !mIsError) {
            config.getLyricDownloadSupport().cancel(music);
        }
        mIsError = false;
        // Always true here because of the early return above.
        if (null != mDownloadLyric) {
            mDownloadLyric.cancel();
            mDownloadLyric = null;
        }
    }


    public static boolean isError() {
        return mIsError;
    }

    /**
     * Prepare the lyric file
     * @param music the music
     * @param config audio player config
     * @param callback callback about the lyric
     */
    public static synchronized void prepare(final Music music,
            final AudioPlayerConfig config, final LyricReadyCallback callback) {
        // Any earlier download is cancelled first, so at most one lyric request is live.
        mIsError = false;
        if (null != mDownloadLyric) {
            mDownloadLyric.cancel();
            mDownloadLyric = null;
        }
        // Music: error
        if (null == music) {
            mIsError = true;
            callback.onError();
            return;
        }
        // Lyric file exists
        if (null != music.getLycPath())
        {
            // An existing local file wins over downloading; a path to a missing file falls through
            // to download.
            if (FileUtils.isFileExist(music.getLycPath()))
            {
                callback.onReady(music.getLycPath());
                return;
            }
        }

        // No need to download.
        if (null == config || !config.isOpenLyricDownload() || null == config.getLyricDownloadSupport())
        {
            return;
        }

        // Ask download
        mDownloadLyric = new LyricAsker(music) {

            @Override
            public void onComplete(String path) {
                mIsError = false;
                callback.onReady(path);
                // Cleared after the callback, so cancelPrepare() during onReady still sees the
                // asker.
                mDownloadLyric = null;
            }

            @Override
            public void onError() {

                mIsError = true;
                callback.onError();
            }
        };
        config.getLyricDownloadSupport().startDownload(music,
                mDownloadLyric.getDownLoadCallback());
    }
}
