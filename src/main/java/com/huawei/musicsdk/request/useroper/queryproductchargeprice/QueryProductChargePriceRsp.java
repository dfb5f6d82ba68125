/*
 * Parses the charge-price reply, keeping only the MusicProductInfo found in the first entry of
 * "queryPriceReturnObjectList". It matches the request side, which always sends one product code.
 */
package com.huawei.musicsdk.request.useroper.queryproductchargeprice;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicProductInfo;

public class QueryProductChargePriceRsp extends BaseResponse {

	/**
	 * Null when the list is missing, null or empty, or when its first entry has no
	 * "musicProductInfo" key.
	 */
	private MusicProductInfo musicProductInfo;

	public MusicProductInfo getMusicProductInfo() {
		return musicProductInfo;
	}

	/* (non-Javadoc)
	 * @see com.huawei.musicsdk.ability.http.data.BaseResponse#parseJson(com.huawei.common.json.JsonObject)
	 */
	@Override
	public void parseJson(JsonObject jsonObject) throws JsonException {
		if (jsonObject == null) {
			return;
		}
		if (jsonObject.has("queryPriceReturnObjectList")) {
			JsonArray jArQueryPriceReturnObjectList = jsonObject
					.getJsonArray("queryPriceReturnObjectList");
			if (jArQueryPriceReturnObjectList != null) {
				int len = jArQueryPriceReturnObjectList.length();
				// Only index 0 is read; any further entries in the list are ignored.
				if (len > 0) {
					JsonObject queryPriceReturnObject = jArQueryPriceReturnObjectList
							.getJsonObject(0);
					if (queryPriceReturnObject.has("musicProductInfo")) {
						this.musicProductInfo = new MusicProductInfo();
						// The nested object is handed to MusicProductInfo.parseJson, and a
						// JsonException from it leaves a partly filled instance already assigned
						// to the field.
						this.musicProductInfo
								.parseJson(queryPriceReturnObject
										.getJsonObject("musicProductInfo"));
					}
				}
			}
		}

	}

	public void setMusicProductInfo(MusicProductInfo musicProductInfo) {
		this.musicProductInfo = musicProductInfo;
	}

	@Override
	public String toString() {
		return "QueryProductChargePriceRsp [musicProductInfo="
				+ musicProductInfo + "]";
	}

}
