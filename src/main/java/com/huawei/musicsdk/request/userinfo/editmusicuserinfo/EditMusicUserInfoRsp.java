/*
 * Reply for the edit call; parseJson reads nothing, so only the result code kept by the base class
 * is reported, for example by toString.
 */
package com.huawei.musicsdk.request.userinfo.editmusicuserinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class EditMusicUserInfoRsp extends BaseResponse {

	/**
	 * 编辑音乐用户信息接口响应类
	 */
	public EditMusicUserInfoRsp() {
	}

	@Override
	public void parseJson(JsonObject jsonObj) {
	}

	@Override
	public String toString() {
		return "EditMusicUserInfoRsp [result=" + getResultCode() + "]";
	}
}
