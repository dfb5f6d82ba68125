/*
 * Builds the request that edits a playlist by sending its ID, a new name and a share flag. The
 * three fields are set through the setters before genHttpBody reads them into a JSON body.
 * getActionName gives the fixed service path, and genActualResponse pairs the request with an
 * EditPlayListRsp.
 */
package com.huawei.musicsdk.request.playlistmgr.editplaylist;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class EditPlayListReq extends BaseRequest
{
	
	private static final String TAG = "EditPlayListReq";
	
	private String playListID;	//播放列表ID,可选
	private String newPlayListName;	//新的播放列表名,可选
	private boolean isShare;	//是否共享,可选
	
	/**
	 * 构造函数
	 *  
	 */
	public EditPlayListReq(Object object, BaseCallback callback)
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
		return new EditPlayListRsp();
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
			JsonObject jsonBody = new JsonObject();
			
			UserID userID = getCurUserID();
			if (userID != null)
			{
				// When a user is known, the role JSON from packRoleJson replaces the empty object
				// as the base of the body, so anything put before this line would be lost; the
				// user's own JSON is then nested under userID.
				jsonBody = userID.packRoleJson();
				jsonBody.put("userID", userID.packJson());
			}
			
			jsonBody.put("playListID", playListID);//播放列表ID,可选
			jsonBody.put("newPlayListName", newPlayListName);//新的播放列表名,可选
			// The boolean travels as a string, "1" for shared and "0" for private, so the key is
			// written as "0" even if setShare was never called.
			jsonBody.put("shareFlag", isShare ? "1" : "0");//播放列表共享标亮,可选 0:私有 1:共享
			
			body.append(jsonBody.toString());
		}
		catch (Exception e)
		{
    		// Any failure is only logged. Because the append is the last step of the try block,
    		// body stays empty and an empty string is returned.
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
		// No param content is produced; all of this request's data is in the JSON body.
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
		return "/pe/restservices/saes_pe/OperationManage/editPlayList";
	}

	public String getNewPlayListName()
	{
		return newPlayListName;
	}

	public String getPlayListID()
	{
		return playListID;
	}

	public boolean isShare()
	{
		return isShare;
	}

	public void setNewPlayListName(String newPlayListName)
	{
		this.newPlayListName = newPlayListName;
	}

	public void setPlayListID(String playListID)
	{
		this.playListID = playListID;
	}

	public void setShare(boolean isShare)
	{
		this.isShare = isShare;
	}

}
