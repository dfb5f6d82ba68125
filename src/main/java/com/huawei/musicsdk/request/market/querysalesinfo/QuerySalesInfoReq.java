/*
 * Builds the body for querying sales information. langInfo comes from
 * RequestParams2.buildLocaleParams; promotionType, userStartTime and userEndTime come from the
 * setters. QuerySalesInfoRsp parses the reply. The body is built only when genHttpBody runs, so
 * the setters must be called before then.
 */
package com.huawei.musicsdk.request.market.querysalesinfo;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.common.json.JsonObject;

public class QuerySalesInfoReq extends BaseRequest {
	private String promotionType;
	/**
	 * The start and end times are kept and sent as plain strings. Nothing here parses or
	 * range-checks them, so their format is whatever the caller passes.
	 */
	private String userStartTime;
	private String userEndTime;
	
	public QuerySalesInfoReq(Object contextInfo, BaseCallback client) {
		super(contextInfo, client);
	}
	
	private static final String TAG = "QuerySalesInfoReq";

	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_pe/SalesManage/querySalesInfo";
	}
	
	@Override
	public String genHttpBody() {
		// If packing throws, the warning is logged and the method returns an empty string.
		StringBuffer body_buffer = new StringBuffer();
		try {
			JsonObject json = new JsonObject();
			// buildLocaleParams is called on every genHttpBody run, so langInfo reflects what it
			// returns when the body is generated, not when the request was created.
			json.put("langInfo", RequestParams2.buildLocaleParams());
			
			// Unlike clientType in the promotion-task request, these three values are put with no
			// emptiness check.
			json.put("promotionType", promotionType);
			json.put("userStartTime", userStartTime);
			json.put("userEndTime", userEndTime);

			body_buffer.append(json.toString());
		} catch(Exception e) {
			com.huawei.ambp.ability.log.Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ",e);
		}
		return body_buffer.toString();
	}
	
	@Override
	protected String genHttpParam() {
		// Supplies no URL parameters; all values travel in the JSON body.
		return null;
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new QuerySalesInfoRsp();
	}
	
	public String getPromotionType() {
		return promotionType;
	}
	
	public String getUserEndTime() {
		return userEndTime;
	}

	public String getUserStartTime() {
		return userStartTime;
	}

	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	public void setUserEndTime(String userEndTime) {
		this.userEndTime = userEndTime;
	}

	public void setUserStartTime(String userStartTime) {
		this.userStartTime = userStartTime;
	}
}
