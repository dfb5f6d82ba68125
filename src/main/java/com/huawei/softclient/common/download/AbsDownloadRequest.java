/*
 * Runs an HTTP file download through the task framework, with this object acting as its own
 * callback. sendHttpRequest sets timeouts from the static defaults, adds headers through
 * createHeadMsg, builds a task with createTask and hands it to the shared download TaskManager;
 * the stored task is what cancelRequest acts on. Task events arrive at the on* methods, which log
 * them, turn errors into codes, optionally post them to handler and forward them to
 * mDownloadCallback when one is set. onResponseHeader stores the HTTP status in responseCode, and
 * the later error paths report that stored value.
 */
package com.huawei.softclient.common.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.softclient.common.global.NetWorkErrorCodes;
import com.huawei.tep.component.net.http.DownloadRequest;
import com.huawei.tep.component.net.http.HttpDownloadTask;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IResponse;
import com.huawei.tep.component.net.http.UnsupportedHttpCodeException;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * Download request that serves as its own callback; every event is forwarded to mDownloadCallback,
 * which stays null when none is passed in, so events are then not forwarded.
 */
public class AbsDownloadRequest extends DownloadRequest implements IHttpDownloadCallback
{
    private static final String TAG = "AbsDownloadRequest";

    /**
     * Static, so a value set through setsDefaultConnectTimeout applies to every request sent after
     * it; sendHttpRequest reads it at send time, not at construction.
     */
    private static int sDefaultConnectTimeout = 60 * 1000;

    private static int sDefaultReadTimeout = 60 * 1000;

    protected static final int HTTP_RESP_CODE_200 = 200;

    protected static final int HTTP_RESP_CODE_206 = 206;

    /**
     * Matches the default of responseCode, so errors raised before any header arrived report 0 and
     * take the same branch in onConnError as 200 and 206.
     */
    protected static final int HTTP_RESP_CODE_0 = 0;

    /**
     * Stays null until sendHttpRequest stores the result of createTask, and createTask itself
     * returns null when savePath has no '/'.
     */
    protected ITask task;

    private String accountName = "";

    protected String savePath;

    protected Handler handler;

    protected Context context;

    /**
     * Written in onResponseHeader and stays 0 until a header arrives; hanlderException and
     * handlerError report this value as the error code.
     */
    private int responseCode;

    /**
     * Created on the first putAlphaData call, so getAlphaMap returns null until something has been
     * put.
     */
    private Map<String, Object> alphaMap = null;

    protected  IHttpDownloadCallback mDownloadCallback;

    //设置公有参数(统一)
    protected String mSecurity;


    public AbsDownloadRequest(Context context, String url, String savePath,
            IHttpDownloadCallback downloadCallback, String security)
    {

        super();
        this.context = context;
        setHttpConnectType((byte) 0);
        setRequestUrl(url);
        setIsUseURI(false);
        this.savePath = savePath;
        setFileName(savePath);
        setUsingTempDir(false);
        this.mSecurity=security;
        // A null callback leaves mDownloadCallback null, so the on* methods handle events here
        // without forwarding them.
        if (null != downloadCallback)
        {
            mDownloadCallback=downloadCallback;
        }
        else
        {
            mDownloadCallback=null;
        }
    }

    public static int getsDefaultConnectTimeout()
    {
        return sDefaultConnectTimeout;
    }

    public static int getsDefaultReadTimeout()
    {
        return sDefaultReadTimeout;
    }

    public static void setsDefaultConnectTimeout(int ConnectTimeout)
    {
        AbsDownloadRequest.sDefaultConnectTimeout = ConnectTimeout;
    }

    public static void setsDefaultReadTimeout(int ReadTimeout)
    {
        AbsDownloadRequest.sDefaultReadTimeout = ReadTimeout;
    }

    /**
     * Pattern gives 14 digits, year through second, always in UTC regardless of the device zone; a
     * new formatter is built for each call, so none is shared between calls.
     */
    private static DateFormat newGMTFormat()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf;
    }



    /**
     * Only sets the task state to CANCEL; it does nothing if sendHttpRequest has not stored a task
     * yet.
     */
    public final void cancelRequest()
    {
        if(task==null)
        {
            return;
        }
        task.setState(ITask.State.CANCEL);
    }

    public String dealWithTimeStamp()
    {
        Date crtTime = Calendar.getInstance().getTime();
        DateFormat formatgmt = newGMTFormat();
        return formatgmt.format(crtTime);
    }

    public String getAccountName()
    {
        return accountName;
    }

    public Map<String, Object> getAlphaMap()
    {
        return alphaMap;
    }

    public int getResponseCode()
    {
        return responseCode;
    }

    /**
     * Converts the raw offset from milliseconds to hours, e.g. UTC+5:30 gives 19800000 / 3600000 =
     * "5.5" and UTC+8 gives "8.0"; the raw offset leaves daylight saving out.
     */
    public String getTimeZone()
    {
        StringBuilder tz = new StringBuilder();
        float timeZone = TimeZone.getDefault().getRawOffset() * 1.0f / (60 * 60 * 1000);
        tz.append(Float.toString(timeZone));

        return tz.toString();
    }

    @Override
    public void onCancel(IHttpRequest request)
    {
        Log.i(TAG, "request has been canceled");
        if (mDownloadCallback != null)
        {
            mDownloadCallback.onCancel(request);
        }
    }
    
    @Override
    public void onConnError(IHttpRequest request, int retCode, String errMsg)
    {
        // Nothing is posted when handler is null; the callback below is still called.
        if (handler != null)
        {
            switch (retCode)
            {
                // For 0, 200 and 206, which are not error statuses themselves, OTHER_ERROR is
                // posted first with this request as the object, then the code with the message;
                // every other code posts only the code and message.
                case HTTP_RESP_CODE_0:
                case HTTP_RESP_CODE_200:
                case HTTP_RESP_CODE_206:
                    handler.sendMessage(handler.obtainMessage(NetWorkErrorCodes.OTHER_ERROR, this));
                    handler.sendMessage(handler.obtainMessage(retCode, errMsg));
                    break;
                case NetWorkErrorCodes.CONNECTION_REFUSED:
                case NetWorkErrorCodes.NO_NETWORK:
                    handler.sendMessage(handler.obtainMessage(retCode, errMsg));
                    break;
                default:
                    handler.sendMessage(handler.obtainMessage(retCode, errMsg));
            }
        }
        
        // Runs after any handler posts, so the callback sees the code after the handler queue.
        if (mDownloadCallback != null)
        {
            mDownloadCallback.onConnError(request, retCode, errMsg);
        }
    }

    @Override
    public void onError(IHttpRequest request, Throwable e)
    {

        Logger2.logWarnWithThrowable(TAG,"HTTP failed. URL: onError========" + request.getRequestUrl(), e);
        String msg = e.getMessage();
        // On this device model the thread sleeps 2 s before connectivity is checked.
        if(isHtcG11()){
            SystemClock.sleep(2*1000);
        }
        // The order of checks decides the code: being offline wins over any exception type, then
        // an ENOSPC message maps to NO_SPACE before the type checks are made.
        if (!isOnline())
        {
            handleException(e, NetWorkErrorCodes.NO_NETWORK);
        }
        else if (msg != null && msg.contains("ENOSPC"))
        {
            onConnError(request, DownloadErrorCodes.NO_SPACE, e.toString());
        }
        else if(e instanceof SecurityException)
        {
            Logger2.logError(TAG,"1runTask");
            hanlderException(e);
        }
        else if(e instanceof SocketTimeoutException)
        {

            handleException(e,1001);
        }
        else if (e instanceof InterruptedIOException)
        {
            Logger2.logError(TAG,"2runTask");
            handlerInterruptedIOException(e);
        }
        else if (e instanceof InterruptedException)
        {
            Logger2.logError(TAG,"==========SocketTimeoutException========"+e.toString());
            Logger2.logError(TAG,"3runTask");
            handlerInterruptedException((InterruptedException) e);
        }
        else if (e instanceof SocketException)
        {
            Logger2.logWarnWithThrowable(TAG,"4runTask", e);
            String strErr = e.getMessage();

            if (strErr != null && strErr.indexOf("ECONNREFUSED") >= 0)
            {
                handleException(e, NetWorkErrorCodes.CONNECTION_REFUSED);
            }
            else if (strErr != null && strErr.indexOf("ENETUNREACH") >= 0)
            {
                handleException(e, NetWorkErrorCodes.NO_NETWORK);
            }
            else if (strErr != null && strErr.indexOf("ETIMEDOUT") >= 0)
            {
                handleException(e, NetWorkErrorCodes.NETWORK_TIMEOUT_ERROR);
            }
            else
            {
                handleException(e, NetWorkErrorCodes.OTHER_ERROR);
            }
        }
        else if (e instanceof UnsupportedEncodingException)
        {
            Logger2.logError(TAG,"5runTask");
            onConnError(request, responseCode,e.toString());
        }
        else  if (e instanceof JSONException)
        {
            Logger2.logError(TAG,"6runTask");
            onConnError(request, responseCode,e.toString());
        }
        else if(e instanceof IOException)
        {
            Logger2.logError("AbsDownloadRequestIOException", e.toString());
            hanlderException(e);
        }
        else if(e instanceof Exception)
        {
            Logger2.logWarnWithThrowable(TAG,"8::runTask::" + e.toString(), e);
            Logger2.logDebug(TAG,"runTask::Exception");
            hanlderException(e);
        }

        // Each branch above ends in onConnError, which already forwards to the callback, so the
        // callback gets onConnError first and then this onError.
        if (mDownloadCallback != null)
        {
            mDownloadCallback.onError(request,e);
        }
    }
    
    /**
     * Only logs; setError routes here, and nothing is forwarded.
     */
    public void onError(int retCode, String errMsg)
    {
        Log.i(TAG, "error has happened");
    }
    
    @Override
    public void onFinish(IHttpRequest request)
    {       
        if (mDownloadCallback != null)
        {
            mDownloadCallback.onFinish(request);
        }
    }
    
    @Override
    public void onPause(IHttpRequest request)
    {
        Log.i(TAG, "pause");
        if (mDownloadCallback != null)
        {
            mDownloadCallback.onPause(request);
        }
    }
    @Override
    public void onProcess(IHttpRequest request, long total, long processed)
    {
        Log.i(TAG, "on process");
        if (mDownloadCallback != null)
        {
            mDownloadCallback.onProcess(request,total,processed);
        }
    }
    @Override
    public void onResponseCode(IHttpRequest request, IResponse response)
            throws UnsupportedHttpCodeException
    {
        if (mDownloadCallback != null)
        {
            mDownloadCallback.onResponseCode(request,response);
        }  
    }
    
    @Override
    public boolean onResponseHeader(IHttpRequest request, IResponse response)
    {
        // A null response lets the download go on without a code being stored.
        if(response==null)
            return true;
        if(response!=null)
        {
            Log.d(TAG,
                    "onResponseHeader:" + response.getResponseCode());
            // Stored before the checks below, so any later error path reports this status.
            responseCode=response.getResponseCode();
        }
        // The callback's return value is ignored; only the checks below decide whether the
        // download continues.
        if (mDownloadCallback != null)
            
        {
            mDownloadCallback.onResponseHeader(request,response);
        }  
        String resultCode = response.getHeaderField("resultCode");
        // The values "1998" and "10007" are matched with or without surrounding spaces, and trim()
        // removes them before parsing; "404" is matched as is. A match is reported straight to the
        // callback and returns false to stop the download.
        if (!StringUtils.isEmpty(resultCode)&&(resultCode.trim().equals("1998") || resultCode.trim().equals("10007")
                || resultCode.equals("404") ))
        {
           
            if (mDownloadCallback != null)
            {
                // The trimmed value is parsed, so " 1998 " reports 1998; this path skips handler
                // and onConnError.
                mDownloadCallback.onConnError(request, Integer.valueOf(resultCode.trim()), null);
            }
            return false;
        }
        // Only 200 and 206 continue; any other status, e.g. 304, throws IllegalStateException
        // carrying the code.
        if (response.getResponseCode() == HTTP_RESP_CODE_200 || response.getResponseCode() == HTTP_RESP_CODE_206) {
            return true;
        }
        throw new IllegalStateException("error resp code：" + response.getResponseCode());
    }
        
    
    @Override  
    public void onResult(IHttpRequest request, IResponse response)
    {
        Log.i(TAG, "on result");
        if (mDownloadCallback != null)
        {
            mDownloadCallback.onResult(request,response);
        }
    }
    
    @Override
    public void onStart(IHttpRequest request)
    {
        Log.i(TAG, "on start");
        if (mDownloadCallback != null)
        {
            mDownloadCallback.onStart(request);
        }
    }

    /**
     * Creates the map on first use; a repeated name replaces the earlier value.
     */
    public void putAlphaData(String name, Object object)
    {
        if (null == alphaMap)
        {
            alphaMap = new HashMap<String, Object>();
        }
        alphaMap.put(name, object);
    }
    
    
    
    /**
     * Timeouts and headers must be set on this request before createTask wraps it in a task.
     */
    public void sendHttpRequest()
    {
        setConnectTimeout(getsDefaultConnectTimeout());
        setReadTimeout(getsDefaultReadTimeout());
        
        this.createHeadMsg();

        this.task = this.createTask();
        TaskManager mTaskManger =this.getTaskManager();

        mTaskManger.runTask(this.task);
    }
    
    public void setAccountName(String accountName)
    {
        this.accountName = accountName;
    }

    public void setResponseCode(int responseCode)
    {
        this.responseCode = responseCode;
    }

    /**
     * The timestamp header comes from dealWithTimeStamp (UTC) and the timezone header from
     * getTimeZone, both computed when the request is sent.
     */
    protected void createHeadMsg()
    {
        this.addRequestProperty("Content-Type", "text/xml");
        this.addRequestProperty("Accept", "*/*");
        this.addRequestProperty("Connection", "Keep-Alive");
        this.addRequestProperty("Accept-Charset", "UTF-8");

        String timeStamp = this.dealWithTimeStamp();

        this.addRequestProperty("security",mSecurity);
        this.addRequestProperty("timestamp",timeStamp);

        this.addRequestProperty("x-hw-modle-id","");
        this.addRequestProperty("x-hw-timezone",this.getTimeZone());
    }

    protected ITask createTask()
    {
        // E.g. "/sdcard/app/a.apk" gives the last '/' at index 12, so "/sdcard/app" is created; a
        // path with no '/' returns null before any directory is made.
        int index = savePath.lastIndexOf("/");
        if (index < 0)
        {
            return null;
        }
        // make sure the target directory exists
        FileUtils2.createDirs( savePath.substring(0, index));

        // This object is passed as both request and callback, so the task's events come back to
        // the on* methods above.
        HttpDownloadTask task = new HttpDownloadTask(this, this);
        task.setFileName(savePath);
        return task;
    }

    /**
     * Comes from the application-wide Context singleton, so all downloads share one manager.
     */
    protected TaskManager getTaskManager()
    {
        return com.huawei.softclient.common.global.Context.getInstance().getDownloadTaskManager();
    }
    /**
     * Reports the given code with this request as the source, so handler and callback both receive
     * it through onConnError.
     */
    protected void handleException(Throwable e, int code)
    {
        onConnError(this, code,e.toString());
    }

    protected void handlerError(Error e)
    {
        onConnError(this, responseCode, e.toString());
    }

    protected void handlerInterruptedException(InterruptedException e)
    {
        hanlderException(e);
    }

    protected void handlerInterruptedIOException(Throwable e)
    {
        hanlderException(e);
    }

    /**
     * Uses the last stored HTTP status as the code, which is 0 if no header ever arrived.
     */
    protected void hanlderException(Throwable e)
    {
        onConnError(this, responseCode,e.toString());
    }

    protected void setError(int retCode, String errMsg)
    {
        onError(retCode,errMsg);
    }
    private boolean isHtcG11()
    {
      if( "HTC Incredible S".equals(Build.MODEL))
      {
          return true;
      }
      return false;
    }
    /**
     * Uses the currently active network and counts a network that is still connecting as online;
     * the Boolean is unboxed where onError tests it.
     */
    private Boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) com.huawei.softclient.common.global.Context.getInstance().getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }
}
