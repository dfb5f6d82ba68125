/*
 * Builds the playlist query. Its body carries only the startNote and noteNo values from
 * RequestParams2 and, when a user is known, that user's JSON under userID. There are no setters of
 * its own, and the reply is parsed by the QueryPlayListRsp that genActualResponse creates.
 */
package com.huawei.musicsdk.request.playlistmgr.queryplaylist;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryPlayListReq extends BaseRequest
{
	
	private static final String TAG = "QueryCollectionInfoReq";
	
	/**
	 * 构造函数
	 *  
	 */
	public QueryPlayListReq(Object object, BaseCallback callback)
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
		return new QueryPlayListRsp();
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
				// With no current user, the body holds only the values from buildNoteParams.
				jsonBody.put("userID", userID.packJson());
			}
			
			body.append(jsonBody.toString());
		}
		catch (Exception e)
		{
    		// Failures are only logged, and the method then returns an empty string.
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
		return "/pe/restservices/saes_pe/OperationManage/queryPlayList";
	}
	
}
