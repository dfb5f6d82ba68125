/*
 * Sends an XmlRequest's bean as XML and parses the reply into an XmlResponse, using the Simple XML
 * Persister. writeBody writes an XML declaration and a line separator, then the serialized bean.
 * createResponse builds an XmlResponse for the request's response type, which readResponseData
 * then fills from the stream. mRequest must be an XmlRequest, or the casts throw
 * ClassCastException. Failures leave these methods through sneakyThrow, without being declared.
 */
package com.huawei.tep.component.net.http;

import com.huawei.ambp.ability.utils.strings.StringUtils;

import java.io.InputStream;
import java.io.OutputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class XmlRequestTask extends HttpRequestTask {

    public XmlRequestTask(IHttpRequest request, IHttpCallback callback) {
        super(request, callback);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    protected void writeBody(OutputStream outputStream) {
        Object xmlBean = ((XmlRequest<Object>)mRequest).getXmlBean();
        try {
            // The declaration is written by hand before the serializer output.
            outputStream.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>".getBytes());
            outputStream.write(StringUtils.LINE_SEPARATOR.getBytes());
            Serializer s = new Persister();
            s.write(xmlBean, outputStream);
        } catch (Throwable e) {
            // Checked exceptions escape as-is; the throw is never reached because sneakyThrow
            // always throws.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings({"rawtypes"})
    @Override
    protected IResponse createResponse() {
        Class responseType = ((XmlRequest)mRequest).getResponseType();
        return new XmlResponse(responseType);
    }

    @Override
    protected void readResponseData(InputStream is, IResponse response) {
        try {
            Serializer serializer = new Persister();
            // Fills the existing object held by the response rather than creating a new one.
            serializer.read(((XmlResponse)response).getResponse(), is);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 不声明地抛出受检异常
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        // The cast to T is erased at run time, so any Throwable, checked or not, is thrown
        // unchanged. The RuntimeException return type only lets callers write it after "throw".
        throw (T) ex;
    }

}
