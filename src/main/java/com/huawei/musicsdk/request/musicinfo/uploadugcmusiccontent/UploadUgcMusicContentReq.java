/*
 * Builds the JSON body that uploads a user-made music file with its picture and descriptive
 * fields. Callers set the text fields and byte arrays through the setters. genHttpBody puts the
 * text fields into the body, Base64-encodes each file that is present, and adds the user ID and
 * locale parameters. Both files travel inside the JSON string, so body size grows with them.
 * genActualResponse supplies an UploadUgcMusicContentRsp, which reads nothing from the reply.
 */
package com.huawei.musicsdk.request.musicinfo.uploadugcmusiccontent;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.crypto.Base64;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Arrays;

public class UploadUgcMusicContentReq extends BaseRequest {
	private static final String TAG = "UploadUgcMusicContentReq";
	/**
	 * UGC音乐名称
	 */
	private String name;
	/**
	 * UGC音乐文件简介
	 */
	private String description;
	/**
	 * 语言信息
	 */
	private String language;
	/**
	 * 所属分类
	 */
	private String genre;
	/**
	 * 所属标签ID的集合
	 */
	private String tagIDs;
	/**
	 * UGC音乐文件本体
	 */
	private byte[] musicFile;
	/**
	 * UGC音乐图片文件本体
	 */
	private byte[] pictureFile;

	public UploadUgcMusicContentReq(Object requestTag, BaseCallback callback) {
		super(requestTag, callback);
	}

	@Override
	public String genHttpBody() {
		StringBuffer sb = new StringBuffer();
		try {
			JsonObject json = new JsonObject();
			
			JsonObject userJSON = null;
			UserID tUID = getCurUserID();
			if (tUID != null) {
				json = tUID.packRoleJson();
				userJSON = tUID.packJson();
				json.put("userID", userJSON);
			}
			
			// The five text fields are put unconditionally, even when unset; tagIDs is one string,
			// not a list.
			json.put("name", this.name);
			json.put("description", this.description);
			json.put("language", this.language);
			json.put("genre", this.genre);
			json.put("tagIDs",this.tagIDs);
			
			// 文件内容编码后放入请求体
			if(this.musicFile != null){
				json.put("musicFile", Base64.encode(this.musicFile));
			}
			if(this.pictureFile != null){
				json.put("pictureFile", Base64.encode(this.pictureFile));
			}
			
			// 填充 语言与区域 的信息
			JsonObject langInfoJSON = RequestParams2.buildLocaleParams();
			json.put("langInfo", langInfoJSON);
			
			sb.append(json.toString());
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
		}

		return sb.toString();
	}

	@Override
	protected String genHttpParam() {
		return null;
	}

	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_appserver/UGCMusicContentManage/uploadUgcMusicFile";
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new UploadUgcMusicContentRsp();
	}
	
	public String getDescription() {
		return description;
	}

	public String getGenre() {
		return genre;
	}

	public String getLanguage() {
		return language;
	}

	public byte[] getMusicFile() {
		return musicFile;
	}

	public String getName() {
		return name;
	}

	public byte[] getPictureFile() {
		return pictureFile;
	}

	public String getTagIDs() {
		return tagIDs;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setMusicFile(byte[] musicFile) {
		this.musicFile = musicFile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPictureFile(byte[] pictureFile) {
		this.pictureFile = pictureFile;
	}

	public void setTagIDs(String tagIDs) {
		this.tagIDs = tagIDs;
	}

	@Override
	public String toString() {
		return "UploadUgcMusicContentReq [name=" + name + ", description="
				+ description + ", language=" + language + ", genre=" + genre
				+ ", tagIDs=" + tagIDs + ", musicFile="
				+ Arrays.toString(musicFile) + ", pictureFile="
				+ Arrays.toString(pictureFile) + "]";
	}

}
