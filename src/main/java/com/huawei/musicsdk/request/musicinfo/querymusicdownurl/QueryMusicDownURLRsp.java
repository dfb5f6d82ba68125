/*
 * Holds the answer to a music download-URL query and is filled by parseJson from the server's JSON
 * object. Each field is read only when its key is present and, for array-valued keys, only when
 * the array is non-null and non-empty. Otherwise the field keeps its earlier value. serviceIDs
 * collects every string in its array, while serverURL, urlType, tradeID and forceMarkeTingFlag
 * each keep only the first element of theirs. The inherited recordSum is set from the same object.
 */
package com.huawei.musicsdk.request.musicinfo.querymusicdownurl;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

import java.util.Vector;

public class QueryMusicDownURLRsp extends BaseResponse
{
    /** 服务ID列表 */
    private Vector serviceIDs = new Vector();

    /** 歌曲播放/下载地址 */
    private String serverURL;

    /** 返回地址类型 */
    private String urlType;

    /** 流水号 */
    private String tradeID;
    
    /** 强制打点标识 */
    private String forceMarkeTingFlag;

    public String getForceMarkeTingFlag()
    {
        return forceMarkeTingFlag;
    }

    public String getServerURL()
    {
        return serverURL;
    }

    /**
     * Returns the stored Vector itself, so changes made through it by a caller are seen by this
     * response.
     */
    public Vector getServiceIDs()
    {
        return serviceIDs;
    }
    
    public String getTradeID()
    {
        return tradeID;
    }

    public String getUrlType()
    {
        return urlType;
    }
    

    @Override
    public void parseJson(JsonObject json) throws JsonException
    {
        // A null object returns at once and leaves every field as it was.
        if (null == json)
        {
            return;
        }
        
        if (json.has("serviceIDs"))
        {
            JsonArray array = json.getArray("serviceIDs");
            if (null != array && array.length() > 0)
            {
                // A new Vector replaces the old one rather than adding to it, so a second parse
                // does not mix IDs from two responses. An empty array leaves the previous Vector
                // in place.
                this.serviceIDs = new Vector();
                for (int i = 0; i < array.length(); i++)
                {
                    // IDs are kept as strings in array order.
                    this.serviceIDs.add(array.getString(i));
                }
            }
        }
        
        if (json.has("recordSum"))
        {
            // recordSum is a field of BaseResponse and is set here only when the key exists.
            this.recordSum = json.getInt("recordSum");
        }
        
        if (json.has("serverURL"))
        {
            // serverURL arrives as an array, but only index 0 is kept. For ["u1","u2"] the field
            // becomes "u1" and "u2" is dropped.
            JsonArray array = json.getArray("serverURL");
            if (null != array && array.length() > 0)
            {
                this.serverURL = array.getString(0);
            }
        }
        
        // urlType, tradeID and forceMarkeTingFlag follow the same rule as serverURL: first array
        // element only, and no change when the array is missing or empty.
        if (json.has("urlType"))
        {
            JsonArray array = json.getArray("urlType");
            if (null != array && array.length() > 0)
            {
                this.urlType = array.getString(0);
            }
        }
        
        if (json.has("tradeID"))
        {
            JsonArray array = json.getArray("tradeID");
            if (null != array && array.length() > 0)
            {
                this.tradeID = array.getString(0);
            }
        }
        
        if (json.has("forceMarkeTingFlag"))
        {
            JsonArray array = json.getArray("forceMarkeTingFlag");
            if (null != array && array.length() > 0)
            {
                this.forceMarkeTingFlag = array.getString(0);
            }
        }

    }

    public void setForceMarkeTingFlag(String forceMarkeTingFlag)
    {
        this.forceMarkeTingFlag = forceMarkeTingFlag;
    }

    public void setServerURL(String serverURL)
    {
        this.serverURL = serverURL;
    }

    /**
     * Stores the caller's reference as given, null included, and getServiceIDs then returns
     * exactly that.
     */
    public void setServiceIDs(Vector serviceIDs)
    {
        this.serviceIDs = serviceIDs;
    }

    public void setTradeID(String tradeID)
    {
        this.tradeID = tradeID;
    }

    public void setUrlType(String urlType)
    {
        this.urlType = urlType;
    }

    @Override
    public String toString()
    {
        // One-line summary built from recordSum and the four string fields.
        return "QueryMusicDownURLRsp [recordSum=" + recordSum + ", serverURL="
            + serverURL + ", urlType=" + urlType + ", tradeID=" + tradeID
            + ", forceMarkeTingFlag=" + forceMarkeTingFlag + "]";
    }

    
}
