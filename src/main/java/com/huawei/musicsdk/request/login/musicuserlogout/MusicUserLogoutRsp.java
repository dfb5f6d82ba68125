/*
 * Response holder for logout. parseJson ignores the JSON object, so the reply adds no fields of
 * its own.
 */
package com.huawei.musicsdk.request.login.musicuserlogout;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class MusicUserLogoutRsp extends BaseResponse {

	@Override
	public void parseJson(JsonObject jsonObject) {
	}
}
