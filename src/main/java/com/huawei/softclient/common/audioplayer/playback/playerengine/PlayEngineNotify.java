/*
 * Receives playback state callbacks through the IPlayBackServiceCallBack Binder stub and relays
 * each one, through the shared mNotify, to an abstract on* hook that subclasses implement. Each
 * notify method packs its arguments into one payload object under a message code. That payload is
 * a boxed Integer, an Object[] pair, an ErrorObj or nothing. NotifyImpl.handleMsg unpacks it with
 * matching casts before calling the hook. The packing in a notify method and the casts in
 * handleMsg must change together.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.controller.IPlayBackServiceCallBack;
import com.huawei.softclient.common.audioplayer.utils.INotify;

/**
 * 播放状态回调 消息处理
 */
public abstract class PlayEngineNotify extends IPlayBackServiceCallBack.Stub {

    /**
     * Codes for relayed callbacks; handleMsg switches on these values, and a code without a case
     * is ignored.
     */
    private static final int MSG_PLAY = 0;
    private static final int MSG_PAUSE = 1;
    private static final int MSG_SEEKING = 2;
    private static final int MSG_SEEKED = 3;
    private static final int MSG_STOPED = 4;
    private static final int MSG_ERROR = 5;
    private static final int MSG_COMPLETE = 6;
    private static final int MSG_UPDATE_TIME = 7;
    private static final int MSG_BUFFERING = 8;
    private static final int MSG_CACHE_PROGRESS = 9;
    private static final int MSG_SEEK_FAILED = 10;

    private INotify mNotify;

    /**
     * Pair of ints used as a payload: notifyError stores the error id and extra code, and
     * notifyPlayTime reuses it with id as the current position and extra as the total.
     */
    private class ErrorObj {
        int id;
        int extra;

        public ErrorObj(int id, int extra) {
            this.id = id;
            this.extra = extra;
        }
    }

    public PlayEngineNotify() {
        super();
        mNotify = new NotifyImpl();
    }

    /**
     * 缓冲状态
     *
     * @param start 开始还是结束
     * @param mask  网速
     */
    @Override
    public void notifyBuffering(final boolean start, final int mask) {
        // Autoboxed to Boolean and Integer in this order; handleMsg reads index 0 as Boolean and
        // index 1 as Integer.
        mNotify.notifyAsync(MSG_BUFFERING, new Object[] {start, mask});
    }

    public void notifyCacheProgress(final Music music, final int percent) {
        // Same two-element layout as buffering: index 0 is the Music and index 1 the boxed
        // percent, read back in that order by handleMsg.
        mNotify.notifyAsync(MSG_CACHE_PROGRESS, new Object[] {music, percent});
    }

    @Override
    public void notifyError(int id, int extra) {
        mNotify.notifyAsync(MSG_ERROR, new ErrorObj(id, extra));
    }

    @Override
    public void notifyPaused() {
        mNotify.notifyAsync(MSG_PAUSE, null);
    }

    @Override
    public void notifyPlayComplete(int duration) {
        // duration is boxed to Integer here and cast back in handleMsg before onComplete receives
        // it.
        mNotify.notifyAsync(MSG_COMPLETE, duration);
    }

    @Override
    public void notifyPlaying(int duration) {
        mNotify.notifyAsync(MSG_PLAY, duration);
    }

    @Override
    public void notifyPlayTime(int current, int all) {
        // Position and total travel in an ErrorObj so handleMsg can rebuild both ints; for
        // example, notifyPlayTime(3000, 180000) arrives as onRefreshTime(3000, 180000).
        mNotify.notifyAsync(MSG_UPDATE_TIME, new ErrorObj(current, all));
    }

    @Override
    public void notifySeeked() {
        mNotify.notifyAsync(MSG_SEEKED, null);
    }

    @Override
    public void notifySeekFailed() {
        mNotify.notifyAsync(MSG_SEEK_FAILED, null);
    }

    @Override
    public void notifySeeking() {
        mNotify.notifyAsync(MSG_SEEKING, null);
    }

    @Override
    public void notifyStoped() {
        mNotify.notifyAsync(MSG_STOPED, null);
    }

    protected abstract void onSeeking();

    protected abstract void onSeeked();

    protected abstract void onBuffering(boolean start, int mask);

    protected abstract void onTotalBuffering(Music music, int percent);

    protected abstract void onPlaying(int duration);

    protected abstract void onPaused();

    protected abstract void onStoped();

    protected abstract void onSeekFailed();

    protected abstract void onRefreshTime(int current, int all);

    protected abstract void onError(int id, int extra);

    protected abstract void onComplete(int duration);

    private final class NotifyImpl extends INotify {
        /**
         * Dispatches each relayed callback to its hook; a payload of the wrong type for its code
         * fails with ClassCastException at the cast.
         */
        @Override
        protected void handleMsg(int msg, Object obj) {
            switch (msg) {
                case MSG_PLAY:
                    onPlaying((Integer)obj);
                    break;
                case MSG_PAUSE:
                    onPaused();
                    break;
                case MSG_SEEKING:
                    onSeeking();
                    break;
                case MSG_SEEKED:
                    onSeeked();
                    break;
                case MSG_BUFFERING:
                    // The array must have at least two elements in the order packed by
                    // notifyBuffering.
                    Object[] objs = (Object[])obj;
                    onBuffering((Boolean)objs[0], (Integer)objs[1]);
                    break;
                case MSG_CACHE_PROGRESS:
                    Object[] objsCache = (Object[])obj;
                    onTotalBuffering((Music)objsCache[0], (Integer)objsCache[1]);
                    break;
                case MSG_STOPED:
                    onStoped();
                    break;
                case MSG_COMPLETE:
                    onComplete((Integer)obj);
                    break;
                case MSG_UPDATE_TIME:
                    // Not an error here: this ErrorObj holds the playback position in id and the
                    // total time in extra.
                    final ErrorObj position = (ErrorObj)obj;
                    onRefreshTime(position.id, position.extra);
                    break;
                case MSG_ERROR:
                    final ErrorObj errorObj = (ErrorObj)obj;
                    onError(errorObj.id, errorObj.extra);
                    break;
                case MSG_SEEK_FAILED:
                    onSeekFailed();
                    break;
                default:
                    break;
            }
        }
    }
}
