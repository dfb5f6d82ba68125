/*
 * Builds the body for adding a user score: the current user's role JSON and ID, plus an integer
 * operateType. AddUserScoreRsp parses the reply.
 */
package com.huawei.musicsdk.request.market.adduserscore;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.common.json.JsonObject;

public class AddUserScoreReq extends BaseRequest {
	private int operateType;
	
	public AddUserScoreReq(Object contextInfo, BaseCallback client) {
		super(contextInfo, client);
	}
	
	private static final String TAG = "AddUserScoreReq";

	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_pe/UserManage/addUserScore";
	}

	@Override
	public String genHttpBody() {
		StringBuffer body_buffer = new StringBuffer();
		try {
			// This starts as an empty object, so when getCurUserID returns null the body carries
			// only operateType.
			JsonObject json = new JsonObject();
			UserID userId = getCurUserID();
			if (userId != null) {
				// The empty object is replaced by the role JSON, which then gets the packed ID
				// under userID.
				json = userId.packRoleJson();
				json.put("userID", userId.packJson());
			}
			
			// The int is sent as a decimal string, so 3 goes out as "3". If the setter was never
			// called, the field defaults to 0 and goes out as "0".
			json.put("operateType", String.valueOf(operateType));
			
			body_buffer.append(json.toString());
		} catch(Exception e) {
			com.huawei.ambp.ability.log.Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ",e);
		}
		// If any step above throws, the warning is logged and this returns an empty string.
		return body_buffer.toString();
	}

	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	@Override
	protected String genHttpParam() {
		return null;
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new AddUserScoreRsp();
	}
}
