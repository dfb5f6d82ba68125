/*
 * Holds a playlist's core descriptive data as eight strings: code, name, type, subtype, update
 * time, description, score and share flag. parseJson copies each key that is present into its
 * field and leaves fields for absent keys untouched. toString renders all eight for logging.
 * ListResultInfo creates one of these for its coreInfo key and hands the nested object to this
 * parseJson.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 歌单核心信息
 */
public class ListCoreInfo extends JsonBean
{

	/**
	 * 歌单编码
	 */
	private String listCode;
	/**
	 * 歌单名称
	 */
	private String listName;
	/**
	 * 歌单类别
	 */
	private String listType;
	/**
	 * 更新时间
	 */
	private String updateTime;
	/**
	 * 歌单说明
	 */
	private String listDesc;
	/**
	 * 歌单评分
	 */
	private String score;
	/**
	 * 歌单子类别
	 */
	private String subListType;
	/**
	 * 是否可分享
	 */
	private String shareFlag;

	public String getListCode()
	{
		return listCode;
	}

	public String getListDesc()
	{
		return listDesc;
	}

	public String getListName()
	{
		return listName;
	}

	public String getListType()
	{
		return listType;
	}

	public String getScore()
	{
		return score;
	}

	public String getShareFlag()
	{
		return shareFlag;
	}

	public String getSubListType()
	{
		return subListType;
	}

	public String getUpdateTime()
	{
		return updateTime;
	}

	@Override
	public JsonObject packJson()
	{
		return null;
	}

	@Override
	public void parseJson(JsonObject json) throws JsonException
	{
		// A null object returns at once, so a caller that passes a missing nested value gets a
		// bean whose fields all remain null.
		if (null == json)
		{
			return;
		}
		if (json.has("listCode"))
		{
			listCode = json.getString("listCode");
		}
		if (json.has("listName"))
		{
			listName = json.getString("listName");
		}
		if (json.has("listType"))
		{
			listType = json.getString("listType");
		}
		if (json.has("updateTime"))
		{
			updateTime = json.getString("updateTime");
		}
		if (json.has("listDesc"))
		{
			listDesc = json.getString("listDesc");
		}
		// score and updateTime are stored as raw strings, with no number or date parsing here, so
		// callers must convert them themselves.
		if (json.has("score"))
		{
			score = json.getString("score");
		}
		if (json.has("subListType"))
		{
			subListType = json.getString("subListType");
		}
		// shareFlag stays a string, unlike the flags in ListContentInfo, which are turned into
		// booleans.
		if (json.has("shareFlag"))
		{
			shareFlag = json.getString("shareFlag");
		}
	}

	public void setListCode(String listCode)
	{
		this.listCode = listCode;
	}

	public void setListDesc(String listDesc)
	{
		this.listDesc = listDesc;
	}

	public void setListName(String listName)
	{
		this.listName = listName;
	}

	public void setListType(String listType)
	{
		this.listType = listType;
	}

	public void setScore(String score)
	{
		this.score = score;
	}

	public void setShareFlag(String shareFlag)
	{
		this.shareFlag = shareFlag;
	}

	public void setSubListType(String subListType)
	{
		this.subListType = subListType;
	}

	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("ListCoreInfo [listCode");
		sb.append("=").append(listCode);
		sb.append(", listName").append("=").append(listName);
		sb.append(", listType").append("=").append(listType);
		sb.append(", updateTime").append("=").append(updateTime);
		sb.append(", listDesc").append("=").append(listDesc);
		sb.append(", score").append("=").append(score);
		sb.append(", subListType").append(" = ").append(subListType);
		sb.append(", shareFlag").append(" = ").append(shareFlag);
		sb.append("]");
		return sb.toString();
	}
}
