/*
 * Base for multipart form parts. write emits a part's header, a CRLF that ends the header block,
 * then its body, in that fixed order. Subclasses supply the header and body text, and report in
 * getLength the exact byte count those writes produce.
 */
package com.huawei.tep.component.net.http;

import java.io.IOException;
import java.io.OutputStream;

abstract class FormPart {
    protected static final String CRLF = "\r\n";

    /**
     * Bytes come from the platform default charset; for these two ASCII chars that is the two
     * bytes CR and LF.
     */
    protected static final byte[] CRLF_BYTES = CRLF.getBytes();

    private String mName;

    public FormPart(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    protected abstract void writeHeader(OutputStream os) throws IOException;

    protected abstract void writeBody(OutputStream os, HttpTransferTask.ReportCallback reportCallback) throws IOException;

    public void write(OutputStream os, HttpTransferTask.ReportCallback reportCallback) throws IOException {
        // 输出Part Header
        writeHeader(os);
        
        // 输出Part Header-Body间的CRLF
        os.write(CRLF_BYTES);
        
        // 输出Part Body
        writeBody(os, reportCallback);
    }

    public abstract long getLength();

    public abstract long getBodyLength();



}
