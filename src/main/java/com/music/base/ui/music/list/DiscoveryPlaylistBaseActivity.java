/*
 * Lists discovery playlists of a category chosen by a subclass in initQueryParams. queryPlaylists
 * clears the adapter, asks music logic for a paged DataFetcher and fetches the first page into
 * BaseListFetchCallback. Queries run from initData, each onResume, pull-to-refresh and retry. The
 * isRefreshing flag tells the callback whether to finish the pull-down refresh or the load-more
 * footer. Playing a whole playlist goes through a separate song query, whose result
 * SavePlaylistFetchCallback hands to the player.
 */
package com.music.base.ui.music.list;

import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.list.adapter.DiscoveryPlaylistAdapter;
import com.music.base.util.DebugStatements;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现歌单页面
 */
public abstract class DiscoveryPlaylistBaseActivity extends MusicBaseActivity implements PullActionListener, DiscoveryPlaylistAdapter.PlaylistActionListener {
    /**
     * Set by the subclass in initQueryParams before every request, so these fields decide which
     * playlists are queried.
     */
    protected MusicEnums.PlaylistCategory playlistCategory;
    protected MusicEnums.SortType sortType;
    private MusicEnums musicLogic = (MusicEnums) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);
    private PlayerService playerLogic = (PlayerService) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);

    private PullDownRefreshLayout refreshLayout;
    private PageableListView listView;
    private DiscoveryPlaylistAdapter adapter;
    /**
     * Replaced by every queryPlaylists answer; load-more always pages through the most recent
     * fetcher.
     */
    private DataFetcher<ListResultInfo> dataFetcher;
    /**
     * Set by onRefresh and onRetryClick and cleared by the next fetch result, which then ends the
     * pull-down refresh instead of the load-more footer.
     */
    private boolean isRefreshing = false;
    /**
     * Comes from the intent extra; when it is absent it stays null, getPageName returns null and
     * the adapter gets no play-all event.
     */
    private String eventValue;

    @Override
    protected void onRetryClick() {
        showProgress();
        // Marking the retry as a refresh skips the second progress call in queryPlaylists, and the
        // first result then completes the pull-down state.
        isRefreshing = true;
        queryPlaylists();
    }

    @Override
    protected String getPageName() {
        return eventValue;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_discovery_playlist_list_layout;
    }

    @Override
    protected void initViews(View parentView) {
        if (getIntent() != null && getIntent().getStringExtra("ga_eventoper_value") != null) {
            eventValue = getIntent().getStringExtra("ga_eventoper_value");
        }

        listView = (PageableListView) parentView.findViewById(R.id.hotvibe_detail_music_list);
        adapter = new DiscoveryPlaylistAdapter(this, this);
        if (eventValue != null) {
            GaEvent eventParamter = GaEvent.create(null, eventValue, null);
            adapter.setPlayAllCallback(eventParamter);
        }
        listView.setAdapter(adapter);

        // Load-more is ignored while no query has answered yet.
        listView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (dataFetcher == null) {
                    Logger2.logWarn(getTag(), "moreLayout onclick, dataFetcher is null");
                    return;
                }

                dataFetcher.fetch(new BaseListFetchCallback(logicScheduler));
            }
        });

        refreshLayout = (PullDownRefreshLayout) parentView.findViewById(R.id.hotvibe_detail_pulldown_view);
        refreshLayout.setPullActionListener(this);
    }

    @Override
    protected boolean needsTitleBar() {
        return false;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected void initData() {
        queryPlaylists();
    }

    private void queryPlaylists() {
        // This hook only sets the category and sort type that the request below
        // uses.
        initQueryParams();
        // While refreshing, the pull-down indicator is the only progress shown.
        if (!isRefreshing) {
            showProgress();
        }

        // Clearing before the request means each query restarts the list from the first page
        // rather than appending.
        adapter.clear();
        musicLogic.getDiscoveryPlayLists(new TaskRequest(getTag(), new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult rResult = (ResponseResult) result;
                dataFetcher = (DataFetcher<ListResultInfo>) rResult.fetcher;

                dataFetcher.fetch(new BaseListFetchCallback(logicScheduler));
            }
        }), playlistCategory, sortType);
    }

    @Override
    public void onPull(PullDownRefreshLayout v) {
    }

    @Override
    public void onRelease(PullDownRefreshLayout v) {
    }

    @Override
    public void onCancel(PullDownRefreshLayout v) {
    }

    @Override
    public void onRefresh(PullDownRefreshLayout v) {
        // The flag is set before querying so that the first result completes the pull-down, then a
        // refresh event is submitted with the page's event value.
        isRefreshing = true;
        queryPlaylists();
        GaTool.submitEvent("refresh", eventValue);
    }

    @Override
    public void onRefreshComplete(PullDownRefreshLayout v) {
    }

    /**
     * Queries the songs of the requested list as a music list, with the request tagged by
     * listName; the local fetcher shadows the field, so paging of the playlist list is untouched.
     */
    @Override
    public void onPlayListRequested(final String listId, final String listName) {
        musicLogic.queryListSongs(new TaskRequest(getTag(),
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult result, Object... args) {
                        ResponseResult rResult = (ResponseResult) result;
                        DataFetcher dataFetcher = (DataFetcher) rResult.fetcher;
                        dataFetcher.fetch(new SavePlaylistFetchCallback(logicScheduler, listId,
                                listName));
                    }
                }).setTag(listName), MusicEnums.MusicListType.musiclist,
                listId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume shows progress and queries again, so returning to the screen reloads the
        // list from the first page.
        showProgress();
        queryPlaylists();
    }

    private class BaseListFetchCallback extends BaseDataFetcher {

        public BaseListFetchCallback(ListenerHost host) {
            super(host);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> tonelist) {
            DebugStatements.logStatement1();
            showContent();

            // A refresh result ends the pull-down and clears the flag; any other result ends the
            // load-more footer.
            if (isRefreshing) {
                refreshLayout.notifyRefreshSuccess();
                isRefreshing = false;
            } else {
                listView.onLoadFinished();
            }

            // On success the page replaces the adapter data, paging follows the fetcher's hasMore,
            // and an empty adapter shows the empty state.
            if (result.success) {
                List<ListResultInfo> listResultInfos = new ArrayList<ListResultInfo>();

                if (tonelist != null) {
                    listResultInfos.addAll((List<ListResultInfo>) tonelist);

                }

                Logger2.logDebug(getTag(), "onFetch--success, listResultInfos size is " + listResultInfos.size());

                adapter.setData(listResultInfos);
                listView.setHasMore(dataFetcher.hasMore());

                if (adapter.isEmpty()) {
                    showEmptyState();
                }
            } else {
                // Connection errors toast only past the first page and show the network error only
                // while nothing is listed.
                if (result.success2) {
                    Logger2.logDebug(getTag(), "connErr : resultCode : " + result.resultCode);
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.tryShowResult(result);
                    }

                    if (adapter.isEmpty()) {
                        showNetworkError();
                    }
                } else {
                    Logger2.logDebug(getTag(), "serErr : resultCode : " + result.resultCode);
                    Logger2.logDebug(getTag(), "serErr : resultMessage : " + result.tip);

                    // Server errors also toast only past the first page; with an empty list they
                    // show the empty state and pass the result to handleLogicError.
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.tryShowResult(result);
                    }

                    if (adapter.isEmpty()) {
                        showEmptyState();
                        handleLogicError(result);
                    }
                }
            }

        }
    }

    /**
     * Plays the fetched songs of one playlist under the id listId + "_" + listName, e.g.
     * "123_Rock" for id 123 named Rock.
     */
    private class SavePlaylistFetchCallback extends BaseDataFetcher {
        private String listId;
        private String listName;

        public SavePlaylistFetchCallback(ListenerHost host, String listId, String listName) {
            super(host);
            this.listId = listId;
            this.listName = listName;
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> tonelist) {
            showContent();

            if (result.success) {
                // A successful result with a null song list plays nothing.
                if (tonelist != null) {
                    MusicPlayList list = MusicPlayList.createFromContents(listId + "_" + listName,
                            (List) tonelist, 0);
                    playerLogic.play(list);
                }
            } else {
                // Both failure kinds show a toast, and only the non-success2 case also calls
                // handleLogicError.
                if (result.success2) {
                    ToastUtil.tryShowResult(result);
                } else {
                    ToastUtil.tryShowResult(result);
                    handleLogicError(result);
                }
            }
        }
    }

    /**
     * Runs at the start of every queryPlaylists and must set both playlistCategory and sortType.
     */
    protected abstract void initQueryParams();

    @Override
    protected abstract String getTag();
}
