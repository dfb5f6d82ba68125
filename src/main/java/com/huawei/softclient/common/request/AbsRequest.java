/*
 * Base HTTP request that, when sendHttpRequest is called, applies shared static timeouts, may
 * replay a cached body and add an If-None-Match header, and then has the subclass build headers
 * (createHeadMsg) and a task (createTask) that runs on the subclass's TaskManager. The same object
 * is the library's IHttpCallback: onResponseHeader records the status and accepts only 200 or 206.
 * onError sorts a failure by network state and exception type and passes it through
 * handleException into onConnError. onConnError posts a Handler message whose what is an error
 * code and whose obj is this request. The current task sits in a volatile field so cancelRequest
 * can reach it from any thread.
 */
package com.huawei.softclient.common.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.huawei.ambp.ability.http.HttpMethods;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.softclient.common.global.NetWorkErrorCodes;
import com.huawei.tep.component.net.http.IHttpCallback;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IResponse;
import com.huawei.tep.component.net.http.Request;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AbsRequest extends Request implements IHttpCallback {
    private static final String TAG = "AbsRequest";
    
    protected static final int HTTP_RESP_CODE_0 = 0;
    
    protected static final int HTTP_RESP_CODE_200 = 200;
    
    protected static final int HTTP_RESP_CODE_206 = 206;


    /**
     * Shared by every request and given in milliseconds; the static setters change what later
     * sendHttpRequest calls apply, not requests already sent.
     */
    private static int sDefaultConnectTimeout = 60 * 1000;
    
    private static int sDefaultReadTimeout = 60 * 1000;
    
    String cacheKey;

    protected Context context;

    private String accountName = "";    //帐号
    private Map<String, Object> alphaMap = null;
    //是否进行http缓存，默认为不缓存
    
    private int mCacheStategy = 0;
    /**
     * Set from the HTTP status in onResponseHeader and reused as the error code by
     * handleException(Throwable) and the encoding and JSON branches of onError.
     */
    public int responseCode;

    public String uid;
    protected Handler handler;
    
    /**
     * Volatile because sendHttpRequest may assign it from its cache thread while cancelRequest
     * reads it from another thread.
     */
    protected volatile ITask task;


    public AbsRequest(Context context, Handler handler, String url, HttpMethods.HttpMethod method) {
        this.context = context;
        this.handler = handler;
        setHttpConnectType((byte) 0);
        setIsUseURI(false);

        setRequestUrl(url);
        setRequestMethod(method.toString());
    }

    /**
     * Same as the main constructor with the method fixed to GET.
     */
    public AbsRequest(Context context, Handler handler, String url) {
        this(context, handler, url, HttpMethods.HttpMethod.GET);
    }

    /**
     * 获取ConnectTimeout
     */
    public static int getsDefaultConnectTimeout() {
        return sDefaultConnectTimeout;
    }

    /**
     * 获取ReadTimeout
     */

    public static int getsDefaultReadTimeout() {
        return sDefaultReadTimeout;
    }

    public static void setsDefaultConnectTimeout(int defaultConnectTimeout) {
        sDefaultConnectTimeout = defaultConnectTimeout;
    }

    public static void setsDefaultReadTimeout(int defaultReadTimeout) {
        sDefaultReadTimeout = defaultReadTimeout;
    }

    public final void cancelRequest() {
        // Read once into a local so the null check and the cancel act on the same task; before the
        // first send the field is null and nothing happens.
        ITask current = task;
        if (current != null) {
            current.setState(ITask.State.CANCEL);
        }
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Formats the current instant in UTC as 14 digits (year, month, day, hour, minute, second),
     * with a US locale so the digits do not follow the device language.
     */
    public String dealWithTimeStamp() {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Calendar calender = Calendar.getInstance();
        Date date = calender.getTime();
        return dateFormat.format(date);
    }

    public String getAccountName() {
        return accountName;
    }

    public Map<String, Object> getAlphaMap() {
        return alphaMap;
    }
    
    /**
     * Returns the default zone's raw offset in hours, ignoring daylight saving: a +8 hour zone
     * gives 28800000 / 3600000 = "8.0", and a +5:30 zone gives "5.5".
     */
    public String getTimeZone()
    {
        float ms = TimeZone.getDefault().getRawOffset();
        
        return Float.toString(ms*1.0f/(3600*1000));
    }
    
    protected abstract void createHeadMsg();

    @Override
    public void onCancel(IHttpRequest request) {
        Log.i(TAG, "request has been canceled");
    }

    @Override
    public void onResponseCode(IHttpRequest request, IResponse response) {
        Log.i(TAG, "onResponseCode");
    }

    /**
     * A null response is accepted. A trimmed resultCode header of 1998 or 10007 returns false
     * before the status is checked. Otherwise only 200 and 206 pass, and any other status throws
     * IllegalStateException after responseCode has already been updated.
     */
    @Override
    public boolean onResponseHeader(IHttpRequest request, IResponse response) {
        if (response == null)
        {
            return true;
        }
        Log.d(TAG, "onResponseHeader:" + response.getResponseCode());
        responseCode = response.getResponseCode();
        
        String respCode = response.getHeaderField("resultCode");
        if (!StringUtils.isEmpty(respCode)
                && (respCode.trim().equals("1998") || respCode.trim().equals("10007"))) {
            return false;
        }
        if ((response.getResponseCode() == HTTP_RESP_CODE_200) || (response
                .getResponseCode() == HTTP_RESP_CODE_206)) { return true; }
        throw new IllegalStateException("error resp code");
    }

    /**
     * Posts a message with this request as obj, and sends nothing when handler is null; 200, 206
     * and 0 are not failure codes, so they become OTHER_ERROR, while every other code is forwarded
     * unchanged.
     */
    public void onConnError(int errorCode, String errorMsg) {
        if (handler != null)
        {
            switch (errorCode)
            {
                case HTTP_RESP_CODE_200:
                case HTTP_RESP_CODE_206:
                case HTTP_RESP_CODE_0:
                    handler.sendMessage(handler.obtainMessage(NetWorkErrorCodes.OTHER_ERROR, this));
                    break;
                case NetWorkErrorCodes.CONNECTION_REFUSED:
                case NetWorkErrorCodes.NO_NETWORK:
                    handler.sendMessage(handler.obtainMessage(errorCode, this));
                    break;
                default:
                    handler.sendMessage(handler.obtainMessage(errorCode, this));
                    break;
            }
        }
    }

    /**
     * Appends each frame's text followed by a CRLF, the last frame included.
     */
    private String getAllStackTrace(Throwable e)
    {
        StackTraceElement[] o = e.getStackTrace();
        StringBuffer sb = new StringBuffer();
        for (int i = 0, n = o.length; i < n; ++i) {
            sb.append(o[i].toString());
            sb.append("\r\n");
        }
        return sb.toString();
    }
    
    @Override
    public void onError(IHttpRequest request, Throwable e) {
        Logger2.logWarnWithThrowable(TAG, "HTTP failed. URL: onError========" + request.getRequestUrl(),e);

        // On the HTC Incredible S model the callback thread waits two seconds before sorting the
        // error.
        if(isHtcG11())
        {
            SystemClock.sleep(2 * 1000);
        }
        
        // Being offline outranks the exception type, so any failure while no network is active
        // reports NO_NETWORK.
        if (!isOnline()) {
            handleException(e, NetWorkErrorCodes.NO_NETWORK);
        } else if (e instanceof SecurityException)
        {
            Logger2.logError(TAG, "1runTask");
            handleException(e);
        } else if (e instanceof InterruptedIOException)
        {
            // This branch is tested before SocketException and IOException because
            // InterruptedIOException, socket timeouts included, is an IOException subclass and
            // would otherwise fall into those later branches.
            Logger2.logError(TAG, "2runTask");
            handlerInterruptedIOException(e);
        } else if (e instanceof InterruptedException)
        {
            Logger2.logError(TAG, "==========SocketTimeoutException========" + e.toString());
            Logger2.logError(TAG, "3runTask");
            handlerInterruptedException((InterruptedException) e);
        } else if (e instanceof SocketException)
        {
            Logger2.logError(TAG, "4runTask");
            // The case is picked by searching the message for errno names; a message containing
            // ECONNREFUSED yields CONNECTION_REFUSED, and one matching none of the three yields
            // OTHER_ERROR.
            String message = e.getMessage();
            if (message.indexOf("ECONNREFUSED") >= 0)
            {
                handleException(e, NetWorkErrorCodes.CONNECTION_REFUSED);
            } else if (message.indexOf("ENETUNREACH") >= 0)
            {
                handleException(e, NetWorkErrorCodes.NO_NETWORK);
            } else if (message.indexOf("ETIMEDOUT") >= 0)
            {
                handleException(e, NetWorkErrorCodes.NETWORK_TIMEOUT_ERROR);
            } else
            {
                handleException(e, NetWorkErrorCodes.OTHER_ERROR);
            }
        }
        
        else if (e instanceof UnsupportedEncodingException)
        {
            // Reports the current responseCode as the error code, the same as the later
            // IOException branch would; only the log line differs.
            Logger2.logError(TAG, "5runTask");
            onConnError(responseCode, e.toString());
        }
        
        else if (e instanceof JSONException)
        {
            Logger2.logError(TAG, "6runTask");
            onConnError(responseCode, e.toString());
        } else if (e instanceof IOException)
        {
            Logger2.logError("AbsRequestIOException", e.toString());
            handleException(e);
        } else if (e instanceof Exception)
        {
            // A Throwable that is not an Exception, such as an Error, matches no branch and is
            // only logged by the warning at the top.
            Logger2.logWarnWithThrowable(TAG, "8::runTask::" + e.toString(),e);
            Logger2.logDebug(TAG, "runTask::Exception");
            handleException(e);
        } 
    }

    public void onError(int code, String msg)
    {
        Log.i(TAG, "error has happened");
    }

    @Override
    public void onPause(IHttpRequest request) {
        Log.i(TAG, "pause");
    }

    @Override
    public void onProcess(IHttpRequest request, long total, long current) {
        Log.i(TAG, "on process");
    }

    /**
     * Receives a response rebuilt from cached bytes by sendHttpRequest; if this throws, the cache
     * thread clears the etag so the following network request is not conditional.
     */
    public void onCacheResult(IResponse response) throws XmlPullParserException {
        Log.i(TAG, "on cache result");
    }

    @Override
    public void onFinish(IHttpRequest request) {
    }

    @Override
    public void onResult(IHttpRequest request, IResponse response) {
        Log.i(TAG, "on result");
    }

    @Override
    public void onStart(IHttpRequest request) {
        Log.i(TAG, "on start");
    }
    
    /**
     * 添加alpha数据集的数据项
     *
     * @param key
     * @param value
     */
    public void putAlphaData(String key, Object value)
    {
        // The map is created on the first put, so getAlphaMap returns null until then.
        if (null == alphaMap)
        {
            alphaMap = new HashMap<String, Object>();
        }
        alphaMap.put(key, value);
    }
    
    /**
     * <p>Description: get http cache strategy</p>
     * 
     * @return
     */
    
    public int getmCacheStategy() {
        return mCacheStategy;
    }
    
    /**
     * <p>Description: set http cache strategy</p>
     * 
     * @param cacheStategy
     */

    public void setmCacheStategy(int cacheStategy) {
        this.mCacheStategy = cacheStategy;
    }

    protected abstract ITask createTask();

    protected abstract TaskManager getTaskManager();

    /**
     * Timeouts are copied from the static defaults on every send. On every path createHeadMsg runs
     * before createTask, so the headers exist when the task is built.
     */
    public void sendHttpRequest() {
        setConnectTimeout(getsDefaultConnectTimeout());
        setReadTimeout(getsDefaultReadTimeout());

        // A cache strategy of 0 goes straight to the network; any other value consults
        // HttpCacheMgr first.
        if(0 != mCacheStategy){
            Logger2.logDebug(TAG, "Try to get http cache:"+getFullRequestUrl());
            //get etag from cache meta
            final HttpCacheMgr.HttpCacheMetaInfo item = HttpCacheMgr.getInstance().getCacheMetaInfo(this);
            // Without cache metadata there is nothing to replay or validate, so the request goes
            // out as on the uncached path.
            if(null == item){                
                createHeadMsg();
                task = createTask();
                getTaskManager().runTask(task);
            }
            else{    
                //start thread to get cache response
                new Thread(){
                    public void run()
                    {
                        Logger2.logDebug(TAG, "begin to get cache response:" + getFullRequestUrl());
                        byte[] content = HttpCacheMgr.getInstance().getCache(AbsRequest.this);
                        // Missing content, or a failure inside onCacheResult, clears the shared
                        // metadata's etag so no If-None-Match header is added.
                        if(content != null){
                            Logger2.logDebug(TAG, "simulate response from cache:" + getFullRequestUrl());
                            try {
                                onCacheResult(HttpCacheMgr.getInstance().genCacheResponse(content));
                            } catch (Exception e) {                                
                                //don't get etag
                                item.etag = null;
                            }
                        }
                        else{
                            //don't get etag
                            item.etag = null;
                        }
                        
                        //set etag if have
                        if (!StringUtils.isEmpty(item.etag)){
                            // Added before createTask so the conditional header is part of the
                            // request the task sends.
                            addRequestProperty("If-None-Match", item.etag);
                        }
                        
                        createHeadMsg();
                        task = createTask();
                        getTaskManager().runTask(task);
                    }
                }.start();
            }
        }else{            
            createHeadMsg();
            task = createTask();
            getTaskManager().runTask(task);
        }
    }

    public void setAccountName(String theName)
    {
        accountName = theName;
    }

    /**
     * 统一的异常处理函数
     * 
     * @param e
     * @param errorCode
     */
    protected void handleException(Throwable e, int errorCode)
    {
        onConnError(errorCode, e.toString());
    }

    protected void handlerError(Error error)
    {
        onConnError(responseCode, error.toString());
    }

    protected void handlerInterruptedException(InterruptedException e)
    {
        handleException(e);
    }

    protected void handlerInterruptedIOException(Throwable e)
    {
        handleException(e);
    }
    
    /**
     * Uses the last recorded HTTP status as the error code; before any header arrives it is 0,
     * which onConnError reports as OTHER_ERROR.
     */
    protected void handleException(Throwable e)
    {
        onConnError(responseCode, e.toString());
    }
    
    /**
     * Routes to onError(int, String), which in this class only logs.
     */
    protected void setError(int code, String msg)
    {
        onError(code, msg);
    }
    
    private boolean isHtcG11()
    {
        if("HTC Incredible S".equals(Build.MODEL))
        {
            return true;
        }
        return false;
    }

    /**
     * Reads connectivity through the application context held by the global Context singleton; a
     * network that is still connecting counts as online.
     */
    private Boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) com.huawei.softclient.common.global.Context
                .getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // 判断网络是否可用,已经连接网络
        if (null != ni && ni.isConnectedOrConnecting()) { return true; }
        return false;
    }
    
}
