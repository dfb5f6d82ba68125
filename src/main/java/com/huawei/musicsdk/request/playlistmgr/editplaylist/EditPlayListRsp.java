/*
 * Response type for the edit-playlist request. Its parseJson reads nothing from the reply, so it
 * adds no fields to BaseResponse.
 */
package com.huawei.musicsdk.request.playlistmgr.editplaylist;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class EditPlayListRsp extends BaseResponse
{
	
	/**
	 * 构造函数
	 *  
	 */
	public EditPlayListRsp()
	{

	}
	
	/**
	 * 解析http响应
	 * 
	 * @param rsp
	 *  
	 */
	@Override
	public void parseJson(JsonObject rsp)
	{
		
	}
	
}
