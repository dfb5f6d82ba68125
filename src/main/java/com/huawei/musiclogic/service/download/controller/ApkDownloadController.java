/*
 * Sets up a download controller for APK downloads, whose task keys hold only the download type and
 * first extra data.
 */
package com.huawei.musiclogic.service.download.controller;

import com.huawei.musiclogic.model.DownloadTask;

public class ApkDownloadController extends DownloadController {

    /**
     * Package-private, so only code in this package can create one.
     */
    ApkDownloadController() {
        super(DownloadTask.DownloadType.ApkDownload);
    }

    @Override
    protected DownloadTask copyTaskKey(DownloadTask other) {
        DownloadTask downloadTaskKey = new DownloadTask();
        downloadTaskKey.setDownloadType(other.getDownloadType());
        downloadTaskKey.setExtraData1(other.getExtraData1());
        return downloadTaskKey;
    }

    @Override
    protected boolean isActive() {
        return true;
    }
}
