package com.huawei.musicsdk.request.market.adduserscore;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserTotalScoreInfo;
import com.huawei.util.json.JsonException;
import com.huawei.util.json.JsonRecord;

public class AddUserScoreRsp extends BaseResponse {
	private UserTotalScoreInfo scoreInfo;

	public UserTotalScoreInfo getScoreInfo() {
		return scoreInfo;
	}

	@Override
	public void parseJson(JsonRecord json) throws JsonException {
		if(json == null) {
			return;
		}

		if(json.has("scoreInfo")) {
			JsonRecord child = json.getRecord("scoreInfo");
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
