/*
 * Entry point for sending HTTP requests. Each request class is mapped to a task class and a
 * request type, and the client prepares a request by giving it an ID, resolving a relative URL
 * against the base URL and merging the default headers. It then builds the task by reflection,
 * using a constructor that takes (IHttpRequest, IHttpCallback). runRequest runs the task on the
 * caller's thread; addRequest first wraps the callback in layers chosen by its marker interfaces
 * and the request type, then queues the task on the shared HttpService. Cancel, pause and resume
 * act on HttpService by request ID.
 */
package com.huawei.tep.component.net.http;

import android.os.Handler;
import android.os.Looper;

import com.huawei.ambp.ability.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP工具类
 * <p/>
 * 用于管理发送http请求。
 */
public class HttpClient implements IHttpClient {
    
    private static final String TAG = "HttpClient";

    /**
     * Shared by all clients, so request IDs are unique across every HttpClient instance in the
     * process.
     */
    private static AtomicInteger sID = new AtomicInteger(1);

    /**
     * Bound to the main looper; addRequest uses it when a callback asks for main-thread delivery.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by the exact request class: lookups use request.getClass(), so a subclass of a
     * registered class is not found unless it is registered itself.
     */
    private Map<Class<?>, Wrapper> mRequestMap;

    private String mBaseUrl;

    /**
     * 发送http请求时的默认请求头属性
     */
    private List<NameValuePair> mDefaultHeaders = new ArrayList<NameValuePair>();

    /**
     * TEP网络层
     *
     * @param baseUrl
     *        请求url的默认前缀串
     * 
     */
    public HttpClient(String baseUrl) {
        Logger2.logInfo(TAG, "New HttpClient: " + baseUrl);
        mBaseUrl = baseUrl;
        mRequestMap = new HashMap<Class<?>, Wrapper>();

        // The five built-in mappings. A later registerRequest for the same class replaces its
        // entry.
        registerRequest(Request.class, HttpRequestTask.class, RequestType.COMMON);
        registerRequest(XmlRequest.class, XmlRequestTask.class, RequestType.COMMON);
        registerRequest(DownloadRequest.class, HttpDownloadTask.class, RequestType.DOWNLOAD);
        registerRequest(UploadRequest.class, HttpUploadTask.class, RequestType.UPLOAD);
        registerRequest(FormRequest.class, HttpFormTask.class, RequestType.UPLOAD);
    }

    /**
     * 获取Request的默认前缀串，获取的是Base Url。
     * 
     * @return String
     */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * 增加新的http方法。用于像PROPFIND,MKCOL等不在标准http方法列表中的方法。
     *
     * @param method
     *            要增加的http方法名
     * @param bodyAllowed
     *            该方法是否（在请求时）允许携带body
     */
    public static void registerHttpMethod(String method, boolean bodyAllowed) {
        Request.registerHttpMethod(method, bodyAllowed);
    }

    /**
     * 设置发送http请求时的默认请求头属性，为null时清空默认请求头属性。
     *
     * @param headers
     *          默认的请求头列表
     */
    @Override
    public void setDefaultHeaders(List<NameValuePair> headers) {
        // The given list is stored itself, not copied, so later changes by the caller to that list
        // change the defaults.
        mDefaultHeaders = (headers == null) ? new ArrayList<NameValuePair>(): headers;
    }

    /**
     * 增加一个默认请求头属性，如果该属性已存在，则会覆盖原有的默认请求头属性。
     *
     * @param name
     *          默认请求头的名称。
     * @param value
     *          默认请求头的值，值为null时，表示删除名称为name的属性
     *
     */
    public void addDefaultHeader(String name, String value) {
        NameValuePair p = null;
        // Names are compared with equals, so the match is case-sensitive, and only the first entry
        // with that name is removed.
        for (NameValuePair prop : mDefaultHeaders) {
            if (prop.getName().equals(name)) {
                p = prop;
                break;
            }
        }
        if (p != null) {
            mDefaultHeaders.remove(p);
        }

        // A null value only removes the header; otherwise the new pair is appended at the end of
        // the list.
        if (value != null) {
            mDefaultHeaders.add(new NameValuePair(name, value));
        }
    }

    /**
     * 注册新的请求类型 <br>
     * 注：请求类型包括：普通请求、下载、上传和其它自定义类型。
     *
     * @param clazz
     *          请求类Class
     * @param cls
     *          处理请求的任务类
     * @param type
     *          指定类型是普通请求、下载、上传还是自定义类型
     */
    @Override
    public void registerRequest(Class<?> clazz, Class<?> cls, RequestType type) {
        Wrapper wrapper = new Wrapper();
        wrapper.mTaskClass = cls;
        wrapper.mRequestType = type;
        mRequestMap.put(clazz, wrapper);
    }

    /**
     * 在当前线程中立即执行http请求，不经过等待队列。
     *
     * @param request
     *          请求
     * @param callback
     *          回调
     */
    @Override
    public void runRequest(IHttpRequest request, IHttpCallback callback) {
        // The request is prepared (ID, URL, headers) before the class check, so an unsupported
        // request still has those fields set when the exception is thrown.
        int requestID = prepareRequest(request);
        Wrapper wrapper = mRequestMap.get(request.getClass());
        if (wrapper == null) {
            throw new UnsupportedOperationException("Unsupport request: " + request.getClass().toString());
        }

        try {
            // 用户是否希望通过独立的错误码来获取请求的错误原因？
            IHttpCallback wrapedCallback = callback;
            // In this synchronous path only error-number wrapping is applied; there is no
            // main-thread or watchdog wrapper.
            if (callback instanceof IErrorNumberCallback) {
                // 是的话，则需要在我们的HttpCallback对错误类型进行增加错误码
                wrapedCallback = new ErrorNumberCallback(callback);
            }

            HttpRequestTask requestTask =
                    (HttpRequestTask) wrapper.mTaskClass.getDeclaredConstructor(IHttpRequest.class,
                            IHttpCallback.class).newInstance(request, wrapedCallback);

            requestTask.setId(requestID);
            // run executes the whole request on the calling thread before this method returns.
            requestTask.run();
        } catch (Exception e) {
            // Failures from reflection or from run come back as a RuntimeException that keeps the
            // cause; the unsupported-type exception is thrown before the try, so it is not
            // wrapped.
            throw new RuntimeException("Failed to execute: " + request, e);
        }
    }

    /**
     * 添加http请求任务到等待队列
     *
     * @param request
     *          请求
     * @param callback
     *          回调
     * @return 
     *          请求ID
     */
    @Override
    public int addRequest(IHttpRequest request, IHttpCallback callback) {
        int requestID = prepareRequest(request);
        Wrapper wrapper = mRequestMap.get(request.getClass());
        if (wrapper == null) {
            throw new UnsupportedOperationException("Unsupport request: " + request.getClass().toString());
        }

        try {
            HttpService service = HttpService.getInstance();
            IHttpCallback wrapedCallback = null;

            // 用户是否需要主线程回调？
            if (callback instanceof IMainThreadCallback) {
                // The wrappers nest in this order: main-thread wrapper innermost, then the
                // error-number wrapper around it, and for transfers the watchdog wrapper
                // outermost. As a result errors are converted to TepHttpException before they are
                // handed to the main thread.
                wrapedCallback = new MainThreadHttpCallback(sHandler, callback);
            } else {
                wrapedCallback = callback;
            }

            // 用户是否希望通过独立的错误码来获取请求的错误原因？
            if (callback instanceof IErrorNumberCallback) {
                // 是的话，则需要在我们的HttpCallback对错误类型进行增加错误码
                wrapedCallback = new ErrorNumberCallback(wrapedCallback);
            }

            // 下载(上传)请求需要由看门狗监控是否超时
            if (wrapper.mRequestType == RequestType.DOWNLOAD || wrapper.mRequestType == RequestType.UPLOAD) {
                // DOWNLOAD and UPLOAD tasks get the service watchdog in their callback chain, with
                // FormRequest counted as UPLOAD; COMMON tasks do not.
                wrapedCallback = new TransferCallbackWrapper(service.getWatchDog(), wrapedCallback);
            }

            // 根据上面再次包装的Callback来创建任务
            HttpRequestTask requestTask =
                    (HttpRequestTask) wrapper.mTaskClass.getDeclaredConstructor(IHttpRequest.class,
                            IHttpCallback.class).newInstance(request, wrapedCallback);

            requestTask.setId(requestID);

            // The request type decides which HttpService queue the task joins.
            service.addTask(wrapper.mRequestType, requestTask);
        } catch (Exception e) {
            throw new RuntimeException("Failed to execute: " + request, e);
        }

        // This is the same ID that prepareRequest assigned and the task was given; it is what
        // cancelRequest, pauseRequest and resumeRequest take.
        return request.getRequestID();
    }

    /**
     * 取消http请求
     *
     * @param requestId
     *          请求ID
     */
    @Override
    public void cancelRequest(int requestId) {
        HttpService.getInstance().cancelTask(requestId);
    }

    /**
     * 暂停http请求
     *
     * @param requestId
     *        请求ID
     */
    @Override
    public void pauseRequest(int requestId) {
        HttpService.getInstance().pauseTask(requestId);
    }

    /**
     * 继续执行http请求
     *
     * @param requestId
     *          请求ID
     */
    @Override
    public void resumeRequest(int requestId) {
        HttpService.getInstance().resumeTask(requestId);
    }

    /**
     * 取消所有的http请求
     */
    @Override
    public void cancelAll() {
        Logger2.logInfo(TAG, "cancelAll");

        // Acts on the shared HttpService, so it stops tasks added through any HttpClient, not just
        // this one.
        HttpService.getInstance().shutdownNow();
    }

    private int prepareRequest(IHttpRequest request) {
        // 0 is never handed out: if the counter reaches 0 after overflowing, the next value is
        // taken instead.
        int requestID = sID.getAndIncrement();
        if (requestID == 0) {
            requestID = sID.getAndIncrement();
        }
        request.setRequestID(requestID);

        String url = request.getRequestUrl().toLowerCase(Locale.US);
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            url = mBaseUrl + request.getRequestUrl();
            request.setRequestUrl(url);
        }

        List<NameValuePair> headers = request.getRequestProperties();
        // 请求没有头属性时，直接使用默认属性列表的副本
        if (headers == null) {
            // The copy keeps later changes to this request's headers out of the client's default
            // list.
            request.setRequestProperties(new ArrayList<NameValuePair>(mDefaultHeaders));
        } else {
            // 是否需要添加默认头属性
            boolean needCheckDefault = true;

            // A Request records that defaults were merged, so adding the same Request again does
            // not duplicate them. Other IHttpRequest types have no such flag and get the defaults
            // prepended on every call.
            if (request instanceof Request) {
                Request req = (Request) request;

                // 已经添加过默认请求头属性的请求不再重复添加
                if (req.isAddDefaultHeads()) {
                    needCheckDefault = false;
                } else {
                    req.setAddDefaultHeads(true);
                }
            }

            if (needCheckDefault) {
                // 将默认属性列表置放在请求属性的最前面，以便请求属性能覆盖默认属性
                headers.addAll(0, mDefaultHeaders);
            }
        }

        return requestID;
    }

    private static class Wrapper {
        Class<?> mTaskClass;
        RequestType mRequestType;

        Wrapper() {

        }
    }
}
