/*
 * Builds the JSON body for fetching music user info for the current user and names
 * GetMusicUserInfoRsp as the reply parser. With a current user, the body is that user's role
 * object plus the user's ID, both as "userID" and as the single entry of "userIDs". queryType is
 * always "1", and no URL parameters are sent.
 */
package com.huawei.musicsdk.request.userinfo.getmusicuserinfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class GetMusicUserInfoReq extends BaseRequest {
	private static final String TAG = "GetMusicUserInfoReq";

	/**
	 * 手机号码
	 */
	private String phoneNum;

	/**
	 * 获取音乐用户信息接口请求类
	 * @param contextObj 上下文对象
	 * @param reqCallBack 请求回调
	 */
	public GetMusicUserInfoReq(Object contextObj, BaseCallback reqCallBack) {
		super(contextObj, reqCallBack);
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new GetMusicUserInfoRsp();
	}

	@Override
	public String genHttpBody() {
		StringBuffer bodyBuf = new StringBuffer();

		try {
			// 如果有当前用户id，则以带角色信息的对象为基础重新封装
			JsonObject reqObj = new JsonObject();
			UserID userID = getCurUserID();
			if (userID != null) {
				JsonArray userids = new JsonArray();
				// Reassigning reqObj drops the empty object made above, so the ID and the array
				// are put afterwards. packJson is called twice, giving two separately built ID
				// objects.
				reqObj = userID.packRoleJson();
				reqObj.put("userID", userID.packJson());
				userids.add(userID.packJson());
				reqObj.put("userIDs", userids);
			}

			// This key is added even without a current user, so the body is empty only if packing
			// throws.
			reqObj.put("queryType", "1");

			bodyBuf.append(reqObj.toString());
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
		}

		return bodyBuf.toString();
	}

	@Override
	protected String genHttpParam() {
		return null;
	}

	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_pe/UserManage/getMusicUserInfo";
	}

	/**
	 * 获取手机号码
	 * @return 手机号码
	 */
	public String getPhoneNum() {
		return phoneNum;
	}

	/**
	 * 设置手机号码
	 * @param phoneNum 手机号码
	 */
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
