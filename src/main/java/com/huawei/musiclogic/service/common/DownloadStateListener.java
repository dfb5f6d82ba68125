/*
 * Callbacks for each stage a single download task passes through: started, progress, paused,
 * completed, cancelled, connection error and queued; DownloadStateNotifier invokes them on the
 * main thread.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.model.DownloadTask;

public interface DownloadStateListener {
    public void onStart(DownloadTask task);

    public void onProgress(DownloadTask task);

    public void onPause(DownloadTask task);

    public void onComplete(DownloadTask task);

    public void onCancel(DownloadTask task);

    public void onConnError(DownloadTask task);

    public void onQueuing(DownloadTask task);
}
