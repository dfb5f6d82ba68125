/*
 * Requests a lyric file for one Music item through a download callback and reports the outcome
 * once, to the abstract onComplete or onError. Completion and error events from the downloader
 * pass through notifyAsync to handleMsg, and file-info and progress events are ignored. On success
 * the returned path is stored on the Music with setLycPath before onComplete runs. A cancel from
 * the caller or an onCancel from the downloader sets isCancel, after which handleMsg drops every
 * message.
 */
package com.huawei.softclient.common.audioplayer.playback.ask.askers;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IDownloadSupportCallback;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.INotify;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 请求歌词【抽象类】
 */
public abstract class LyricAsker {

    private static final int MSG_ERROR = 1;
    private static final int MSG_COMPLETE = 2;

    private Music mMusic;

    private MyDownloadCallback mDownloadCallback;

    public LyricAsker(Music music) {
        mMusic = music;
        mDownloadCallback = new MyDownloadCallback();
    }

    public Music getMusic() {
        return mMusic;
    }

    public IDownloadSupportCallback getDownLoadCallback() {
        return mDownloadCallback;
    }

    public abstract void onComplete(String path);

    public abstract void onError();

    public void cancel() {
        LogUtils.debug("LyricAsker cancel");
        mDownloadCallback.isCancel = true;
        mDownloadCallback.removeCallbacksAndMessages();
    }

    private class MyDownloadCallback extends INotify implements
            IDownloadSupportCallback {

        /**
         * Never reset, so once set this asker delivers nothing more.
         */
        private boolean isCancel;

        @Override
        public void onFileInfo(String name, String path, long tSize) {

        }

        @Override
        public void onCancel() {
            // Only sets the flag, without calling LyricAsker.onError; queued messages are not
            // removed here but are skipped when handled.
            isCancel = true;
        }

        @Override
        public void onError(int code, String message) {
            notifyAsync(MSG_ERROR, null);
        }

        @Override
        public void onProgress(long downloadedSize) {

        }

        @Override
        public void onComplete(String path) {
            notifyAsync(MSG_COMPLETE, path);
        }

        @Override
        protected void handleMsg(int what, Object obj) {
            if (isCancel) return;
            switch (what) {
                case MSG_ERROR:
                    isCancel = true;
                    LyricAsker.this.onError();
                    break;
                case MSG_COMPLETE:
                    isCancel = true;
                    String path = (String) obj;
                    // Stored before onComplete so the subclass already finds the lyric path on the
                    // Music.
                    LyricAsker.this.mMusic.setLycPath(path);
                    LyricAsker.this.onComplete(path);
                    break;
            }
        }

    }

}
