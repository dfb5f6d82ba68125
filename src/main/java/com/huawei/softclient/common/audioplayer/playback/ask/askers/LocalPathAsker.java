/*
 * Wraps one Music item and a private callback that a local-path provider reports to. The
 * provider's ready or error signal is handed to notifyAsync and arrives in handleMsg, which calls
 * the abstract onReady or onError at most once. After the first delivered result, or after cancel,
 * the isCancel flag makes handleMsg drop any later messages. Callers pass getCallback() to the
 * provider and subclass this type to receive the outcome.
 */
package com.huawei.softclient.common.audioplayer.playback.ask.askers;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetLocalPathSupportCallBack;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.INotify;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 解析本地地址询问器，【抽象类】
 */
public abstract class LocalPathAsker {

    private static final int MSG_ERROR = 1;
    private static final int MSG_COMPLETE = 2;

    private Music mMusic;

    /**
     * Created once in the constructor, so every getCallback call returns the same object and
     * cancel acts on it.
     */
    private MyCallback mCallback;

    public LocalPathAsker(Music music) {
        mMusic = music;
        mCallback = new MyCallback();
    }

    public Music getMusic() {
        return mMusic;
    }

    public IGetLocalPathSupportCallBack getCallback() {
        return mCallback;
    }

    public abstract void onReady(String localPath);

    public abstract void onError();

    /**
     单纯用来取消回调，不需要执行onError
     */
    public void cancel() {
        LogUtils.debug("LocalPathAsker cancel");
        // The flag is set as well as the queue being cleared, so messages posted after the clear
        // are still dropped by the check in handleMsg.
        mCallback.isCancel = true;
        mCallback.removeCallbacksAndMessages();
    }

    private class MyCallback extends INotify implements
            IGetLocalPathSupportCallBack {

        /**
         * One-shot guard, set by cancel or by the first handled result and never reset, so one
         * asker reports at most one outcome.
         */
        private boolean isCancel;

        @Override
        public void onError() {
            // Like the ready path, errors go through the message queue and the cancel check.
            notifyAsync(MSG_ERROR, null);
        }

        @Override
        public void onLocalPathready(String localPath) {
            notifyAsync(MSG_COMPLETE, localPath);
        }

        @Override
        protected void handleMsg(int what, Object obj) {
            if (isCancel) return;
            switch (what) {
                case MSG_ERROR:
                    // Marked before calling the subclass so a second error or ready message queued
                    // behind this one is ignored.
                    isCancel = true;
                    LocalPathAsker.this.onError();
                    break;
                case MSG_COMPLETE:
                    isCancel = true;
                    String path = (String) obj;
                    LocalPathAsker.this.onReady(path);
                    break;
            }
        }

    }

}
