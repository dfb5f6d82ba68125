/*
 * Mutable description of one HTTP request: URL, method, headers, query parameters, body, timeouts,
 * buffer size and flags for the transport. A static table records for each method whether it
 * carries a request body; canOutput queries it and registerHttpMethod extends it.
 * getFullRequestUrl builds the URL actually sent. It appends the parameter segment for GET, or for
 * any method when urlAppendParam is set, so other methods leave their parameters out of the URL
 * unless asked.
 */
package com.huawei.tep.component.net.http;

import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <p>Title: Request</p>
 * <p>Description: HTTP请求</p>
 */
public class Request implements HttpConstant, IHttpRequest {

    /**
     * 支持的请求方法Map
     */
    private static Map<String, Boolean> sMethodMap = new HashMap<String, Boolean>();

    static {
        // true marks methods that may write a body. A method missing from the table counts as
        // false in canOutput.
        sMethodMap.put("OPTIONS", true);
        sMethodMap.put("GET", false);
        sMethodMap.put("HEAD", false);
        sMethodMap.put("POST", true);
        sMethodMap.put("PUT", true);
        sMethodMap.put("DELETE", false);
    }

    /**
     * 注册HTTP请求方法
     *
     * @param newHTTPMethod 新的HTTP请求方法，大写字母
     * @param needsOutput   是否需要携带网络数据
     */
    static void registerHttpMethod(String newHTTPMethod, boolean needsOutput) {
        // Keys are matched exactly, and setRequestMethod upper-cases with Locale.US, so register
        // upper-case names. Registering an existing name replaces its flag for every request,
        // because the map is static.
        sMethodMap.put(newHTTPMethod, needsOutput);
    }

    /**
     * 获取该请求方法，是否需要携带网络数据
     *
     * @param method 请求方法
     * @return 是否需要
     */
    static boolean canOutput(String method) {
        // The value is unboxed only after the null check, so an unknown method returns false
        // instead of throwing.
        Boolean value = sMethodMap.get(method);
        if (value == null) {
            return false;
        }

        return value;
    }

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. Each new request copies it into mSocketBufferSize when
     * it is created.
     */
    private static int sDefaultSocketBufferSize = 10 * 1024 * 1024;

    /**
     * Request 唯一标识id
     */
    private int mRequestID;

    /**
     * Request 请求url
     */
    private String mRequestUrl;

    /**
     * Request 请求方法
     */
    private String mRequestMethod = "GET";

    /**
     * Request header key
     */
    private List<NameValuePair> mRequestProperties;

    /**
     * Request query param
     */
    public RequestParams mRequestParams;

    /**
     * Request body
     */
    private byte[] mBody;
    /**
     * is follow Redirects
     */
    private boolean followRedirects = true;
    /**
     * Connect to the server time out
     */
    private int mConnectTimeout = HttpConfig.sConnectTimeout;
    /**
     * Receive the server data overtime
     */
    private int mReadTimeout = HttpConfig.sReadTimeout;
    /**
     * use to read and write socket buffer size
     */
    private int mSocketBufferSize = sDefaultSocketBufferSize;
    /**
     * Request canceled
     */
    private boolean mIsCanceled;
    /**
     * Request tag
     */
    private Object mTag;
    // 链接方式
    private byte mHttpConnectType = 1;
    /**
     * 是否GZIP压缩
     */
    private boolean mWriteWithGzip;
    /**
     * 是否使用URI
     */
    private boolean mIsUseURI = true;
    /**
     * flag for add default heads
     */
    private boolean mAddDefaultHeads;
    /**
     * url是否需要附加参数
     */
    private boolean urlAppendParam;
    /**
     * https检验服务器证书，true为全部信任，false为校验证书
     */
    private boolean mIsHttpsTrustAll = false;

    public int getRequestID() {
        return mRequestID;
    }

    public void setRequestID(int requestID) {
        this.mRequestID = requestID;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.mRequestUrl = requestUrl;
    }

    public void setRequestMethod(String requestMethod) {
        // Locale.US keeps the upper-casing independent of the device locale, so "post" always
        // becomes "POST" and matches the table. A null argument throws NullPointerException.
        this.mRequestMethod = requestMethod.toUpperCase(Locale.US);
    }

    public String getRequestMethod() {
        return this.mRequestMethod;
    }

    public List<NameValuePair> getRequestProperties() {
        return mRequestProperties;
    }

    public void setRequestProperties(List<NameValuePair> requestProperties) {
        this.mRequestProperties = requestProperties;
    }

    public void addRequestProperty(String key, String value) {
        // The list is created even when key or value is null, so after any call
        // getRequestProperties returns a list, not null.
        if (mRequestProperties == null) {
            mRequestProperties = new ArrayList<NameValuePair>();
        }

        if (key != null && value != null) {
            // Duplicate keys are appended, not replaced, and pairs with a null key or value are
            // silently dropped.
            mRequestProperties.add(new NameValuePair(key, value));
        }
    }

    public RequestParams getRequestParams() {
        return mRequestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.mRequestParams = requestParams;
    }

    @Override
    public String getParamsString() {
        // Follows the params' own encode flag, which is off by default. Returns null when no
        // params are set.
        return mRequestParams == null ? null : mRequestParams.generateParamURLSegment();
    }

    @Override
    public String getParamStringNotEncoding() {
        // Always unencoded, whatever the params' flag says.
        return mRequestParams == null ? null : mRequestParams.generateParamURLSegment(false);
    }

    public byte[] getBody() {
        return mBody;
    }

    public void setBody(byte[] body) {
        this.mBody = body;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.mConnectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.mReadTimeout = readTimeout;
    }

    public int getSocketBufferSize() {
        return mSocketBufferSize;
    }

    public void setSocketBufferSize(int socketBufferSize) {
        this.mSocketBufferSize = socketBufferSize;
    }

    public boolean isCanceled() {
        return mIsCanceled;
    }

    public void setCanceled(boolean isCanceled) {
        this.mIsCanceled = isCanceled;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public byte getHttpConnectType() {
        return mHttpConnectType;
    }

    public void setHttpConnectType(byte type) {
        this.mHttpConnectType = type;
    }

    public boolean isWriteWithGzip() {
        return mWriteWithGzip;
    }

    public void setWriteWithGzip(boolean writeWithGzip) {
        this.mWriteWithGzip = writeWithGzip;
    }

    public boolean isUseURI() {
        return mIsUseURI;
    }

    public void setIsUseURI(boolean isUseURI) {
        this.mIsUseURI = isUseURI;
    }

    boolean isAddDefaultHeads() {
        return mAddDefaultHeads;
    }


    void setAddDefaultHeads(boolean isAddDefaultHeads) {
        this.mAddDefaultHeads = isAddDefaultHeads;
    }

    public String getFullRequestUrl() {
        String reqUrl = getRequestUrl();

        // A null or empty URL fails here with IllegalArgumentException before any parameter work.
        if (StringUtils.isEmpty(reqUrl)) {
            throw new IllegalArgumentException(
                    "request url cannot be empty.");
        }

        // getRequestMethod返回大写的
        if (getRequestMethod().equalsIgnoreCase("GET") || isUrlAppendParam()) {
            String paramsString = getParamsString();
            if (!TextUtils.isEmpty(paramsString)) {
                // "?" is added unconditionally, so the base URL is expected to carry no query of
                // its own.
                reqUrl += "?" + paramsString;
            }
        }

        Logger2.logDebug(getClass().getName(), "full request url:" + reqUrl);

        return reqUrl;
    }

    public boolean isUrlAppendParam() {
        return urlAppendParam;
    }

    /**
     * 设置是否把参数附加到url中
     * @param urlAppendParam 是否附加
     */
    public void setUrlAppendParam(boolean urlAppendParam) {
        // Setting this lets methods other than GET, such as POST, also carry their parameters in
        // the URL.
        this.urlAppendParam = urlAppendParam;
    }

    public boolean ismIsHttpsTrustAll() {
        return mIsHttpsTrustAll;
    }

    public void setmIsHttpsTrustAll(boolean mIsHttpsTrustAll) {
        this.mIsHttpsTrustAll = mIsHttpsTrustAll;
    }
}
