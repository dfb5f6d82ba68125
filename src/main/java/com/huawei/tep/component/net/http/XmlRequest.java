/*
 * Request carrying an object to be written as the XML body, plus the class the reply is read into.
 * Both constructors set POST. The one-argument form gets the class from
 * AnnotationUtil.getResponseType.
 */
package com.huawei.tep.component.net.http;

public class XmlRequest<T> extends Request {
    private T mXmlBean;
    private Class<?> mResponseType;

    public XmlRequest(T xmlBean) {
        this(xmlBean, AnnotationUtil.getResponseType(xmlBean));
    }

    public XmlRequest(T xmlBean, Class<?> responseType) {
        this.mXmlBean = xmlBean;
        this.mResponseType = responseType;
        setRequestMethod("POST");
    }

    public T getXmlBean() {
        return mXmlBean;
    }

    public Class<?> getResponseType() {
        return mResponseType;
    }

}
