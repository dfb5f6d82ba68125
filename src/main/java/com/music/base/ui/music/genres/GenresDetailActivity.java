/*
 * Genre detail page with a songs tab (currentTab 0) and an albums tab (1) that share one
 * PageableListView; changing tabs swaps the list's adapter. initViews reads the genre id and name
 * from the intent and builds the tab bar, the empty/error view and both adapters. initData then
 * shows progress and queries songs. Each query gets a DataFetcher from the music logic, stores it,
 * and fetches a page, while loadMore fetches the next page from the stored fetcher of the active
 * tab. The fetch callbacks choose between content, empty and network-error states. Player updates
 * re-mark the current song in the songs adapter.
 */
package com.music.base.ui.music.genres;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.adapter.MusicDetailAdapter;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.list.adapter.ColumnBlockAdapter;
import com.music.base.util.DebugStatements;
import com.music.base.util.MusicActionUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ContentTabController;
import com.music.base.widget.PageableListView;
import com.music.base.widget.tab.TabBar;
import com.music.base.widget.tab.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Genre detail page with a songs tab and an albums tab.
 */
public class GenresDetailActivity extends MusicBaseActivity {

    private MusicLogicController musicLogic = (MusicLogicController) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    private PlayerService playerLogic = (PlayerService) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    /**
     * Songs tab adapter, filled by showMusic; it also marks the music the player reports as
     * current.
     */
    private MusicDetailAdapter musicAdapter;

    /**
     * Albums tab adapter, attached to the list only once the album tab is chosen, and filled by
     * AlbumFetchCallback.
     */
    private ColumnBlockAdapter albumAdapter;

    private String genreId;
    private String genreName;
    /**
     * Stays null until the first songs query's callback runs; until then loadMore logs a warning
     * and does nothing.
     */
    private DataFetcher<MusicContent> musicFetcher;
    /**
     * Stays null until the first album query's callback runs; loadMore on tab 1 returns early
     * while it is null.
     */
    private DataFetcher<AlbumInfo> albumFetcher;
    private PageableListView listView;

    /**
     * Holds the view built by ContentTabController, which shows the loading, empty and
     * network-error states.
     */
    protected RelativeLayout exceptionLayout;
    protected ContentTabController emptyViewHelper;

    private TabBar tabBar;

    /**
     * 0 means songs and 1 means albums; it starts at 0, so the songs tab shows first.
     */
    private int currentTab;

    @Override
    protected void initData() {
        // Null check, because the adapter only exists once initViews has run.
        if (musicAdapter != null) {
            musicAdapter.setGaEvent(GaEvent.create(null, GenresDetailActivity.this
                    .getPageName(), genreName));
        }
        refreshTitle();
        showProgress();
        queryGenreMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-marks the currently playing music each time the page comes back, so the highlighted
        // row follows the player.
        musicAdapter.setCurrentMusic(playerLogic.getCurrentMusic());
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    protected void handleServiceMessage(final Message message) {
        super.handleServiceMessage(message);
        // A message with this what value re-queries songs whichever tab is active;
        // MusicFetchCallback then drops the result unless tab 0 is showing.
        if (message.what == 1610612737) {
            queryGenreMusic();
        }
    }

    @Override
    protected void initViews(final View contentView) {

        // The genre id is the query argument. The name is the title and the request tag.
        genreId = getIntent().getStringExtra("key_genre_id");
        genreName = getIntent().getStringExtra("key_genre_name");

        listView = (PageableListView) contentView.findViewById(R.id.result_list);
        listView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        DebugStatements.logStatement1();

        final HorizontalScrollView scrollview = (HorizontalScrollView) contentView
                .findViewById(R.id.results_title);
        // The tab bar sits inside a horizontal scroll view so the tab titles can scroll sideways.
        tabBar = new TabBar(this, GaEvent.create(null, GenresDetailActivity.this.getPageName(), getTitleText()));
        tabBar.setData(createTabItems());
        scrollview.addView(tabBar);

        DebugStatements.logStatement1();

        exceptionLayout = (RelativeLayout) contentView.findViewById(R.id.exception_view);
        emptyViewHelper = new ContentTabController();
        // Retry on the empty view goes through onRetryClick, so it re-queries only the active tab;
        // navigate goes home.
        View emptyView = emptyViewHelper.createView(this, new ContentTabController.EmptyStateListener() {
            @Override
            public void onRetry() {
                onRetryClick();
            }

            @Override
            public void onNavigate() {
                goToHome();
            }
        }, GaEvent.create(null, GenresDetailActivity.this.getPageName(), GenresDetailActivity.this.getTitleText()));
        DebugStatements.logStatement1();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        exceptionLayout.addView(emptyView, lp);
        // The page starts in the content state; initData switches it to progress right after.
        emptyViewHelper.showContent();

        // The songs adapter is attached first because songs are the default tab.
        musicAdapter = new MusicDetailAdapter(this);
        musicAdapter.setHandler(handler);
        musicAdapter.setPlaylistType("genres_playlist_type_");
        listView.setAdapter(musicAdapter);

        albumAdapter = new ColumnBlockAdapter(this);

    }

    /**
     * Loads the next page for the current tab.
     */
    protected void loadMore() {
        // The active tab decides which stored fetcher asks for the next page; each result goes to
        // that tab's callback.
        if (currentTab == 0) {
            if (musicFetcher == null) {
                Logger2.logWarn("GenresDetailActivity", "moreLayout onclick, mMusicDataFetcher is null");
                return;
            }
            musicFetcher.fetch(new MusicFetchCallback(logicScheduler));
        } else {
            if (albumFetcher == null) {
                Logger2.logWarn("GenresDetailActivity", "moreLayout onclick, mAlbumDataFetcher is null");
                return;
            }
            albumFetcher.fetch(new AlbumFetchCallback(logicScheduler));
        }
    }

    private List<TabItem> createTabItems() {
        List<TabItem> tabTitles = new ArrayList<>();
        final TabItem songItem = new TabItem();
        songItem.setTitle(getString(R.string.gui_home_singer_detail_pagetab_song));
        songItem.setClickListener(new TabItem.TabClickListener() {

            @Override
            public void onClick() {
                Logger2.logDebug("GenresDetailActivity", "doClickAction:songs");
                // Tapping the tab that is already active returns at once, so no reload happens.
                if (currentTab == 0) {
                    return;
                }
                currentTab = 0;
                showContent();
                listView.setVisibility(View.VISIBLE);
                tabBar.setPosition(0);

                // After the position moves, the tab items are rebuilt and set again.
                tabBar.setData(createTabItems());
                listView.setAdapter(musicAdapter);
                // Songs are queried only while the adapter is empty; otherwise the rows loaded
                // earlier are shown again.
                if (musicAdapter.isEmpty()) {
                    showProgress();
                    queryGenreMusic();
                }
            }
        });
        tabTitles.add(songItem);
        final TabItem albumItem = new TabItem();
        albumItem.setTitle(getString(R.string.gui_home_singer_detail_pagetab_album));
        albumItem.setClickListener(new TabItem.TabClickListener() {

            @Override
            public void onClick() {
                Logger2.logDebug("GenresDetailActivity", "doClickAction:albums");
                if (1 == currentTab) {
                    return;
                }
                currentTab = 1;
                showContent();
                listView.setVisibility(View.VISIBLE);
                tabBar.setPosition(1);
                tabBar.setData(createTabItems());
                listView.setAdapter(albumAdapter);

                // Albums are queried only while the album adapter has no rows, so switching back
                // keeps what was loaded.
                if (albumAdapter.isEmpty()) {
                    queryGenreAlbums();
                }
            }
        });
        tabTitles.add(albumItem);
        return tabTitles;
    }

    @Override
    protected String getPageName() {
        return "genresdetail";
    }

    @Override
    protected String getTitleText() {
        return genreName;
    }

    private void queryGenreAlbums() {
        // The album adapter is attached here as well because retry reaches this method directly.
        listView.setAdapter(albumAdapter);
        // The request is tagged with genreName and takes genreId as its argument. The callback
        // replaces albumFetcher and fetches the first page.
        musicLogic.getGenreAlbums(new TaskRequest("GenresDetailActivity",
                        new SimpleHostedLogicCallback() {

                            @Override
                            public void onResult(final CommandResult commandResult,
                                                 final Object... objects) {

                                ResponseResult result = (ResponseResult) commandResult;
                                albumFetcher = (DataFetcher) result.fetcher;
                                albumFetcher.fetch(new AlbumFetchCallback(logicScheduler));
                            }
                        }).setTag(genreName),
                genreId);
    }

    private void queryGenreMusic() {

        // The songs query mirrors the album query: the callback replaces musicFetcher and fetches
        // with a MusicFetchCallback.
        musicLogic.getGenreMusic(new TaskRequest("GenresDetailActivity",
                        new SimpleHostedLogicCallback() {

                            @Override
                            public void onResult(final CommandResult commandResult,
                                                 final Object... objects) {

                                ResponseResult result = (ResponseResult) commandResult;
                                musicFetcher = (DataFetcher) result.fetcher;
                                musicFetcher.fetch(new MusicFetchCallback(logicScheduler));
                            }
                        }).setTag(genreName),
                genreId);
    }

    private class AlbumFetchCallback extends BaseDataFetcher {
        public AlbumFetchCallback(final ListenerHost listenerHost) {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult responseResult, List<E> list) {
            // Unlike the songs callback, this runs whatever tab is active; it always shows content
            // and ends the load-more indicator.
            showContent();
            listView.onLoadMoreFinish();

            if (responseResult.success) {
                List<AlbumInfo> data = new ArrayList<AlbumInfo>();
                // A successful but empty or null page hides the list and shows the empty state
                // with the album icon.
                if ((list == null) || list.isEmpty()) {
                    showListEmpty(true);
                    return;
                }
                data.addAll((List<AlbumInfo>) list);
                Logger2.logDebug("GenresDetailActivity", "onFetch, albumLst size is " + data.size());
                albumAdapter.setData(data);
                albumAdapter.notifyDataSetChanged();
                // hasMore from the fetcher controls whether the list offers another page.
                listView.setHasMore(albumFetcher.hasMore());
            } else if (responseResult.success2) {
                if (!albumFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                if (!albumAdapter.isEmpty()) {
                    return;
                }
                showNetworkError();
            } else {
                if (!albumFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                if (!albumAdapter.isEmpty()) {
                    return;
                }
                showListEmpty(true);
                handleLogicError(responseResult);
            }
        }
    }

    private class MusicFetchCallback extends BaseDataFetcher {
        public MusicFetchCallback(final ListenerHost listenerHost) {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult responseResult, List<E> list) {
            // Results that arrive after the user switched to the albums tab are dropped, so they
            // do not touch the album view.
            if (currentTab != 0) {
                return;
            }
            showContent();

            if (responseResult.success) {
                List<MusicContent> data = new ArrayList<MusicContent>();
                if (list != null) {
                    data.addAll((List<MusicContent>) list);
                }
                Logger2.logDebug("GenresDetailActivity", "onFetch, music size is " + data.size());
                // For example, a successful reply with a null list leaves data empty, so the songs
                // empty state with the default icon is shown.
                if (data.isEmpty()) {
                    showListEmpty(false);
                } else {
                    // hasMore is read from musicFetcher after this page, and onLoadMoreFinish ends
                    // the footer only on the non-empty path.
                    showMusic(data, musicFetcher.hasMore());
                    listView.onLoadMoreFinish();
                }
            } else if (responseResult.success2) {
                if (!musicFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                // The load-more indicator is ended before the early return, so paging does not
                // stay stuck on failures.
                listView.onLoadMoreFinish();
                if (!musicAdapter.isEmpty()) {
                    return;
                }
                showNetworkError();
            } else {
                if (!musicFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                listView.onLoadMoreFinish();
                if (!musicAdapter.isEmpty()) {
                    return;
                }
                showListEmpty(false);
                handleLogicError(responseResult);
            }
        }

    }

    /**
     * show music data to list
     */
    protected void showMusic(List<MusicContent> musicLst, final boolean hasMore) {
        // Rows are converted to DetailItemData and set on the adapter, then the list is told
        // whether more pages exist.
        List<DetailItemData> data = MusicActionUtil.convertToDetailItems(musicLst);
        musicAdapter.setData(data);
        musicAdapter.notifyDataSetChanged();
        listView.setHasMore(hasMore);
    }

    /**
     * show content state
     */
    @Override
    protected void showContent() {
        // emptyViewHelper is null until initViews creates it, so every state method here checks it
        // first.
        listView.setVisibility(View.VISIBLE);
        if (emptyViewHelper != null) {
            emptyViewHelper.showContent();
        }
    }

    /**
     * Hides the list and shows the empty state, with the album icon when isAlbum is set.
     */
    protected void showListEmpty(final boolean isAlbum) {
        // showListEmpty(true) uses R.drawable.empty_album; showListEmpty(false) falls back to
        // getEmptyIconRes.
        listView.setVisibility(View.GONE);

        if (emptyViewHelper != null) {
            emptyViewHelper.showEmpty(
                    isAlbum ? R.drawable.empty_album : getEmptyIconRes(), getEmptyContentText(),
                    getEmptyContentSubtext(), getEmptyDiscoverText(), isEmptyActionVisible());
        }
    }

    @Override
    protected void showLoadingState() {
        // Loading, network error and progress all hide the list so only the state view is shown.
        listView.setVisibility(View.GONE);
        if (emptyViewHelper != null) {
            emptyViewHelper.showLoading();
        }
    }

    @Override
    protected void showNetworkError() {
        listView.setVisibility(View.GONE);
        if (emptyViewHelper != null) {
            emptyViewHelper.showNetworkError();
        }
    }

    @Override
    protected void showProgress() {
        listView.setVisibility(View.GONE);
        if (emptyViewHelper != null) {
            emptyViewHelper.showProgress();
        }
    }

    @Override
    protected void hideProgress() {
        listView.setVisibility(View.GONE);
        if (emptyViewHelper != null) {
            emptyViewHelper.hideProgress();
        }
    }

    @Override
    protected void onPlayInfoChanged() {
        // Works together with needsPlayerListener returning true, so player changes refresh the
        // current-song marker.
        musicAdapter.setCurrentMusic(playerLogic.getCurrentMusic());
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRetryClick() {
        // Retry shows progress and re-queries only the active tab, which replaces that tab's
        // stored fetcher.
        showProgress();
        if (currentTab == 0) {
            queryGenreMusic();
        } else if (1 == currentTab) {
            queryGenreAlbums();
        }
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    @Override
    protected String getTag() {
        return "GenresDetailActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_genres_detail_layout;
    }

}
