/*
 * Parses the add-to-collection reply, copying each string of the failedContentIDs array into a
 * Vector that callers read through getFailedContentIDs.
 */
package com.huawei.musicsdk.request.playlistmgr.addcollectioninfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

import java.util.Vector;

public class AddCollectionInfoRsp extends BaseResponse{

    Vector failedContentIDs;

    public Vector getFailedContentIDs() {
        return failedContentIDs;
    }

    @Override
    public void parseJson(JsonObject obj) throws JsonException {
        if (obj == null) {
            return;
        }
        if (obj.has("failedContentIDs")) {
        	JsonArray arr = obj.getJsonArray("failedContentIDs");
            // A missing or empty array leaves failedContentIDs null, so callers see null rather
            // than an empty Vector when no IDs were listed; an exception partway keeps the strings
            // read so far.
            if ((null != arr) && (arr.length() > 0)) {
            	failedContentIDs = new Vector();
                for (int i = 0; i < arr.length(); i++) {
                	failedContentIDs.addElement(arr.getString(i));
                }
            }
        }
    }

    public void setFailedContentIDs(Vector failedContentIDs) {
        this.failedContentIDs = failedContentIDs;
    }

    @Override
    public String toString() {
        return "AddCollectionInfoRsp [failedContentIDs=" + failedContentIDs + "]";
    }

}
