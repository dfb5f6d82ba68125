/*
 * Fills folder rows on the folder tab of the local music list. Each row shows the folder name, its
 * path and a song count formatted into a localized total string. The album, music and singer bind
 * hooks do nothing, so only folder rows get content.
 */
package com.music.base.ui.mymusic.local.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.music.base.ui.mymusic.local.LocalMusicActivity;

import java.util.ArrayList;

public class FolderAdapter extends BaseLocalMusicAdapter
{

	/**
	 * The tab mode is fixed to the folder list, and the lists start empty until folder groups are
	 * set.
	 */
	public FolderAdapter(Context context)
	{
		this.context = context;
		displayMode = LocalMusicActivity.Tabs.Tab.folderlist;
		this.items = new ArrayList<>();
		this.groupKeys = new ArrayList<>();
	}

	@Override
	protected void bindFolderItem(LocalFolderData folder, ViewHolder holder, View titleView)
	{
		// TextUtils.isEmpty treats both null and "" as empty, so either one shows the unknown-tips
		// string instead.
		if (!TextUtils.isEmpty(folder.getFolderName()))
		{
			holder.folderNameView.setText(folder.getFolderName());
		}
		else
		{
			holder.folderNameView.setText(R.string.gui_mymusic_pagefield_local_unknown_tips);
		}
		String songNumInfo = context.getString(R.string.gui_mymusic_pagefield_local_playlist_total_info);
		holder.folderPathView.setText(folder.getFolderPath());
		// The count is turned into a String before formatting, so a folder with 12 songs passes
		// "12" into the resource's placeholder.
		holder.folderSongsCountView.setText(String.format(songNumInfo, String.valueOf(folder.getMusicCount())));
		// The first-character marker is hidden for folder rows.
		holder.firstCharView.setVisibility(View.GONE);
	}

	@Override
	protected void bindAlbumItem(LocalAlbumData album, ViewHolder holder, View titleView)
	{
	}

	@Override
	protected void bindMusicItem(LocalMusicData music, ViewHolder holder, View titleView, int index)
	{

	}

	@Override
	protected void bindSingerItem(LocalSingerData singer, ViewHolder holder, View titleView)
	{
	}

}
