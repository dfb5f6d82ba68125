/*
 * One shared instance fans out audio-player events to every registered IAudioPlayerCallback. Each
 * override logs the event and packs its arguments into one object: a Music, a boxed value, an
 * Object array or a PairOfNumber. It tags that object with an ID constant and calls doHandleMsg,
 * which unpacks it for each live listener in registration order. Listeners are held through weak
 * references in a static list, so one that is otherwise unreferenced may be collected and is then
 * skipped. onBeginLoadMusic alone returns a value, reporting whether any listener accepted.
 */
package com.huawei.softclient.common.audioplayer.playback.callback;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 处理音乐回调中心
 */
public class AudioPlayerCallbackHub extends IAudioPlayerCallback {

    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static AudioPlayerCallbackHub mInstance = new AudioPlayerCallbackHub();
    /**
     * Static and shared by the register, remove and dispatch methods; entries whose referent was
     * collected stay in the list until removeAll.
     */
    private static List<WeakReference<IAudioPlayerCallback>> mWeakCallbacks = new ArrayList();

    /**
     * Event tags for doHandleMsg; each value selects one switch case and fixes the shape of the
     * param object that goes with it.
     */
    private static final int ID_PLAY = 0;
    private static final int ID_PAUSE = 1;
    private static final int ID_STOP = 2;
    private static final int ID_COMPLETE = 3;
    private static final int ID_ERROR = 4;
    private static final int ID_CHANGE = 5;
    private static final int ID_PROCESS = 6;
    private static final int ID_LYRIC = 7;
    private static final int ID_BUFFER = 8;

    private static final int ID_INIT_SUCCESS = 9;
    private static final int ID_INIT_FAILED = 10;

    private static final int ID_ASK_REMOTE_URL_BEGIN = 11;
    private static final int ID_ASK_REMOTE_URL_ERROR = 12;
    private static final int ID_ASK_REMOTE_URL_READY = 13;
    private static final int ID_ASK_REMOTE_URL_CANCELED = 14;

    private static final int ID_CACHE_PROGRESS = 15;

    private AudioPlayerCallbackHub() {

    }

    public static AudioPlayerCallbackHub getInstance() {
        return mInstance;
    }

    public static void registCallback(IAudioPlayerCallback callback) {
        if (null == callback) {
            return;
        }
        // Removing first keeps one entry per listener, so registering the same object twice still
        // delivers each event to it once; re-registering moves it to the end of the dispatch
        // order.
        removeCallback(callback);
        mWeakCallbacks.add(new WeakReference<IAudioPlayerCallback>(callback));
        LogUtils.debug("AudioPlayerCallbackHub -- registCallback -- end  " + mWeakCallbacks.size());
    }

    /**
     * Drops every listener at once, including entries whose referent was already collected.
     */
    public static void removeAll() {
        LogUtils.debug("AudioPlayerCallbackHub -- removeAll -- begin  " + mWeakCallbacks.size());
        mWeakCallbacks.clear();
        LogUtils.debug("AudioPlayerCallbackHub -- removeAll -- end  " + mWeakCallbacks.size());
    }

    public static void removeCallback(IAudioPlayerCallback callback) {
        if (null == callback || null == mWeakCallbacks) {
            return;
        }
        // Compares by identity, not equals, and stops at the first match; cleared references are
        // skipped but not removed.
        for (int i = 0; i < mWeakCallbacks.size(); i++) {
            WeakReference<IAudioPlayerCallback> weakCallback = mWeakCallbacks.get(i);
            if (null != weakCallback) {
                IAudioPlayerCallback c = weakCallback.get();
                if (null != c && c == callback) {
                    mWeakCallbacks.remove(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onAudioPlayerInitFailed(int what, int extra) {
        LogUtils.debug("AudioPlayerCallbackHub onAudioPlayerInitFailed , what = " + what + " , extra = " + extra);
        // Uses the two-number constructor, so m stays null; the ID_INIT_FAILED case reads only p
        // and d.
        PairOfNumber o = new PairOfNumber(what, extra);
        doHandleMsg(ID_INIT_FAILED, o);
    }

    @Override
    public void onAudioPlayerInitSuccess(boolean isRestorePlayer) {
        LogUtils.debug("AudioPlayerCallbackHub onAudioPlayerInitSuccess , isRestorePlayer = " + isRestorePlayer);
        // Autoboxed to Boolean, which the ID_INIT_SUCCESS case unboxes.
        doHandleMsg(ID_INIT_SUCCESS, isRestorePlayer);
    }

    @Override
    public void onBuffering(int percent) {
        LogUtils.debug("AudioPlayerCallbackHub onBuffering , percent = " + percent);
        doHandleMsg(ID_BUFFER, Integer.valueOf(percent));
    }

    @Override
    public void onChange(Music prevMusic, Music nextMusic) {
        LogUtils.debug("AudioPlayerCallbackHub onChange , prevMusic = " + prevMusic + ", nextMusic = " + nextMusic);
        // Index 0 is the previous track and index 1 the next, the order in which the ID_CHANGE
        // case reads them back.
        doHandleMsg(ID_CHANGE, new Object[]{prevMusic, nextMusic});
    }

    @Override
    public void onComplete(Music m) {
        LogUtils.debug("AudioPlayerCallbackHub onComplete , m = " + m);
        doHandleMsg(ID_COMPLETE, m);
    }

    @Override
    public void onError(Music m, int what, int extra) {
        LogUtils.debug("AudioPlayerCallbackHub, onError , m = " + m + ", what = " + what + "extra = " + extra);
        // what and extra travel as p and d and come back out in the same order for error.
        PairOfNumber o = new PairOfNumber(m, what, extra);
        doHandleMsg(ID_ERROR, o);
    }

    @Override
    public void onLyricReady(String path) {
        LogUtils.debug("AudioPlayerCallbackHub, onLyricReady ,path = " + path);
        doHandleMsg(ID_LYRIC, path);
    }

    @Override
    public void onPaused(Music m) {
        LogUtils.debug("AudioPlayerCallbackHub, onPaused ,m = " + m);
        doHandleMsg(ID_PAUSE, m);
    }

    @Override
    public void onPlaying(Music m) {
        LogUtils.debug("AudioPlayerCallbackHub, onPlaying ,m = " + m);
        doHandleMsg(ID_PLAY, m);
    }

    @Override
    public void onProcess(Music m, int p, int dur) {
        LogUtils.debug("AudioPlayerCallbackHub, onProcess ,m = " + m + ", p = " + p + ", dur = " + dur);
        // p and dur become p and d; a call with 3000 and 180000 reaches each listener's process as
        // those same two numbers in that order.
        PairOfNumber o = new PairOfNumber(m, p, dur);
        doHandleMsg(ID_PROCESS, o);
    }

    @Override
    public void onStoped(Music m) {
        LogUtils.debug("AudioPlayerCallbackHub, onStoped ,m = " + m);
        doHandleMsg(ID_STOP, m);
    }

    @Override
    public void onAskRemoteUrlBegin(Music m) {
        LogUtils.debug("AudioPlayerCallbackHub, onAskRemoteUrlBegin ,m = " + m);
        // The Music argument is passed on to listeners of the four ask-remote-URL events.
        doHandleMsg(ID_ASK_REMOTE_URL_BEGIN, m);
    }

    @Override
    public void onAskRemoteUrlReady(Music m) {
        LogUtils.debug("AudioPlayerCallbackHub, onAskRemoteUrlReady ,m = " + m);
        doHandleMsg(ID_ASK_REMOTE_URL_READY, m);
    }

    @Override
    public void onAskRemoteUrlError(Music m) {
        LogUtils.debug("AudioPlayerCallbackHub, onAskRemoteUrlError ,m = " + m);
        doHandleMsg(ID_ASK_REMOTE_URL_ERROR, m);
    }

    @Override
    public void onAskRemoteUrlCanceled(Music m) {
        LogUtils.debug("AudioPlayerCallbackHub, onAskRemoteUrlCanceled ,m = " + m);
        doHandleMsg(ID_ASK_REMOTE_URL_CANCELED, m);
    }

    @Override
    public boolean onBeginLoadMusic(Music prevMusic, Music loadMusic) {
        LogUtils.debug("AudioPlayerCallbackHub, onBeginLoadMusic ,prevMusic = " + prevMusic + ", loadMusic = " + loadMusic);
        // Listeners are called directly rather than through doHandleMsg, and all live listeners
        // are asked even after one returns true; with two listeners returning false then true,
        // both are called and the result is true.
        boolean isResponsed = false;
        for (int i = 0; i < mWeakCallbacks.size(); i++) {
            // Entries come only from registCallback, which never adds a null reference; a
            // collected referent yields null and is skipped.
            IAudioPlayerCallback callback = mWeakCallbacks.get(i).get();
            if (null != callback) {
                if (callback.beginLoadMusic(prevMusic, loadMusic)) {
                    isResponsed = true;
                }
            }
        }
        return isResponsed;

    }

    @Override
    public void onTotalBuffering(Music m, int percent) {
        LogUtils.debug("AudioPlayerCallbackHub, onTotalBuffering , m =" + m + ",percent = " + percent);
        // Percent is boxed into the array so both values fit the single param slot.
        doHandleMsg(ID_CACHE_PROGRESS, new Object[]{m, Integer.valueOf(percent)});
    }

    /**
     * Runs synchronously in the caller's thread; a listener that throws stops delivery to the
     * listeners after it.
     */
    private void doHandleMsg(int id, Object param) {
        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg");
        // The list is assigned once at class load and never reassigned, so this branch does not
        // run with the shown code.
        if (null == mWeakCallbacks) {
            LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , null == mWeakCallbacks");
            return;
        }
        // The size is re-read on each pass, so a listener that registers or removes callbacks
        // during dispatch changes which entries this loop reaches.
        for (int i = 0; i < mWeakCallbacks.size(); i++) {
            WeakReference<IAudioPlayerCallback> weakCallback = mWeakCallbacks.get(i);
            if (null != weakCallback) {
                IAudioPlayerCallback c = weakCallback.get();
                // A collected listener is skipped, and its empty reference stays in the list.
                if (null == c) {
                    continue;
                }

                switch (id) {
                    case ID_PLAY:
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_PLAY");
                        c.playing((Music) param);
                        break;
                    case ID_PAUSE:
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_PAUSE");
                        c.paused((Music) param);
                        break;
                    case ID_STOP:
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_STOP");
                        c.stop((Music) param);
                        break;
                    case ID_COMPLETE:
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_COMPLETE");
                        c.complete((Music) param);
                        break;
                    // The braces confine pair and params to their case, since ID_INIT_FAILED later
                    // declares pair in the switch scope itself.
                    case ID_ERROR: {
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_ERROR");
                        PairOfNumber pair = (PairOfNumber) param;
                        c.error(pair.m, pair.p, pair.d);
                    }
                    break;

                    case ID_CHANGE: {
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_CHANGE");
                        Object[] params = (Object[]) param;
                        c.change((Music) params[0], (Music) params[1]);
                    }
                    break;

                    case ID_PROCESS: {
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_PROCESS");
                        PairOfNumber pair = (PairOfNumber) param;
                        c.process(pair.m, pair.p, pair.d);
                    }
                    break;
                    case ID_LYRIC:
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_LYRIC");
                        c.lyricReady((String) param);
                        break;
                    case ID_BUFFER:
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_BUFFER");
                        c.buffer((Integer) param);
                        break;
                    case ID_INIT_SUCCESS:
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_INIT_SUCCESS");
                        c.initSucess((Boolean) param);
                        break;
                    case ID_INIT_FAILED:
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_INIT_FAILED");
                        PairOfNumber pair = (PairOfNumber) param;
                        c.initFailed(pair.p, pair.d);
                        break;
                    case ID_ASK_REMOTE_URL_BEGIN:
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_ASK_REMOTE_URL_BEGIN");
                        c.askRemoteUrlBegin((Music) param);
                        break;
                    case ID_ASK_REMOTE_URL_ERROR:
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_ASK_REMOTE_URL_ERROR");
                        c.askRemoteUrlError((Music) param);
                        break;
                    case ID_ASK_REMOTE_URL_READY:
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_ASK_REMOTE_URL_READY");
                        c.askRemoteUrlReady((Music) param);
                        break;
                    case ID_ASK_REMOTE_URL_CANCELED:
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_ASK_REMOTE_URL_CANCELED");
                        c.askRemoteUrlCanceled((Music) param);
                        break;
                    case ID_CACHE_PROGRESS:
                        LogUtils.debug("AudioPlayerCallbackHub, doHandleMsg , ID_CACHE_PROGRESS");
                        Object[] values = (Object[]) param;
                        c.onTotalBuffering((Music) values[0], (Integer) values[1]);
                }

            }
        }
    }

    /**
     * Argument holder: m is the track (null for init failures), and p and d are the two numbers in
     * call order.
     */
    private class PairOfNumber {
        public Music m;
        public int p, d;

        public PairOfNumber(Music m, int p, int d) {
            this.m = m;
            this.p = p;
            this.d = d;
        }

        public PairOfNumber(int p, int d) {
            this.p = p;
            this.d = d;
        }
    }
}
