/*
 * Backs a four-page ViewPager for local music: page 0 holds songs, 1 albums, 2 artists and 3
 * folders. Each page inflates the same list layout and gets its own list adapter, which exists
 * only once that page has been built. applyQueryResult passes each existing adapter its own
 * first-character grouping of a query result, and updatePlayInfo refreshes the song list. Only the
 * songs page shows the play-all bar, and it plays from the first song through the hosting
 * LocalMusicActivity. setPlayHandler must be called before page 0 is built, because the play-all
 * listener reads the handler at build time.
 */
package com.music.base.ui.mymusic.local.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;

import java.util.List;

/**
 * 本地音乐Adapter
 */
public class LocalMusicAdapter extends PagerAdapter
{

	/**
	 * 上下文
	 */
	private Context context = null;

	/**
	 * 歌曲列表
	 */
	public PinnedHeaderListView listView;

	/**
	 * 专辑View
	 */
	private View albumsView;

	/**
	 * 艺术家View
	 */
	private View artistsView;

	/**
	 * 文件View
	 */
	private View foldersView;

	/**
	 * 歌曲View
	 */
	private View songsView;

	/**
	 * Statistics event for the play-all click. Its value is read when the songs page is built, so
	 * setting it later does not reach an existing listener.
	 */
	private GaEvent playHandler;

	/**
	 * 本地音乐数据Adapter
	 */
	private LocalSongListAdapter songAdapter;

	/**
	 * 专辑Adapter
	 */
	private AlbumAdapter albumAdapter;

	/**
	 * 歌手Adapter
	 */
	private LocalSingerAdapter singerAdapter;

	/**
	 * 目录Adapter
	 */
	private FolderAdapter folderAdapter;

	public LocalMusicAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * The count of 4 matches the switch cases 0 to 3 in instantiateItem.
	 */
	@Override
	public int getCount()
	{
		// 只有分为4页
		return 4;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page view itself as the key, so a page matches its key only
		// when they are the same object.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object)
	{
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		// Any position outside 0 to 3 falls to the default case and returns null.
		View child = null;
		// The container must be a ViewPager, or this cast throws ClassCastException.
		final ViewPager previousWorkspace = (ViewPager) container;
		switch (position)
		{
			case 0:
				Logger2.logDebug("LocalMusicAdapter", "getTracksView begin");
				child = getSongsView();
				// A page is added to the pager while it has no parent, whatever order the pager
				// builds the pages in.
				if (null == child.getParent())
				{
					previousWorkspace.addView(child);
				}
				Logger2.logDebug("LocalMusicAdapter", "getTracksView end");
				break;
			case 1:
				Logger2.logDebug("LocalMusicAdapter", "getAlbumsView begin");
				child = getAlbumsView();
				if (null == child.getParent())
				{
					previousWorkspace.addView(child);
				}
				Logger2.logDebug("LocalMusicAdapter", "getAlbumsView end");
				break;
			case 2:
				Logger2.logDebug("LocalMusicAdapter", "getArtistsView begin");
				child = getArtistsView();
				if (null == child.getParent())
				{
					previousWorkspace.addView(child);
				}
				Logger2.logDebug("LocalMusicAdapter", "getArtistsView end");
				break;
			case 3:
				Logger2.logDebug("LocalMusicAdapter", "getFoldersView begin");
				child = getFoldersView();
				if (null == child.getParent())
				{
					previousWorkspace.addView(child);
				}
				Logger2.logDebug("LocalMusicAdapter", "getFoldersView end");
				break;
			default:
				break;
		}
		return child;
	}

	private View getSongsView()
	{
		// The page is inflated with no parent, so it is unattached until instantiateItem adds it
		// to the pager.
		songsView = LayoutInflater.from(context).inflate(R.layout.activity_localmusic_song_layout, null);
		// Each page builder reassigns listView, so it points at the list of whichever page was
		// built last.
		listView = (PinnedHeaderListView) songsView.findViewById(R.id.song_list);
		// The song adapter is given this pager adapter as well as the context.
		songAdapter = new LocalSongListAdapter(context, this);
		listView.setAdapter(songAdapter);
		// 给播放全部区域设置点击监听
		RelativeLayout playBar = (RelativeLayout) songsView.findViewById(R.id.play_area_layout);
		playBar.setVisibility(View.VISIBLE);
		// The listener is tagged with the play-all event, using the handler value at this moment.
		// super.onClick runs first, then playback starts at index 0, the first song.
		playBar.setOnClickListener(new ViewClickListener(
			GaTool.withEventId(playHandler, context.getResources().getString(R.string.gui_common_pagefield_play_all)))
		{
			@Override
			public void onClick(View v)
			{
				super.onClick(v);
				playAt(0);
			}
		});
		return songsView;
	}

	/**
	 * 从指定位置播放本地歌曲列表
	 */
	public void playAt(int position)
	{
		// 获取本地音乐数据列表
		List<LocalMusicData> list = songAdapter.getMusicList();
		// 进行播放
		if (context instanceof LocalMusicActivity)
		{
			((LocalMusicActivity) context).playList(position, list);
		}
	}

	private View getAlbumsView()
	{
		// This page uses the same layout as the songs page but swaps in the album adapter.
		albumsView = LayoutInflater.from(context).inflate(R.layout.activity_localmusic_song_layout, null);
		listView = (PinnedHeaderListView) albumsView.findViewById(R.id.song_list);
		albumAdapter = new AlbumAdapter(context);
		listView.setAdapter(albumAdapter);
		RelativeLayout playBar = (RelativeLayout) albumsView.findViewById(R.id.play_area_layout);
		// The play-all bar is hidden on the albums page, as it is on the artists and folders
		// pages.
		playBar.setVisibility(View.GONE);
		return albumsView;
	}

	private View getArtistsView()
	{
		artistsView = LayoutInflater.from(context).inflate(R.layout.activity_localmusic_song_layout, null);
		listView = (PinnedHeaderListView) artistsView.findViewById(R.id.song_list);
		singerAdapter = new LocalSingerAdapter(context);
		listView.setAdapter(singerAdapter);
		RelativeLayout playBar = (RelativeLayout) artistsView.findViewById(R.id.play_area_layout);
		playBar.setVisibility(View.GONE);
		return artistsView;
	}

	private View getFoldersView()
	{
		foldersView = LayoutInflater.from(context).inflate(R.layout.activity_localmusic_song_layout, null);
		listView = (PinnedHeaderListView) foldersView.findViewById(R.id.song_list);
		folderAdapter = new FolderAdapter(context);
		listView.setAdapter(folderAdapter);
		RelativeLayout playBar = (RelativeLayout) foldersView.findViewById(R.id.play_area_layout);
		playBar.setVisibility(View.GONE);
		return foldersView;
	}

	/**
	 * 应用查询结果
	 *
	 * @param queryResult
	 */
	public void applyQueryResult(final LocalMusicQueryResult queryResult)
	{
		// Any adapter whose page has not been built yet is still null, so results arriving before
		// then skip that page.
		if (null != this.songAdapter)
		{
			// Each adapter receives its own grouping by first character: songs, albums, singers
			// and folders.
			songAdapter.setMusicGroups(queryResult.groupMusicByFirstChar());
		}
		if (null != this.albumAdapter)
		{
			albumAdapter.setAlbumGroups(queryResult.groupAlbumByFirstChar());
		}
		if (null != this.singerAdapter)
		{
			singerAdapter.setSingerGroups(queryResult.groupSingerByFirstChar());
		}
		if (null != this.folderAdapter)
		{
			folderAdapter.setFolderGroups(queryResult.groupFolderByFirstChar());
		}
	}

	/**
	 * 更新播放信息
	 *
	 * @param playInfo
	 */
	public void updatePlayInfo(MusicPlayInfo playInfo)
	{
		// Only the song list reflects play info. notifyDataSetChanged makes its visible rows
		// rebind with the new info.
		if (null != this.songAdapter)
		{
			songAdapter.setPlayInfo(playInfo);
			songAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Must be called before page 0 is built, because getSongsView reads playHandler once.
	 */
	public void setPlayHandler(GaEvent handler)
	{
		this.playHandler = handler;
	}
}
