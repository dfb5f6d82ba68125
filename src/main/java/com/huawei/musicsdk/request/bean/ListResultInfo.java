/*
 * Holds one playlist result: a nested ListCoreInfo, PictureInfo and UserContentRelation, plus the
 * song count, the total listen count and the owner's nickname. parseJson builds a fresh child bean
 * for each nested key that is present and hands the nested object to that child's parseJson.
 * packJson works the other way, asking each non-null child for its own packJson. ListResultInfoEx
 * creates one of these for its list key.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 歌单结果信息
 */
public class ListResultInfo extends JsonBean
{

	/**
	 * 歌单核心信息
	 */
	private ListCoreInfo coreInfo;
	/**
	 * 歌单图片信息
	 */
	private PictureInfo picture;
	/**
	 * 歌单中歌曲总个数
	 */
	private int contentCount;
	/**
	 * 歌单中歌曲总的被收听次数
	 */
	private int listenTimes;
	/**
	 * 歌单所有者昵称
	 */
	private String ownerNick;
	/**
	 * 歌单与用户关系
	 */
	private UserContentRelation relation;

	public int getContentCount()
	{
		return contentCount;
	}

	public ListCoreInfo getCoreInfo()
	{
		return coreInfo;
	}

	public int getListenTimes()
	{
		return listenTimes;
	}

	public String getOwnerNick()
	{
		return ownerNick;
	}

	public PictureInfo getPicture()
	{
		return picture;
	}

	public UserContentRelation getRelation()
	{
		return relation;
	}

	@Override
	public JsonObject packJson() throws JsonException
	{
		JsonObject rst = new JsonObject();
		if (coreInfo != null)
		{
			// Each nested bean is packed only when it is non-null, by calling its own packJson.
			rst.put("coreInfo", coreInfo.packJson());
		}
		if (picture != null)
		{
			rst.put("picture", picture.packJson());
		}
		// contentCount and listenTimes are written without checks, as 0 when never set, and
		// ownerNick is passed to put even when it is null.
		rst.put("contentCount", contentCount);
		rst.put("listenTimes", listenTimes);
		rst.put("ownerNick", ownerNick);
		if (relation != null)
		{
			rst.put("relation", relation.packJson());
		}
		return rst;
	}

	@Override
	public void parseJson(JsonObject json) throws JsonException
	{
		if (null == json)
		{
			return;
		}
		if (json.has("coreInfo"))
		{
			// The child is created before the nested object is read, so if getJsonObject throws,
			// coreInfo has already been replaced by an empty ListCoreInfo.
			coreInfo = new ListCoreInfo();
			JsonObject listCoreJo = json.getJsonObject("coreInfo");
			coreInfo.parseJson(listCoreJo);
		}
		if (json.has("picture"))
		{
			picture = new PictureInfo();
			JsonObject pictureJo = json.getJsonObject("picture");
			picture.parseJson(pictureJo);
		}
		if (json.has("contentCount"))
		{
			// Both counts are read as int.
			contentCount = json.getInt("contentCount");
		}
		if (json.has("listenTimes"))
		{
			listenTimes = json.getInt("listenTimes");
		}
		if (json.has("ownerNick"))
		{
			ownerNick = json.getString("ownerNick");
		}
		if (json.has("relation"))
		{
			relation = new UserContentRelation();
			JsonObject ucrJo = json.getJsonObject("relation");
			// relation is built the same way as coreInfo and picture, so any earlier relation is
			// dropped whenever the key is present.
			relation.parseJson(ucrJo);
		}
	}

	public void setContentCount(int contentCount)
	{
		this.contentCount = contentCount;
	}

	public void setCoreInfo(ListCoreInfo coreInfo)
	{
		this.coreInfo = coreInfo;
	}

	public void setListenTimes(int listenTimes)
	{
		this.listenTimes = listenTimes;
	}

	public void setOwnerNick(String ownerNick)
	{
		this.ownerNick = ownerNick;
	}

	public void setPicture(PictureInfo picture)
	{
		this.picture = picture;
	}

	public void setRelation(UserContentRelation relation)
	{
		this.relation = relation;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("ListResultInfo [coreInfo").append("=").append(coreInfo);
		sb.append(", picture").append("=").append(picture);
		sb.append(", contentCount").append("=").append(contentCount);
		sb.append(", listenTimes").append("=").append(listenTimes);
		sb.append(", ownerNick").append(" = ").append(ownerNick);
		sb.append(", relation").append("=").append(relation);
		sb.append("]");
		return sb.toString();

	}
}
