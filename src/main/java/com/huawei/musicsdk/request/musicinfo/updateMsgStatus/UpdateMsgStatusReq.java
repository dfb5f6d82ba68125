/*
 * Builds the JSON body that updates the status of messages chosen by their IDs. The user lookup is
 * cached in the inherited userId field. A found user makes the packRoleJson object the body root,
 * with the packed ID under userID. genActualResponse supplies an UpdateMsgStatusRsp, which reads
 * nothing from the reply.
 */
package com.huawei.musicsdk.request.musicinfo.updateMsgStatus;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

import java.util.Vector;

public class UpdateMsgStatusReq extends BaseRequest {
	private static final String TAG = "UpdateMsgStatusReq";
	/**
	 * 消息ID集合
	 */
	private Vector messageIDs;

	public UpdateMsgStatusReq(Object requestTag, BaseCallback callback) {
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
			
			// A null messageIDs leaves the key out of the body; a set Vector is put as it is, so
			// its elements are whatever the caller stored.
			if(this.messageIDs != null) {
				json.put("messageIDs", this.messageIDs);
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
		return "/pe/restservices/saes_pe/OperationManage/updateMsgStatus";
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new UpdateMsgStatusRsp();
	}
	
	public Vector getMessageIDs() {
		return this.messageIDs;
	}
	
	public void setMessageIDs(Vector messageIDs) {
		this.messageIDs = messageIDs;
	}
}
