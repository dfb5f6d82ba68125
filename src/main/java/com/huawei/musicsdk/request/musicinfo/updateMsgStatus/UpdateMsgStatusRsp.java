/*
 * Response for the message status update; parseJson does nothing, so no reply field is stored.
 */
package com.huawei.musicsdk.request.musicinfo.updateMsgStatus;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class UpdateMsgStatusRsp extends BaseResponse {

	@Override
	public void parseJson(JsonObject json) {
		return;
	}

}
