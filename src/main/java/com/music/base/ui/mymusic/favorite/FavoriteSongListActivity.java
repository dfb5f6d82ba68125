/*
 * Shows the user's favorite songs on top of BaseDetailActivity and lets the user delete a
 * selection of them. initData stores the list id and calls queryFavoriteSongs. The reply to that
 * query supplies the DataFetcher, and FavoriteFetchCallback uses each fetched batch to fill the
 * list, the title count and the header image. A delete goes through confirmDeleteSelected, then
 * deleteSelectedSongs once the dialog is confirmed. On success the list is queried again and edit
 * mode is left. dataFetcher, adapter, listId and userId are inherited state shared with the base
 * class, and each query replaces dataFetcher.
 */
package com.music.base.ui.mymusic.favorite;

import android.content.DialogInterface;
import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.BaseDetailActivity;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteSongListActivity extends BaseDetailActivity {

    /**
     * Both logic objects are fetched once from the LogicCenter singleton in the constructor.
     */
    private MyMusicManager myMusicLogic;

    private PlayerService playerLogic;

    /**
     * The songs whose collected status was cleared for the current delete. They are passed to
     * playerLogic.updateContents only after the delete succeeds, and each delete starts this list
     * fresh.
     */
    private List<MusicContent> pendingDeleteSongs;

    {
        // This runs before the constructor body and sets inherited flags. The page is marked as
        // favorite and editable, and the base favorite and edit buttons are turned off.
        isFavorite = true;
        editable = true;
        showFavButton = false;
        showEditButton = false;
    }

    public FavoriteSongListActivity() {
        myMusicLogic = (MyMusicManager) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.MyMusicLogic);
        playerLogic = (PlayerService) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.PlayerLogic);
    }

    @Override
    protected String getTag() {
        return "FavoriteSongListActivity";
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_mymusic_pagetitle_favorite_songs;
    }

    @Override
    protected int getRightIconRes() {
        // -1 stands for no right-hand icon; exitEditMode reapplies it after the base
        // class leaves edit mode.
        return -1;
    }

    @Override
    protected void loadMore() {
        // Fetches with the base callback, which differs from the FavoriteFetchCallback used after
        // queryFavoriteSongs answers.
        dataFetcher.fetch(new BaseDetailActivity.FetchCallback(logicScheduler));
    }

    /**
     * Clears the favorite-song tip for this owner, then shows the header edit button even though
     * showEditButton is false.
     */
    @Override
    protected void initViews(View v) {
        super.initViews(v);
        TipManager.getInstance()
                .setTipStatus(TipManager.TipType.mymusic_favoritesong_tip, ownerId, false);
        headerHelper.setEditButtonVisible(true);
    }

    /**
     * Each reload starts a new query, which replaces dataFetcher instead of paging the current
     * one.
     */
    @Override
    protected void reload() {
        queryFavoriteSongs();
    }

    /**
     * Only stores the id here; the list itself is loaded by queryFavoriteSongs.
     */
    @Override
    protected void loadContent(final String listId) {
        this.listId = listId; // 保存列表ID
    }

    /**
     * The order matters. listId is stored before the query starts. The progress view stays up
     * until the fetch callback switches to content, the empty state or an error. userId is set
     * only after the query request has been made.
     */
    @Override
    protected void initData() {
        loadContent("fav_playlist_type");
        showProgress();
        queryFavoriteSongs();
        userId = "key_favourite_songs_list_id";
        updateAdapterGaEvent();
    }

    @Override
    protected String getTitleText() {
        // The title starts with a count of 0; updateTitle replaces it once the first page reports a
        // total.
        return String.format(getString(getTitleResId()), 0);
    }

    /**
     * The page name is built from getTitleText, so it always carries the count 0, even after
     * updateTitle. The delete dialog's GaEvent labels use this name.
     */
    @Override
    protected String getPageName() {
        return getTitleText();
    }

    /**
     * Fills the title resource with the total. For example, a total of 12 puts 12 into the
     * placeholder.
     */
    private void updateTitle(int total) {
        setTitleText(String.format(getString(getTitleResId()), total));
    }

    /**
     * Asks MyMusicManager for the favorite list. The reply carries the DataFetcher, which is
     * stored for paging (loadMore, isFirstPage, hasMore) and fetched straight away with
     * FavoriteFetchCallback.
     */
    private void queryFavoriteSongs() {
        myMusicLogic.queryFavoriteSongs(new TaskRequest("FavoriteSongListActivity",
                new MusicBaseActivity.SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult rs, Object... args) {
                        ResponseResult responseResult = (ResponseResult) rs;
                        dataFetcher = (DataFetcher) responseResult.fetcher;
                        dataFetcher.fetch(new FavoriteFetchCallback(
                                logicScheduler));
                    }

                }));
    }

    /**
     * Handles each fetched batch. On success it shows the content or the empty state. For success2
     * and other failures it stops load-more, shows a toast only on later pages, and replaces the
     * page with an error or empty state only when the adapter has nothing to show.
     */
    private class FavoriteFetchCallback extends BaseDataFetcher {

        public FavoriteFetchCallback(ListenerHost hostedCallback) {
            super(hostedCallback);
        }

        @Override
        public <E> void onFetch(ResponseResult responseResult,
                                final List<E> result) {
            if (responseResult.success) {
                showContent();
                // The total is read only from the first page, so the title keeps the count from
                // when the list was loaded.
                if (dataFetcher.isFirstPage()) {
                    updateTitle(dataFetcher.getTotalSize());
                }
                // A total of zero counts as empty even if result holds rows. Even then, the list
                // is still told whether more can be loaded.
                if ((null == result) || result.isEmpty()
                        || dataFetcher.getTotalSize() == 0) {
                    Logger2.logDebug("FavoriteSongListActivity", "result is null");
                    // 无内容
                    showEmptyState();
                    // 支持上拉加载
                    showMusicList(null, dataFetcher.hasMore());
                } else {
                    // The fetched elements are cast to MusicContent and copied into a new list
                    // before showMusicList receives them.
                    List<MusicContent> formattedData = new ArrayList<MusicContent>();
                    formattedData.addAll((List<MusicContent>) result);
                    Logger2.logDebug("FavoriteSongListActivity", "onFetch, music size is "
                            + formattedData.size());
                    // 支持上拉加载
                    showMusicList(formattedData, dataFetcher.hasMore());
                    // The first song of each successful non-empty batch sets the header image, so
                    // a later batch replaces it with that batch's first song.
                    final MusicContent content = formattedData
                            .get(0);

                    loadHeaderImage(content);
                    // 处理无包权限
                    finishLoadMore();
                }
            } else if (responseResult.success2) {
                finishLoadMoreNoMore(); // 加载更多错误

                // First-page errors get no toast, because the empty or error page takes its place.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                if (!adapter.isEmpty()) {
                    return;
                }
                showNetworkError();
            } else {
                finishLoadMoreNoMore();
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                if (!adapter.isEmpty()) {
                    return;
                }
                showEmptyState();
                handleLogicError(responseResult);
            }
        }
    }

    /**
     * Uses the song's web icon URL, or the default cover when that URL is empty. A null content
     * leaves the header as it is.
     */
    public void loadHeaderImage(MusicContent content) {
        if (content != null) {
            String cover = AppTool.getWebIconUrlOfContent(content);
            if (StringUtils.isEmpty(cover)) {
                GlideUtils.loadResourceImage(FavoriteSongListActivity.this,
                        getDefaultCoverRes(), headImage);
            } else {
                GlideUtils.loadImageSquare(FavoriteSongListActivity.this,
                        cover, headImage, getDefaultCoverRes());
            }
        }
    }

    /**
     * Opening search only leaves edit mode.
     */
    @Override
    protected void openSearch() {
        exitEditMode();
    }

    @Override
    protected String getEmptyContentText() {
        return ConfigManager.getInstance().getString(
                "favorite_songs_maintitle");
    }

    @Override
    protected String getEmptyContentSubtext() {
        return ConfigManager.getInstance().getString(
                "favorite_songs_subitle");
    }

    @Override
    protected boolean isEmptyActionVisible() {
        return true;
    }

    @Override
    protected int getDefaultCoverRes() {
        return R.drawable.my_favorite_song_headview_bg;
    }

    @Override
    protected void onBackClick() {
        // The same isInEditMode check appears after a delete; when true, back leaves
        // edit mode and the page stays open.
        if (isInEditMode()) {
            exitEditMode();
        } else {
            super.onBackClick();
        }
    }

    @Override
    protected void onEnterEdit() {
        enterEditMode();
    }

    @Override
    protected void exitEditMode() {
        super.exitEditMode();

        setRightIconRes(getRightIconRes());
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and the delete view also opens the confirmation.
        super.onClick(v);
        if (v.getId() == R.id.delete_view) {
            confirmDeleteSelected();
        }
    }

    /**
     * Returns without a dialog when nothing is selected. The confirm listener calls super.onClick
     * first, then deletes and dismisses the dialog.
     */
    private void confirmDeleteSelected() {
        List<DetailItemData> contents = adapter.getSelectedItems();

        if ((null == contents) || contents.isEmpty()) {
            return;
        }
        PopMenuListener listener = new PopMenuListener(GaEvent.create(getPageName(), "ok")) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                deleteSelectedSongs();
                dialog.dismiss();
            }
        };
        String title = getString(R.string.gui_userinfo_pagefield_logout_confirm_title);
        String message = ConfigManager.getInstance().getString("delete_musics_alert_message");
        String detailPage = getPageName();
        DialogUtil.showMessageDialog(this, title, message, listener, GaEvent.create(detailPage, getString(R.string.gui_common_pagedialog_btn_delete)));
    }

    /**
     * Collects the codes of the selected songs, skipping null items and items without
     * MusicContent. It also builds a comma-joined list of names for the request tag. For example,
     * songs A and B give ",A,B", and replace(0, 1) drops the leading comma to leave "A,B". The
     * collected status is cleared locally before the server answers.
     */
    private void deleteSelectedSongs() {
        List<DetailItemData> items = adapter.getSelectedItems();
        pendingDeleteSongs = new ArrayList<MusicContent>();
        // If the selection was emptied after the dialog opened, no request is sent, but
        // pendingDeleteSongs has still been reset.
        if (items.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<String>();
        StringBuffer name = new StringBuffer();
        for (DetailItemData item : items) {
            if (item == null || item.getMusicContent() == null) {
                continue;
            }
            MusicContent song = item.getMusicContent();
            ids.add(song.getMusicCode());
            name.append("," + song.getMusicName());
            song.getRelation().setCollectedStatus(0);
            pendingDeleteSongs.add(song);
        }
        if (!StringUtils.isEmpty(name.toString())) {
            name.replace(0, 1, "");
        }
        // On success it clears the selection, queries the list again, leaves edit mode and tells
        // the player about the changed songs. On failure it shows the network error page and
        // passes the result to handleLogicError.
        myMusicLogic.deleteFavoriteSongs(new TaskRequest("FavoriteSongListActivity", new MusicBaseActivity.SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult rs, Object... args) {
                        showProgress();
                        ResponseResult result = (ResponseResult) rs;
                        ToastUtil.tryShowResult(result);
                        if (rs.success) {
                            hideProgress();
                            adapter.selectAll(false);
                            adapter.notifyDataSetChanged();
                            queryFavoriteSongs();
                            if (isInEditMode()) {
                                exitEditMode();
                            }
                            playerLogic.updateContents(pendingDeleteSongs);
                        } else {
                            hideProgress();
                            showNetworkError();
                            handleLogicError(result);
                        }
                    }
                }).setTag(name.toString()), ids);
    }
}
