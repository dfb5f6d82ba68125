/*
 * Offline-streaming variant of the in-memory cache, differing only in its log tag.
 */
package com.huawei.musiclogic.service.download.cache;

/**
 * OfflineMemCache.
 */
public class OfflineMemCache extends AbstractDownloadCache {

    @Override
    protected String getCacheName() {
        return "OfflineMemCacheMgr";
    }

}
