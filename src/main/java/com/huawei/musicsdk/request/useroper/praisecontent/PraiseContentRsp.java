/*
 * Parses a praise-content reply into the list of content IDs the server reports as failed. Each
 * string in failedContentIDs is copied, in order, into a Vector.
 */
package com.huawei.musicsdk.request.useroper.praisecontent;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

import java.util.Vector;

public class PraiseContentRsp extends BaseResponse
{
    /**
     * 响应中的参数
     * {
     * "failedContentIDs": [a0001]
     * }
     */
    Vector failedContentIDs;

    public Vector getFailedContentIDs()
    {
        return failedContentIDs;
    }

    @Override
    public void parseJson(JsonObject json) throws JsonException
    {
        // A null reply leaves failedContentIDs unchanged instead of throwing.
        if (null == json)
        {
            return;
        }

        if (json.has("failedContentIDs"))
        {
            JsonArray javaArray = json.getJsonArray("failedContentIDs");
            // A missing, null or empty array leaves the field null, so null and "nothing failed"
            // look the same to callers.
            if (null != javaArray && javaArray.length() > 0)
            {
                failedContentIDs = new Vector();
                for (int i = 0; i < javaArray.length(); i++)
                {
                    // Each element is read as a string, so the Vector holds Strings.
                    String tmpItem = javaArray.getString(i);
                    failedContentIDs.addElement(tmpItem);
                }
            }
        }
    }

    public void setFailedContentIDs(Vector failedContentIDs)
    {
        this.failedContentIDs = failedContentIDs;
    }

    @Override
    public String toString()
    {
        return "PraiseContentRsp [failedContentIDs=" + failedContentIDs + "]";
    }
}
