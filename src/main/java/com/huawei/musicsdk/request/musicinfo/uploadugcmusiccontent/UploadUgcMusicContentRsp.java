/*
 * Response for the UGC music upload; parseJson does nothing, so no field of the reply is stored.
 */
package com.huawei.musicsdk.request.musicinfo.uploadugcmusiccontent;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class UploadUgcMusicContentRsp extends BaseResponse {

	@Override
	public void parseJson(JsonObject json) {
		return;
	}

}
