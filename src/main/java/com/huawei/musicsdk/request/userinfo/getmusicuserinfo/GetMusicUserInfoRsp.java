/*
 * Parses the get-music-user-info reply. Only the first element of the "userInfos" array becomes
 * userInfo, and any further entries are ignored. When the key is missing or the array is empty,
 * userInfo stays null, so callers must check for null.
 */
package com.huawei.musicsdk.request.userinfo.getmusicuserinfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserInfo;

public class GetMusicUserInfoRsp extends BaseResponse {
	private static String TAG = "GetMusicUserInfoRsp";

	/**
	 * 音乐用户信息
	 */
	private UserInfo userInfo;

	/**
	 * 获取音乐用户信息接口响应类
	 */
	public GetMusicUserInfoRsp() {
	}

	/**
	 * 获取音乐用户信息
	 *
	 * @return 音乐用户信息
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	@Override
	public void parseJson(JsonObject jsonObj) throws JsonException {
		if(jsonObj.has("userInfos")) {
			// The value is cast directly, so a "userInfos" value that is not an array throws a
			// ClassCastException out of parseJson.
			JsonArray jsonArray = (JsonArray) jsonObj.get("userInfos");
			if(jsonArray != null && jsonArray.length() > 0){
				JsonObject jsonObject = jsonArray.getJsonObject(0);
				userInfo = new UserInfo();
				userInfo.parseJson(jsonObject);
			}
		}
	}

	/**
	 * 设置音乐用户信息
	 *
	 * @param userInfo 音乐用户信息
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
