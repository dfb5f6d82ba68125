/*
 * Tracks the download of one online audio file for a Music item and forwards its events to the
 * abstract onProgress, onError and onComplete. The downloader calls the private callback, which
 * packs each event into a message for notifyAsync. handleMsg then updates mTotalSize,
 * mDownloadSize and the Music's local path and total size. Progress reports use the total stored
 * from the file-info message. An error or completion, cancel, or the downloader's onCancel sets
 * isCanceled so pending messages are cleared, and restart clears the flag.
 */
package com.huawei.softclient.common.audioplayer.playback.ask.askers;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IDownloadSupportCallback;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.INotify;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 请求在线音频的返回信息
 */
public abstract class MusicAsker {

    private static final int MSG_FILE_INFO = 1;
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_COMPLETE = 4;

    private Music mMusic;
    private MyDownloadCallback mDownloadCallback;

    /**
     * Bytes downloaded so far, updated only from progress messages and read by getDownloadPercent.
     */
    private long mDownloadSize;
    /**
     * Total file size from the file-info message; stays 0 until one has been handled.
     */
    private long mTotalSize;

    public MusicAsker(Music music) {
        mMusic = music;
        mDownloadCallback = new MyDownloadCallback();
    }

    public Music getMusic() {
        return mMusic;
    }

    public IDownloadSupportCallback getDownLoadCallback() {
        return mDownloadCallback;
    }

    public abstract void onProgress(String localPath, long downloadedSize,
                                    long totalSize);

    public abstract void onError(int errCode);

    public abstract void onComplete(String localPath);

    /**
     获取下载进度
     @return 0~1之间
     */
    public float getDownloadPercent() {
        // A zero total returns 0 instead of dividing; for example 512 of 2048 bytes gives 0.25.
        return mTotalSize == 0 ? 0 : (float) mDownloadSize / mTotalSize;
    }

    public long getDownloadSize() {
        return mDownloadSize;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public void cancel() {
        LogUtils.debug("MusicAsker cancel");
        mDownloadCallback.isCanceled = true;
        mDownloadCallback.removeCallbacksAndMessages();
    }

    public void restart() {
        // Only clears the flag; messages removed by cancel or by handleMsg while canceled are not
        // replayed.
        mDownloadCallback.isCanceled = false;
    }

    private class MyDownloadCallback extends INotify implements
            IDownloadSupportCallback {

        private boolean isCanceled;

        @Override
        protected void handleMsg(int what, Object obj) {
            LogUtils.debug("MusicAsker handleMsg isCanceled:" + isCanceled + ", what = " + what);
            if (isCanceled) {
                LogUtils.debug("MusicAsker handleMsg isCanceled:" + what);
                // Drops everything still queued so later messages do not each pass through this
                // check.
                removeCallbacksAndMessages();
                return;
            }
            switch (what) {
                case MSG_FILE_INFO:
                    LogUtils.debug("MusicAsker handleMsg MSG_FILE_INFO:");
                    FileInfo fileInfo = (FileInfo) obj;
                    mTotalSize = fileInfo.totalSize;
                    mMusic.setLocalPath(fileInfo.path);
                    mMusic.setTotalSize(fileInfo.totalSize);
                    break;
                case MSG_PROGRESS:
                    LogUtils.debug("MusicAsker handleMsg MSG_PROGRESS:");
                    // Progress messages carry only downloadSize, so before a file-info message
                    // onProgress gets whatever path the Music already holds and a total of 0.
                    fileInfo = (FileInfo) obj;
                    mDownloadSize = fileInfo.downloadSize;
                    MusicAsker.this.onProgress(mMusic.getLocalPath(), mDownloadSize, mTotalSize);
                    break;

                case MSG_ERROR:
                    LogUtils.debug("MusicAsker handleMsg MSG_ERROR isCanceled = " + isCanceled);
                    // Set before calling the subclass so any event still queued after an error is
                    // discarded.
                    this.isCanceled = true;
                    int errCode = (Integer) obj;
                    LogUtils.debug("MusicAsker handleMsg MSG_ERROR errCode = " + errCode);
                    MusicAsker.this.onError(errCode);
                    break;
                case MSG_COMPLETE:
                    LogUtils.debug("MusicAsker handleMsg MSG_COMPLETE:");
                    this.isCanceled = true;
                    String filePath = (String) obj;
                    // Overwrites the path that the file-info message stored.
                    mMusic.setLocalPath(filePath);
                    MusicAsker.this.onComplete(filePath);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgress(long downloadedSize) {
            LogUtils.debug("MusicAsker MyDownloadCallback onProgress , downloadedSize = " + downloadedSize);
            // Path and total are left empty; handleMsg copies only downloadSize from this object.
            notifyAsync(MSG_PROGRESS, new FileInfo(null, downloadedSize, 0));
        }

        @Override
        public void onCancel() {
            // Only sets the flag; pending messages are cleared the next time handleMsg runs.
            this.isCanceled = true;

        }

        @Override
        public void onError(int errCode, String message) {
            LogUtils.debug("MusicAsker MyDownloadCallback onError , MSG_ERROR = 3, code =  " + errCode + ", message = " + message);
            notifyAsync(MSG_ERROR, Integer.valueOf(errCode));
        }

        @Override
        public void onComplete(String localPath) {
            LogUtils.debug("MusicAsker MyDownloadCallback onComplete , path = " + localPath);
            notifyAsync(MSG_COMPLETE, localPath);
        }

        @Override
        public void onFileInfo(String name, String path, long tSize) {
            LogUtils.debug("MusicAsker MyDownloadCallback onFileInfo , name = " + name + ", path =  " + path + ", tSize = " + tSize);
            notifyAsync(MSG_FILE_INFO, new FileInfo(path, 0, tSize));
        }

    }

    /**
     * Carrier for file-info and progress messages; each message fills only the fields its handler
     * reads.
     */
    private class FileInfo {

        String path;
        long totalSize;
        long downloadSize;

        public FileInfo(String path, long downloadSize, long totalSize) {
            this.path = path;
            this.downloadSize = downloadSize;
            this.totalSize = totalSize;
        }

    }

}
