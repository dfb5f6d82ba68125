/*
 * Builds the JSON body for the collection-info query. The body holds the startNote and noteNo
 * values, the current user, locale data from RequestParams2 and a content type, plus optional sort
 * settings. genActualResponse pairs the request with a QueryCollectionInfoRsp, and getActionName
 * gives the fixed service path.
 */
package com.huawei.musicsdk.request.playlistmgr.querycollectioninfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryCollectionInfoReq extends BaseRequest
{
	
	private static final String TAG = "QueryCollectionInfoReq";
	
	/**
	 * This value is always sent; if it is never set it goes out as "0".
	 */
	private int contentType;	//内容类型
	/**
	 * Both sort fields start at -1, which genHttpBody treats as not chosen.
	 */
	private int orderBy = -1;	//排序字段
	private int orderType = -1;	//排序方式
	
	/**
	 * 构造函数
	 *  
	 */
	public QueryCollectionInfoReq(Object object, BaseCallback callback)
	{
		super(object, callback);
	}
	
	/**
	 * 生成http请求实际响应
	 * 
	 * @return 生成http请求实际响应
	 *  
	 */
	@Override
	protected BaseResponse genActualResponse()
	{
		return new QueryCollectionInfoRsp();
	}
	
	/**
	 * 生成http请求body内容
	 * 
	 * @return 生成http请求body内容
	 *  
	 */
	@Override
	public String genHttpBody()
	{
		StringBuffer body = new StringBuffer();
		
		try
		{
			JsonObject jsonBody = RequestParams2.buildNoteParams(startNote, noteNo);
			UserID userID = getCurUserID();
			if (userID != null)
			{
				jsonBody.put("userID", userID.packJson());
			}
			
			// Locale data is added on every call, whether or not a user is known.
			jsonBody.put("langInfo", RequestParams2.buildLocaleParams());//返回值语言类型,可选
			
			jsonBody.put("contentType", String.valueOf(contentType));//内容类型
			// Only values above -1 are written. The default -1, or any negative value, leaves the
			// key out, while 0 is sent as "0". The same rule holds for orderType below.
			if (orderBy > -1)
			{
				jsonBody.put("orderBy", String.valueOf(orderBy));//排序字段,可选
			}
			if(orderType > -1)
			{
				jsonBody.put("orderType", String.valueOf(orderType));//排序方式,可选
			}
			
			body.append(jsonBody.toString());
		}
		catch (Exception e)
		{
    		// Failures are only logged; nothing has been appended, so an empty string is returned.
    		Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
		}
		
		return body.toString();
	}
	
	/**
	 * 生成http请求param内容
	 * 
	 * @return 生成http请求param内容
	 *  
	 */
	@Override
	protected String genHttpParam()
	{
		return null;
	}
	
	/**
	 * 获取http请求action
	 * 
	 * @return 获取http请求action
	 *  
	 */
	@Override
	protected String getActionName()
	{
		return "/pe/restservices/saes_pe/OperationManage/queryCollectionInfo";
	}
	
	public int getContentType()
	{
		return contentType;
	}
	
	public int getOrderBy()
	{
		return orderBy;
	}
	
	public int getOrderType()
	{
		return orderType;
	}
	
	public void setContentType(int contentType)
	{
		this.contentType = contentType;
	}
	
	public void setOrderBy(int orderBy)
	{
		this.orderBy = orderBy;
	}
	
	public void setOrderType(int orderType)
	{
		this.orderType = orderType;
	}
	
}
