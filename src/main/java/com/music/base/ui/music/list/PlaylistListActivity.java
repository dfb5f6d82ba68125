/*
 * Lists playlists in one of two modes: all playlists, or only those under a label returned through
 * onActivityResult. Each mode has its own query, which returns a DataFetcher that is stored in a
 * field and then fetched. The matching callback fills the adapter with ListStateHolder rows and
 * reports whether more pages exist. isAllPlaylists, driven by selectedLabelId, picks the fetcher
 * that load-more and refresh use, so the label fields must be set before a query starts. The
 * refreshing flag tells finishRefreshOrLoadMore whether a result ends the pull-down animation or
 * the load-more footer.
 */
package com.music.base.ui.music.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.list.adapter.PlaylistAdapter;
import com.music.base.ui.music.list.state.ListStateHolder;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

public class PlaylistListActivity extends MusicBaseActivity {

    /**
     * The music logic is fetched from the shared LogicCenter at construction and serves both
     * playlist queries.
     */
    private MusicEnums musicService = (MusicLogicController) LogicCenter
            .getInstance().getLogic(LogicType.MusicLogic);

    private PlaylistAdapter adapter;

    private PageableListView listView;

    private PullDownRefreshLayout refreshLayout;

    /**
     * There is one fetcher per mode. Each is null until its first query result arrives and is
     * replaced by every later query in that mode.
     */
    private DataFetcher<ListResultInfo> allPlaylistFetcher;

    private DataFetcher<SimplePlayList> selectedPlaylistFetcher;

    /**
     * True while a pull-down or retry result is pending; the next fetch result clears it.
     */
    private boolean refreshing = false;

    private String selectedLabelId;

    private String selectedLabelName;

    @Override
    protected int getTitleResId() {
        return R.string.gui_home_playlist_pagetitle_playlist;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_playlist;
    }

    @Override
    protected String getPageName() {
        return getTitleText();
    }

    @Override
    protected void refreshTitle() {
        // An empty label name, for example after returning with no extras, falls back to the base
        // title; otherwise the label name becomes the title.
        if (StringUtils.isEmpty(selectedLabelName)) {
            super.refreshTitle();
        } else {
            titleBar.setTitle(selectedLabelName);
        }
    }

    @Override
    protected void initViews(View contentView) {
        listView = (PageableListView) contentView
                .findViewById(R.id.content_listview);
        adapter = new PlaylistAdapter(this);

        listView.setAdapter(adapter);
        // Load-more continues the fetcher of the current mode. If that fetcher is still null
        // because its first query has not returned, the request is logged and dropped, and
        // finishLoadMore is not called.
        listView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isAllPlaylists()) {
                    if (allPlaylistFetcher == null) {
                        Logger2.logWarn("PlaylistListActivity",
                                "onLoadMore, mAllPlaylistDataFetcher is null");
                        return;
                    }
                    allPlaylistFetcher.fetch(new AllPlaylistCallback());
                } else {
                    if (selectedPlaylistFetcher == null) {
                        Logger2.logWarn("PlaylistListActivity",
                                "moreLayout onclick, mSelectedPlaylistDataFetcher is null");
                        return;
                    }
                    selectedPlaylistFetcher.fetch(new SelectedPlaylistCallback());
                }
            }
        });
        refreshLayout = (PullDownRefreshLayout) contentView
                .findViewById(R.id.pulldown_view);
        refreshLayout.setPullActionListener(new PullRefreshListener());
    }

    @Override
    protected void onRetryClick() {
        showProgress();
        // This starts a fresh first-page query in the current mode. It sets
        // refreshing so that the next result ends the pull animation.
        refreshPlaylists();
    }

    private void refreshPlaylists() {
        refreshing = true;
        if (isAllPlaylists()) {
            // With no label selected all playlists are queried, otherwise the label's.
            queryAllPlaylists();
        } else {
            queryLabelPlaylists();
        }
    }

    // True when no label is selected, so all playlists are shown
    private boolean isAllPlaylists() {
        return StringUtils.isEmpty(selectedLabelId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Only request code 1 returning result code 2 changes the label; every result is still
        // passed to the superclass afterwards.
        if (requestCode == 1 && resultCode == 2) {
            Bundle extras = data.getExtras();
            // No extras means the label was cleared, so both label fields are reset and all
            // playlists are queried.
            if (extras == null) {
                selectedLabelId = null;
                selectedLabelName = null;
                adapter.setItems(null);
                showProgress();
                queryAllPlaylists();
            } else {
                // Otherwise the label id and name are read from the extras and that label's
                // playlists are queried. In both branches old rows are cleared and progress is
                // shown first. refreshing is not set here, so unless a pull is pending the result
                // is finished as a load-more.
                selectedLabelId = extras
                        .getString("key_selected_label_id");
                selectedLabelName = extras
                        .getString("key_selected_label_name");
                adapter.setItems(null);
                showProgress();
                queryLabelPlaylists();
            }
            refreshTitle();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void queryLabelPlaylists() {
        // Queries the selected label's playlists with the listen-times type. The result only
        // supplies a fetcher, which is stored for later load-more calls and asked at once for a
        // page.
        musicService.fetchPlayLists(new TaskRequest("PlaylistListActivity", new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult cr, Object... objs) {
                ResponseResult result = (ResponseResult) cr;
                selectedPlaylistFetcher = (DataFetcher<SimplePlayList>) result.fetcher;
                selectedPlaylistFetcher.fetch(new SelectedPlaylistCallback());
            }
        }), MusicEnums.ListenTimesType.listenTimes, selectedLabelId);
    }

    private void queryAllPlaylists() {
        // Follows the same pattern for all playlists with the musiclist type, storing the fetcher
        // in allPlaylistFetcher.
        musicService.getMusicList(new TaskRequest("PlaylistListActivity", new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult cr, Object... objs) {
                ResponseResult result = (ResponseResult) cr;
                allPlaylistFetcher = (DataFetcher<ListResultInfo>) result.fetcher;
                allPlaylistFetcher.fetch(new AllPlaylistCallback());
            }
        }), MusicEnums.MusicListType.musiclist);
    }

    @Override
    protected void initData() {
        // No label is selected on start, so the page opens in all-playlists mode.
        showProgress();
        queryAllPlaylists();
    }

    private void showSelectedPlaylists(List<SimplePlayList> selectedLst) {
        // Selected-label rows are built from SimplePlayList and marked enabled; a null or empty
        // page clears the adapter by passing null.
        if (selectedLst != null && !selectedLst.isEmpty()) {
            List<ListStateHolder> items = new ArrayList<>();
            for (SimplePlayList result : selectedLst) {
                ListStateHolder holder = new ListStateHolder();
                holder.setPlayList(result);
                holder.setEnabled(true);
                items.add(holder);
            }
            adapter.setItems(items);
        } else {
            adapter.setItems(null);
        }
    }

    private void showAllPlaylists(List<ListResultInfo> listResultLst) {
        // All-playlist rows wrap ListResultInfo and, unlike selected-label rows, are not given
        // setEnabled; a null or empty page clears the adapter.
        if (listResultLst != null && !listResultLst.isEmpty()) {
            List<ListStateHolder> items = new ArrayList<>();
            for (ListResultInfo result : listResultLst) {
                ListStateHolder holder = new ListStateHolder();
                holder.setListResultInfo(result);
                items.add(holder);
            }
            adapter.setItems(items);
        } else {
            adapter.setItems(null);
        }
    }

    private void finishRefreshOrLoadMore() {
        // Both fetch callbacks call this first, so the indicators stop on success and failure
        // alike. The pull-down is ended only when refreshing was set, for example by a retry;
        // otherwise the load-more footer is finished.
        showContent();
        if (refreshing) {
            refreshLayout.notifyRefreshSuccess();
            refreshing = false;
        } else {
            listView.finishLoadMore();
        }
    }

    @Override
    protected String getCurrentPageId() {
        // The page id is the title text with a home:quick: prefix, so a title Playlists gives
        // home:quick:Playlists.
        return "home:quick:" + getTitleText();
    }

    @Override
    protected String getTag() {
        return "PlaylistListActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_playlist_list_layout;
    }

    private class PullRefreshListener implements PullActionListener {

        @Override
        public void onPull(PullDownRefreshLayout layout) {
        }

        @Override
        public void onRefresh(PullDownRefreshLayout layout) {
            // Restarts the current mode with refreshing set, so the result ends this pull
            // animation.
            refreshPlaylists();
            GaTool.submitEvent("refresh", getPageName());
        }

        @Override
        public void onRelease(PullDownRefreshLayout layout) {
        }

        @Override
        public void onCancel(PullDownRefreshLayout layout) {
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout layout) {
        }
    }

    private class AllPlaylistCallback extends BaseDataFetcher {

        public AllPlaylistCallback() {
            // The callback is bound to logicScheduler as its listener host, like the
            // selected-label callback.
            super(logicScheduler);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> list) {
            finishRefreshOrLoadMore();
            // On success the page replaces the adapter contents and hasMore comes from
            // allPlaylistFetcher. If the adapter is still empty afterwards, for example after a
            // successful page with zero items, the empty state is shown.
            if (result.success) {
                List<ListResultInfo> infoLst = new ArrayList<>();
                if (list != null) {
                    infoLst.addAll((List<ListResultInfo>) list);
                }
                Logger2.logDebug("PlaylistListActivity", "onFetch, playlistLst size is "
                        + infoLst.size());
                showAllPlaylists(infoLst);
                listView.setHasMore(allPlaylistFetcher.hasMore());
                if (adapter.isEmpty()) {
                    showEmptyState();
                }
            } else {
                // On failure a toast is shown only past the first page. The error or empty view
                // appears only when the adapter has no rows, so rows already shown stay visible
                // after a later page fails.
                if (!allPlaylistFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (adapter.isEmpty()) {
                    if (result.success2) {
                        showNetworkError();
                    } else {
                        showEmptyState();
                    }
                }
            }
        }
    }

    private class SelectedPlaylistCallback extends BaseDataFetcher {

        public SelectedPlaylistCallback() {
            super(logicScheduler);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> list) {
            // The handling matches AllPlaylistCallback, but hasMore and the page position are read
            // from selectedPlaylistFetcher.
            finishRefreshOrLoadMore();
            if (result.success) {
                List<SimplePlayList> infoLst = new ArrayList<>();
                if (list != null) {
                    infoLst.addAll((List<SimplePlayList>) list);
                }
                Logger2.logDebug("PlaylistListActivity", "onFetch, playlistLst size is "
                        + infoLst.size());
                showSelectedPlaylists(infoLst);
                listView.setHasMore(selectedPlaylistFetcher.hasMore());
                if (adapter.isEmpty()) {
                    showEmptyState();
                }
            } else {
                if (!selectedPlaylistFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (adapter.isEmpty()) {
                    // With success2 set, an empty adapter shows the network-error view; any other
                    // failure shows the empty state.
                    if (result.success2) {
                        showNetworkError();
                    } else {
                        showEmptyState();
                    }
                }
            }
        }
    }
}
