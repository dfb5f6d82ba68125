/*
 * Parses the reply to an order-service-product request into a list of UserOrderServiceInfo items.
 * parseJson reads the userServiceList array and builds one item for each element, in array order.
 */
package com.huawei.musicsdk.request.useroper.orderserviceproduct;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;

import java.util.Vector;

public class OrderServiceProductRsp extends BaseResponse
{ 
    /**
     * Holds UserOrderServiceInfo objects. It stays null when the key is missing or the array is
     * null or empty, so callers must check for null.
     */
    private Vector userServiceList;

    public Vector getUserServiceList() {
		return userServiceList;
	}

	@Override
    public void parseJson(JsonObject json) throws JsonException
    {
        if (json.has("userServiceList"))
        {
            JsonArray javaArray = json
            		.getJsonArray("userServiceList");
            // A null or zero-length array is skipped, so the list is never created empty.
            if (null != javaArray && javaArray.length() > 0)
            {
            	userServiceList = new Vector();
                for (int i = 0; i < javaArray.length(); i++) {
                	UserOrderServiceInfo tmpItem = new UserOrderServiceInfo();
                    // Each array element is parsed by its own UserOrderServiceInfo before being
                    // appended.
                    tmpItem.parseJson(javaArray.getJsonObject(i));
                    userServiceList.addElement(tmpItem);
                }
            }
        }
    }

	public void setUserServiceList(Vector userServiceList) {
		this.userServiceList = userServiceList;
	}

    @Override
	public String toString() {
		return "OrderServiceProductRsp [userServiceList=" + userServiceList
				+ "]";
	}
}
