/*
 * Builds the JSON body that sends the fcmToken to the server for the current user. The user ID is
 * cached in the inherited userId field after the first lookup. With a user, the packRoleJson
 * object becomes the body root and the packed ID goes under userID; without one, the body starts
 * empty. fcmToken is added only when set, and genActualResponse supplies an UpdateFcmTokenRsp,
 * which reads nothing from the reply.
 */
package com.huawei.musicsdk.request.musicinfo.updateFCMToken;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class UpdateFCMTokenReq extends BaseRequest {
	private static final String TAG = "UpdateFCMTokenReq";
	/**
	 * FCMToken值
	 */
	private String fcmToken;

	public UpdateFCMTokenReq(Object requestTag, BaseCallback callback) {
		super(requestTag, callback);
	}

	@Override
	public String genHttpBody() {
		StringBuffer sb = new StringBuffer();
		try {
			JsonObject json = new JsonObject();
			
			JsonObject userIdJSON = null;
			if (userId == null) {
				userId = getCurUserID();
			}
			if(userId != null) {
				json = userId.packRoleJson();
				userIdJSON = userId.packJson();
				json.put("userID", userIdJSON);
			}
			
			if(this.fcmToken != null) {
				json.put("fcmToken", this.fcmToken);
			}
			
			sb.append(json.toString());
		} catch (JsonException e) {
			Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
		}

		return sb.toString();
	}

	@Override
	protected String genHttpParam() {
		return null;
	}

	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_appserver/FCMTokenManage/updateFCMToken";
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new UpdateFcmTokenRsp();
	}
	
	public String getFcmToken() {
		return this.fcmToken;
	}
	
	public void setFcmToken(String fcmToken) {
		this.fcmToken = fcmToken;
	}
}
