/*
 * Builds a multipart POST request as an ordered list of parts, which may be text values, byte
 * arrays or files. Each add call appends one part, so parts are sent in the order added and
 * repeated keys are kept as separate parts.
 */
package com.huawei.tep.component.net.http;

import java.util.ArrayList;
import java.util.List;

public class FormRequest extends Request {
    private List<FormPart> mParts = new ArrayList<FormPart>();

    public FormRequest() {
        // POST is set here; a later setRequestMethod on the request can still change it.
        setRequestMethod("POST");
    }

    /**
     * Returns the live list, not a copy, so changes through it alter the request.
     */
    List<FormPart> getParts() {
        return mParts;
    }

    public void addValue(String key, String value) {
        mParts.add(new NormalFormPart(key, value));
    }

    public void addData(String key, byte[] value, String contentType) {
        mParts.add(new DataFormPart(key, value, contentType));
    }

    public void addFile(String key, String filePath, String contentType) {
        mParts.add(new FileFormPart(key, filePath, contentType));
    }
}
