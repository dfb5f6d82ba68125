/*
 * A multipart form part whose body is an in-memory byte array, written under a Content-Disposition
 * line and a Content-Type line. FormPart.write calls writeHeader, adds the blank-line CRLF, then
 * calls writeBody. getLength must equal the bytes those calls emit.
 */
package com.huawei.tep.component.net.http;

import java.io.IOException;
import java.io.OutputStream;

class DataFormPart extends FormPart {

    private byte[] mValue;

    private String mContentType;

    public DataFormPart(String key, byte[] value) {
        this(key, value, "*/*");
    }

    public DataFormPart(String key, byte[] value, String contentType) {
        super(key);
        mValue = value;
        mContentType = contentType;
    }

    public byte[] getValue() {
        return mValue;
    }


    /**
     * 获取整个Part的长度,包括Header和Body
     */
    @Override
    public long getLength() {
        // part header长度
        long partLen = getName().getBytes().length + 39L + 2L + "Content-Type: ".length() + mContentType.length() + 2L;
        // header与body之间的CRLF
        partLen += 2L;
        // part body长度
        partLen += mValue.length;
        // body结尾的CRLF
        partLen += 2L;
        return partLen;
    }

    @Override
    public long getBodyLength() {
        return mValue.length;
    }

    @Override
    protected void writeHeader(OutputStream os) throws IOException {
        StringBuilder headerBuilder = new StringBuilder(128);
        headerBuilder.append("Content-Disposition: form-data; name=\"").append(getName()).append('\"').append(CRLF);
        headerBuilder.append("Content-Type: ").append(mContentType).append(CRLF);
        byte[] headerBytes = headerBuilder.toString().getBytes();
        os.write(headerBytes);
    }

    @Override
    protected void writeBody(OutputStream os, HttpTransferTask.ReportCallback reportCallback) throws IOException {
        os.write(mValue);
        os.write(CRLF_BYTES);
        // Progress is reported once for the whole array, after the trailing CRLF has been written.
        reportCallback.reportProgress(mValue.length);
    }
}
