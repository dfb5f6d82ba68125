/*
 * Parses the current sales promotion task reply into a default flag, a name, a picture URL and a
 * nested SalesPromotionContent. Each key is read only when present. A missing key leaves its field
 * untouched, which on a new object means false or null. The setters and toString expose the same
 * four values.
 */
package com.huawei.musicsdk.request.market.querycurrentsalespromotiontasks;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.SalesPromotionContent;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

public class QueryCurrentSalesPromotionTasksRsp extends BaseResponse {

	private boolean isDefaultFlag;
	private String name;
	/**
	 * Read from the JSON key with the same spelling, picutureURL.
	 */
	private String picutureURL;
	private SalesPromotionContent salesPromotionContent;
	
	public String getName() {
		return name;
	}

	public String getPicutureURL() {
		return picutureURL;
	}

	public SalesPromotionContent getSalesPromotionContent() {
		return salesPromotionContent;
	}

	public boolean isDefaultFlag() {
		return isDefaultFlag;
	}
	
	@Override
	public void parseJson(JsonObject json) throws JsonException {
		if(json == null) {
			return ;
		}
		
	    if(json.has("defaultFlag")) {
	    	// Only the integer 1 sets the flag to true. A value of 0, 2 or any other number gives
	    	// false.
	    	isDefaultFlag = (1 == json.getInt("defaultFlag"));
		}
		
	    if(json.has("name")) {
	    	name = json.getString("name");
		}
		
	    if(json.has("picutureURL")) {
	    	picutureURL = json.getString("picutureURL");
		}
		
	    if(json.has("salesPromotionContent")) {
	    	// A fresh SalesPromotionContent is created on each parse and filled from the nested
	    	// record, replacing any earlier one.
	    	salesPromotionContent = new SalesPromotionContent();
	    	salesPromotionContent.parseJson(json.getRecord("salesPromotionContent"));
		}
	}

	public void setDefaultFlag(boolean isDefaultFlag) {
		this.isDefaultFlag = isDefaultFlag;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicutureURL(String picutureURL) {
		this.picutureURL = picutureURL;
	}

	public void setSalesPromotionContent(
	        SalesPromotionContent salesPromotionContent) {
		this.salesPromotionContent = salesPromotionContent;
	}

	@Override
    public String toString() {
		// Prints the flag under the field name isDefaultFlag, not under the JSON key defaultFlag.
		return "QueryCurrentSalesPromotionTasksRsp [isDefaultFlag="
                + isDefaultFlag + ", name=" + name + ", picutureURL="
                + picutureURL + ", salesPromotionContent="
                + salesPromotionContent + "]";
	}
}
