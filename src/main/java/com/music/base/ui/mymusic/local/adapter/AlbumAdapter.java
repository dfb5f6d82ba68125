/*
 * Fills album rows on the album tab of the local music list. Each row gets its album name and
 * singer name from a LocalAlbumData, with the shared unknown-tips string shown when either is
 * empty. The folder, music and singer bind hooks do nothing here, so only album rows get content.
 */
package com.music.base.ui.mymusic.local.adapter;

import android.content.Context;
import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.music.base.ui.mymusic.local.LocalMusicActivity;

import java.util.ArrayList;

public class AlbumAdapter extends BaseLocalMusicAdapter
{

	/**
	 * The tab mode is fixed to the album list, and the items and group keys start as empty lists
	 * until album groups are set.
	 */
	public AlbumAdapter(Context context)
	{
		this.context = context;
		displayMode = LocalMusicActivity.Tabs.Tab.albumlist;
		this.items = new ArrayList<>();
		this.groupKeys = new ArrayList<>();
	}

	@Override
	protected void bindAlbumItem(LocalAlbumData album, ViewHolder holder, View titleView)
	{
		// An empty album name falls back to the unknown-tips resource rather than leaving stale
		// text from a reused holder.
		if (!StringUtils.isEmpty(album.getAlbumName()))
		{
			holder.albumNameView.setText(album.getAlbumName());
		}
		else
		{
			holder.albumNameView.setText(R.string.gui_mymusic_pagefield_local_unknown_tips);
		}
		// The singer name gets the same empty-to-unknown fallback as the album name.
		if (!StringUtils.isEmpty(album.getSingerName()))
		{
			holder.albumSingerView.setText(album.getSingerName());
		}
		else
		{
			holder.albumSingerView.setText(R.string.gui_mymusic_pagefield_local_unknown_tips);
		}
		// Album rows never show the first-character marker, so it is hidden on every bind.
		holder.firstCharView.setVisibility(View.GONE);
	}

	@Override
	protected void bindFolderItem(LocalFolderData folder, ViewHolder holder, View titleView)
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
