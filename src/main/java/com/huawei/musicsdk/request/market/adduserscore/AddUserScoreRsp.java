/*
 * Parses the add-score reply, turning the nested scoreInfo record into a UserTotalScoreInfo.
 */
package com.huawei.musicsdk.request.market.adduserscore;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserTotalScoreInfo;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

public class AddUserScoreRsp extends BaseResponse {
	private UserTotalScoreInfo scoreInfo;

	public UserTotalScoreInfo getScoreInfo() {
		return scoreInfo;
	}

	@Override
	public void parseJson(JsonObject json) throws JsonException {
		// A null json, or one without scoreInfo, leaves scoreInfo as it was, which is null on a
		// new object. Callers of getScoreInfo must therefore handle null.
		if(json == null) {
			return;
		}

		if(json.has("scoreInfo")) {
			JsonObject child = json.getRecord("scoreInfo");
			scoreInfo = new UserTotalScoreInfo();
			scoreInfo.parseJson(child);
		}
	}

	public void setScoreInfo(UserTotalScoreInfo scoreInfo) {
		this.scoreInfo = scoreInfo;
	}

	@Override
	public String toString() {
		return "AddUserScoreRsp [scoreInfo=" + scoreInfo + "]";
	}
}
