/*
 * Parses the reply to the exchange-commodity-log query into a total record count and a Vector of
 * UserExchangeLog objects. Each array element is handed to UserExchangeLog.parseJson in array
 * order.
 */
package com.huawei.musicsdk.request.useroper.queryexchangedommoditylog;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserExchangeLog;

import java.util.Vector;

public class QueryExchangeCommodityLogRsp extends BaseResponse {
	private static final String TAG = "QueryExchangeCommodityLogRsp";
	/**
	 * Stays null unless the reply holds a non-empty "userExchangeLogs" array; callers must check
	 * for null rather than an empty Vector.
	 */
	private Vector userExchangeLogs;

	public Vector getUserExchangeLogs() {
		return userExchangeLogs;
	}

	/* (non-Javadoc)
	 * @see com.huawei.musicsdk.ability.http.data.BaseResponse#parseJson(com.huawei.common.json.JsonObject)
	 */
	@Override
	public void parseJson(JsonObject jsonObject) throws JsonException {
		if (jsonObject == null) {
			return;
		}
		// recordSum is inherited from BaseResponse and is only overwritten when the key is
		// present.
		if (jsonObject.has("recordSum")) {
			this.recordSum = jsonObject.getInt("recordSum");
		}
		if (jsonObject.has("userExchangeLogs")) {
			JsonArray jAr = jsonObject.getJsonArray("userExchangeLogs");
			if (jAr != null) {
				int len = jAr.length();
				// An empty array leaves the field unchanged, so a second parse of an empty list
				// keeps whatever Vector was set before.
				if (len > 0) {
					this.userExchangeLogs = new Vector();
					for (int i = 0; i < len; i++) {
						JsonObject userExchangeLog = jAr.getJsonObject(i);
						UserExchangeLog exchangeLog = new UserExchangeLog();
						// A JsonException thrown by an element's parse propagates out of
						// parseJson, leaving the Vector holding only the elements added before it.
						exchangeLog.parseJson(userExchangeLog);
						this.userExchangeLogs.addElement(exchangeLog);
					}
				}
			}
		}
	}

	public void setUserExchangeLogs(Vector userExchangeLogs) {
		this.userExchangeLogs = userExchangeLogs;
	}

}
