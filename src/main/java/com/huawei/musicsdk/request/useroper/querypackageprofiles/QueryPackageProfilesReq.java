/*
 * Builds the request that queries package profiles, sending a single "clientType" field in the
 * JSON body. It names QueryPackageProfilesRsp as the type its reply is parsed into.
 */
package com.huawei.musicsdk.request.useroper.querypackageprofiles;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class QueryPackageProfilesReq extends BaseRequest {
	private static final String TAG = "QueryPackageProfilesReq";
	/**
	 * Defaults to the string "2", so without a setClientType call the body is {"clientType":"2"}.
	 */
	private String clientType = "2";

	public QueryPackageProfilesReq(Object context, BaseCallback callback) {
		super(context, callback);
	}

	@Override
	protected BaseResponse genActualResponse() {

		return new QueryPackageProfilesRsp();
	}

	@Override
	protected String genHttpParam() {
		return null;
	}

	@Override
	public String genHttpBody() {
		StringBuffer body = new StringBuffer();
		try {
			JsonObject jsonObject = new JsonObject();
			// Setting clientType to null puts a null value under this key; what JsonObject does
			// with that decides the body text.
			jsonObject.put("clientType", this.clientType);
			body.append(jsonObject.toString());

		} catch (Exception e) {
			// On failure nothing has been appended yet, so the caller receives an empty body
			// string.
			Logger2.logWarnWithThrowable(TAG,"genHttpBody, pack JSON body exception: ", e);
		}

		return body.toString();
	}

	@Override
	protected String getActionName() {
		return "/pe/restservices/ums/SysConfigManage/queryPackageProfiles";
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

}
