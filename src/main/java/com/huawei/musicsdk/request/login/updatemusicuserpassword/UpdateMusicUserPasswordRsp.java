package com.huawei.musicsdk.request.login.updatemusicuserpassword;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.util.json.JsonRecord;

/**
 * The response fields are not read; callers rely only on what BaseResponse provides.
 */
public class UpdateMusicUserPasswordRsp extends BaseResponse {

	@Override
	public void parseJson(JsonRecord json) {
	}
}
