/*
 * Builds the card payment info query, whose body holds only the queryType set by the caller. No
 * user ID, role data or locale is added. The action path points at the saes_appserver SystemManage
 * service rather than saes_pe.
 */
package com.huawei.musicsdk.request.useroper.querycardpaymentinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class QueryCardPaymentInfoReq extends BaseRequest
{
	
	private static final String TAG = "QueryCardPaymentInfoReq";
	
	/** 查询类型 */
	private String queryType;
	

	public QueryCardPaymentInfoReq(Object context, BaseCallback callback) {
		super(context, callback);
	}

	@Override
	protected BaseResponse genActualResponse()
	{
		return new QueryCardPaymentInfoRsp();
	}

	
	@Override
	protected String getActionName()
	{
		return "/pe/restservices/saes_appserver/SystemManage/queryCardPaymentInfo";
	}
	
	
	@Override
	public String genHttpBody()
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			JsonObject json = new JsonObject();

			// queryType is read at body-generation time, so setQueryType must run before
			// genHttpBody.
			json.put("queryType", queryType);
			sb.append(json.toString());
		}
		catch (Exception e)
		{
			// Errors are logged. The buffer is still empty because append is the final step, so
			// the result is an empty string.
			Logger2.logWarnWithThrowable(TAG,
					"genHttpBody, pack JSON body exception: ", e);
		}
		return sb.toString();
	}

	/**
	 * Returns null, so no parameter string is built for this request.
	 */
	@Override
	protected String genHttpParam()
	{
		return null;
	}

	/**
	 * @return the queryType
	 */
	public String getQueryType()
	{
		return queryType;
	}

	/**
	 * @param queryType the queryType to set
	 */
	public void setQueryType(String queryType)
	{
		this.queryType = queryType;
	}
	
	


}
