/*
 * Parses the reply to the music download query into three pieces of state. These are the inherited
 * recordSum, a Vector of MusicDownInfo built from "musicdownInfoList", and a Vector of
 * AlbumDownInfo built from "albumDownInfoList". The two arrays are read independently, so a reply
 * may fill either list, both or neither. toString reports all three.
 */
package com.huawei.musicsdk.request.userinfo.querymusicdowninfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.AlbumDownInfo;
import com.huawei.musicsdk.request.bean.MusicDownInfo;

import java.util.Vector;

public class QueryMusicDownInfoRsp extends BaseResponse {

	/**
	 * 专辑下载信息列表
	 */
	private Vector albumDownInfoList;

	/**
	 * 音乐下载信息列表
	 */
	private Vector musicdownInfoList;

	/**
	 * 查询音乐下载信息接口响应类
	 */
	public QueryMusicDownInfoRsp() {
	}

	/**
	 * 获取专辑下载信息列表
	 *
	 * @return 专辑下载信息列表
	 */
	public Vector getAlbumDownInfoList() {
		return albumDownInfoList;
	}

	/**
	 * 获取音乐下载信息列表
	 *
	 * @return 音乐下载信息列表
	 */
	public Vector getMusicdownInfoList() {
		return musicdownInfoList;
	}

	@Override
	public void parseJson(JsonObject jsonObj) throws JsonException {
		// A null reply returns before any field is touched.
		if(jsonObj == null){
			return;
		}
		// 获取summary
		if (jsonObj.has("recordSum")) {
			// Written only when the key exists; otherwise the base class's value is kept.
			recordSum = jsonObj.getInt("recordSum");
		}
		if (jsonObj.has("musicdownInfoList")) {
			// 获取音乐下载信息列表
			JsonArray mdiArray = jsonObj.getJsonArray("musicdownInfoList");
			// An absent or empty array leaves the list null, not an empty Vector. For example, a
			// two-element array gives a Vector of two MusicDownInfo objects in array order.
			if(mdiArray != null && mdiArray.length() > 0){
				musicdownInfoList = new Vector();
				for (int i = 0; i < mdiArray.length(); i++) {
					MusicDownInfo mdi = new MusicDownInfo();
					mdi.parseJson(mdiArray.getJsonObject(i));
					musicdownInfoList.addElement(mdi);
				}
			}
		}
		if (jsonObj.has("albumDownInfoList")) {
			// 获取专辑下载信息列表
			JsonArray adiArray = jsonObj.getJsonArray("albumDownInfoList");
			if(adiArray != null && adiArray.length() > 0){
				// A new Vector is created on each parse, so a second reply replaces the earlier
				// albums instead of adding to them; the same holds for the music list above.
				albumDownInfoList = new Vector();
				for (int i = 0; i < adiArray.length(); i++) {
					AlbumDownInfo adi = new AlbumDownInfo();
					adi.parseJson(adiArray.getJsonObject(i));
					albumDownInfoList.addElement(adi);
				}
			}
		}
	}

	/**
	 * 设置专辑下载信息列表
	 *
	 * @param albumDownInfoList 专辑下载信息列表
	 */
	public void setAlbumDownInfoList(Vector albumDownInfoList) {
		this.albumDownInfoList = albumDownInfoList;
	}

	/**
	 * 设置音乐下载信息列表
	 *
	 * @param musicdownInfoList 音乐下载信息列表
	 */
	public void setMusicdownInfoList(Vector musicdownInfoList) {
		this.musicdownInfoList = musicdownInfoList;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("QueryMusicDownInfoRsp [");
		// A null list prints as "null" here, which is the state left by an absent or empty array.
		sb.append("recordSum=").append(recordSum);
		sb.append(", musicdownInfoList=").append(musicdownInfoList);
		sb.append(", albumDownInfoList=").append(albumDownInfoList);
		sb.append("]");
		return sb.toString();
	}
}
