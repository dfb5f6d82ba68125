/*
 * Parses the reply to the collection-info query. parseJson reads recordSum into the inherited
 * field and builds one CollectionInfo per collectionList entry, in array order, in the Vector that
 * getCollectionList returns.
 */
package com.huawei.musicsdk.request.playlistmgr.querycollectioninfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.CollectionInfo;

import java.util.Vector;

public class QueryCollectionInfoRsp extends BaseResponse
{
	
	private Vector collectionList;	//收藏列表
	
	/**
	 * 构造函数
	 *  
	 */
	public QueryCollectionInfoRsp()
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
			// A null reply leaves every field as it was.
			return;
		}
		
		if (rsp.has("recordSum"))
    	{
    		recordSum = rsp.getInt("recordSum");
    	}
		
		if (rsp.has("collectionList"))
		{
			JsonArray jsonArray = rsp.getJsonArray("collectionList");
			// If the key is missing or the array is empty, collectionList keeps its current value,
			// which is null for a fresh instance. Otherwise a new Vector replaces it.
			if ((jsonArray != null) && (jsonArray.length() > 0))
			{
				collectionList = new Vector();
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JsonObject collectionListJson = jsonArray.getJsonObject(i);
					CollectionInfo collectionInfo = new CollectionInfo();
					collectionInfo.parseJson(collectionListJson);
					collectionList.addElement(collectionInfo);
				}
			}
		}
	}
	
	public Vector getCollectionList()
	{
		return collectionList;
	}
	
	public void setCollectionList(Vector collectionList)
	{
		this.collectionList = collectionList;
	}
	
}
