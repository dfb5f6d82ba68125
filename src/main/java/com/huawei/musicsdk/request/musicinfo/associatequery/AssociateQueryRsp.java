package com.huawei.musicsdk.request.musicinfo.associatequery;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ContentsInfo;

import java.util.Vector;

/**
 * AssociateQueryResponse.
 *
 */
public class AssociateQueryRsp extends BaseResponse {
    /**
     * Starts empty rather than null, so callers get an empty list when the reply has no contents.
     */
    private Vector contentsInfoList = new Vector();

    /**
     * get the contents info list.
     * @return Vector with ContentsInfo objects .
     */
    public Vector getContentsInfoList() {
        return this.contentsInfoList;
    }
    /**
     * parse json object into music list.
     * @param json
     * @throws JsonException
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException {
        // recordSum keeps its inherited value when the field is absent.
        if (json.has("recordSum")) {
            this.recordSum = json.getInt("recordSum");
        }
        // resolve content information list.
        if (json.has("contentsInfoList")) { // "contentsInfoList" field is not null.
            // The cast assumes the field is an array; any other type throws ClassCastException out
            // of parsing.
            JsonArray jArrContentsInfo = (JsonArray) json.get("contentsInfoList");

            // A missing, null or empty array leaves the list as it was; entries are appended, so
            // parsing twice into the same object would duplicate them.
            if (jArrContentsInfo != null && jArrContentsInfo.length() > 0) { // at least one
                for (int index = 0; index < jArrContentsInfo.length(); index++) {
                    ContentsInfo contents = new ContentsInfo();
                    JsonObject jObjContents = jArrContentsInfo.getJsonObject(index);
                    // resolve the information of one content
                    contents.parseJson(jObjContents);
                    // add to the contents info list
                    this.contentsInfoList.addElement(contents);
                }
            }
        }
    }

    /**
     * set the contents info list.
     * @param contentsInfoList Vector objects.
     */
    public void setContentsInfoList(Vector contentsInfoList) {
        // Replaces the list reference; a null here makes toString print null and the getter return
        // null.
        this.contentsInfoList = contentsInfoList;
    }

    /*
     * (Êú™Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseResponse#toString()
     */
    @Override
    public String toString() {
        return "AssociateQueryRsp [recordSum=" + this.recordSum + ", contentsInfoList=" + this.contentsInfoList
                + "]";
    }

}
