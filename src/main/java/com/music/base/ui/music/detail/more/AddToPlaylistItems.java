/*
 * Builds the "add to" popup for one song: a favorites entry first, one entry per given playlist in
 * list order, and a create-playlist entry last. Favorites and playlist clicks each send a
 * TaskRequest to MyMusicLogic. Their callbacks show a result toast, set "has update" tips, refresh
 * the sliding menu and post a message to the caller's Handler, or open login when the task pauses
 * because the user is not logged in. Every entry dismisses the dialog after its action. The song
 * and playlists are read from fields when a click happens, not copied into the items.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.ui.music.menu.ActionMenu;
import com.music.base.ui.mymusic.selflist.AddSelfListActivity;
import com.music.base.util.DebugStatements;
import com.music.base.util.LoginNavigator;
import com.music.base.util.MusicActionUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popupmenu.PopupMenuDialog;
import com.music.base.widget.popupmenu.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;

public class AddToPlaylistItems extends ActionMenu {
    /**
     * Looked up once per menu from LogicCenter; it serves both the favorites request and the
     * playlist request.
     */
    private MyMusicLogic myMusicLogic =
            ((MyMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic));

    /**
     * Used only to push the song's new collected status into the player's copy of the content
     * after a successful favorite.
     */
    private PlayerService playerLogic =
            ((PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic));

    /**
     * May be null; then the menu holds only the favorites entry and the create-playlist entry.
     */
    private List<PlayListInfo> playlists;

    private MusicContent musicContent;

    private Handler handler;

    /**
     * All fields must be assigned before createMenuItems runs, because it calls context.getString
     * and loops over playlists right away.
     */
    public AddToPlaylistItems(Context context, List<PlayListInfo> playlists, MusicContent musicContent,
                              PopupMenuDialog dialog, Handler handler, GaEvent gaEvent) {
        this.context = context;
        this.playlists = playlists;
        this.musicContent = musicContent;
        this.dialog = dialog;
        this.handler = handler;
        this.playParams = gaEvent;

        menuItems.addAll(createMenuItems());
    }

    @Override
    protected List<PopupMenuItem> createMenuItems() {
        List<PopupMenuItem> list = new ArrayList<>();

        PopupMenuItem item1 = new PopupMenuItem();
        item1.setIconRes(R.drawable.ic_myfavorite);
        item1.setText(context.getString(R.string.gui_mymusic_pagefield_favorite_songs));
        item1.setSource(new PopupMenuItem.ClickListener() {
            @Override
            public void onAction() {
                Logger2.logDebug("AddToFavoriteItems", "doClickAction:" + musicContent);
                // 已经收藏, 则提示
                boolean isFavorited = false;
                // A missing relation counts as not favorited, and only a collected status of
                // exactly 1 counts as favorited; a status of 0 or 2 both go on to addToFavorites.
                UserContentRelation relation = musicContent.getRelation();
                if (relation != null) {
                    isFavorited = (1 == relation.getCollectedStatus());
                }

                if (isFavorited) {
                    ToastUtil.showToast(ConfigManager.getInstance().getString("mymusic_already_favorited"));
                } else {
                    addToFavorites();
                }

                // Runs in both branches, so the dialog closes whether a request was sent or only
                // the toast was shown.
                dismissDialog();
            }
        });
        list.add(item1);

        if (playlists != null) {
            for (int i = 0; i < playlists.size(); i++) {
                // A final local per pass, so each listener adds the song to its own playlist
                // rather than to whichever playlist the loop reached last.
                final PlayListInfo playList = playlists.get(i);

                PopupMenuItem item = new PopupMenuItem();
                item.setIconRes(R.drawable.ic_myplaylist);
                item.setText(playList.getPlayListName());
                item.setSource(new PopupMenuItem.ClickListener() {
                    @Override
                    public void onAction() {
                        Logger2.logDebug("AddToFavoriteItems", "doClickAction:" + musicContent);

                        addToPlaylist(playList.getPlayListID(), playList.getPlayListName());
                        dismissDialog();
                    }
                });

                list.add(item);
            }
        }

        PopupMenuItem item2 = new PopupMenuItem();
        item2.setIconRes(R.drawable.icon_menu_add_selector);
        item2.setText(context.getString(R.string.gui_mymusic_pagefield_add_new_playlist));
        item2.setSource(new PopupMenuItem.ClickListener() {
            @Override
            public void onAction() {
                Logger2.logDebug("AddToFavoriteItems", "doClickAction:" + musicContent);

                // The song travels as a JSON string under key_musiccontent, so the new-playlist
                // screen receives the whole content, not just its code.
                Intent intent = new Intent(context, AddSelfListActivity.class);
                intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(musicContent));

                context.startActivity(intent);

                dismissDialog();
            }
        });
        list.add(item2);

        return list;
    }

    /**
     * 收藏到我的最爱
     */
    private void addToFavorites() {
        TaskRequest taskRequest = new TaskRequest("AddToFavoriteItems", new ResultCallback() {
            @Override
            public void onResult(CommandResult result, Object... args) {
                // The result is cast to ResponseResult without a check, so the logic layer must
                // deliver that type here.
                ResponseResult responseResult = (ResponseResult) result;

                // Shows the response's message with a duration argument of 0 before the success or
                // failure branch runs.
                ToastUtil.showResultWithDuration(responseResult,
                        0);

                if (responseResult.success) {
                    // 收藏后, 需要提示我的最爱有更新
                    TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_favoritesong_tip,
                            null, true);

                    SlidingMenuManager.getInstance().refreshMenus();

                    // 更新本地缓存
                    if (musicContent != null) {
                        if(musicContent.getRelation() == null) {
                            // The relation is created when absent so the collected status can be
                            // stored on this same MusicContent object.
                            musicContent.setRelation(new UserContentRelation());
                        }

                        // Updating the local object means reopening the menu for this song takes
                        // the already-favorited toast path instead of sending a second request.
                        musicContent.getRelation().setCollectedStatus(1/*Collected*/);

                        List<MusicContent> musicList = new ArrayList<>();
                        musicList.add(musicContent);
                        // The player takes a list, so the single song is wrapped in a one-element
                        // list.
                        playerLogic.updateContents(musicList);

                        MusicActionUtil.shareMusic(context, musicContent, "facebook", true);
                        MusicActionUtil.shareMusic(context, musicContent, "twitter", true);
                    }

                    Logger2.logDebug("AddToFavoriteItems", "mHandler : " + handler);
                    if (handler != null) {
                        // Posts a fixed message code that differs from the playlist path's code,
                        // so the caller's Handler can tell the two outcomes apart. A null handler
                        // is skipped.
                        handler.sendEmptyMessage(1610612737);
                    }
                } else {
                    showError(responseResult);
                }
            }

            @Override
            public void onPause(PauseReason reason, String message, Object... args) {
                // Only the not-logged-in pause is handled, by opening login with the given
                // message; any other pause reason and every cancel are ignored.
                if (PauseReason.Unlogin == reason) {
                    openLogin(message);
                }
            }

            @Override
            public void onCancel(PauseReason reason) {

            }
        });

        // Tags the request with the song name. musicContent is read here without a null check, so
        // it must be set before a click.
        taskRequest.setTag(musicContent.getMusicName());

        myMusicLogic.addFavoriteSong(taskRequest, musicContent.getMusicCode());
    }

    /**
     * 收藏音乐到歌单
     */
    private void addToPlaylist(final String relatedListId, String listName) {
        // Unlike the favorites path, success here changes no local relation state and no player
        // content.
        TaskRequest taskRequest = new TaskRequest("AddToFavoriteItems", new ResultCallback() {
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult responseResult = (ResponseResult) result;

                ToastUtil.tryShowResult(responseResult);

                if (responseResult.success) {
                    // 收藏后, 需要提示普通歌单有更新
                    TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_selflist_tip,
                            relatedListId, true);

                    // 收藏后, 需要提示普通歌单有更新
                    TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_selflist_tip, null, true);

                    SlidingMenuManager.getInstance().refreshMenus();

                    if (handler != null) {
                        // Posts the playlist message code, which is one higher than the favorites
                        // code.
                        handler.sendEmptyMessage(1610612738);
                    }
                } else {
                    showError(responseResult);
                }
            }

            @Override
            public void onPause(PauseReason reason, String message, Object... args) {
                if (PauseReason.Unlogin == reason) {
                    openLogin(message);
                    DebugStatements.logStatement();
                }
            }

            @Override
            public void onCancel(PauseReason reason) {

            }
        });

        // The tag joins song and list names with a comma, e.g. song "Blue" and list "Road" give
        // "Blue,Road".
        taskRequest.setTag(musicContent.getMusicName() + "," + listName);

        // 歌单下收藏
        myMusicLogic.addPlayListContent(taskRequest, musicContent.getMusicCode(), relatedListId);
    }

    private void openLogin(String message) {
        // Forwards the message that came with the pause, so the login screen can show why it
        // opened.
        LoginNavigator.launchLogin(context, message);
    }
}
