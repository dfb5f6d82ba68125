/*
 * Builds the JSON body for a password change. The phone number is wrapped in a new UserID, and
 * both passwords pass through AuthHeaderBuilder's encrypt before they are packed. The update type
 * and validation code go in as they were set. Callers fill the fields through the setters before
 * genHttpBody runs. getActionName supplies the path, and genActualResponse supplies
 * UpdateMusicUserPasswordRsp to receive the reply.
 */
package com.huawei.musicsdk.request.login.updatemusicuserpassword;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.AuthHeaderBuilder;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.common.json.JsonObject;

public class UpdateMusicUserPasswordReq extends BaseRequest {
	private String phoneNum;
	private String updateType;
	private String oldPassword;
	private String newPassword;
	private String validateCode;

	public UpdateMusicUserPasswordReq(Object contextInfo, BaseCallback client) {
		super(contextInfo, client);
	}

	private static final String TAG = "UpdateMusicUserPasswordReq";

	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_pe/UserManage/updateMusicUserPassword";
	}

	@Override
	public String genHttpBody() {
		// The buffer is filled only after every put succeeds. If packing throws, a warning is
		// logged and the method returns an empty string.
		StringBuffer body_buffer = new StringBuffer();
		try {
			// The ID comes from phoneNum, not from getCurUserID as in AddUserScoreReq.
			UserID userId = new UserID();
			userId.setId(phoneNum);
			// The role JSON from packRoleJson becomes the top-level object, and the packed ID is
			// nested inside it under userID.
			JsonObject json = userId.packRoleJson();
			json.put("userID", userId.packJson());
			json.put("updateType", updateType);
			// The old and new passwords each go through the same AuthHeaderBuilder instance. Only
			// the results of encrypt are put into the body, while the fields and getters keep the
			// values as they were set.
			String tempPwd = AuthHeaderBuilder.getInstance().encrypt(oldPassword);
			json.put("oldPassword", tempPwd);
			String tempNewPwd = AuthHeaderBuilder.getInstance().encrypt(  
			        newPassword);
			json.put("newPassword", tempNewPwd);
			json.put("validateCode", validateCode);
			body_buffer.append(json.toString());
		} catch(Exception e) {
			com.huawei.ambp.ability.log.Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ",e);
		}
		return body_buffer.toString();
	}
	
	@Override
	protected String genHttpParam() {
		// Supplies no URL parameters; every field set here travels in the JSON body.
		return null;
	}
	
	@Override
	protected BaseResponse genActualResponse() {
		return new UpdateMusicUserPasswordRsp();
	}

	public String getNewPassword() {
		return newPassword;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getUpdateType() {
		return updateType;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}
}
