package com.huawei.softclient.common.audioplayer.playback.ask;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.playback.ask.askers.RemoteUrlAsker;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * Obtain the URL of the music file online.
 *
 */
public class AskRemoteUrl {

    /**
     * Callback for obtaining the URL
     *
     */
    public interface AskRemoteUrlListener {

        /**
         * For operation completed
         * @param music the music
         * @param path the music URL
         */
        void onReady(Music music, String path);

        /**
         * For operation failed
         * @param music the music
         * @param errorCode error code for operation failed
         */
        void onError(Music music, int errorCode);

        /**
         * For operation canceled
         * @param music the music
         */
        void onCanceled(Music music);
    }

    private static RemoteUrlAsker mAsker;

    private static boolean mIsAsking = false;

    private static boolean mIsError = false;

    private AskRemoteUrl() {
    }

    /**
     * Obtain the URL
     * @param music the music
     * @param config audio player config
     * @param listener callback
     */
    public static synchronized void ask(final Music music, final AudioPlayerConfig config,
                                        final AskRemoteUrlListener listener) {
        LogUtils.debug("AskRemoteUrl ask begin");
        mIsAsking = true;
        mIsError = false;
        // The earlier asker is cancelled but left for the support; the new one replaces it.
        if (null != mAsker) {
            mAsker.cancel();
        }
        // The local path is also cleared so playback uses the URL fetched now, not an older file.
        music.setLocalPath(null);
        music.setRemoteUrl(null);
        mAsker = new RemoteUrlAsker(music) {
            @Override
            public void onError(int errorCode) {
                LogUtils.debug("AskRemoteUrl -- onError -- ");
                mIsAsking = false;
                mIsError = true;
                listener.onError(music, errorCode);
            }

            @Override
            public void onReady(String url) {
                LogUtils.debug("AskRemoteUrl -- onReady -- ");
                music.setRemoteUrl(url);
                mIsError = false;
                mIsAsking = false;
                // Cleared on success only; after onError the asker stays set until clearAsk() or
                // the next ask().
                mAsker = null;
                listener.onReady(music, url);
            }

            @Override
            public void onCanceled(Music music) {
                LogUtils.debug("AskRemoteUrl -- onCanceled -- ");
                // Cancel leaves mIsAsking as it was; clearAsk() is what resets both flags.
                listener.onCanceled(music);
            }
        };
        config.getAskRemoteUrlSupport().getUrl(music, mAsker.getCallback());
        LogUtils.debug("AskRemoteUrl ask end");
    }

    /**
     * Cancel for obtaining the URL
     * @param music the music
     * @param config audio player config
     */
    public static synchronized void clearAsk(Music music, AudioPlayerConfig config) {
        LogUtils.debug("AskRemoteUrl -- clearAsk -- ");
        // A null config skips the support cancel but the local asker and flags are still reset.
        if (null != config && config.isOpenRequestRemoteUrl()) {
            config.getAskRemoteUrlSupport().cancel(music);
        }
        if (null != mAsker) {
            mAsker.cancel();
            mAsker = null;
        }
        mIsAsking = false;
        mIsError = false;
    }

    public static boolean isAsking() {
        return mIsAsking;
    }

    public static boolean isError() {
        return mIsError;
    }
}
