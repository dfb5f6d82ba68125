/*
 * Query-parameter map that serializes itself as "key=value&key=value". Null values are skipped,
 * and values can be URL-encoded as UTF-8. Encoding is off by default and set by setNeedEncode. The
 * no-argument generateParamURLSegment and toString follow that flag, while the boolean overload
 * overrides it for one call. Output order follows HashMap iteration, not insertion order.
 */
package com.huawei.tep.component.net.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * URL请求参数
 *
 */
public class RequestParams extends HashMap<String, Object> {
    private static final long serialVersionUID = 5016290261668283950L;

    /**
     * 是否需要编码（默认不需要）
     */
    private boolean mNeedEncode;

    /**
     * 默认构造函数
     *
     */
    public RequestParams() {
        super();
    }

    /**
     * 从map构造参数
     *
     * @param map map
     */
    public RequestParams(Map<String, Object> map) {
        super();
        // Copies the entries of map. The encode flag stays false.
        putAll(map);
    }

    /**
     * 生成URL中请求参数部分
     *
     * @return 具体字符串
     */
    public String generateParamURLSegment() {
        return generateParamURLSegment(mNeedEncode);
    }

    /**
     * 生成URL中请求参数部分
     *
     * @param needEncode 是否需要编码
     * @return 具体字符串
     */
    public String generateParamURLSegment(boolean needEncode) {
        StringBuffer sb = new StringBuffer();
        Set<Entry<String, Object>> entrySet = this.entrySet();
        String ADD = "&";
        String EQUAL = "=";
        try {
            // Example: {a=1, b=null, c="x y"} with encoding gives "a=1&c=x+y", in map order. A
            // null value drops its key too and does not consume first, so no stray "&" appears.
            boolean first = true;
            Iterator<Entry<String, Object>> iter = entrySet.iterator();
            while (iter.hasNext()) {
                Entry<String, Object> entry = iter.next();
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                // 第一次增加参数前面不加&
                if (first) {
                    first = false;
                } else {
                    sb.append(ADD);
                }

                sb.append(entry.getKey());
                sb.append(EQUAL);
                // Only values are encoded; keys are appended as they are. URLEncoder turns a space
                // into "+".
                if (needEncode) {
                    value = URLEncoder.encode(value.toString(), "utf-8");
                }
                sb.append(value);
            }
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is a charset Java always supports, so this path is effectively unreachable. It
            // converts the checked exception to an unchecked one.
            throw new IllegalArgumentException(ex);
        }
        return sb.toString();
    }

    /**
     * 设置请求参数是否需要编码
     *
     * @param needEncode 是否需要编码
     */
    public void setNeedEncode(boolean needEncode) {
        this.mNeedEncode = needEncode;
    }

    @Override
    public String toString() {
        // Printing or concatenating the map yields its URL form, using the instance encode flag.
        return generateParamURLSegment();
    }

    /**
     * 添加请求参数
     *
     * @param key   参数字段名
     * @param value 参数字段值
     * @return RequestParams
     */
    public RequestParams addRequestParam(String key, Object value) {
        // A null value is stored but left out when the map is serialized.
        put(key, value);
        return this;
    }

    /**
     * 清除所有请求参数
     *
     */
    public void clearAllRequestParam() {
        clear();
    }

    /**
     * 清除指定的请求参数
     *
     * @param key 参数key
     * @return RequestParams
     */
    public RequestParams clearRequestParam(String key) {
        remove(key);
        return this;
    }

    /**
     * 创建一个请求参数
     *
     * @param name  请求参数名
     * @param value 请求参数值
     * @return String
     * @throws UnsupportedEncodingException e
     */
    public String createOneParamSegment(String name, Object value) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();

        if (value != null) {
            sb.append(name);
            sb.append("=");
            // Returns "" for a null value. Uses the instance flag, not a per-call argument.
            sb.append(mNeedEncode ? URLEncoder.encode(value.toString(), "utf-8") : value);
        }

        return sb.toString();
    }
}
