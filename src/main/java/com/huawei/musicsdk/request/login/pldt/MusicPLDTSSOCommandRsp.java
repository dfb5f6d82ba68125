/*
 * Reply to the SSO command. parseJson picks up the optional forwardURL and body strings and leaves
 * either one null when its key is missing.
 */
package com.huawei.musicsdk.request.login.pldt;

import com.huawei.common.json.JsonObject;
import com.huawei.common.json.JsonException;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class MusicPLDTSSOCommandRsp extends BaseResponse {

	private String forwardURL;
	private String body;

	public String getBody() {
		return body;
	}

	public String getForwardURL() {
		return forwardURL;
	}

	@Override
	public void parseJson(JsonObject jsonObject) throws JsonException {
		if (jsonObject.has("forwardURL")) {
			forwardURL = jsonObject.getString("forwardURL");
		}
		if (jsonObject.has("body")) {
			body = jsonObject.getString("body");
		}
	}

	@Override
	public String toString() {
		return "MusicPLTDSSOCommandRsp [forwardURL=" + forwardURL + ", body="
				+ body + ", httpCode=" + httpCode + ", resultCode="
				+ resultCode + ", resultMessage=" + resultMessage
				+ ", resultHeads=" + resultHeads + ", recordSum=" + recordSum
				+ "]";
	}
}
