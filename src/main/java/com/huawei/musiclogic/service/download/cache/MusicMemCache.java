/*
 * Music-download variant of the in-memory task cache. It keeps the download type given at
 * construction and logs under its own tag; all caching is inherited.
 */
package com.huawei.musiclogic.service.download.cache;

import com.huawei.musiclogic.model.DownloadTask;

/**
 * 音乐下载缓存
 *
 */
public class MusicMemCache extends AbstractDownloadCache {

    private DownloadTask.DownloadType downloadType;

    public MusicMemCache(DownloadTask.DownloadType downloadType) {
        this.downloadType = downloadType;
    }

    @Override
    protected String getCacheName() {
        return "MusicDownloadMemCacheMgr";
    }

}
