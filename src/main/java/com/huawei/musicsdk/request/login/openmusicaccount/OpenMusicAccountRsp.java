/*
 * Holds the reply to the open-account request. parseJson copies up to five strings from the
 * response object: service ID, name, description, SID and internal user ID. Getters, setters and
 * toString expose them.
 */
package com.huawei.musicsdk.request.login.openmusicaccount;

import com.huawei.common.json.JsonObject;
import com.huawei.common.json.JsonException;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class OpenMusicAccountRsp extends BaseResponse {
	private String validServiceID;
	private String validServiceName;
	private String validServiceDesc;
	private String SID;
	private String internalUserID;

	public String getInternalUserID() {
		return internalUserID;
	}

	public String getSID() {
		return SID;
	}

	public String getValidServiceDesc() {
		return validServiceDesc;
	}

	public String getValidServiceID() {
		return validServiceID;
	}

	public String getValidServiceName() {
		return validServiceName;
	}

	@Override
	public void parseJson(JsonObject jsonObject) throws JsonException {
		if (jsonObject.has("validServiceID")) {
			validServiceID = jsonObject.getString("validServiceID");
		}

		if (jsonObject.has("validServiceName")) {
			validServiceName = jsonObject.getString("validServiceName");
		}

		if (jsonObject.has("validServiceDesc")) {
			validServiceDesc = jsonObject.getString("validServiceDesc");
		}

		if (jsonObject.has("SID")) {
			SID = jsonObject.getString("SID");
		}

		if (jsonObject.has("internalUserID")) {
			internalUserID = jsonObject.getString("internalUserID");
		}
	}

	public void setInternalUserID(String internalUserID) {
		this.internalUserID = internalUserID;
	}

	public void setSID(String sID) {
		SID = sID;
	}

	public void setValidServiceDesc(String validServiceDesc) {
		this.validServiceDesc = validServiceDesc;
	}

	public void setValidServiceID(String validServiceID) {
		this.validServiceID = validServiceID;
	}

	public void setValidServiceName(String validServiceName) {
		this.validServiceName = validServiceName;
	}

	@Override
	public String toString() {
		return "OpenMusicAccountRsp [validServiceID=" + validServiceID
				+ ", validServiceName=" + validServiceName
				+ ", validServiceDesc=" + validServiceDesc + ", SID=" + SID
				+ ", internalUserID=" + internalUserID + "]";
	}
}
