/*
 * Parses the push message search reply into a Vector of PushMessageInfo objects, one per element
 * of the messages array, each filled by its own parseJson.
 */
package com.huawei.musicsdk.request.musicinfo.searchPushMessage;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.PushMessageInfo;

import java.util.Vector;

public class SearchPushMessageRsp extends BaseResponse {
	/**
	 * 消息列表
	 */
	private Vector pushMessageList;

	public Vector getPushMessageList() {
		return this.pushMessageList;
	}

	@Override
	public void parseJson(JsonObject json) throws JsonException {
		if (json == null) {
			return;
		}
		
		if (json.has("messages")) {
			JsonArray jarray = json.getJsonArray("messages");
			if (jarray != null && jarray.length() > 0) {
				this.pushMessageList = new Vector();
				for (int i = 0; i < jarray.length(); i++) {
					JsonObject temJson = jarray.getJsonObject(i);
					PushMessageInfo pushMessageInfo = new PushMessageInfo();
					pushMessageInfo.parseJson(temJson);
					this.pushMessageList.addElement(pushMessageInfo);
				}
			}
		}
	}
	
	public void setPushMessageList(Vector pushMessageList) {
		this.pushMessageList = pushMessageList;
	}
	
	@Override
	public String toString() {
		return "SearchPushMessageRsp [pushMessageList=" + this.pushMessageList + "]";
	}
}
