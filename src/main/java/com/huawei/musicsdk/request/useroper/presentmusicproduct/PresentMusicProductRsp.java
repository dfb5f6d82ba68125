/*
 * Parses a present-music-product reply into a list of PresentMusicProductResult items, one per
 * element of presentMusicProductResultList, in array order. The first item's result also becomes
 * the response's own resultCode and resultMessage, so callers can check success without walking
 * the list.
 */
package com.huawei.musicsdk.request.useroper.presentmusicproduct;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.PresentMusicProductResult;

import java.util.Vector;

public class PresentMusicProductRsp extends BaseResponse {

	/**
	 * response
	 */
	private Vector presentMusicProductResultList;

	public Vector getPresentMusicProductResultList() {
		return presentMusicProductResultList;
	}

	@Override
	public void parseJson(JsonObject json) throws JsonException {

		// A null reply returns at once and leaves every field unchanged.
		if (null == json) {
			return;
		}

		if (json.has("presentMusicProductResultList")) {
			JsonArray javaArray = json.getJsonArray("presentMusicProductResultList");
			// A missing, null or empty array leaves the list null and the inherited result fields
			// as they were.
			if (null != javaArray && javaArray.length() > 0) {
				presentMusicProductResultList = new Vector();

				// Later items never touch the overall result. For example, if the first element
				// carries code A and the second carries B, the response reports A.
				for (int i = 0; i < javaArray.length(); i++) {
					PresentMusicProductResult tmpItem = new PresentMusicProductResult();
					tmpItem.parseJson(javaArray.getJsonObject(i));
					presentMusicProductResultList.addElement(tmpItem);

					// the first result also sets the overall result of the response
					if (i == 0 && tmpItem.getResult() != null) {
						// These are BaseResponse fields. If the first item has no result object,
						// they keep whatever values they already held.
						resultCode = tmpItem.getResult().getResultCode();
						resultMessage = tmpItem.getResult().getResultMessage();
					}
				}
			}
		}
	}

	public void setPresentMusicProductResultList(Vector presentMusicProductResultList) {
		this.presentMusicProductResultList = presentMusicProductResultList;
	}

	@Override
	public String toString() {
		return "PresentMusicProductRsp [presentMusicProductResultList=" + presentMusicProductResultList + "]";
	}
}
