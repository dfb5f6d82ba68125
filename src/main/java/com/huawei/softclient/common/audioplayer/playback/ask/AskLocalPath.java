package com.huawei.softclient.common.audioplayer.playback.ask;

import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.playback.ask.askers.LocalPathAsker;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.io.File;

/**
 * Obtain local cache file path of the music.
 *
 */
public class AskLocalPath {

    /**
     * Callback of obtaining local cache file path of the music.
     *
     */
    public interface AskLocalPathListener {
        /**
         * Operation failed
         */
        void onError();

        /**
         * Operation ready
         * @param music the music
         * @param path the music local cache file path
         */
        void onReady(Music music, String path);
    }

    /**
     * Set by ask() and cleared by either asker callback or by a clearAsk() that deletes a temp
     * file; shared across all callers because the state is static.
     */
    private static boolean mIsAsking = false;

    private static boolean mIsError = false;

    private static LocalPathAsker mAsker;

    private AskLocalPath() {
    }

    /**
     * Obtain local cache file path of the music
     * @param music the music
     * @param config audio player config
     * @param listener callback
     */
    public static synchronized void ask(Music music,
            final AudioPlayerConfig config, final AskLocalPathListener listener) {
        mIsAsking = true;
        mIsError = false;
        // Only one request is tracked at a time, so the previous asker is cancelled before a new
        // one replaces it.
        if (null != mAsker) {
            mAsker.cancel();
        }
        // Both locations are cleared first so a stale URL or temp path from an earlier request
        // cannot be used while this one is pending.
        music.setRemoteUrl(null);
        music.setLocalTempPath(null);

        mAsker = new LocalPathAsker(music) {
            @Override
            public void onError() {
                LogUtils.debug("AskLocalPath -- onError -- ");
                // music is dereferenced unconditionally above, so this check never sees null here.
                if (music != null) {
                    music.setGetLocalTempPath(false);
                }
                mIsAsking = false;
                mIsError = true;
                listener.onError();
            }

            @Override
            public void onReady(String path) {
                if (music != null) {
                    music.setLocalTempPath(path);
                }
                music.setGetLocalTempPath(false);
                mIsError = false;
                mIsAsking = false;
                listener.onReady(music, path);
            }
        };
        // The support calls back through mAsker's callback; replacing mAsker later routes only
        // that asker's cancel, not this request.
        config.getAskLocalPathSupport().getLocalPath(music,
                mAsker.getCallback());
    }

    /**
     * Cancel the Obtain local cache file path of the music
     * @param music the music
     * @param config audio player config
     */
    public static synchronized void clearAsk(Music music, AudioPlayerConfig config) {
        LogUtils.debug("AskLocalPath clearAsk begin");
        if (null == mAsker) {
            return;
        }
        mAsker.cancel();
        mAsker = null;

        // With a null music the asker is still cancelled, but the support is not told and the
        // flags keep their values.
        if (null == music) {
            LogUtils.debug("AskLocalPath clearAsk music is null");
            return;
        }
        music.setGetLocalTempPath(false);

        config.getAskLocalPathSupport().cancel(music);
        // Only asynchronously obtained paths point at a temp file this class may delete; otherwise
        // the path is left as is.
        if (!music.isAsyncGetLocalPath()) {
            LogUtils.debug("AskLocalPath clearAsk is not asyn get local path");
            return;
        }

        if (StringUtils.isEmpty(music.getLocalTempPath())) {
            LogUtils.debug("AskLocalPath clearAsk local temp path is null");

            return;
        }
        FileUtils2.deleteFile(new File(music.getLocalTempPath()));

        // mIsAsking and mIsError are reset only on this path, after a temp file was deleted.
        music.setLocalTempPath(null);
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
