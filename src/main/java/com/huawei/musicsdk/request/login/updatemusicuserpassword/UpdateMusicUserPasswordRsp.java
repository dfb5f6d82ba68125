/*
 * Holds the password-change reply; parseJson reads no keys, so the class keeps no fields of its
 * own.
 */
package com.huawei.musicsdk.request.login.updatemusicuserpassword;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.common.json.JsonObject;

public class UpdateMusicUserPasswordRsp extends BaseResponse {

	@Override
	public void parseJson(JsonObject json) {
	}
}
