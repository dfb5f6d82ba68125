/*
 * Shows the songs and playlists for one tag in two tabs that share one pageable list. initViews
 * reads the tag id and name from the launching intent and builds the tabs and the status view, and
 * initData requests the first page of songs. Each query asks the music logic for a data fetcher,
 * stores it in musicFetcher or playListFetcher and calls fetch with a callback. The callback
 * either fills the matching adapter and sets the list's has-more flag, or switches the status view
 * to its empty or network-error state. currentTab decides which adapter the list shows and which
 * fetcher load-more and retry use.
 */
package com.music.base.ui.music.genres;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.adapter.MusicDetailAdapter;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.list.adapter.PlaylistAdapter;
import com.music.base.ui.music.list.state.ListStateHolder;
import com.music.base.util.DebugStatements;
import com.music.base.util.MusicActionUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ContentTabController;
import com.music.base.widget.PageableListView;
import com.music.base.widget.tab.TabBar;
import com.music.base.widget.tab.TabItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TagDetailActivity extends MusicBaseActivity {

    private static final String TAG = "TagDetailActivity";

    /**
     * Drives the empty, loading, progress and network-error screens, and its view is placed inside
     * exceptionView. It is null until initViews creates it, which is why every show method checks
     * it before use.
     */
    protected ContentTabController statusView;

    /**
     * Looked up from the logic center in the constructor and used for both the song query and the
     * playlist query.
     */
    private MusicLogicController musicLogic;

    private PlayerService playerLogic;

    /**
     * 0 selects the song tab and 1 the playlist tab. It starts at 0, so songs are the default, and
     * loadMore and onRetryClick branch on it.
     */
    private int currentTab;

    private TabBar tabBar;

    private PageableListView resultList;

    private MusicDetailAdapter musicAdapter;

    private PlaylistAdapter playListAdapter;

    /**
     * Assigned only inside the query callbacks, so it stays null until the first response arrives.
     * While it is null, loadMore logs a warning and does nothing.
     */
    private DataFetcher<SimplePlayList> playListFetcher;

    private DataFetcher<MusicContent> musicFetcher;

    protected RelativeLayout exceptionView;

    private String tagName;

    private String tagId;

    /**
     * The logic services are fetched at construction, before any view exists, so the query methods
     * can use them as soon as initData runs.
     */
    public TagDetailActivity() {
        musicLogic = (MusicLogicController) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.MusicLogic);

        playerLogic = (PlayerService) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.PlayerLogic);
    }

    @Override
    protected void initData() {
        // musicAdapter is created in initViews; if it does not exist yet, the analytics event is
        // skipped rather than failing.
        if (null != musicAdapter) {
            GaEvent event = GaEvent.create(null, getPageName(), tagName);
            musicAdapter.setGaEvent(event);
        }

        refreshTitle();
        showProgress();
        queryMusics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 更新并刷新正在播放的歌曲
        musicAdapter.setCurrentMusic(playerLogic.getCurrentMusic());
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    protected void handleServiceMessage(Message msg) {
        super.handleServiceMessage(msg);
        // Any service message with this id re-runs the song query, whatever tab is currently
        // shown.
        if (msg.what == 1610612737) {
            queryMusics();
        }
    }

    @Override
    protected void initViews(View contentView) {
        Intent intent = getIntent();
        // If an extra is missing, the field is left null. tagName also serves as the title text
        // and as the tag on each query request.
        tagId = intent.getStringExtra("key_tag_id");
        tagName = intent.getStringExtra("key_tag_name");

        resultList = (PageableListView) contentView.findViewById(R.id.result_list);

        resultList.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is routed to loadMore, which asks the current tab's fetcher for
                // its next page.
                loadMore();
            }
        });
        HorizontalScrollView results = (HorizontalScrollView) contentView
                .findViewById(R.id.results_title);
        // The tab bar is given its items and then added to the horizontal scroll view, so the tab
        // titles can scroll when they do not fit.
        tabBar = new TabBar(this, GaEvent.create(null, getPageName(), getTitleText()));
        tabBar.setData(createTabItems());
        results.addView(tabBar);

        exceptionView = (RelativeLayout) contentView.findViewById(R.id.exception_view);
        statusView = new ContentTabController();
        // Retry runs the query for whichever tab is selected, and navigate leaves for home.
        View view = statusView.createView(this, new ContentTabController.EmptyStateListener() {

            @Override
            public void onRetry() {
                TagDetailActivity.this.onRetryClick();
            }

            @Override
            public void onNavigate() {
                TagDetailActivity.this.goToHome();

            }
        }, GaEvent.create(null, getPageName(), getTitleText()));
        // The status view is stretched to fill exceptionView, and showContent starts it out of the
        // way so the list is visible.
        RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        exceptionView.addView(view, parames);
        statusView.showContent();

        // The song adapter is attached first because currentTab starts at 0. The playlist adapter
        // is kept aside until the playlist tab is chosen.
        musicAdapter = new MusicDetailAdapter(this);
        musicAdapter.setHandler(handler);
        musicAdapter.setTypePrefix("tag_playlist_type_");
        resultList.setAdapter(musicAdapter);
        playListAdapter = new PlaylistAdapter(this);
    }

    @Override
    protected String getPageName() {
        return "tagdetail";
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_album;
    }

    @Override
    protected void onPlayInfoChanged() {
        DebugStatements.logStatement();
        musicAdapter.setCurrentMusic(playerLogic.getCurrentMusic());
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    // Loads the next page of the current tab
    protected void loadMore() {
        // Example: with currentTab 1 and no playlist query finished yet, playListFetcher is null,
        // so only the warning is logged.
        if (currentTab == 0) {
            if (null == musicFetcher) {
                Logger2.logWarn(TAG, "moreLayout onclick, mMusicDataFetcher is null");
                return;
            }
            musicFetcher.fetch(new MusicFetchCallback(logicScheduler));
        } else {
            if (null == playListFetcher) {
                Logger2.logWarn(TAG, "moreLayout onclick, mPlayListDataFetcher is null");
                return;
            }
            playListFetcher.fetch(new PlaylistFetchCallback(logicScheduler));
        }
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_genres_detail_layout;
    }

    /**
     * The song tab is added first and the playlist tab second, so list positions 0 and 1 match the
     * currentTab values set in their click listeners.
     */
    private List<TabItem> createTabItems() {
        List<TabItem> tabList = new ArrayList<TabItem>();
        TabItem songTab = new TabItem();
        songTab.setTitle(getString(R.string.gui_home_singer_detail_pagetab_song));
        songTab.setClickListener(new TabItem.TabClickListener() {
            @Override
            public void onClick() {
                Logger2.logDebug(TAG, "doClickAction:songs");
                // Clicking the tab that is already selected returns early, so it neither reloads
                // nor resets the list.
                if (currentTab == 0) {
                    return;
                }
                currentTab = 0;
                showContent();
                resultList.setVisibility(View.VISIBLE);
                tabBar.setPosition(0);
                // The tab data is rebuilt after the position changes, creating fresh items and
                // listeners through createTabItems.
                tabBar.setData(createTabItems());
                resultList.setAdapter(musicAdapter);
                // Songs are queried again only if the adapter is empty, so switching back keeps
                // the rows already loaded.
                if (musicAdapter.isEmpty()) {
                    showProgress();
                    queryMusics();
                }
            }
        });
        tabList.add(songTab);
        TabItem listTab = new TabItem();
        listTab.setTitle(getString(R.string.gui_category_pagetab_playlist_tab));
        listTab.setClickListener(new TabItem.TabClickListener() {
            @Override
            public void onClick() {
                Logger2.logDebug(TAG, "doClickAction:playlists");
                if (1 == currentTab) {
                    return;
                }
                currentTab = 1;
                showContent();
                resultList.setVisibility(View.VISIBLE);
                tabBar.setPosition(1);
                tabBar.setData(createTabItems());
                resultList.setAdapter(playListAdapter);
                // The playlist tab loads lazily on its first selection. queryPlaylists is what
                // requests the playlists.
                if (playListAdapter.isEmpty()) {
                    showProgress();
                    queryPlaylists();
                }
            }
        });
        tabList.add(listTab);
        return tabList;
    }

    @Override
    protected String getTitleText() {
        return tagName;
    }

    private void queryPlaylists() {
        // Asks for a playlist fetcher for tagId, ordered by listen times. The callback saves the
        // fetcher and at once fetches the first page through PlaylistFetchCallback.
        musicLogic.fetchPlayLists(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult response = (ResponseResult) result;
                playListFetcher = (DataFetcher<SimplePlayList>) response.fetcher;
                playListFetcher.fetch(new PlaylistFetchCallback(logicScheduler));
            }
        }).setTag(tagName), MusicEnums.ListenTimesType.listenTimes, tagId);
    }

    private void queryMusics() {
        // Asks for a song fetcher in the same way as queryPlaylists, with the same ordering type
        // and tag id.
        musicLogic.fetchMusics(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult response = (ResponseResult) result;
                // Storing the fetcher here is what later lets loadMore page through songs.
                musicFetcher = (DataFetcher<MusicContent>) response.fetcher;
                musicFetcher.fetch(new MusicFetchCallback(logicScheduler));
            }
        }).setTag(tagName), MusicEnums.ListenTimesType.listenTimes, tagId);
    }

    /**
     * Receives each page of songs. It is built with logicScheduler as its listener host, both for
     * the first page and for each load-more.
     */
    private class MusicFetchCallback extends BaseDataFetcher {

        public MusicFetchCallback(ListenerHost user) {
            super(user);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> void onFetch(ResponseResult result, List<E> list) {
            // The status view and the list footer are reset before any branch, so every outcome,
            // failures included, ends the load-more indicator.
            showContent();
            resultList.onLoadComplete();
            if (result.success) {
                List<MusicContent> musics = new ArrayList<MusicContent>();
                if (null != list) {
                    // A null list is treated as an empty page.
                    musics.addAll((Collection<? extends MusicContent>) list);
                }
                Logger2.logDebug(TAG, "onFetch, music size is " + musics.size());
                // An empty successful page shows the empty state, which hides the list even if
                // rows are already in the adapter.
                if (musics.isEmpty()) {
                    showEmptyState();
                } else {
                    showMusic(musics, musicFetcher.hasMore());
                }
            } else if (result.success2) {// Network error
                // Later pages report failure with a toast. The full-screen network error appears
                // only when the adapter has nothing to show.
                if (!musicFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (musicAdapter.isEmpty()) {
                    showNetworkError();
                }
            } else {
                // For other failures, the empty state and handleLogicError are used only when no
                // songs are loaded. Later pages only get a toast.
                if (!musicFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (musicAdapter.isEmpty()) {
                    showEmptyState();
                    handleLogicError(result);
                }

            }
        }
    }

    /**
     * Converts the songs to detail items, passes them to the adapter with setItems and refreshes
     * it. Then it sets has-more so the list knows whether to offer another load.
     */
    protected void showMusic(List<MusicContent> musics, boolean hasMore) {
        List<DetailItemData> dataList = MusicActionUtil.convertToDetailItems(musics);

        musicAdapter.setItems(dataList);
        musicAdapter.notifyDataSetChanged();
        resultList.setHasMore(hasMore);
    }

    /**
     * Handles playlist pages. It mirrors MusicFetchCallback but reads playListFetcher and fills
     * playListAdapter, and it also logs the fetcher's total size.
     */
    private class PlaylistFetchCallback extends BaseDataFetcher {

        public PlaylistFetchCallback(ListenerHost user) {
            super(user);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> void onFetch(ResponseResult result, List<E> list) {
            showContent();
            resultList.onLoadComplete();
            if (result.success) {
                List<SimplePlayList> playlists = new ArrayList<SimplePlayList>();
                if (null != list) {
                    playlists.addAll((Collection<? extends SimplePlayList>) list);
                }
                Logger2.logDebug(TAG, "onFetch, playlist size is " + playlists.size());
                Logger2.logDebug(TAG, "onFetch, playlist total is "
                        + playListFetcher.getTotalSize());
                if (playlists.isEmpty()) {
                    showEmptyState();
                } else {
                    // hasMore is read from the stored fetcher, which is set before the first
                    // fetch, so it is not null here.
                    showPlaylists(playlists, playListFetcher.hasMore());
                }
            } else if (result.success2) {// Network error
                if (!playListFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (playListAdapter.isEmpty()) {
                    showNetworkError();
                }
            } else {
                if (!playListFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (playListAdapter.isEmpty()) {
                    showEmptyState();
                    handleLogicError(result);
                }

            }
        }
    }

    /**
     * A null or empty list returns at once, leaving the adapter and the has-more flag unchanged.
     * Each playlist is wrapped in an enabled ListStateHolder before the adapter is refreshed.
     */
    public void showPlaylists(List<SimplePlayList> playlists, boolean hasMore) {
        if (null == playlists || playlists.isEmpty()) {
            return;
        }
        List<ListStateHolder> dataList = new ArrayList<ListStateHolder>();
        for (SimplePlayList item : playlists) {
            ListStateHolder itemData = new ListStateHolder();
            itemData.setPlayList(item);
            itemData.setEnabled(true);
            dataList.add(itemData);
        }
        playListAdapter.setItems(dataList);
        playListAdapter.notifyDataSetChanged();
        resultList.setHasMore(hasMore);
    }

    @Override
    protected void showContent() {
        // The list is made visible again here, so this is the one show method that reveals
        // results. Each of the others hides the list.
        resultList.setVisibility(View.VISIBLE);
        if (null != statusView) {
            statusView.showContent();
        }
    }

    @Override
    protected void showEmptyState() {
        // The icon, texts and action visibility come from overridable getters. The icon here is
        // the empty-album drawable.
        resultList.setVisibility(View.GONE);
        if (null != statusView) {
            statusView.showEmptyState(getEmptyIconRes(), getEmptyContentText(),
                    getEmptyContentSubtext(), getEmptyDiscoverText(), isEmptyActionVisible());
        }
    }

    @Override
    protected void showLoadingState() {
        // The list is hidden so that only the loading screen is visible.
        resultList.setVisibility(View.GONE);
        if (null != statusView) {
            statusView.showLoadingState();
        }
    }

    @Override
    protected void showNetworkError() {
        DebugStatements.logStatement();
        // The list is hidden behind the network-error screen, whose retry leads to onRetryClick.
        resultList.setVisibility(View.GONE);
        if (null != statusView) {
            statusView.showNetworkError();
        }
    }

    @Override
    protected void showProgress() {
        DebugStatements.logStatement();
        // The progress screen replaces the list until a fetch callback calls showContent.
        resultList.setVisibility(View.GONE);
        if (null != statusView) {
            statusView.showProgress();
        }
    }

    @Override
    protected void hideProgress() {
        // The list is also hidden here. Only showContent makes it visible again.
        resultList.setVisibility(View.GONE);
        if (null != statusView) {
            statusView.hideProgress();
        }
    }

    @Override
    protected void onRetryClick() {
        // Each tab re-runs its own query from scratch, which replaces the stored fetcher with the
        // one returned by the new response.
        if (currentTab == 0) {
            showProgress();
            queryMusics();
        } else if (1 == currentTab) {
            showProgress();
            queryPlaylists();
        }
    }

}
