package com.huawei.tep.component.net.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Form part carrying a text value.
 */
class NormalFormPart extends FormPart {

    private String mValue;

    /**
     * 
     * @param name
     *            form part's name
     * @param value
     *            form part's text value
     */
    public NormalFormPart(String name, String value) {
        super(name);

        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Counts the value in characters, not bytes, so a non-ASCII value gives a length shorter than
     * what is written.
     */
    @Override
    public long getLength() {
        // 39: delta data which will be write as Header.
        return getName().getBytes().length + 39L // name length
            + 14L + 31L + 2L // Content-Type line and its CRLF
            + 2L + 2L // CRLFs
            + mValue.length() + 2L; // value length and CRLF
    }

    @Override
    public long getBodyLength() {
        return mValue.length();
    }

    @Override
    protected void writeHeader(OutputStream output) throws IOException {
        StringBuilder builder = new StringBuilder(128)
            .append("Content-Disposition: form-data; name=\"")
            .append(getName()).append('"').append("\r\n")
            .append("Content-Type: ")
            .append("application/json; charset=UTF-8")
            .append("\r\n");
        String header = builder.toString();

        // getBytes() uses the platform default charset, though the header declares UTF-8.
        output.write(header.getBytes());
    }

    @Override
    protected void writeBody(OutputStream output,
        final HttpTransferTask.ReportCallback callback) throws IOException {
        output.write(mValue.getBytes());
        output.write(CRLF_BYTES);

        // Reports the character count, matching getBodyLength().
        callback.reportProgress(mValue.length());
    }

}
