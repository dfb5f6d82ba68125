/*
 * Builds the logout call: genHttpBody packs whichever user getCurUserID() returns at that moment,
 * its role JSON plus a nested userID entry, and sends it to the user-logout action. The reply is
 * read into MusicUserLogoutRsp.
 */
package com.huawei.musicsdk.request.login.musicuserlogout;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class MusicUserLogoutReq extends BaseRequest {
	
	private static final String TAG = "MusicUserLogoutReq";

	public MusicUserLogoutReq(Object mTag, BaseCallback mCallback) {
		super(mTag, mCallback);
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new MusicUserLogoutRsp();
	}

	@Override
	public String genHttpBody() {
		StringBuffer strBuff = new StringBuffer();
		try {
			JsonObject bodyJson = new JsonObject();
			// With no current user, the empty object created above is sent. Otherwise
			// packRoleJson() replaces that object, and the userID entry is added to the new one.
			UserID curUserID = getCurUserID();
			if (null != curUserID) {
				bodyJson = curUserID.packRoleJson();
				bodyJson.put("userID", curUserID.packJson());
			}
			strBuff.append(bodyJson.toString());
		} catch (Exception e) {
			// The append is the last step, so when it throws the buffer is still empty and no
			// partial body is returned.
			Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
		}
		return strBuff.toString();
	}

	@Override
	protected String genHttpParam() {
		return null;
	}

	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_pe/UserManage/musicUserlogout";
	}

}
