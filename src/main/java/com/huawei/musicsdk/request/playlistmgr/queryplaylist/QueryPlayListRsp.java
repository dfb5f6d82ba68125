/*
 * Parses the reply to the playlist query. parseJson copies recordSum into the inherited field and
 * converts each playListInfos entry into a PlayListInfo. The entries are kept in order in a Vector
 * that getPlayListInfoLst returns and toString prints along with recordSum.
 */
package com.huawei.musicsdk.request.playlistmgr.queryplaylist;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.PlayListInfo;

import java.util.Vector;

public class QueryPlayListRsp extends BaseResponse
{
	
	private Vector playListInfoLst;	// 播放列表信息
	
	/**
	 * 构造函数
	 *  
	 */
	public QueryPlayListRsp()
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
			return;
		}
		
		if (rsp.has("recordSum"))
    	{
    		recordSum = rsp.getInt("recordSum");
    	}
		
		// The array key read here is playListInfos, with a trailing s.
		if (rsp.has("playListInfos"))
		{
			JsonArray jsonArray = rsp.getJsonArray("playListInfos");
			// A missing or empty array keeps the previous list, which is null on a fresh instance;
			// only a non-empty array replaces it.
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
	    return "QueryPlayListRsp [recordSum=" + recordSum + ", playListInfoLst=" + playListInfoLst + "]";
    }
	
}
