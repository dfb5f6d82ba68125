/*
 * Parses the reply to the shared-playlist query. parseJson copies recordSum into the inherited
 * field and turns each playListInfo array entry into a PlayListInfo. The entries are kept in array
 * order in a Vector, which getPlayListInfoLst returns and toString prints.
 */
package com.huawei.musicsdk.request.playlistmgr.querySharePlayList;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.PlayListInfo;

import java.util.Vector;

public class QuerySharePlayListRsp extends BaseResponse
{
	
	private Vector playListInfoLst;	// 播放列表信息
	
	/**
	 * 构造函数
	 *  
	 */
	public QuerySharePlayListRsp()
	{

	}
	
	/**
	 * 解析http响应
	 * 
	 * @param rsp
	 * @throws JsonException
	 *  
	 */
	@Override
	public void parseJson(JsonObject rsp) throws JsonException
	{
		if (rsp == null)
		{
			// A null reply leaves recordSum and the list as they were.
			return;
		}
		
		if (rsp.has("recordSum"))
    	{
    		recordSum = rsp.getInt("recordSum");
    	}
		
		if (rsp.has("playListInfo"))
		{
			JsonArray jsonArray = rsp.getJsonArray("playListInfo");
			// If the key is absent or the array is empty, playListInfoLst is left untouched, so it
			// stays null unless it was set earlier. A non-empty array replaces it with a fresh
			// Vector.
			if ((jsonArray != null) && (jsonArray.length() > 0))
			{
				playListInfoLst = new Vector();
				for (int i = 0; i < jsonArray.length(); i++)
				{
					PlayListInfo playListInfo = new PlayListInfo();
					playListInfo.parseJson(jsonArray.getJsonObject(i));
					playListInfoLst.addElement(playListInfo);
				}
			}
		}
	}
	
	public Vector getPlayListInfoLst()
	{
		return playListInfoLst;
	}
	
	public void setPlayListInfoLst(Vector playListInfoLst)
	{
		this.playListInfoLst = playListInfoLst;
	}

	@Override
    public String toString()
    {
	    return "QuerySharePlayListRsp [recordSum=" + recordSum + ", playListInfoLst=" + playListInfoLst + "]";
    }
	
}
