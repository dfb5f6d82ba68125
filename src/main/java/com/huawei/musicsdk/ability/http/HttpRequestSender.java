/*
 * Sends a BaseRequest through a chain of three tasks: a cache lookup, the HTTP task built from the
 * request, and a response handler. Each task is linked to the next with setNext and only the first
 * is started. The lookup can hand a cached body to the callback at once, add an If-None-Match
 * header from the stored ETag, or cancel with reason code 7 when the strategy is 2. The handler
 * sorts results into success (200/206), not modified (304) and failure. Bodies whose result code
 * is "00000000" are written back through HttpCacheManager. When the request asks for it, callbacks
 * are posted to MainThreadHandler; otherwise they run on the task's own thread.
 */
package com.huawei.musicsdk.ability.http;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.storage.StorageFactory;

import java.util.Enumeration;
import java.util.Hashtable;

import org.async.MainThreadHandler;
import org.async.Task;
import org.async.data.ByteContent;
import org.async.http.HttpRequestTask;
import org.async.http.HttpResult;
import org.async.http.HttpTaskFactory;

public class HttpRequestSender {
    private static HttpRequestSender instance = new HttpRequestSender();

    /**
     * Holds the HTTP task of the same chain so it can add a header before that task runs.
     */
    private class CacheLookupTask extends Task{
        BaseRequest request;
        HttpRequestTask httpRequest;
        public CacheLookupTask(BaseRequest request, Task task){
            this.request = request;
            // The cast relies on send passing the result of buildHttpRequest.
            this.httpRequest = (HttpRequestTask)task;
        }
        private void deliverCached(byte[] cached)
        {
            // The response is reset before parsing so cached data starts from a fresh object, and
            // setFromCache lets callbacks tell it from a network result.
            request.resetResponse();
            final BaseResponse response = request.getResponse();
            final BaseCallback callback = request.getCallback();
            response.setFromCache(true);
            response.parse(cached);
            Logger2.logDebug("HttpAbility", "cache HttpRsp finished: " + request);

            if (request.isCallbackOnMainThread()){
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Cached data is always reported as success, since cacheResponse stores
                        // only bodies whose result code is "00000000".
                        callback.onServerSuccess(request);
                    }
                });
            }else{
                callback.onServerSuccess(request);
            }
        }
        @Override
        protected Object exec(Object input) {
            // Strategy 0 turns caching off: nothing is looked up and the HTTP task runs unchanged.
            if (request.getCacheStrategy() == 0){
                return null;
            }

            Logger2.logDebug("HttpAbility", "try http cache, strategy:" + request.getCacheStrategy() + ", request:" + request);

            String etag = HttpCacheManager.getInstance().getEtag(request.getCacheZone(), request.getCacheKey());
            // A missing tag means nothing is cached; a tag without a non-empty body is treated the
            // same way.
            if (etag == null){
                Logger2.logDebug("HttpAbility", "can NOT found etag from cache, zone:" + request.getCacheZone() + ", key:" + request.getCacheKey());
                return null;
            }

            byte[] cached = HttpCacheManager.getInstance().getBlob(request.getCacheZone(), request.getCacheKey());
            if(cached == null || cached.length == 0){
                Logger2.logDebug("HttpAbility", "can NOT found blob from cache, zone:" + request.getCacheZone() + ", key:" + request.getCacheKey());
                return null;
            }

            Logger2.logDebug("HttpAbility", "cache hit, zone:" + request.getCacheZone() +
                    ", key:" + request.getCacheKey() + ", etag:"+ etag);
            // With any nonzero strategy other than 2 the callback gets the cached result now and
            // the network result later, so it can fire twice, e.g. a cached success followed by a
            // 304 success.
            deliverCached(cached);
            // The marker is not a real ETag, so the request stays unconditional.
            if (!HttpCacheManager.getInstance().isNoEtag(etag)){
                httpRequest.addHeader("If-None-Match", etag);
            }

            // Code 7 is the one reason ResponseTask.onCanceled returns on without a callback, so
            // no connection error follows the cached success.
            if (request.getCacheStrategy() == 2){
                cancel("only use cache", 7);
            }

            return null;
        }
    }

    private class ResponseTask extends Task {
        BaseRequest request;

        public ResponseTask(BaseRequest request) {
            this.request = request;
        }
        @Override
        protected Object exec(Object input) {
            Logger2.logInfo("HttpAbility", "HttpResponseTask, exec, Thread id = " + Thread.currentThread().getName());
            // Without a result or request there is nothing to report, and a request already marked
            // finished is not reported twice.
            if (null == input || null == request) {
                Logger2.logError("HttpAbility", "HttpResponseTask, exec, httpObject: " + input + "; baseRequest: " + request);
                return null;
            } else if (request.isFinished()) {
                Logger2.logInfo("HttpAbility", "HttpResponseTask, exec, request is finished, " + request);
                return null;
            }

            // Inputs of any other type end the chain without a callback.
            if (input instanceof HttpResult) {
                handleResponse((HttpResult) input, request);
            }
            return null;
        }

        @Override
        protected void onCanceled(String reason, int reasonCode) {
            Logger2.logInfo("HttpAbility", "HttpResponseTask, onCanceled, reason:" + reason + ", reasonCode:" + reasonCode);
            // Cancel reasons become a synthetic result code: 0, 4, 5 and 6 are kept, 1 and 2 both
            // become 2, 7 returns silently and anything else becomes -1. For example, reason 1
            // gives code 2, which reaches onConnError through handleFailure.
            HttpResult resp = new HttpResult(); // generate a zero content response
            switch (reasonCode){
                case 0: {
                    resp.code = 0;
                    break;
                }
                case 1:
                case 2: {
                    resp.code = 2;
                    break;
                }
                case 4: {
                    resp.code = 4;
                    break;
                }
                case 5: {
                    resp.code = 5;
                    break;
                }
                case 6: {
                    resp.code = 6;
                    break;
                }
                case 7: {
                    return;
                }
                default: {
                    resp.code = -1;
                    break;
                }
            }
            handleFailure(resp, request);
        }
    }

    private HttpRequestSender(){

    }

    public static HttpRequestSender getInstance(){
        return instance;
    }

    public void send(BaseRequest request) {
        if(request == null){
            Logger2.logDebug("HttpAbility", "sendHttpRequest, request or request input is null ");
            return;
        }

        // reset the identifier
        request.resetCacheIdentifier();

        // build active request HTTP task
        HttpRequestTask task = buildHttpRequest(request);

        // start chain with cache lookup | response handler
        Task[] tasks = new Task[]{
                new CacheLookupTask(request, task),
                task,
                new ResponseTask(request),
        };
        // The lookup must come before the HTTP task so its If-None-Match header is in place before
        // the request goes out.
        startTaskChain(tasks, request);
    }

    protected Task startTaskChain(Task[] tasks, BaseRequest request) {
        // An empty chain returns null before requestStart, so the request is never marked started.
        if (tasks == null || tasks.length <= 0){
            Logger2.logError("HttpAbility", "startRequestTask, no task to run");
            return null;
        }

        // notify request starting
        request.requestStart();

        // The last task gets no next, which ends the chain after the response handler.
        Task rtn = tasks[0];
        for (int i = 0; i < tasks.length; i++){
            Logger2.logDebug("HttpAbility", "startRequestTask: " + tasks[i].getName());
            if (i < tasks.length - 1){
                tasks[i].setNext(tasks[i + 1]);
            }
        }

        return rtn.start();
    }

    protected void handleResponse(HttpResult httpResponse, BaseRequest request) {
        Logger2.logInfo("HttpAbility", "handlerHttpResponse");
        int httpCode = httpResponse.code;

        // notify request finished
        request.requestFinish();

        // Any other code fails: for example, 404 resets the response, records 404 and its headers,
        // and calls onConnError.
        if (httpCode != 200
                && httpCode != 206
                && httpCode != 304){
            request.resetResponse();
            request.getResponse().setHttpCode(httpCode);
            request.getResponse().setResultHeads(httpResponse.headers);
            request.getResponse().setFromCache(false);
            handleFailure(httpResponse, request);
            return;
        }

        // A 304 skips resetResponse, keeping whatever the cache lookup already parsed into the
        // response.
        if (httpCode == 304){
            handleNotModified(httpResponse, request);
            return;
        }

        request.resetResponse();
        request.getResponse().setHttpCode(httpCode);
        request.getResponse().setResultHeads(httpResponse.headers);
        request.getResponse().setFromCache(false);

        handleSuccess(httpResponse, request);
    }

    /**
     * The query string is appended after "?" only when non-empty, e.g. url "base/list" with param
     * "page=2" gives "base/list?page=2". Method 2 maps to GET and every other value to POST. The
     * body is encoded with the platform default charset.
     */
    protected HttpRequestTask buildHttpRequest(BaseRequest request){
        String body = request.getHttpBody();
        StringBuffer buffer = new StringBuffer(request.getHttpUrl());
        if (!StringUtils.isEmpty(request.getHttpParam())) {
            buffer.append("?");
            buffer.append(request.getHttpParam());
        }

        HttpRequestTask httpRequest = HttpTaskFactory.createRequest(7,
                buffer.toString(), request.getHttpTimeout(),
                body == null ? null : body.getBytes(), null, request.getHttpMethod() == 2 ? "GET" : "POST");
        // The response size limit comes from GlobalConfig.
        httpRequest.setMaxLength(GlobalConfig.getInstance().getHttpMaxLength());
        Hashtable headers = request.getHttpHeader();
        if (headers != null){
            Enumeration keys = headers.keys();
            // Every header key and value must be a String, or the casts below throw.
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                String value = (String) headers.get(key);
                httpRequest.addHeader(key, value);
            }
        }

        return httpRequest;
    }

    protected void handleSuccess(HttpResult httpResponse, BaseRequest request){
        // The body is assumed to be ByteContent; the data is parsed, cached, then reported.
        byte[] data = ((ByteContent) httpResponse.body).getBytes();

        // get call back and response
        final BaseResponse response = request.getResponse();
        final BaseCallback callback = request.getCallback();

        response.parse(data);

        Logger2.logDebug("HttpAbility", "handerHttpRspSuccess: " + request);

        /* here cache the response */
        cacheResponse(request, data, httpResponse.headers);

        if (request.isCallbackOnMainThread()){
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Only result code "00000000" counts as success; any other code in a 200 or
                    // 206 body goes to onServerError.
                    if ("00000000".equals(response.getResultCode())) {
                        callback.onServerSuccess(request);
                    } else {
                        callback.onServerError(request);
                    }
                }
            });
        }else{
            if ("00000000".equals(response.getResultCode())) {
                callback.onServerSuccess(request);
            } else {
                callback.onServerError(request);
            }
        }
    }

    /**
     * Marks the response as 304 with result code "00000000" without reparsing, so the callback
     * sees the body that CacheLookupTask parsed from the cache.
     */
    protected void handleNotModified(HttpResult httpResponse, BaseRequest request){
        final BaseResponse response = request.getResponse();
        final BaseCallback callback = request.getCallback();
        response.setHttpCode(304);
        response.setResultCode("00000000");

        if (request.isCallbackOnMainThread()){
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onServerSuccess(request);
                }
            });
        }else{
            callback.onServerSuccess(request);
        }
    }

    /**
     * Both HTTP error codes and the synthetic cancel codes end here as onConnError, with the code
     * written into the response.
     */
    protected void handleFailure(HttpResult httpResponse, BaseRequest request){
        Logger2.logError("HttpAbility", "handerHttpRspFailed");
        final BaseCallback callback = request.getCallback();
        request.getResponse().setHttpCode(httpResponse.code);
        Logger2.logError("HttpAbility", "handerHttpRspFailed: " + request.getResponse());

        if (request.isCallbackOnMainThread()){
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnError(request);
                }
            });
        }else{
            callback.onConnError(request);
        }
    }

    /**
     * Nothing is stored for strategy 0, for a result code other than "00000000", or for an empty
     * body. A missing ETag header is passed on as null, and putEtag turns it into the no-ETag
     * marker.
     */
    private void cacheResponse(BaseRequest request, byte[] data, Hashtable headers){
        if (request.getCacheStrategy() == 0){
            return;
        }

        // do not cache if is not OK response
        if (!"00000000".equals(request.getResponse().getResultCode())){
            return;
        }

        String zone = request.getCacheZone();
        String key = request.getCacheKey();
        String etag = StorageFactory.getTextStore().getHeader("ETag", headers);
        Logger2.logDebug("HttpAbility", "begin to update cache, zone:" + zone
                + ", key:" + key
                + ", etag:" + etag
                + ", request:" + request);

        if (data == null || data.length == 0){
            return;
        }

        // The tag is written before the body, and CacheLookupTask reads in the same order.
        HttpCacheManager.getInstance().putEtag(zone, key, etag);
        HttpCacheManager.getInstance().putBlob(zone, key, data);
    }
}
