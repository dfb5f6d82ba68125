/*
 * Menu item that adds a MusicContent to one of the user's playlists. A tap calls execute, then
 * addToFavorite, which asks MyMusicLogic for the playlists. When the request returns, its result
 * carries a data fetcher, and FavoriteFetchCallback receives the fetched playlists. The callback
 * closes the menu, then either shows the picker for adding to a playlist or reports the failure.
 * The handler and the inherited source are passed through to that picker.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.FetchListener;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.util.LoginNavigator;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popupmenu.PopupMenuItem;

import java.util.List;

/**
 * 添加到我的列表条目
 */
public class FavoriteItem extends PopupMenuItem {
    /**
     * Replaced on each successful query, so only the latest fetcher is kept.
     */
    private DataFetcher<PlayListInfo> favoriteFetcher;
    private MyMusicLogic myMusicService;
    private MusicContent musicContent;
    private Handler handler;

    public FavoriteItem(Context context, MusicContent musicContent, Handler handler) {
        myMusicService = (MyMusicLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.MyMusicLogic);

        this.context = context;
        this.musicContent = musicContent;
        this.handler = handler;

        setIconRes(R.drawable.icon_menu_add_list_selector);
        setText(this.context.getString(R.string.gui_common_pagelist_menu_add_favorite));

        setClickListener(new ClickListener() {
            @Override
            public void onAction() {
                execute();
                addToFavorite();
            }
        });
    }

    /**
     * Fetches the user's playlists through MyMusicLogic so one can be
     * picked. A pause for Unlogin sends the user to login instead.
     */
    private void addToFavorite() {
        TaskRequest taskRequest = new TaskRequest("AddFavoriteItem", new ResultCallback() {
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult res = (ResponseResult) result;
                // The result is assumed to be a ResponseResult whose fetcher yields PlayListInfo.
                // Any other type fails at the cast.
                favoriteFetcher = (DataFetcher<PlayListInfo>) res.fetcher;
                favoriteFetcher.fetch(new FavoriteFetchCallback());
            }

            @Override
            public void onPause(PauseReason reason, String desc, Object... args) {
                if (PauseReason.Unlogin == reason) {
                    launchLogin(desc);
                }
            }

            @Override
            public void onCancel(PauseReason reason) {}
        });
        myMusicService.queryPlayLists(taskRequest, true);
    }

    private void launchLogin(String desc) {
        LoginNavigator.launchLogin(context, desc);
    }

    @Override
    protected String buildKey() {
        // Returns the same string as the item's label.
        return context.getString(R.string.gui_common_pagelist_menu_add_favorite);
    }

    /**
     * 歌单抓取回调
     */
    private class FavoriteFetchCallback implements FetchListener {
        @Override
        public <E> void onFetch(ResponseResult res, List<E> data) {
            // The menu is dismissed before the branch, so it closes on both success and failure.
            dismiss();
            if (res.success) {
                MusicMoreManager.getInstance()
                        .showAddToPlaylistMore(context, musicContent, (List<PlayListInfo>) data, handler, source);
            } else {
                // On failure the user sees a toast, and showError also receives the result.
                ToastUtil.tryShowResult(res);
                showError(res);
            }
        }
    }
}
