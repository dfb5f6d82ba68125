/*
 * Builds the body for querying the current sales promotion tasks: an optional clientType plus
 * length and width. QueryCurrentSalesPromotionTasksRsp parses the reply. Its path is under bms
 * rather than saes_pe like the other requests here. The fields are set through the setters before
 * genHttpBody runs.
 */
package com.huawei.musicsdk.request.market.querycurrentsalespromotiontasks;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.common.json.JsonObject;

public class QueryCurrentSalesPromotionTasksReq extends BaseRequest {
	private String clientType;
	private int width;
	private int length;
	
	public QueryCurrentSalesPromotionTasksReq(Object contextInfo,
	        BaseCallback client) {
		super(contextInfo, client);
	}
	
	private static final String TAG = "QueryCurrentSalesPromotionTasksReq";

	@Override
	public String genHttpBody() {
		// If packing throws, the warning is logged and an empty string is returned instead of
		// partial JSON.
		StringBuffer body_buffer = new StringBuffer();
		try {
			JsonObject json = new JsonObject();
			// clientType is added only when StringUtils.isEmpty reports it non-empty; otherwise
			// the key is left out entirely.
			if (!StringUtils.isEmpty(clientType)) {
				json.put("clientType", clientType);
			}
			
			// length and width are always sent as decimal strings. For example, width 720 and
			// length 1280 go out as "720" and "1280", and unset values go out as "0".
			json.put("length", String.valueOf(length));
			json.put("width", String.valueOf(width));
			
			body_buffer.append(json.toString());
		} catch (Exception e) {
			com.huawei.ambp.ability.log.Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ",
			        e);
		}
		return body_buffer.toString();
	}
	
	@Override
	protected String genHttpParam() {
		// Supplies no URL parameters; the body carries everything.
		return null;
	}
	
	@Override
	protected String getActionName() {
		return "/pe/restservices/bms/SalesManage/queryCurrentSalesPromotionTasks";
	}
	
	@Override
	protected BaseResponse genActualResponse() {
		return new QueryCurrentSalesPromotionTasksRsp();
	}
	
	public String getClientType() {
		return clientType;
	}
	
	public int getLength() {
		return length;
	}
	
	public int getWidth() {
		return width;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
