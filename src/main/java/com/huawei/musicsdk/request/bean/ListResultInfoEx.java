/*
 * Holds a playlist result together with its entries: a total count, a nested ListResultInfo, and
 * two raw Vectors, one of ListContentInfo items and one of MusicContent songs. parseJson fills
 * each part from its key, building one child bean per array element and passing that element to
 * the bean's own parseJson. The Vectors are untyped, so callers must cast their elements back to
 * ListContentInfo or MusicContent.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.util.Vector;

/**
 * 歌单结果信息及歌单内容
 * 
 */
public class ListResultInfoEx extends JsonBean {
	private int total;
	private ListResultInfo list;
	/**
	 * When filled by parseJson it holds ListContentInfo elements, and it stays null until a
	 * non-empty contents array is parsed or setContents is called.
	 */
	private Vector contents;
	private Vector musicContents; // 歌曲作为歌单内容

	public int getTotal() {
		return total;
	}

	public ListResultInfo getList() {
		return list;
	}

	public Vector getContents() {
		return contents;
	}
	
	public Vector getMusicContents() {
		return musicContents;
	}

	@Override
	public JsonObject packJson() {
		return null;
	}

	@Override
	public void parseJson(JsonObject json) throws JsonException {

		if (null == json) {
			return;
		}
		
		if(json.has("total")){			
			total = json.getInt("total");
		}
		
		if(json.has("list")){
			list = new ListResultInfo();
			JsonObject listJo = json.getJsonObject("list");
			list.parseJson(listJo);
		}
		
		if(json.has("contents")){
			JsonArray contentsJa = json.getJsonArray("contents");
			// A null or empty array skips the block, so contents keeps its previous value, null on
			// a new bean, instead of becoming an empty Vector.
			if(contentsJa != null && contentsJa.length() > 0){
				// A fresh Vector replaces the old one, so elements from an earlier parse are not
				// merged in.
				contents = new Vector();
				JsonObject contentJo;
				ListContentInfo mc;
				for(int i = 0; i < contentsJa.length(); i++){
					contentJo = contentsJa.getJsonObject(i);
					mc = new ListContentInfo();
					mc.parseJson(contentJo);
					contents.addElement(mc);
				}
			}
		}
		
		// 歌曲作为歌单内容
		if(json.has("musicContents")){
			JsonArray musicContentsJa = json.getJsonArray("musicContents");
			if(musicContentsJa != null && musicContentsJa.length() > 0){
				// Same rule as contents, with MusicContent elements added one per array entry in
				// array order.
				musicContents = new Vector();
				JsonObject musicContentJo;
				MusicContent musicContent;
				for(int i = 0; i < musicContentsJa.length(); i++){
					musicContentJo = musicContentsJa.getJsonObject(i);
					musicContent = new MusicContent();
					musicContent.parseJson(musicContentJo);
					musicContents.addElement(musicContent);
				}
			}
		}

	}

	public void setContents(Vector contents) {
		this.contents = contents;
	}

	public void setList(ListResultInfo list) {
		this.list = list;
	}

	public void setMusicContents(Vector musicContents) {
		this.musicContents = musicContents;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String toString() {
		 StringBuilder sb = new StringBuilder();
	        sb.append("ListResultInfoEx [total");
	        sb.append("=").append(total);
	        sb.append(", list").append("=").append(list);
	        sb.append(", contents").append("=").append(contents);
	        sb.append(", musicContents").append("=").append(musicContents);
	        sb.append("]");
	        return sb.toString();
	}
}
