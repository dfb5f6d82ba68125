/*
 * Parses the sales-info reply into a Vector of BuketSalesInfo objects, one for each record in the
 * buketSalesInfos list, in list order.
 */
package com.huawei.musicsdk.request.market.querysalesinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.BuketSalesInfo;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonObject;

import java.util.Vector;

public class QuerySalesInfoRsp extends BaseResponse {
	/**
	 * A raw Vector whose elements are BuketSalesInfo. It stays null when the key is missing or the
	 * list is empty; it does not become an empty Vector.
	 */
	private Vector buketSalesInfos;

	@Override
	public void parseJson(JsonObject json) throws JsonException {
		if(json == null) {
			return ;
		}

		if(json.has("buketSalesInfos")) {
			JsonArray array = json.getList("buketSalesInfos");
			if(array != null && array.length() > 0) {
				// The Vector is created only after the length check. A list of three records
				// yields three elements in the same order, replacing any earlier Vector.
				buketSalesInfos = new Vector();
				for(int i = 0; i < array.length(); i++) {
				    JsonObject child = array.getRecord(i);
					BuketSalesInfo buketSalesInfo = new BuketSalesInfo();
					buketSalesInfo.parseJson(child);
					buketSalesInfos.addElement(buketSalesInfo);
				}
			}
		}
	}
	
	public Vector getBuketSalesInfos() {
		return buketSalesInfos;
	}

	public void setBuketSalesInfos(Vector buketSalesInfos) {
		this.buketSalesInfos = buketSalesInfos;
	}

	@Override
    public String toString() {
		return "QuerySalesInfoRsp [buketSalesInfos=" + buketSalesInfos + "]";
	}
}
