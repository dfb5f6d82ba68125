/*
 * Holds the reply to the asset-count query. parseJson turns the server's assertNums entry, which
 * arrives as a JSON array encoded in a string, into a Hashtable that maps each item's "key" to its
 * "value".
 */
package com.huawei.musicsdk.request.useroper.queryassetsnum;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

import java.util.Hashtable;

/**
 * 查询用户资产数量响应
 */
public class QueryAssetsNumRsp extends BaseResponse
{
    private static final String TAG = "QueryAssetsNumRsp";

    /**
     * Stays null until parseJson finds assertNums or a caller sets it. A reply without that entry
     * leaves any earlier value in place.
     */
    private Hashtable assertNums;

	/**
	 * @return the assertNums
	 */
	public Hashtable getAssertNums()
	{
		return assertNums;
	}
  
	@Override
    public void parseJson(JsonObject rootJsonObj) throws JsonException
    {
        if (rootJsonObj == null)
        {
            return;
        }
        
        if (rootJsonObj.has("assertNums"))
        {
            // The table is created before the string is parsed, so if parsing throws, the field
            // keeps an empty or partly filled table.
            this.assertNums = new Hashtable();
            
            // the array arrives as a string and is parsed separately
            String str = rootJsonObj.getString("assertNums");
            JsonArray jsonArray = new JsonArray(str);
            
            
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JsonObject jsonObject = jsonArray.getJsonObject(i);
                Object key = jsonObject.get("key");
                Object value = jsonObject.get("value");
                
                // Example: [{"key":"a","value":5},{"key":"a","value":7}] yields the single entry
                // a→7, because a repeated key overwrites. A null key or value makes Hashtable.put
                // throw NullPointerException.
                this.assertNums.put(key, value);
            }

        }
        
    }

	/**
	 * @param assertNums the assertNums to set
	 */
	public void setAssertNums(Hashtable assertNums)
	{
		this.assertNums = assertNums;
	}

	@Override
	public String toString() {
		return "QueryAssetsNumRsp [assertNums=" + assertNums + "]";
	}
    
}
