/*
 * Opens a music account for a phone number. Callers fill the fields through the setters first,
 * because genHttpBody reads them only when it runs. The body is rooted at a UserID's role JSON and
 * adds the locale info, two flags, the encrypted password and the validation code. The reply is
 * read into OpenMusicAccountRsp.
 */
package com.huawei.musicsdk.request.login.openmusicaccount;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.util.AuthHeaderBuilder;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class OpenMusicAccountReq extends BaseRequest {
	
	private static final String TAG = "OpenMusicAccountReq";

	private String phoneNum;
	private String accountPassword;
	private boolean isAutoLogin;
	private boolean isOpenClub;// 是否开通俱乐部
	private String validateCode;

	public OpenMusicAccountReq(Object mTag, BaseCallback mCallback) {
		super(mTag, mCallback);
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new OpenMusicAccountRsp();
	}

	@Override
	public String genHttpBody() {
		StringBuffer strBuff = new StringBuffer();
		try {
			// This is a fresh UserID whose only set value is phoneNum, not getCurUserID() as in
			// logout, so the body names the number being registered.
			UserID userID = new UserID();
			userID.setId(phoneNum);
			JsonObject bodyJson = userID.packRoleJson();
			bodyJson.put("userID", userID.packJson());

			bodyJson.put("langInfo", RequestParams2.buildLocaleParams());

			// The flags go out as strings: true becomes "1" and false becomes "0". For example,
			// setOpenClub(true) with isAutoLogin left at its default gives isOpenClub "1" and
			// isAutoLogin "0".
			bodyJson.put("isOpenClub", isOpenClub ? "1" : "0");
			bodyJson.put("isAutoLogin", isAutoLogin ? "1" : "0");
			// Only the result of the shared AuthHeaderBuilder encrypt call goes into the body. The
			// field keeps the value as set, and getAccountPassword returns it unchanged.
			bodyJson.put("accountPassword", AuthHeaderBuilder.getInstance().encrypt(accountPassword));
			bodyJson.put("validateCode", validateCode);

			strBuff.append(bodyJson.toString());
		} catch (Exception e) {
			// Nothing is appended before the final step, so any exception leaves the returned
			// string empty rather than partial.
			Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
		}
		return strBuff.toString();
	}

	@Override
	protected String genHttpParam() {
		return null;
	}

	public String getAccountPassword() {
		return accountPassword;
	}

	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_pe/UserManage/openMusicAccount";
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public boolean isAutoLogin() {
		return isAutoLogin;
	}

	public boolean isOpenClub() {
		return isOpenClub;
	}

	public void setAccountPassword(String accountPassword) {
		this.accountPassword = accountPassword;
	}

	public void setAutoLogin(boolean isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}

	public void setOpenClub(boolean isOpenClub) {
		this.isOpenClub = isOpenClub;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}
}
