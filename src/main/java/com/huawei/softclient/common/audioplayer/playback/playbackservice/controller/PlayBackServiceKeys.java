/*
 * Implements the playback controller Binder interface by turning most commands into message codes
 * handed to mNotify. NotifyImpl.handleMsg later maps each code back to one abstract do* hook that
 * a subclass supplies. play, pause, prepare, seek, refreshTime, resetDataSourceAndSeek, setVolume
 * and init go through mNotify this way. getElapsedTime, setDataSource, stop and ready call their
 * hooks straight away on the caller's thread. The public methods are final, so subclasses change
 * behaviour only through the hooks.
 */
package com.huawei.softclient.common.audioplayer.playback.playbackservice.controller;

import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;
import com.huawei.softclient.common.audioplayer.utils.INotify;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * Base播放实现
 */
 public abstract class PlayBackServiceKeys extends IPlayBackServiceController.Stub {
    /**
     * Message codes shared by the posting methods and handleMsg; a code without a matching case in
     * handleMsg falls into the default branch and is dropped.
     */
    private static final int MSG_INIT = 0;

    private static final int MSG_READY = 1;
    private static final int MSG_PLAY = 2;
    private static final int MSG_PAUSE = 3;
    private static final int MSG_SEEK = 4;
    private static final int MSG_STOP = 5;
    private static final int MSG_REFRESH_TIME = 7;
    private static final int MSG_SET_VOLUME = 8;
    private static final int MSG_RESET_DATASOURCE_AND_SEEK = 9;
    private static final int MSG_PREPARE = 10;
    /**
     * Created once in the constructor; every queued command and cancelAllMsgs go through this
     * single instance.
     */
    private INotify mNotify;
    /**
     * 缓存播放service对应的回调
     */
    private IPlayBackServiceCallBack mCacheEngineNotify;
    /**
     * 缓存播放service的参数
     */
    private PlayEngineParams mPlayEngineParams;

    public PlayBackServiceKeys() {
        super();
        mNotify = new NotifyImpl();
    }

    @Override
    public final int getElapsedTime() {
        return doGetElapsedTime();
    }

    @Override
    public final void init(final IPlayBackServiceCallBack engineNotify, final PlayEngineParams params) {
        // Cached before posting MSG_INIT because that message carries no payload and handleMsg
        // reads these fields instead, so a second init posted before the first is handled makes
        // both doInit calls see the later values.
        mCacheEngineNotify = engineNotify;
        mPlayEngineParams = params;
        mNotify.notifyAsync(MSG_INIT, null);
    }

    @Override
    public final void pause() {
        mNotify.notifyAsync(MSG_PAUSE, null);
    }

    @Override
    public final void play() {
        mNotify.notifyAsync(MSG_PLAY, null);
    }

    @Override
    public final void prepare() {
        mNotify.notifyAsync(MSG_PREPARE, null);
    }
    @Override
    public final void ready() {
        LogUtils.debug("PlayBackServiceKeys ready");
        // Runs before doReady so that commands still pending in mNotify are removed first; for
        // example, a play and a seek posted just before ready would not reach doPlay or doSeek.
        mNotify.removeCallbacksAndMessages();
        doReady();
    }

    @Override
    public final void refreshTime() {
        mNotify.notifyAsync(MSG_REFRESH_TIME, null);
    }

    @Override
    public final void resetDataSourceAndSeek(final int pos) {
        // The int is boxed to Integer, and handleMsg casts obj back to Integer, so the payload for
        // this code and for MSG_SEEK must stay an Integer.
        mNotify.notifyAsync(MSG_RESET_DATASOURCE_AND_SEEK, pos);
    }

    @Override
    public final void seek(final int pos) {
        mNotify.notifyAsync(MSG_SEEK, pos);
    }

    @Override
    public final void setDataSource(final String path, final long sessionId ) {
        // Calls doSetDataSource directly instead of queueing it, so it can run before commands
        // posted earlier, such as a pending seek or play, are handled.
        doSetDataSource(path, sessionId);
    }

    @Override
    public final void setVolume(final float iVoice) {
        // Boxed to Float; handleMsg casts obj to Float for MSG_SET_VOLUME, so any other payload
        // type would throw ClassCastException at dispatch.
        mNotify.notifyAsync(MSG_SET_VOLUME, iVoice);
    }

    @Override
    public final void stop() {
        // Stops directly on the caller's thread, bypassing mNotify, so commands queued before stop
        // may still be handled after doStop returns.
        doStop();
    }

    public void cancelAllMsgs() {
        // Delegates to forceShutdown on the single mNotify used by every queued command.
        mNotify.forceShutdown();
    }

    protected abstract void doInit(final IPlayBackServiceCallBack engineNotify, final PlayEngineParams params);

    protected abstract void doPause();

    protected abstract void doPlay();

    protected abstract void doReady();

    protected abstract void doPrepare();

    protected abstract void doSeek(final int pos);

    protected abstract void doStop();

    protected abstract void doSetDataSource(final String path, final long sessionId);

    public abstract void doRefreshTime();

    protected abstract int doGetElapsedTime();

    protected abstract void doResetDataSourceAndSeek(final int pos);

    public abstract void doSetVolume(final float iVoice);

    private final class NotifyImpl extends INotify {

        /**
         * Runs each queued command by mapping its code to one hook and unboxing the payload with
         * the same type the posting method boxed; unknown codes are ignored.
         */
        @Override
        protected void handleMsg(final int msg, final Object obj) {
            switch (msg) {
                case MSG_INIT:
                    // Reads the callback and params cached by init at the moment the message is
                    // handled, not when it was posted.
                    doInit(mCacheEngineNotify, mPlayEngineParams);
                    break;
                case MSG_READY:
                    doReady();
                    break;
                case MSG_PLAY:
                    doPlay();
                    break;
                case MSG_PAUSE:
                    doPause();
                    break;
                case MSG_SEEK:
                    doSeek((Integer)obj);
                    break;
                case MSG_STOP:
                    doStop();
                    break;
                case MSG_REFRESH_TIME:
                    doRefreshTime();
                    break;
                case MSG_RESET_DATASOURCE_AND_SEEK:
                    doResetDataSourceAndSeek((Integer)obj);
                    break;
                case MSG_PREPARE:
                    doPrepare();
                    break;
                case MSG_SET_VOLUME:
                    doSetVolume((Float)obj);
                    break;
                default:
                    break;
            }
        }
    }
}
