/*
 * Builds the JSON body for the shared-playlist query. The body starts from the inherited startNote
 * and noteNo values passed through RequestParams2.buildNoteParams, then adds the current user and
 * four filter and sort fields set through the setters. genActualResponse pairs the request with a
 * QuerySharePlayListRsp, and getActionName gives the fixed service path.
 */
package com.huawei.musicsdk.request.playlistmgr.querySharePlayList;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class QuerySharePlayListReq extends BaseRequest
{
	
	private static final String TAG = "QuerySharePlayListReq";
	
	private String playListID;	//播放列表ID,可选
	private String orderBy;	//排序字段, 可选
	/**
	 * The default of 2 applies unless setOrderType is called; genHttpBody then sends it as the
	 * string "2".
	 */
	private int orderType = 2;	//排序方式,可选,默认为2
	private int queryFlag;	//查询标志,可选
	
	/**
	 * 构造函数
	 *  
	 */
	public QuerySharePlayListReq(Object object, BaseCallback callback)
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
		return new QuerySharePlayListRsp();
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
			// The object built from startNote and noteNo is the base of the body, so the userID
			// key and the filter keys below are added to it rather than to a new object.
			JsonObject jsonBody = RequestParams2.buildNoteParams(startNote, noteNo);
			UserID userID = getCurUserID();
			if (userID != null)
			{
				jsonBody.put("userID", userID.packJson());
			}
			
			// playListID and orderBy are put as they are, null included. The two int fields are
			// always converted with String.valueOf, so a queryFlag left at 0 goes out as "0".
			jsonBody.put("playListID", playListID);//播放列表ID
			jsonBody.put("orderBy", orderBy);//排序字段
			jsonBody.put("orderType", String.valueOf(orderType));//排序方式
			jsonBody.put("queryFlag", String.valueOf(queryFlag));//查询标志,可选
			
			body.append(jsonBody.toString());
		}
		catch (Exception e)
		{
    		// On failure the exception is only logged; nothing has been appended, so an empty
    		// string is returned.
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
		return "/pe/restservices/saes_pe/OperationManage/querySharePlayList";
	}

	public String getOrderBy()
	{
		return orderBy;
	}

	public int getOrderType()
	{
		return orderType;
	}

	public String getPlayListID()
	{
		return playListID;
	}

	public int getQueryFlag()
	{
		return queryFlag;
	}

	public void setOrderBy(String orderBy)
	{
		this.orderBy = orderBy;
	}

	public void setOrderType(int orderType)
	{
		this.orderType = orderType;
	}

	public void setPlayListID(String playListID)
	{
		this.playListID = playListID;
	}

	public void setQueryFlag(int queryFlag)
	{
		this.queryFlag = queryFlag;
	}
	
}
