/*
 * Parses the reply to the delete-inbox-tone request into a Vector of ReturnObject entries, one for
 * each element of the "returnObjects" array. Each entry fills itself through its own parseJson.
 * The Vector stays null when the reply is null, lacks the key or holds an empty array, so callers
 * of getReturnObjects must handle null rather than an empty list.
 */
package com.huawei.musicsdk.request.myrbt.delinboxtone;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ReturnObject;

import java.util.Vector;

/**
 * define of del inbox tone response
 * 
 * 
 */
public class DelInBoxToneRsp extends com.huawei.musicsdk.ability.http.data.BaseResponse
{
    /**
     * Holds ReturnObject instances in array order. It is null until parseJson finds a non-empty
     * array or setReturnObjects is called.
     */
    private Vector returnObjects;
    
    public Vector getReturnObjects()
    {
        return returnObjects;
    }
    
    /**
     *  parse json.
     * @param json json
     * @throws JsonException JsonException
     * @see BaseResponse#parseJson(JsonObject)
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException
    {
        if (null == json)
        {
            return;
        }
        
        // parse return objects
        if (json.has("returnObjects"))
        {
            JsonArray jsonArray = json.getJSONArray("returnObjects");
            if (null != jsonArray && jsonArray.length() > 0)
            {
                // Each parse that finds entries creates a new Vector, so a second parse replaces
                // the earlier list rather than adding to it.
                this.returnObjects = new Vector();
                for (int index = 0; index < jsonArray.length(); index++)
                {
                    ReturnObject returnObject = new ReturnObject();
                    // For a two-element array, indexes 0 and 1 each yield one ReturnObject, giving
                    // a Vector of size 2.
                    returnObject.parseJson(jsonArray.getJSONObject(index));
                    returnObjects.addElement(returnObject);
                }
            }
        }
    }
    
    public void setReturnObjects(Vector returnObjects)
    {
        this.returnObjects = returnObjects;
    }
    
    @Override
    public String toString()
    {
        return "DelInBoxToneRsp [returnObjects=" + returnObjects + "]";
    }
}
