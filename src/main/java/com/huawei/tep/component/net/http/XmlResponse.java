/*
 * Response that creates an empty instance of the given type up front, to be filled from the XML
 * body.
 */
package com.huawei.tep.component.net.http;

/**
 * XML响应：响应体由XmlRequestTask反序列化到构造时创建的响应类型实例中。
 */
public class XmlResponse extends Response {
    private final Object mResponse;

    public XmlResponse(Class<?> responseType) {
        try {
            // The type needs an accessible no-argument constructor; either failure is rethrown as
            // IllegalArgumentException, so the constructor declares no checked exception.
            mResponse = responseType.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("can not create response " + responseType, e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("can not create response " + responseType, e);
        }
    }

    public Object getResponse() {
        return mResponse;
    }
}
