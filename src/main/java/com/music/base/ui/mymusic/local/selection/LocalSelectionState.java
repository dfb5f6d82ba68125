/*
 * Holds the selection state for the local music screens in plain fields: a search keyword,
 * select-all and checkable flags, an enabled flag, and one single selected item of each kind
 * (song, singer, album and folder). Every field starts as null or false except enabled, which
 * starts as true. Each setter only stores its own value, so setting one selection neither clears
 * nor checks any other, and several can be non-null at once.
 */
package com.music.base.ui.mymusic.local.selection;

import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;

public class LocalSelectionState
{

	/**
	 * 搜索关键字
	 */
	private String query = null;

	/**
	 * 是否全选
	 */
	private boolean selectAll = false;

	/**
	 * 是否处于可选状态
	 */
	private boolean checkable = false;

	/**
	 * 单独选中的单曲
	 */
	private LocalMusicData music = null;

	/**
	 * 单独选中的歌手
	 */
	private LocalSingerData singer = null;

	/**
	 * 单独选中的专辑
	 */
	private LocalAlbumData album = null;

	/**
	 * 单独选中的文件夹
	 */
	private LocalFolderData folder = null;

	/**
	 * 是否可用
	 */
	private boolean enabled = true;

	/**
	 * Leaves every field at its declared default.
	 */
	public LocalSelectionState()
	{

	}

	/**
	 * 获取要查询的关键字
	 *
	 * @return
	 */
	public String getQuery()
	{
		return query;
	}

	/**
	 * 设置要查询的关键字
	 *
	 * @param query
	 */
	public void setQuery(String query)
	{
		this.query = query;
	}

	/**
	 * 是否全选
	 *
	 * @return
	 */
	public boolean getSelectAll()
	{
		return selectAll;
	}

	/**
	 * 设置是否全选
	 *
	 * @param selectAll
	 */
	public void setSelectAll(boolean selectAll)
	{
		this.selectAll = selectAll;
	}

	/**
	 * 是否处于可选状态
	 *
	 * @return
	 */
	public boolean getCheckable()
	{
		return checkable;
	}

	/**
	 * 设置是否可选
	 *
	 * @param checkable
	 */
	public void setCheckable(boolean checkable)
	{
		this.checkable = checkable;
	}

	/**
	 * 获取选中的单曲
	 *
	 * @return
	 */
	public LocalMusicData getMusic()
	{
		return music;
	}

	/**
	 * 设置选中的单曲
	 *
	 * @param music
	 */
	public void setMusic(LocalMusicData music)
	{
		this.music = music;
	}

	/**
	 * 获取选中的歌手
	 *
	 * @return
	 */
	public LocalSingerData getSinger()
	{
		return singer;
	}

	/**
	 * 设置选中的歌手
	 *
	 * @param singer
	 */
	public void setSinger(LocalSingerData singer)
	{
		this.singer = singer;
	}

	/**
	 * 获取选中专辑
	 *
	 * @return
	 */
	public LocalAlbumData getAlbum()
	{
		return album;
	}

	/**
	 * 设置选中专辑
	 *
	 * @param album
	 */
	public void setAlbum(LocalAlbumData album)
	{
		this.album = album;
	}

	/**
	 * 是否可用
	 *
	 * @return
	 */
	public boolean getEnabled()
	{
		return enabled;
	}

	/**
	 * 设置是否可用
	 *
	 * @param enabled
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * 获取选中文件夹
	 *
	 * @return
	 */
	public LocalFolderData getFolder()
	{
		return folder;
	}

	/**
	 * Stores the folder without touching the song, singer or album selections. Passing null clears
	 * only the folder.
	 */
	public void setFolder(LocalFolderData folder)
	{
		this.folder = folder;
	}
}
