/*
 * Parses the reply to the album download query into the inherited recordSum and a Vector of
 * MusicDownObject entries, one per element of "musicDownObjectList", in array order. A null reply
 * returns at once and leaves both fields as they were.
 */
package com.huawei.musicsdk.request.userinfo.queryalbummusicdownInfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicDownObject;

import java.util.Vector;

public class QueryAlbumMusicDownInfoRsp extends BaseResponse {
	private static final String TAG = "QueryAlbumMusicDownInfoRsp";

	/**
	 * 下载专辑中的音乐列表
	 */
	private Vector musicdownInfoList;

	/**
	 * 查询专辑音乐下载信息接口响应类
	 */
	public QueryAlbumMusicDownInfoRsp() {
	}

	/**
	 * 获取下载专辑中的音乐列表
	 *
	 * @return 下载专辑中的音乐列表
	 */
	public Vector getMusicdownInfoList() {
		return musicdownInfoList;
	}

	@Override
	public void parseJson(JsonObject jsonObj) throws JsonException {
		if(jsonObj == null){
			return;
		}
		// 获取summary
		if (jsonObj.has("recordSum")) {
			// recordSum is written only when the key is present; otherwise the base class's value
			// is kept.
			recordSum = jsonObj.getInt("recordSum");
		}
		// 获取下载专辑中的音乐列表
		if (jsonObj.has("musicDownObjectList")) {
			JsonArray jsonArray = jsonObj.getJsonArray("musicDownObjectList");
			// An absent or empty list leaves musicdownInfoList null rather than an empty Vector,
			// so callers must check for null. For example, a three-element array gives a Vector of
			// size three.
			if(jsonArray != null && jsonArray.length() > 0){
				musicdownInfoList = new Vector();
				for (int i = 0; i < jsonArray.length(); i++) {
					MusicDownObject mdo = new MusicDownObject();
					mdo.parseJson(jsonArray.getJsonObject(i));
					musicdownInfoList.addElement(mdo);
				}
			}
		}

	}

	/**
	 * 设置下载专辑中的音乐列表
	 *
	 * @param musicdownInfoList 下载专辑中的音乐列表
	 */
	public void setMusicdownInfoList(Vector musicdownInfoList) {
		this.musicdownInfoList = musicdownInfoList;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// Only the list is printed; recordSum is not included.
		sb.append("QueryAlbumMusicDownInfoRsp [");
		sb.append("musicdownInfoList=").append(musicdownInfoList);
		sb.append("]");
		return sb.toString();
	}
}
