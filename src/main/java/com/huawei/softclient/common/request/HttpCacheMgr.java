/*
 * Keeps a disk cache of HTTP response bodies, with each entry's ETag kept in SharedPreferences,
 * for requests built on AbsRequest. One eager singleton serves all callers, and initHttpCacheMgr
 * must first be called with a non-empty path, because every other operation does nothing or
 * returns null until then. getCacheKey reduces a request to an MD5-based file name, which is
 * stored on the request. The body is written to <path>/.httpcache/<zone>/<key>, and the ETag to
 * the preferences file httpCacheShareRef_<zone> under etag_<key>; the zone is "public" for
 * requests with no uid, otherwise the MD5 of the uid. XMLRequest writes both after a successful
 * response, and getCacheMetaInfo, getCache and genCacheResponse read them back for a cache hit.
 */
package com.huawei.softclient.common.request;

import android.app.Activity;
import android.content.SharedPreferences;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.crypto.Md5;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.softclient.common.global.Context;
import com.huawei.tep.component.net.http.IResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * HTTP缓存管理类
 */
public class HttpCacheMgr
{
    private static final String TAG = "HttpCacheMgr";
    
    /**
     * Created when the class loads, so getInstance has no lazy set-up and hands every caller this
     * same object.
     */
    static HttpCacheMgr mInstance = new HttpCacheMgr();
    
    private final String mCacheSubPath = "/.httpcache";

    private final String mCachePublicZone = "public";
    
    private String mCachePath;
    
    /**
     * Stays false when initHttpCacheMgr gets an empty path, and in that case the cache methods
     * below return null or do nothing.
     */
    private boolean enabled = false;
    
    private static final String SHARP = "#";

    private static final String SHARE_FER_PREFIX = "httpCacheShareRef_";

    private static final String SHARE_REF_ETAG_KEY_PREFIX = "etag_";

    private static final String CACHE_FILE_EXT = ".hc";

    /**
     * Written in place of an empty ETag so that a response without one still leaves an entry;
     * getCacheMetaInfo turns it back into "".
     */
    private static final String NO_ETAG_FLAG = "#NOETAG#";

    /**
     * XMLRequest caches a response when the request's strategy is any value other than this one,
     * so values other than 0 and 1 also enable caching.
     */
    public static final int HTTP_CACHE_STRATEGY_NO_CACHE = 0;
    
    public static final int HTTP_CACHE_STRATEGY_CACHE_FIRST = 1;
    
    // 构造方法
    private HttpCacheMgr()
    {

    }
    
    /**
     * 初始化HttpCacheMgr
     */
    public void initHttpCacheMgr(String fileCachePath)
    {
        Logger2.logDebug(TAG, "Init http cache:" + fileCachePath);
        
        // An empty path returns before enabled and mCachePath are set.
        if (StringUtils.isEmpty(fileCachePath))
        {
            return;
        }
        
        enabled = true;
        
        // For example "/data/app" gives "/data/app/.httpcache/", and the zone name plus "/" plus
        // the key is appended to it.
        this.mCachePath = fileCachePath + mCacheSubPath + "/";
        
        // 创建缓存主目录
        FileUtils2.createDir(fileCachePath);
        
        // 创建HTTP缓存目录
        FileUtils2.createDir(mCachePath);
        
        // 创建公共缓存目录
        FileUtils2.createDir(mCachePath + mCachePublicZone);
    }
    
    public static synchronized HttpCacheMgr getInstance()
    {
        return mInstance;
    }
    
    /**
     * The key is computed once and kept in request.cacheKey, so changes to the URL, params, uid or
     * body after the first call do not change where that request's entry is read or written.
     */
    private String getCacheKey(AbsRequest request)
    {
        // 如果已经有缓存标识，则返回之
        if (null != request.cacheKey)
        {
            return request.cacheKey;
        }
        
        String reqUrl = request.getRequestUrl();
        
        Logger2.logDebug(TAG, "Orignal url:" + reqUrl);
        
        // 移除URL中的sid参数
        String orignalKey = removeSid(reqUrl);
        
        // 拼接请求参数
        String strParam = request.getParamStringNotEncoding();
        
        Logger2.logDebug(TAG, "Orignal param:" + strParam);
        
        // A null param string is not passed to removeSid, and the concatenation below then writes
        // it as "null".
        strParam = null == strParam ? strParam : removeSid(strParam);
        
        // The key text is url#params# followed by the uid and the body, so "h/p?x=1&sid=9" with
        // params "a=1" and uid "u" gives "h/p?x=1#a=1#u" before the body is appended.
        orignalKey += SHARP + strParam + SHARP;
        
        orignalKey += StringUtils.isEmpty(request.uid) ? "" : request.uid;
        
        // 拼接请求体
        byte[] body = request.getBody();
        if (null != body)
        {
            try
            {
                String bodyStr = new String(body, "utf-8");
                
                Logger2.logDebug(TAG, "bodyStr:" + bodyStr);
                
                orignalKey += bodyStr;
            }
            catch (UnsupportedEncodingException e)
            {
                Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
            }
        }
        
        Logger2.logDebug(TAG, "Final cache key:" + orignalKey);
        
        // 针对KEY做MD5计算
        String afterMd5Key = Md5.digest(orignalKey) + CACHE_FILE_EXT;
        
        Logger2.logDebug(TAG, "After MD5:" + afterMd5Key);
        
        request.cacheKey = afterMd5Key;
        
        return afterMd5Key;
    }

    /**
     * 从url中移除Sid参数
     * @param url 原始字符串
     * @return 移除sid参数后的字符串
     */
    private String removeSid(String url)
    {
        // Only the first "sid=" is removed, together with its value and one adjoining '&'.
        // Examples: "sid=1&a=2" gives "a=2", "a=1&sid=2" gives "a=1", and "a=1&sid=2&b=3" gives
        // "a=1&b=3".
        String pattern = "sid=";
        
        // 定位sid位置
        int index = url.indexOf(pattern);
        
        if (index < 0)
        {
            // 不存在sid参数
            return url;
        }
        
        // 查找sid后第一个&标识
        int subsequentAmpersandIndex = url.indexOf("&", index + pattern.length());
        
        boolean hasAmp = false;
        
        // 不存在其他参数
        if (subsequentAmpersandIndex < 0)
        {
            subsequentAmpersandIndex = url.length();
        }
        else
        {
            hasAmp = true;
        }
        
        if (0 == index)
        {
            // 移除最前面的sid参数
            if (hasAmp)
            {
                // Skips the '&' that follows the value, so the next parameter becomes the first
                // one.
                return url.substring(subsequentAmpersandIndex + 1, url.length());
            }
            else
            {
                return "";
            }
        }
        else
        {
            int removeLength = 0;
            
            // sid 参数非第一个,则看sid前是否有&标识
            if ('&' == url.charAt(index - 1))
            {
                removeLength = 1;
            }
            
            if (hasAmp)
            {
                return url.substring(0, index - removeLength)
                        + url.substring(subsequentAmpersandIndex,
                                url.length());
            }
            else
            {
                return url.substring(0, index - removeLength);
            }
        }
    }

    /**
     * 获取请求接口对应的Http缓存元信息
     */
    HttpCacheMetaInfo getCacheMetaInfo(AbsRequest request)
    {
        // Returns null when there is no stored ETag entry; a non-null result carries etag "" when
        // the response was cached without one.
        if (!enabled)
        {
            return null;
        }
        
        // 先尝试获取缓存数据的KEY
        String cacheKey = getCacheKey(request);
        
        String uid = request.uid;
        
        // Must match the zone used by updateCacheMetaInfo, otherwise the ETag would be looked up
        // in another preferences file.
        String uidStr = StringUtils.isEmpty(uid) ? mCachePublicZone : Md5.digest(uid);
        
        SharedPreferences cacheRef = Context.getInstance().getApplication().getSharedPreferences(SHARE_FER_PREFIX
                + uidStr, Activity.MODE_PRIVATE);
        
        if (null != cacheRef)
        {
            Logger2.logDebug(TAG, "Get http cache metafile, uid:" + uid);

            String etag = cacheRef.getString(SHARE_REF_ETAG_KEY_PREFIX + cacheKey, "");

            // The "" default means nothing was stored for this key.
            if (!StringUtils.isEmpty(etag))
            {
                Logger2.logDebug(TAG, "Get http cache metainfo:" + request.getFullRequestUrl() + ", params:"
                        + request.getParamStringNotEncoding() + ", uid:" + uid + ", etag:" + etag);

                HttpCacheMetaInfo cacheInfo = new HttpCacheMetaInfo();
                
                if (etag.equals(NO_ETAG_FLAG))
                {
                    etag = "";
                }
                
                cacheInfo.etag = etag;
                
                return cacheInfo;
            }
        }
        
        return null;
    }

    /**
     * 构造一个构造响应，用以处理缓存命中的情形
     */
    IResponse genCacheResponse(byte[] data)
    {
        // A cache hit is given code 200 and no headers, so the cached bytes go through the same
        // response handling as a network reply.
        FakeResponse response = new FakeResponse();
        
        response.setResponseCode(200);
        response.setBytes(data);
        
        return response;
    }
    
    byte[] getCache(AbsRequest request)
    {
        if (!enabled)
        {
            return null;
        }
        
        String cacheKey = getCacheKey(request);
        
        String uid = request.uid;
        
        // 公共缓存或指定用户缓存
        String uidDir = StringUtils.isEmpty(uid) ? mCachePublicZone : Md5.digest(uid);
        
        // Same path that updateCache writes, because both use the same key and zone.
        String cacheFile = mCachePath + uidDir + "/" + cacheKey;
        
        if (FileUtils2.fileExists(cacheFile))
        {
            Logger2.logDebug(TAG, "Get http cache data:" + request.getFullRequestUrl() + ", params:"
                    + request.getParamStringNotEncoding() + ", uid:" + uid);

            // The file holds the raw response body as it was received, not the parsed object.
            return FileUtils2.readFile(cacheFile);
        }
        
        return null;
    }
    
    void updateCache(AbsRequest request, byte[] data)
    {
        if (!enabled)
        {
            return;
        }
        
        // 先尝试获取缓存数据的KEY
        String cacheKey = getCacheKey(request);
        
        String uid = request.uid;
        
        Logger2.logDebug(TAG, "Begin to update http cache:" + request.getFullRequestUrl() + ", params:"
                + request.getParamStringNotEncoding() + ", uid:" + uid);
        
        String uidDir = StringUtils.isEmpty(uid) ? mCachePublicZone : Md5.digest(uid);
        
        String cacheFile = mCachePath + uidDir + "/" + cacheKey;
        
        // The old file is removed before writing, so a failed write leaves no file; getCache then
        // returns null for this key.
        if (FileUtils2.fileExists(cacheFile))
        {
            // 删除旧的缓存文件
            FileUtils2.deleteFile(cacheFile);
        }
        
        // 写入新的缓存文件
        FileUtils2.writeFile(data, cacheFile);
    }
    
    /**
     * 更新缓存元信息
     * 
     * @param request 请求
     * @param eTag 响应Etag
     */
    void updateCacheMetaInfo(AbsRequest request, String eTag)
    {
        if (!enabled)
        {
            return;
        }
        
        // 先尝试获取缓存数据的KEY
        String cacheKey = getCacheKey(request);
        
        String uid = request.uid;
        
        Logger2.logDebug(TAG, "Begin to update http cache meta info:" + request.getFullRequestUrl() + ", params:"
                + request.getParamStringNotEncoding() + ", uid:" + uid + ", etag:" + eTag);
        
        String uidStr = StringUtils.isEmpty(uid) ? mCachePublicZone : Md5.digest(uid);

        SharedPreferences cacheRef = Context.getInstance().getApplication().getSharedPreferences(SHARE_FER_PREFIX
                + uidStr, Activity.MODE_PRIVATE);
        
        if (null != cacheRef)
        {
            // 无ETAG,则写入标记
            String etagStrKey = StringUtils.isEmpty(eTag) ? NO_ETAG_FLAG : eTag;

            SharedPreferences.Editor ed = cacheRef.edit();
            
            ed.putString(SHARE_REF_ETAG_KEY_PREFIX + cacheKey, etagStrKey);
            // commit writes synchronously, so a getCacheMetaInfo call that follows sees the new
            // value.
            ed.commit();
        }
    }
    
    public void clearAllCache()
    {
        if (!enabled)
        {
            return;
        }
        
        Logger2.logDebug(TAG, "Begin to clear all http cache");

        // The public preferences file and the per-user files named after the cache subdirectories
        // are cleared, and all data files are deleted with the directory.
        SharedPreferences cacheRef = Context.getInstance().getApplication().getSharedPreferences(SHARE_FER_PREFIX
                + mCachePublicZone, Activity.MODE_PRIVATE);
        
        SharedPreferences.Editor ed = cacheRef.edit();
        ed.clear();
        ed.commit();
        
        // The subdirectory names are "public" and the uid digests, so each one matches the suffix
        // of a preferences file; list returns null when the directory does not exist.
        String[] zones = new File(mCachePath).list();
        if (null != zones)
        {
            for (String zone : zones)
            {
                Context.getInstance().getApplication().getSharedPreferences(SHARE_FER_PREFIX + zone,
                        Activity.MODE_PRIVATE).edit().clear().commit();
            }
        }
        
        // Removes the whole .httpcache tree, including the public zone directory made in
        // initHttpCacheMgr.
        FileUtils2.deleteDir(mCachePath);
    }
    
    /**
     * etag is "" when the entry was stored without an ETag.
     */
    public static class HttpCacheMetaInfo
    {
        public String etag;
        
    }
    
    /**
     * Holds only a code and a body: getHeaderField always returns null and setHeaderFields ignores
     * its argument.
     */
    static class FakeResponse implements IResponse
    {

        private int mCode;
        
        private byte[] mData;
        
        @Override
        public byte[] getBytes()
        {
            return mData;
        }

        @Override
        public int getResponseCode()
        {
            return mCode;
        }

        @Override
        public void setBytes(byte[] bytes)
        {
            mData = bytes;
        }

        @Override
        public void setResponseCode(int code)
        {
            mCode = code;
        }

        @Override
        public String getHeaderField(String name) 
        {
            return null;
        }

        @Override
        public void setHeaderFields(Map<String, String> headerFileds) 
        {
            // 用于缓存命中的时候
        }

    }
}
