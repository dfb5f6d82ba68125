/*
 * Asks a provider for the online URL of one Music item and reports back through the abstract
 * onReady, onError and onCanceled. Only the ready event goes through notifyAsync and the isCancel
 * check in handleMsg. Errors and cancellations from the provider reach the subclass directly
 * inside the provider's call, even after cancel. The first handled URL is stored on the Music with
 * setRemoteUrl before onReady runs.
 */
package com.huawei.softclient.common.audioplayer.playback.ask.askers;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetRemoteUrlSurportCallBack;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.INotify;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 获取在线音频地址的询问器
 */
public abstract class RemoteUrlAsker {

    private static final int MSG_COMPLETE = 2;
    private Music mMusic;
    private MyCallback mCallback;

    public RemoteUrlAsker(Music music) {
        mMusic = music;
        mCallback = new MyCallback();
    }

    public IGetRemoteUrlSurportCallBack getCallback() {
        return mCallback;
    }

    public Music getMusic() {
        return mMusic;
    }

    public abstract void onReady(String url);

    public abstract void onError(int errCode);

    public abstract void onCanceled(Music music);

    public void cancel() {
        LogUtils.debug("RemoteUrlAsker cancel");
        mCallback.isCancel = true;
        mCallback.removeCallbacksAndMessages();
    }

    private class MyCallback extends INotify implements
            IGetRemoteUrlSurportCallBack {

        private boolean isCancel;

        @Override
        public void onError(int errCode) {
            // Called directly, so neither cancel nor an earlier ready result suppresses it.
            RemoteUrlAsker.this.onError(errCode);
        }

        @Override
        public void onUrlready(String url) {
            notifyAsync(MSG_COMPLETE, url);
        }

        @Override
        public void onCanceled(Music music) {
            RemoteUrlAsker.this.onCanceled(music);
        }

        @Override
        protected void handleMsg(int what, Object obj) {
            if (isCancel) return;
            switch (what) {
                case MSG_COMPLETE:
                    // Set first so a second URL message queued behind this one is ignored.
                    isCancel = true;
                    String url = (String) obj;
                    RemoteUrlAsker.this.mMusic.setRemoteUrl(url);
                    RemoteUrlAsker.this.onReady(url);
                    break;
            }
        }

    }

}
