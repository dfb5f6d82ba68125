/*
 * Hands out one DownloadTaskStore per DownloadType, creating it on first request and caching it
 * under the type's index. Music cache, offline streaming, music download, ring tone and lyric each
 * get their own store class, and every other type gets the base DownloadTaskDbMgr. Later calls
 * return the cached store and ignore the DownloadManager passed in.
 */
package com.huawei.musiclogic.service.download.db;

import android.util.SparseArray;

import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.softclient.common.download.DownloadManager;

public abstract class DownloadTaskStoreFactory {
    /**
     * Created lazily on the first getStore call; the 10 is only an initial capacity.
     */
    private static SparseArray<DownloadTaskStore> storeCache = null;

    /**
     * synchronized, so two threads asking for the same type at once still share one instance. A
     * null type throws at type.index().
     */
    public static synchronized DownloadTaskStore getStore(DownloadManager downloadManager, DownloadType type) {
        if (storeCache == null) {
            storeCache = new SparseArray<DownloadTaskStore>(10);
        }
        DownloadTaskStore store = storeCache.get(type.index());
        switch (type) {
            case MusicCache:
                if (null == store) {
                    DownloadType mType = DownloadType.MusicCache;
                    store = new MusicCacheDbManager(downloadManager, mType);
                    storeCache.put(type.index(), store);
                }
                break;
            case OfflineStreaming:
                if (null == store) {
                    DownloadType mType = DownloadType.OfflineStreaming;
                    store = new OfflineStreamingDbMgr(downloadManager, mType);
                    storeCache.put(type.index(), store);
                }
                break;
            case MusicDownload:
                if (null == store) {
                    DownloadType mType = DownloadType.MusicDownload;
                    store = new MusicDownloadDbManager(downloadManager, mType);
                    storeCache.put(type.index(), store);
                }
                break;
            // Gets its own instance, cached under RingTone's index and built with the RingTone
            // type, so its queries filter on RingTone and not on MusicDownload.
            case RingTone:
                // 同下载
                if (null == store) {
                    DownloadType mType = DownloadType.RingTone;
                    store = new MusicDownloadDbManager(downloadManager, mType);
                    storeCache.put(type.index(), store);
                }
                break;

            case Lyric:
                if (null == store) {
                    DownloadType mType = DownloadType.Lyric;
                    store = new LyricDownloadDbManager(downloadManager, mType);
                    storeCache.put(type.index(), store);
                }
                break;
            // Any type without a dedicated store gets the base DownloadTaskDbMgr, which filters by
            // type only.
            default:
                if (null == store) {
                    store = new DownloadTaskDbMgr(downloadManager, type);
                    storeCache.put(type.index(), store);
                }
                break;
        }
        return store;
    }
}
