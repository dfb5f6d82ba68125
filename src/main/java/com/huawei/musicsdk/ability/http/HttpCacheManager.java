/*
 * Stores HTTP cache entries in PublicUserDataStore: the ETag string under the request's key and
 * the response body under that key plus ".hc", both grouped by zone, with a null zone mapped to
 * "public". getInstance hands out one shared instance created when the class loads. putEtag stores
 * an empty ETag as the "#NOETAG#" marker, so a cached body without a server ETag still has a
 * non-null tag entry, and isNoEtag recognises that marker.
 */
package com.huawei.musicsdk.ability.http;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.datastore.PublicUserDataStore;

public class HttpCacheManager {
    private String rootPath;

    private HttpCacheManager() {
    }

    static HttpCacheManager instance = new HttpCacheManager();

    public static synchronized HttpCacheManager getInstance() {
        return instance;
    }

    private String normalizeZone(String zone){
        return zone == null ? "public" : zone;
    }

    /**
     * The suffix keeps the body apart from the ETag saved under the same key, e.g. key "songs"
     * holds the tag and "songs.hc" holds the bytes.
     */
    private String toBlobKey(String key){
        return key + ".hc";
    }

    public String getEtag(String zone, String key){
        Logger2.logDebug("HttpCacheMgr", "begin to get etag from cache, zone:" + zone
                + ", key:" + key);
        zone = normalizeZone(zone);
        return PublicUserDataStore.getInstance().getString(key, true, false, false, zone);
    }

    public void init(String rootPath){
        this.rootPath = rootPath;

        // Each call passes the new root path to clearStorage before logging.
        PublicUserDataStore.getInstance().clearStorage(this.rootPath);
        Logger2.logDebug("HttpCacheMgr", "init http cache mgr with root path:" + this.rootPath);
    }

    public void putEtag(String zone, String key, String etag){
        Logger2.logDebug("HttpCacheMgr", "begin to update etag in cache, zone:" + zone
                + ", key:" + key
                + ", etag:" + etag);
        zone = normalizeZone(zone);
        // A null or empty tag becomes the marker, because CacheLookupTask reads the body only
        // after getEtag returns non-null.
        if(StringUtils.isEmpty(etag)){
            etag = "#NOETAG#";
        }
        PublicUserDataStore.getInstance().saveString(key, etag, true, false, zone);
    }

    public void putBlob(String zone, String key, byte[] blob){
        // blob must be non-null, since its length is read for the log line.
        Logger2.logDebug("HttpCacheMgr", "begin to update blob in cache, zone:" + zone
                + ", key:" + key
                + ", blob size:" + blob.length);
        PublicUserDataStore.getInstance().saveBytes(toBlobKey(key), blob, normalizeZone(zone));
    }

    public boolean isNoEtag(String etag){
        return "#NOETAG#".equals(etag);
    }

    public byte[] getBlob(String zone, String key){
        Logger2.logDebug("HttpCacheMgr", "begin to get blob from cache, zone:" + zone
                + ", key:" + key);
        zone = normalizeZone(zone);
        return PublicUserDataStore.getInstance().getBytes(toBlobKey(key), zone);
    }
}
