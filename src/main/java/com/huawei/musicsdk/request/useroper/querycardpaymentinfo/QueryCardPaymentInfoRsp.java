/*
 * Parses the card payment info reply. Each object of the cardPaymentInfos array is converted into
 * a CardPaymentInfo that reads its own fields, and the results are collected in order in a Vector.
 */
package com.huawei.musicsdk.request.useroper.querycardpaymentinfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.CardPaymentInfo;

import java.util.Vector;

public class QueryCardPaymentInfoRsp extends BaseResponse {


	
	/** 卡支付信息列表 */
	private Vector cardPaymentInfos;

	/**
	 * @return the cardPaymentInfos
	 */
	public Vector getCardPaymentInfos() {
		// Null when the reply lacks the array or the array is empty.
		return cardPaymentInfos;
	}

	
	@Override
	public void parseJson(JsonObject rootJsonObj) throws JsonException {
		if (rootJsonObj == null)
		{
			return;
		}


		if (rootJsonObj.has("cardPaymentInfos"))
		{
			JsonArray jsonArray = rootJsonObj
					.getJsonArray("cardPaymentInfos");

			// A non-empty array gets a fresh Vector, replacing whatever a setter or earlier parse
			// stored. An empty or missing array leaves the old value.
			if (jsonArray != null && jsonArray.length() > 0)
			{
				cardPaymentInfos = new Vector();
				for (int i = 0; i < jsonArray.length(); i++)
				{
					// Example: an array of two objects yields a Vector of two CardPaymentInfo in
					// array order, with index 0 first.
					JsonObject jsonObject = jsonArray.getJsonObject(i);
					CardPaymentInfo cardPaymentInfo = new CardPaymentInfo();
					cardPaymentInfo.parseJson(jsonObject);
					
					cardPaymentInfos.addElement(cardPaymentInfo);
				}
			}
			
		}
		
	}

	/**
	 * @param cardPaymentInfos the cardPaymentInfos to set
	 */
	public void setCardPaymentInfos(Vector cardPaymentInfos) {
		this.cardPaymentInfos = cardPaymentInfos;
	}

	@Override
	public String toString() {
		return "QueryCardPaymentInfoRsp [cardPaymentInfos="
				+ cardPaymentInfos + "]";
	}
    

}
