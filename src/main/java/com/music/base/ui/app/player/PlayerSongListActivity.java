/*
 * Lists the player's current queue and lets the user jump to a track or cycle the play mode from
 * the title bar. initViews creates the adapter and must run before initData, which fills it with
 * the play list and marks the current track. Tapping a row builds a new play list from every
 * adapter item, under the current list name, starting at that row, and hands it to the player.
 * onPlayInfoChanged then moves the highlight to the new current track.
 */
package com.music.base.ui.app.player;

import android.view.View;
import android.widget.AdapterView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.player.adapter.PlayerSongAdapter;
import com.music.base.widget.PageableListView;

import java.util.List;

public class PlayerSongListActivity extends MusicBaseActivity {
	
    private PlayerSongAdapter listAdapter;
    
    private PlayerService playerLogic = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    
	@Override
	protected boolean needsPlayerListener() {
		return true;
	}
	
	@Override
    protected String getTag() {
        return "PlayerSongListActivity";
    }

	@Override
	protected int getContentLayoutRes() {
		return R.layout.activity_player_song_list_layout;
	}

	@Override
	protected void initData() {
        // The items and the current track are both read from the player here, so the highlight
        // matches the loaded list.
        List<MusicPlayInfo> playInfos = playerLogic.getPlayList();

        listAdapter.setItems(playInfos);
        listAdapter.setCurrentInfo(playerLogic.getCurrentMusic());
        listAdapter.notifyDataSetChanged();

	}

	@Override
	protected void initViews(View view) {
        PageableListView listView = (PageableListView) view.findViewById(R.id.list);
        listAdapter = new PlayerSongAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Replays the whole list shown, starting at the tapped row; for example, tapping
                // position 2 sets the start position to 2, since position is used directly as the
                // index.
                MusicPlayList playList = MusicPlayList.newEmpty();
                playList.setPlayInfos(listAdapter.getItems());
                playList.setPlaylistName(playerLogic.getPlayListName());
                playList.setStartPlayPos(position);
                playerLogic.play(playList);
            }
        });

        // All items come from the player at once, so the pageable list is told there is no further
        // page to load.
        listView.setHasMore(false);
	}

	@Override
    protected int getRightIconRes() {
        // Returns -1 instead of a mode icon while radio plays. List repeat, ordered and any other
        // mode share the normal icon.
        if (playerLogic.isRadioPlaying()) {
        	return -1;
        }

        PlayMode playMode = playerLogic.getPlayMode();

        switch (playMode) {
            case SONG_REPEAT:
                return R.drawable.title_bar_playermode_onerepeat_selector;
            case PLAY_LIST_SHUFFLE:
                return R.drawable.title_bar_playermode_shuffle_selector;
            case PLAY_LIST_REPEAT:
            case PLAY_LIST_ORDER:
            default:
                return R.drawable.title_bar_playermode_normal_selector;
        }
    }

	@Override
    protected void openSearch() {
        // 修改播放模式
        playerLogic.switchPlayMode();

        // 更新title图标
        this.setRightIconRes(getRightIconRes());
    }

	@Override
    protected String getTitleText() {
        int playIndex = playerLogic.getPlayIndex();

        // The title is formatted with the player's play index, and getPageName derives the page
        // name from this title, so both change with the index.
        return getResources().getString(R.string.gui_player_pagetitle_playlist, playIndex);
    }
	
    @Override
    protected String getPageName() {
        return GaTool.normalizeEventId(getTitleText());
    }

	@Override
	protected void onPlayInfoChanged() {
        // Only the highlight changes here; the item list stays as initData loaded it.
        listAdapter.setCurrentInfo(playerLogic.getCurrentMusic());
        listAdapter.notifyDataSetChanged();
	}

	@Override
	protected boolean needsMiniPlayer() {
		return false;
	}
}
