/*
 * Holds the data for one entry of a music list: an album, a playlist or a list result, plus
 * position, counts, style, source and sort order. Values are stored and returned through plain
 * accessors with no validation or derived state, so callers decide which fields fit each style.
 */
package com.music.base.ui.mymusic.item;

import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.PlayListInfo;

public class MyMusicItem {
	/**
	 * None, one or several of these three may be set, and nothing here ties them to the source
	 * value.
	 */
	private AlbumInfo album;
	private PlayListInfo playList;// 播放列表
	private ListResultInfo listResult;
	
	/**
	 * Position and both counts start at 0 and accept any int, including negatives.
	 */
	private int position;
	private int count;
	private int offlineCount;
	private boolean loaded;

	/**
	 * These three stay null until set, so switching on a getter's result before then throws a
	 * NullPointerException.
	 */
	private ItemStyle style;
	private ListSource source;
	private SortOrder order;
	private String title;

	
	public enum ItemStyle {
		normal, oper, title, image, blank
	}

	public enum ListSource {
		local, offlinestreaming, favorite, selflist, addselflist, playlist, sysalbums, mypurchase, favorartist, recentplay, myringtones,mygift,myuploadedsongs,mypage
	}
	
	public enum SortOrder {
		down, up

	}

	public AlbumInfo getAlbum() {
		return album;
	}

	public void setAlbum(AlbumInfo album) {
		this.album = album;
	}


	public PlayListInfo getPlayList() {
		return playList;
	}

	public void setPlayList(PlayListInfo playList) {
		this.playList = playList;
	}

	public ListResultInfo getListResult() {
		return listResult;
	}

	public void setListResult(ListResultInfo listResult) {
		this.listResult = listResult;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getOfflineCount() {
		return offlineCount;
	}

	public void setOfflineCount(int offlineCount) {
		this.offlineCount = offlineCount;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public ItemStyle getStyle() {
		return style;
	}

	public void setStyle(ItemStyle style) {
		this.style = style;
	}

	public ListSource getSource() {
		return source;
	}

	public void setSource(ListSource source) {
		this.source = source;
	}

	public SortOrder getOrder() {
		return order;
	}

	/**
	 * Only stores the value; no list is re-sorted here.
	 */
	public void setOrder(SortOrder order) {
		this.order = order;
	}

	public String getTitle() {
		return title;
	}
}
