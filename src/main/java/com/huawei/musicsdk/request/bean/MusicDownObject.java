/*
 * Pairs a music code with an optional list of MusicDownInfo records and converts both to and from
 * a JsonObject, handing each list element to MusicDownInfo.packJson or parseJson in list order.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.util.Vector;

public class MusicDownObject extends JsonBean 
{
	private String musicCode;
	
	/**
	 * Raw Vector; packJson casts every element to MusicDownInfo, so any other type stored here
	 * makes packing throw ClassCastException.
	 */
	private Vector provisionDownInfoList;

	public String getMusicCode() {
		return musicCode;
	}

	public Vector getProvisionDownInfoList() {
		return provisionDownInfoList;
	}

	@Override
	public JsonObject packJson() throws JsonException {
		JsonObject jobj = new JsonObject();
		// Passed to put without a null check, unlike the list, which is left out when null or
		// empty.
		jobj.put("musicCode", musicCode);
		if(null != provisionDownInfoList && !provisionDownInfoList.isEmpty())
		{
			JsonArray jarray = new JsonArray();
			for (int i = 0; i < provisionDownInfoList.size(); i++) 
			{
				MusicDownInfo download = (MusicDownInfo)provisionDownInfoList.elementAt(i);
				jarray.put(download.packJson());
			}
			jobj.put("provisionDownInfoList",jarray);
		}
		return jobj;
	}

	@Override
	public void parseJson(JsonObject json) throws JsonException {
		if(null == json)
		{
			return;
		}
		if (json.has("musicCode")) 
		{
			musicCode = json.getString("musicCode");
		}
		if (json.has("provisionDownInfoList")) 
		{
			JsonArray jArray = null;
			jArray = json.getJsonArray("provisionDownInfoList");
			// A null or empty array leaves provisionDownInfoList as it was; otherwise a new Vector
			// replaces it, and an array of two objects yields two MusicDownInfo entries in the
			// same order.
			if(null != jArray && jArray.length() > 0)
			{
				provisionDownInfoList = new Vector();
				for (int i = 0; i < jArray.length(); i++) 
				{
					MusicDownInfo download = new MusicDownInfo();
					download.parseJson(jArray.getJsonObject(i));
					provisionDownInfoList.addElement(download);
				}
			}
		}
	}

	public void setMusicCode(String musicCode) {
		this.musicCode = musicCode;
	}

	public void setProvisionDownInfoList(Vector provisionDownInfoList) {
		this.provisionDownInfoList = provisionDownInfoList;
	}

	@Override
	public String toString() {
		return "MusicDownObject [musicCode=" + musicCode
				+ ", provisionDownInfoList=" + provisionDownInfoList + "]";
	}
}
