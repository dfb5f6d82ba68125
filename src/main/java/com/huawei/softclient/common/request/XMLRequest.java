/*
 * Base class for requests whose XML reply is parsed into an object of respClass, run on one
 * TaskManager shared by all its subclasses. A network reply goes from onResult to parseResponse
 * and then to the cache: when the cache strategy is on and getResultcode() is 0, the raw bytes and
 * the ETag are stored. After that, sendRespInfoToUI is called. Any exception along that path is
 * rethrown as ParseRespDataException(2001), and handleException sends it to onConnError.
 * onCacheResult parses cached bytes in the same way but does not write them to the cache again.
 */
package com.huawei.softclient.common.request;

import android.content.Context;
import android.os.Handler;

import com.huawei.ambp.ability.http.HttpMethods;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.softclient.common.model.CommonResp;
import com.huawei.softclient.common.xml.XmlObjectParser;
import com.huawei.tep.component.net.http.HttpRequestTask;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IResponse;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 通用的XML请求类，响应数据解析为 T 类型的对象。
 * @param <T> 响应对象类型
 */
public abstract class XMLRequest<T> extends AbsRequest {
    
    private static final String TAG = "===" + XMLRequest.class.getSimpleName() + "===";
    
    private static final int THREAD_POOL_SIZE = 1;
    
    private static final Object LOCKER = new Object();
    
    private static TaskManager taskManager = null;
    
    /**
     * Read only when the shared TaskManager is first created, so setThreadPoolSize has an effect
     * only before the first request gets its manager.
     */
    private static Integer threadPoolSize = THREAD_POOL_SIZE;
    
    private static final int LOG_THRESHOLD = 60 * 1024;

    protected String timeStamp;

    protected T respObject;

    private Class<T> respClass;

    private String mActionUrl = "";

    public Class<T> getRespClass()
    {
        return this.respClass;
    }

    public XMLRequest(Context context, Handler handler, String actionUrl)
    {
        super(context, handler, actionUrl);

        this.mActionUrl = actionUrl;
    }
    
    public XMLRequest(Context context, Handler handler, String actionUrl, HttpMethods.HttpMethod cmp)
    {
        super(context, handler, actionUrl, cmp);

        this.mActionUrl = actionUrl;
    }
    
    public static void setThreadPoolSize(int poolSize)
    {
        synchronized (threadPoolSize)
        {
            threadPoolSize = poolSize;
        }
    }

    /**
     * 判断Response执行是否成功
     */
    protected boolean isResponseSuccess()
    {
        try
        {
            // Found by reflection, so respClass needs a public no-argument getResultcode returning
            // an int; a missing method, a reflection error or a non-zero code all count as
            // failure.
            Method method = respObject.getClass().getMethod("getResultcode");
            if (method != null)
            {
                int resultcode = (Integer) method.invoke(respObject);
                if (resultcode == 0)
                {
                    return true;
                }
            }
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }

        return false;
    }

    protected abstract void sendRespInfoToUI();

    @Override
    public void onCacheResult(IResponse response) throws XmlPullParserException
    {
        // Comes from the response built by genCacheResponse, so it is 200.
        responseCode = response.getResponseCode();
        
        byte[] rawData = response.getBytes();
        
        Logger2.logInfo(TAG, "cache respone");
        Logger2.logVerboseBytes(TAG, rawData);
        
        // No cache update here; the bytes already came from the cache.
        parseResponse(rawData);
        
        sendRespInfoToUI();
    }
    
    @Override
    public void onResult(IHttpRequest request, IResponse response)
    {
        byte[] rawData = response.getBytes();
        
        Logger2.logInfo(TAG, "response size:" + rawData.length);
        Logger2.logInfo(TAG, "respone:" + mActionUrl);
        
        Logger2.logVerboseBytes(TAG, rawData);
        
        try
        {
            parseResponse(rawData);
            
            // 支持开启了缓存功能
            if (HttpCacheMgr.HTTP_CACHE_STRATEGY_NO_CACHE != getmCacheStategy())
            {
                Logger2.logDebug(TAG, "try to update http cache:" + request.getFullRequestUrl());
                
                // 只有响应成功的情况下才会缓存结果
    	        if (isResponseSuccess())
    	        {
                    // 获取响应Etag头
	    			String eTag = response.getHeaderField("ETag");
	    			
	    			// 更新缓存内容
	                HttpCacheMgr.getInstance().updateCache(this, rawData);
	                
	                // 更新缓存元数据信息
	                HttpCacheMgr.getInstance().updateCacheMetaInfo(this, eTag);
    	        }
            }

            // Runs after the cache is written, so the UI is notified only after both cache writes
            // have been made.
            sendRespInfoToUI();
        }
        catch (Exception e)
        {
            // Any exception from parsing, caching or the UI callback leaves only error code 2001;
            // the exception's message is not carried over.
            throw new ParseRespDataException(2001);
        }
    }
    
    @Override
    public void onStart(IHttpRequest request)
    {
        super.onStart(request);
    }

    public void setRespClass(Class<T> respClass)
    {
        this.respClass = respClass;
    }

    @Override
    protected ITask createTask()
    {
        return new HttpRequestTask(this, this);
    }

    @Override
    protected TaskManager getTaskManager()
    {
        synchronized (LOCKER)
        {
            if (taskManager == null)
            {
                // Created once under LOCKER, with the pool size current at that moment, and shared
                // by every XMLRequest subclass.
                taskManager = new TaskManager(threadPoolSize.intValue());
            }
            return taskManager;
        }
    }
    @Override
    protected void handleException(Throwable e) {
        // Parse failures become a connection error with their code; all other throwables go to the
        // superclass handling.
        if(e instanceof ParseRespDataException) {
            onConnError(((ParseRespDataException) e).getErrorCode(),e.getMessage());
        }else{
            super.handleException(e);
        }
    }
    protected void parseResponse(byte[] rawData) throws XmlPullParserException
    {
        parseXMLResponse(new ByteArrayInputStream(rawData));
    }

    protected void parseXMLResponse(InputStream is) throws XmlPullParserException
    {
        // With no respClass nothing is parsed and respObject keeps its previous value.
        if (respClass == null)
        {
            Logger2.logInfo(TAG, "没有设置相应class");
            return;
        }

        respObject = XmlObjectParser.parseXml(is, respClass);

        // CommonResp results also receive the request's alpha map and parameters, so callers can
        // tie the reply to the request that produced it.
        if (respObject instanceof CommonResp)
        {
            ((CommonResp) respObject).setAlphaMap(this.getAlphaMap());
            ((CommonResp) respObject).setRequestParams(getRequestParams());
        }
    }

    protected void setActionUrl(String actionUrl)
    {
        this.mActionUrl = actionUrl;
    }
}
