/*
 * Builds the JSON body for the edit-music-user-info call and names EditMusicUserInfoRsp as the
 * parser of the server's reply. When there is a current user, the body starts from that user's
 * role object and adds the user's ID. The locale block and the music user info to edit are always
 * added, and the result is sent as a string. genHttpParam returns null, and setMusicUserInfo must
 * be called before the body is generated.
 */
package com.huawei.musicsdk.request.userinfo.editmusicuserinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.MusicUserInfo;
import com.huawei.musicsdk.request.bean.UserID;

public class EditMusicUserInfoReq extends BaseRequest {
	private static final String TAG = "EditMusicUserInfoReq";

	/**
	 * 要编辑的音乐用户对象
	 */
	private MusicUserInfo musicUserInfo;

	/**
	 * 用户id对象
	 */
	private UserID userID;

	/**
	 * 编辑音乐用户信息接口请求类
	 * @param contextObj 上下文对象
	 * @param reqCallBack 请求回调
	 */
	public EditMusicUserInfoReq(Object contextObj, BaseCallback reqCallBack) {
		super(contextObj, reqCallBack);
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new EditMusicUserInfoRsp();
	}

	@Override
	public String genHttpBody() {
		StringBuffer bodyBuf = new StringBuffer();

		try {
			// 如果有当前用户id，则以带角色信息的对象为基础重新封装
			JsonObject reqObj = new JsonObject();
			// This local hides the userID field, so the body is built from the inherited
			// getCurUserID() and not from the value given to setUserID.
			UserID userID = getCurUserID();
			if (userID != null) {
				// packRoleJson replaces the empty object instead of merging into it, so it must
				// run before any put. Without a current user, the body carries no role or ID
				// fields.
				reqObj = userID.packRoleJson();
				reqObj.put("userID", userID.packJson());
			}

			reqObj.put("langInfo", RequestParams2.buildLocaleParams());
			reqObj.put("musicUserInfo", this.musicUserInfo.genRequestBody());

			// If musicUserInfo is null, its genRequestBody call throws and the exception is logged
			// below. Nothing is appended, so the method returns an empty string.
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
		return "/pe/restservices/saes_pe/UserManage/editMusicUserInfo";
	}

	/**
	 * 获取音乐用户对象
	 * @return 音乐用户对象
	 */
	public MusicUserInfo getMusicUserInfo() {
		return musicUserInfo;
	}

	/**
	 * 获取用户ID对象
	 * @return 用户ID对象
	 */
	public UserID getUserID() {
		return userID;
	}

	/**
	 * 设置要编辑的音乐用户信息
	 * @param musicUserInfo 要编辑的音乐用户信息
	 */
	public void setMusicUserInfo(MusicUserInfo musicUserInfo) {
		this.musicUserInfo = musicUserInfo;
	}

	/**
	 * 设置用户ID对象
	 * @param userID 用户ID对象
	 */
	public void setUserID(UserID userID) {
		this.userID = userID;
	}
}
