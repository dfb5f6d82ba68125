/*
 * Drives a progressive download of one music file through the config's local cache support, and
 * decides from byte counts and the play position when enough is buffered to play. ask installs a
 * MusicAskerImpl whose download callbacks update the Music's sizes and run checkCanPlay.
 * checkCanPlay reports through setCanPlay to the single static listener, as either onReady or
 * onBuffering. All state is static and shared, so only one download is tracked at a time, and ask
 * must run first because setCanPlay and the callbacks use the listener without a null check.
 * pauseAsk, resume, reAsk and cancelAsk stop or restart that same asker, and isBuffered answers
 * seek queries from the same break-point state.
 */
package com.huawei.softclient.common.audioplayer.playback.ask;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.playback.ask.askers.MusicAsker;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * Obtain the music file.
 *
 */
public class AskMusicFile {

    /**
     * Playback span that each later playable window must cover; getThresholdSize turns it into
     * bytes as totalSize * 13000 / duration.
     */
    public static final float ONLINE_PLAY_DOWNLOAD_THRESHOLD = 13000.0F;

    /**
     * Bytes needed before the first window (break point 0, or size or duration unknown) counts as
     * playable; with an unknown duration, reaching it also makes onReady report a start from zero.
     */
    public static final long FIRST_PLAY_DOWNLOAD_THRESHOLD = 153600L;

    public static final float ID3_SIZE = 102400.0F;

    public static final float REACH_BUFFER_END_THRESHOLD = 3000.0F;

    /**
     * Receives every readiness, buffering and progress report; it is set only by ask.
     */
    private static AskMusicListener mAskListener;

    /**
     * Current download; cancelAsk sets it to null, and onComplete and onProgress then return early
     * so a late report is dropped.
     */
    private static MusicAsker mAskMusic;

    private static boolean mIsError = false;

    private static boolean mIsPaused = false;

    private static boolean mIsAsking = false;

    private static boolean mCanPlay = false;

    /**
     * Download percent where the current playable window begins; 0 means the first window, which
     * uses the fixed byte threshold instead of the 13000-span size.
     */
    private static double mLastBreakPoint = 0.0;

    public interface AskMusicListener {

        /**
         * Operation of playable
         * @param timeMills Position in the unit of millisecond (ms)
         * @param isFromStart playback is started from zero
         */
        void onReady(int timeMills, boolean isFromStart);

        /**
         * Notification of network buffer progress
         * @param percent Progress
         */
        void onBuffering(int percent);

        /**
         * Notification of download progress
         * @param music the music
         * @param percent download progress
         */
        void onTotalBuffering(Music music, int percent);

        /**
         * Error code
         * @param errorCode error code
         */
        void onError(int errorCode);
    }

    private AskMusicFile() {
    }

    private static final class MusicAskerImpl extends MusicAsker {
        MusicAskerImpl(Music music) {
            super(music);
        }

        @Override
        public void onComplete(String path) {
            LogUtils.debug("AskMusicFile-- onComplete -- path = " + path + "|"
                    + System.currentTimeMillis());
            // Reads the static asker once so the rest of the method uses one reference even if
            // mAskMusic is replaced meanwhile.
            MusicAsker asker = mAskMusic;
            if (null == asker) {
                return;
            }
            mIsAsking = false;
            mIsError = false;
            long totalSize = asker.getMusic().getTotalSize();

            // Marking the file fully downloaded and passing true makes checkCanPlay reset the
            // break point and report onReady unconditionally.
            asker.getMusic().setDownloadedSize(totalSize);
            checkCanPlay(true, totalSize, totalSize);

            if (null != mAskListener) {
                mAskListener.onTotalBuffering(asker.getMusic(), 100);
            }
        }

        @Override
        public void onProgress(String path, long downloadedSize, long totalSize) {

            LogUtils.debug("MusicFileAsk -- onProgress -- path = " + path);
            LogUtils.debug("[play test]MusicFileAsk -- onProgress -- downloadedSize = "
                    + downloadedSize + "|" + totalSize);

            mIsError = false;

            if (null == mAskMusic) {
                return;
            }
            Music music = mAskMusic.getMusic();
            if (null == music) {
                return;
            }
            // Sizes go onto the Music first because checkCanPlay and getThresholdSize read the
            // total size from it.
            music.setTotalSize(totalSize);
            music.setDownloadedSize(downloadedSize);
            checkCanPlay(false, downloadedSize, totalSize);
            int totalPer = 0;
            if (totalSize > 0) {
                // Long arithmetic: 500,000 of 2,000,000 bytes gives 25; an unknown total leaves 0.
                totalPer = (int) (downloadedSize * 100 / totalSize);
            }
            mAskListener.onTotalBuffering(music, totalPer);
        }

        @Override
        public void onError(int errorCode) {
            LogUtils.debug("MusicAsker onError:" + errorCode);
            mIsAsking = false;
            mIsError = true;
            mAskListener.onError(errorCode);
        }

    }

    public static synchronized void ask(Music music,
            AudioPlayerConfig config, AskMusicListener listener) {
        LogUtils.debug("AskMusicFile ask");


        mIsAsking = true;
        mIsError = false;
        mLastBreakPoint = 0.0;

        if (null != mAskMusic) {
            mAskMusic.cancel();
        }
        // The listener must be assigned before setCanPlay, which calls it to report onBuffering(0)
        // to the new caller.
        mAskListener = listener;
        setCanPlay(false, 0, false);
        mAskMusic = new MusicAskerImpl(music);
        // Any existing download for this music is cancelled before starting, so the cache support
        // restarts with the new callback.
        config.getMusicLocalCacheSupport().cancel(music);
        config.getMusicLocalCacheSupport().startDownload(music, mAskMusic.getDownLoadCallback());
    }

    /**
     * Does nothing when no download is tracked; otherwise drops the asker and resets every flag
     * except mIsPaused, and cancels the cache support only when local cache is enabled.
     */
    public static synchronized void cancelAsk(Music music, AudioPlayerConfig config) {
        LogUtils.debug("AskMusicFile cancelAsk");
        if (null == mAskMusic) {
            return;
        }
        mAskMusic.cancel();
        mAskMusic = null;

        if (config.isOpenLocalCache()) {
            config.getMusicLocalCacheSupport().cancel(music);
        }
        mIsAsking = false;
        mIsError = false;
        mCanPlay = false;
        mLastBreakPoint = 0.0;
    }

    /**
     * Keeps mAskMusic so resume or reAsk can restart the same asker; only those two clear
     * mIsPaused.
     */
    public static void pauseAsk(Music music, AudioPlayerConfig config) {
        LogUtils.debug("AskMusicFile pauseAsk");
        if (mAskMusic != null) {
            mAskMusic.cancel();
        }
        if (config.isOpenLocalCache()) {
            config.getMusicLocalCacheSupport().pause(music);
        }
        mIsAsking = false;
        mIsPaused = true;
    }

    public static boolean canPlay() {
        return mCanPlay;
    }

    public static void checkCanPlay(boolean isComplete, long downloadedSize,
            long total) {
        LogUtils.debug("AskMusicFile checkCanPlay begin");
        if (mAskMusic == null) {
            return;
        }
        if (isComplete) {
            LogUtils.debug("AskMusicFile checkCanPlay isComplete");
            mLastBreakPoint = 0.0;
            setCanPlay(true, -1, false);
            return;
        }
        Music music = mAskMusic.getMusic();
        double canPlayPercent;
        long canPlaySize = getThresholdSize(music);

        // Unknown total size: not playable, buffering reported as 0.
        if (0 == total) {
            LogUtils.debug("AskMusicFile checkCanPlay total size == 0");
            setCanPlay(false, 0, false);
            return;
        } else if (total > 0 && music.getDuration() == 0) {
            LogUtils.debug("AskMusicFile checkCanPlay dur == 0");
            if (downloadedSize < FIRST_PLAY_DOWNLOAD_THRESHOLD) {
                setCanPlay(true, -1, false);
            } else {
                setCanPlay(true, -1, true);
            }
            return;

        } else {
            // For example a 153600-byte threshold on a 3,072,000-byte file gives 5.
            canPlayPercent = canPlaySize * 100.0 / (double) total;
        }
        double downloadPercent = downloadedSize * 100.0 / (double) total;
        float playPercent;
        if (music.getDuration() == 0) {
            playPercent = 0.0F;
        } else {
            playPercent = music.getLastPlayTime() * 100 / music.getDuration();
        }
        LogUtils.debug("AskMusicFile checkCanPlay percents canplay:"
                + canPlayPercent + "|download:" + downloadPercent + "| play:"
                + playPercent);
        // The download is behind the play position, so wait with buffering 0.
        if (downloadPercent < playPercent) {
            LogUtils.debug("AskMusicFile checkCanPlay downloadPercent < playPercent");
            setCanPlay(false, 0, false);
            return;
        }
        // Example: canPlayPercent 5, break point 0, play 0, download 3: seekPercent is -2 and play
        // is past it, so onBuffering(3 * 100 / 5 = 60). At download 6 this test fails and the
        // later branch reports playable, since play 0 < 0 + 5.
        if (downloadPercent - mLastBreakPoint < canPlayPercent) {
            double seekPercent = downloadPercent - canPlayPercent;
            if (playPercent > seekPercent) {
                int buffer;
                buffer = (int) ((0.0D + playPercent + canPlayPercent) == 0.0D ? 0.0D :
                    (downloadPercent - mLastBreakPoint) * 100.0D / canPlayPercent);
                if (buffer < 0) {
                    buffer = 0;
                }
                LogUtils.debug("AskMusicFile checkCanPlay buffer :" + buffer);
                setCanPlay(false, buffer, false);
                return;
            }
            LogUtils.debug("AskMusicFile checkCanPlay seek percent < download percent");
            // A full window lies behind the play point, so the next window is measured from
            // download minus canPlayPercent.
            mLastBreakPoint = seekPercent;
            setCanPlay(true, -1, false);
            return;
        }
        LogUtils.debug("AskMusicFile checkCanPlay playPercent mLastBreakPoint :"
                + mLastBreakPoint);
        if (playPercent < (mLastBreakPoint + canPlayPercent)) {
            // Canplay if range of playback is buffered.
            LogUtils.debug("AskMusicFile checkCanPlay 0 playPercent in canPlayPercent");
            setCanPlay(true, -1, false);
        } else {
            LogUtils.debug("AskMusicFile checkCanPlay 1 playPercent >= range mLastBreakPoint="
                    + downloadPercent);
            // Play has passed the buffered window: a new window starts at the current download
            // percent without a callback, and later progress calls must fill it again.
            mLastBreakPoint = downloadPercent;
        }
    }


    public static int getDownloadPer() {
        if (mAskMusic != null) {
            // Sizes are kept as long so downloadedSize * 100 is long math; an unknown total gives 0.
            long total = mAskMusic.getTotalSize();
            long downloadedSize = mAskMusic.getDownloadSize();

            if (downloadedSize != 0 && total > 0) {
                return (int) (downloadedSize * 100 / total);
            }

            return 0;
        }
        return 0;
    }

    public static boolean isAsking() {
        return mIsAsking;
    }

    public static boolean isPaused()
    {
        return mIsPaused;
    }

    /**
     * Answers whether position msec, taken in the duration's unit, is playable now, using the same
     * percentages and break point as checkCanPlay; isRawSeek allows an early true when more than
     * one window lies beyond the target.
     */
    public static boolean isBuffered(int msec, boolean isRawSeek) {
        if (mAskMusic == null) {
            return false;
        }
        Music music = mAskMusic.getMusic();
        if (music != null && mAskMusic.getTotalSize() != 0
                && music.getDuration() != 0) {
            float unitPer;
            float playProgress;

            if (music.getDuration() == 0) {
                playProgress = 0.0F;
            } else {
                playProgress = msec * 100 / music.getDuration();
            }
            LogUtils.debug("AskMusicFile -- mLastBreakPoint:" + mLastBreakPoint);
            // Window size in percent: the 13000 span while a break point exists, otherwise
            // 15360000 / total, which is 153600 bytes (FIRST_PLAY_DOWNLOAD_THRESHOLD * 100) as a
            // percent of the total size.
            if (mLastBreakPoint > 0) {
                unitPer = ONLINE_PLAY_DOWNLOAD_THRESHOLD * 100 / music.getDuration();
            } else {
                unitPer = 15360000L / music.getTotalSize();
            }
            float downloadPer = mAskMusic.getDownloadSize() * 100
                    / mAskMusic.getTotalSize();
            LogUtils.debug("AskMusicFile -- isBuffered percent-- target:"
                    + playProgress + "unit:" + unitPer + "downld:" + downloadPer);
            if (downloadPer < playProgress) {
                LogUtils.debug("AskMusicFile -- isBuffered  0 false");
                return false;
            }
            if (isRawSeek && downloadPer > (playProgress + unitPer)) {
                LogUtils.debug("AskMusicFile -- isBuffered  1 true");
                return true;
            }
            // Less than a window is downloaded past the break point, so only positions at least
            // one window before it count as buffered.
            if (downloadPer - mLastBreakPoint < unitPer) {
                if (playProgress <= (mLastBreakPoint - unitPer)) {
                    LogUtils.debug("AskMusicFile -- isBuffered  2 true");
                    return true;
                }
                LogUtils.debug("AskMusicFile -- isBuffered  2 false");
                return false;
            }
            if (playProgress < (mLastBreakPoint + unitPer)) {
                LogUtils.debug("AskMusicFile -- isBuffered  3 true");
                return true;
            }
            LogUtils.debug("AskMusicFile -- isBuffered 3 false");
            return false;
        }

        // Size or duration unknown: only a start at 0 with the first-play threshold downloaded
        // counts as buffered.
        if (msec == 0 && music.getDownloadedSize() >= getThresholdSize(music)) {
            LogUtils.debug("AskMusicFile -- isBuffered pos == 0 and downldsize >= threshold");
            return true;
        }
        LogUtils.debug("AskMusicFile -- isBuffered:not buffered");
        return false;
    }

    public static boolean isDownloadError() {
        LogUtils.debug("AskMusicFile -- isDownloadError  = " + mIsError);
        return mIsError;
    }


    /**
     * Restarts only a tracked, idle download, clearing the break point so the first-play threshold
     * applies again; resume differs only in keeping the break point.
     */
    public static void reAsk(Music music, AudioPlayerConfig config) {
        LogUtils.debug("AskMusicFile -- reAsk -- ");
        if (mAskMusic != null && !mIsAsking) {
            mAskMusic.restart();
            mIsAsking = true;
            mIsError = false;
            mIsPaused = false;
            // break point
            mLastBreakPoint = 0.0;
            setCanPlay(false, 0, false);
            config.getMusicLocalCacheSupport().startDownload(music, mAskMusic.getDownLoadCallback());
        }
    }

    public static void resume(Music music, AudioPlayerConfig config) {
        LogUtils.debug("AskMusicFile -- resume -- ");
        if (mAskMusic != null && !mIsAsking) {
            mAskMusic.restart();
            mIsAsking = true;
            mIsError = false;
            mIsPaused = false;
            setCanPlay(false, 0, false);
            config.getMusicLocalCacheSupport().startDownload(music, mAskMusic.getDownLoadCallback());
        }
    }

    /**
     * Playable states pass percent -1, which is not used; onReady receives the music's last play
     * time so playback resumes there.
     */
    private static void setCanPlay(boolean canPlay, int percent, boolean isFromStart) {
        mCanPlay = canPlay;
        if (mCanPlay && mAskMusic != null && mAskMusic.getMusic() != null) {
            mAskListener.onReady(mAskMusic.getMusic().getLastPlayTime(), isFromStart);
        } else {
            mAskListener.onBuffering(percent);
        }
    }

    /**
     * Example: 4,000,000 bytes with a duration of 200,000 and a non-zero break point gives 260,000
     * bytes.
     */
    private static long getThresholdSize(Music music) {
        if (music.getTotalSize() != 0 && music.getDuration() != 0) {
            if (mLastBreakPoint == 0.0) {
                return FIRST_PLAY_DOWNLOAD_THRESHOLD;
            } else {
                return (long) (music.getTotalSize() * ONLINE_PLAY_DOWNLOAD_THRESHOLD
                        / music.getDuration());
            }
        } else {
            return FIRST_PLAY_DOWNLOAD_THRESHOLD;
        }

    }
}
