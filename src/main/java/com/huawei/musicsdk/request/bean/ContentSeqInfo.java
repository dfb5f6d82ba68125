/*
 * Pairs a content ID with a seq value, both kept as strings, and fills them from a JSON object in
 * parseJson.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

public class ContentSeqInfo extends JsonBean {
    /**
     * 内容ID
     */
    private String contentID;

    /**
     * 权重
     */
    private String seq;

    public String getContentID() {
        return contentID;
    }

    /**
     * @return the seq
     */
    public String getSeq() {
        return seq;
    }

    @Override
    public JsonObject packJson() {
        return null;
    }

    /**
     * Keys missing from jsonObj leave the field as it was, and a null object changes nothing; seq
     * is stored as a string and is not parsed as a number here.
     */
    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException {
        if (jsonObj == null) {
            return;
        }
        if (jsonObj.has("seq")) {
            seq = jsonObj.getString("seq");
        }
        if (jsonObj.has("contentID")) {
            contentID = jsonObj.getString("contentID");
        }
    }

    /**
     * @param contentID the contentID to set
     */
    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    /**
     * @param seq the seq to set
     */
    public void setSeq(String seq) {
        this.seq = seq;
    }

    @Override
    public String toString() {
        // Shows seq before contentID, the reverse of the order the fields are declared.
        return "ContentSeqInfo [seq=" + seq + ", contentID=" + contentID + "]";
    }

}
