/*
 * Shows the newest or most-listened songs and albums in one pageable list, with a song/album tab
 * bar and a latest/hot sort toggle in the title. Tab switches, sort changes, retries,
 * pull-to-refresh and one service message all lead into loadData, which asks the music logic for a
 * DataFetcher. The fetcher is kept so load-more can request later pages, and each page comes back
 * through MusicFetchCallback or AlbumFetchCallback. Those callbacks first close the refresh or
 * load-more indicator, then fill the adapter or choose an error view. A download monitor started
 * in initViews and stopped in onDestroy pushes progress into the song rows, and player changes
 * re-mark the playing song.
 */
package com.music.base.ui.music.list;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.DownloadListListener;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.music.MusicEnums.ListenTimesType;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes.MediaKind;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.adapter.MusicDetailAdapter;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.list.adapter.ColumnBlockAdapter;
import com.music.base.util.DebugStatements;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.music.base.widget.tab.TabBar;
import com.music.base.widget.tab.TabItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MusicListActivity extends MusicBaseActivity implements PullActionListener {

    private static final String TAG = "MusicListActivity";

    /**
     * The two values of sortMode: loadData maps SORT_HOT to listen-times order and SORT_LATEST to
     * publish-date order.
     */
    private static final int SORT_HOT = 0;

    private static final int SORT_LATEST = 1;

    /**
     * Which tab is shown: 2 for songs and 3 for albums, as the tab listeners set it. loadData and
     * the load-more listener treat any value other than 2 as albums.
     */
    private int currentTab;

    private int sortMode;

    /**
     * One list view serves both tabs; switching tabs swaps its adapter between songAdapter and
     * albumAdapter.
     */
    private PageableListView listView;

    protected RelativeLayout exceptionView;

    private MusicDetailAdapter songAdapter;

    private ColumnBlockAdapter albumAdapter;

    private RadioButton newRadio;

    private RadioButton hotRadio;

    /**
     * Fetcher from the latest song query. It is replaced on every song load and reused by
     * load-more for the next page. It is null until the first query answers, which the load-more
     * listener checks.
     */
    private DataFetcher<MusicContent> musicDataFetcher;

    /**
     * Album counterpart of musicDataFetcher, with the same lifetime and null rule.
     */
    private DataFetcher<AlbumInfo> albumDataFetcher;

    /**
     * Logic services are looked up once per activity instance from LogicCenter when the field
     * initializers run.
     */
    private MusicLogicController musicLogic = (MusicLogicController) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);

    private PlayerService playerLogic = (PlayerService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    private DownloadTaskService downloadLogic = (DownloadTaskService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);

    /**
     * Handle returned by startMonitor; onDestroy needs it to stop the same monitor.
     */
    private int downloadObserverId;

    private TabBar tabBar;

    private PullDownRefreshLayout refreshLayout;

    /**
     * Set only by a pull-to-refresh. It tells finishRefreshOrLoadMore whether to end the refresh
     * animation or the load-more footer.
     */
    private boolean refreshing;

    public MusicListActivity() {
        refreshing = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-mark the playing song on return, since playback can change while the screen is
        // hidden.
        songAdapter.setPlayingMusic(playerLogic.getCurrentMusic());
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the title area with the hot/latest radio pair and checks latest, matching the
     * SORT_LATEST default set in initViews.
     */
    private void initTitleTabs() {
        RelativeLayout relativeLayout = (RelativeLayout) View.inflate(this, R.layout.view_latest_title_layout, null);
        hotRadio = (RadioButton) relativeLayout.findViewById(R.id.latest_hot_rb);
        ViewGroup titleContentView = (ViewGroup) findViewById(R.id.title_content_view);
        // Clear whatever the title area already holds so only the radio pair is shown.
        titleContentView.removeAllViews();
        titleContentView.addView(relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        newRadio = (RadioButton) relativeLayout.findViewById(R.id.latest_new_rb);
        newRadio.setOnClickListener(new ClickForwarder(getResources().getString(
                R.string.gui_home_album_pagetab_new), null));
        hotRadio.setOnClickListener(new ClickForwarder(getResources().getString(
                R.string.gui_home_album_pagetab_hot), null));
        setTabChecked(false, true);
    }

    /**
     * Each sort radio sets sortMode, flips the checked state and reloads the current tab behind
     * the progress view. setTabChecked disables the checked radio, so tapping the active sort
     * again does not reload.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.latest_hot_rb:
                sortMode = SORT_HOT;
                setTabChecked(true, false);
                showProgress();
                loadData();
                return;
            case R.id.latest_new_rb:
                sortMode = SORT_LATEST;
                setTabChecked(false, true);
                showProgress();
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * Exactly one argument should be true. The checked radio is disabled and colored
     * common_color_c1; the other is enabled and colored home_latest_title_selected.
     */
    private void setTabChecked(boolean hotTab, boolean newTab) {
        hotRadio.setChecked(hotTab);
        hotRadio.setEnabled(!hotTab);
        if (hotTab) {
            hotRadio.setTextColor(getResources().getColor(R.color.common_color_c1));
        } else {
            hotRadio.setTextColor(getResources().getColor(R.color.home_latest_title_selected));
        }

        newRadio.setChecked(newTab);
        newRadio.setEnabled(!newTab);
        if (newTab) {
            newRadio.setTextColor(getResources().getColor(R.color.common_color_c1));
        } else {
            newRadio.setTextColor(getResources().getColor(R.color.home_latest_title_selected));
        }
    }

    @Override
    protected void initViews(View view) {
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view
                .findViewById(R.id.results_title);
        // The tab bar holds the song and album entries from createTabItems; its GaEvent carries
        // the page name.
        tabBar = new TabBar(this, GaEvent.create(null, getPageName(), null));
        tabBar.setData(createTabItems());
        horizontalScrollView.addView(tabBar);

        exceptionView = (RelativeLayout) view.findViewById(R.id.exception_view);
        attachEmptyView(exceptionView);

        listView = (PageableListView) view.findViewById(R.id.content_detail_listview);

        // The song adapter is attached first because currentTab starts at 2. It receives the base
        // handler and the playlist type for its rows.
        songAdapter = new MusicDetailAdapter(this);
        songAdapter.setHandler(handler);
        songAdapter.setGaEvent(GaEvent.create(null, getPageName(), null));
        songAdapter.setPlaylistType("latest_playlist_type");
        listView.setAdapter(songAdapter);
        // Load-more asks the stored fetcher of the current tab for its next page. If the first
        // query has not answered yet, the fetcher is null and the request is dropped with a
        // warning.
        listView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (currentTab == 2) {
                    if (musicDataFetcher == null) {
                        Logger2.logWarn(TAG, "moreLayout onclick, dataFetcher is null");
                        return;
                    }
                    musicDataFetcher.fetch(new MusicFetchCallback(logicScheduler));
                }
                else {
                    if (albumDataFetcher == null) {
                        Logger2.logWarn(TAG, "moreLayout onclick, mAlbumDataFetcher is null");
                        return;
                    }
                    albumDataFetcher.fetch(new AlbumFetchCallback(logicScheduler));
                }
            }
        });

        // Created now, but attached to the list only when the album tab is chosen.
        albumAdapter = new ColumnBlockAdapter(this);

        refreshLayout = (PullDownRefreshLayout) view.findViewById(R.id.pulldown_view);
        refreshLayout.setPullActionListener(this);
        // Defaults are the songs tab and latest order; loadData reads both.
        currentTab = 2;
        sortMode = SORT_LATEST;
        registerDownloadObserver();
    }

    @Override
    protected void handleServiceMessage(Message msg) {
        super.handleServiceMessage(msg);
        switch (msg.what) {
            // This message code reloads the current tab and sort without the progress view.
            case 1610612737:
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the two tab entries. Each listener ignores a tap on the tab already shown. Otherwise
     * it sets currentTab, moves the bar highlight, rebuilds the entries, swaps the list adapter
     * and reloads behind the progress view. Songs are position 0 and value 2; albums are position
     * 1 and value 3.
     */
    private List<TabItem> createTabItems() {
        List<TabItem> titleList = new ArrayList<TabItem>();

        TabItem songTab = new TabItem();
        songTab.setTitle(getString(R.string.gui_home_singer_detail_pagetab_song));
        songTab.setClickListener(new TabItem.TabClickListener() {
            @Override
            public void onClick() {
                Logger2.logDebug(TAG, "doClickAction:songs");
                if (2 == currentTab) {
                    return;
                }
                currentTab = 2;
                showContent();
                listView.setVisibility(View.VISIBLE);
                tabBar.setPosition(0);
                tabBar.setData(createTabItems());
                listView.setAdapter(songAdapter);
                showProgress();
                loadData();
            }
        });
        titleList.add(songTab);

        TabItem albumTab = new TabItem();
        albumTab.setTitle(getString(R.string.gui_home_singer_detail_pagetab_album));
        albumTab.setClickListener(new TabItem.TabClickListener() {
            @Override
            public void onClick() {
                Logger2.logDebug(TAG, "doClickAction:albums");
                if (3 == currentTab) {
                    return;
                }
                currentTab = 3;
                showContent();
                listView.setVisibility(View.VISIBLE);
                tabBar.setPosition(1);
                tabBar.setData(createTabItems());
                listView.setAdapter(albumAdapter);
                showProgress();
                loadData();
            }
        });
        titleList.add(albumTab);

        return titleList;
    }

    @Override
    protected void initData() {
        // First load uses the defaults from initViews (songs, latest); the sort radios are built
        // afterwards.
        showProgress();
        loadData();
        initTitleTabs();
    }

    @Override
    protected String getPageName() {
        return getTitleText();
    }

    @Override
    protected void onDestroy() {
        // Stop the download monitor started in registerDownloadObserver, found by its stored id.
        downloadLogic.stopMonitor(downloadObserverId, DownloadTask.DownloadType.OfflineStreaming);
        super.onDestroy();
    }

    /**
     * Starts a latest-songs query in the given order. The answer carries a DataFetcher, which
     * replaces musicDataFetcher and is asked at once for its first page; load-more then reuses it.
     * Unlike fetchAlbumList, the song adapter is not cleared, so old rows stay until showSongs
     * replaces them.
     */
    private void fetchMusicList(ListenTimesType pageType) {
        musicLogic.queryLatestSongs(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult commandResult, Object... args) {
                ResponseResult result = (ResponseResult) commandResult;
                musicDataFetcher = (DataFetcher) result.fetcher;
                musicDataFetcher.fetch(new MusicFetchCallback(logicScheduler));
            }
        }), pageType);
    }

    @Override
    public void onPull(PullDownRefreshLayout pullDownRefreshLayout) {
    }

    @Override
    public void onRefresh(PullDownRefreshLayout pullDownRefreshLayout) {
        // Marks the load as a refresh so finishRefreshOrLoadMore ends the pull animation instead
        // of the load-more footer and clears the flag.
        refreshing = true;
        loadData();
        GaTool.submitEvent("refresh", getPageName());
    }

    @Override
    public void onRefreshComplete(PullDownRefreshLayout pullDownRefreshLayout) {
    }

    @Override
    public void onCancel(PullDownRefreshLayout pullDownRefreshLayout) {
    }

    @Override
    public void onRelease(PullDownRefreshLayout pullDownRefreshLayout) {
        DebugStatements.logStatement();
    }

    /**
     * Same flow as fetchMusicList for albums, but the album adapter is emptied first. A failing
     * first page then finds it empty and shows the error or empty view.
     */
    private void fetchAlbumList(ListenTimesType pageType) {
        albumAdapter.clear();
        musicLogic.getAlbumList(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult commandResult, Object... args) {
                ResponseResult result = (ResponseResult) commandResult;
                albumDataFetcher = (DataFetcher) result.fetcher;
                albumDataFetcher.fetch(new AlbumFetchCallback(logicScheduler));
            }
        }), pageType);
    }

    /**
     * Wraps each song in a DetailItemData. When any downloads exist, it attaches the first task
     * stored under the song's full-track provision code. Null or empty input gives an empty list,
     * which replaces the adapter's rows.
     */
    protected void showSongs(final List<MusicContent> musicContents, boolean hasMore) {
        List<DetailItemData> data = new ArrayList<DetailItemData>();
        // Map from provision code to download tasks, read once per call rather than per song.
        Map<String, List<DownloadTask>> downloadMap = downloadLogic.queryTaskMap();
        if ((musicContents != null) && (!musicContents.isEmpty())) {
            for (MusicContent musicItem : musicContents) {
                DetailItemData detailItemData = new DetailItemData();
                detailItemData.setMusicContent(musicItem);
                data.add(detailItemData);
                if (downloadMap != null && !downloadMap.isEmpty()) {
                    // A song without a full-track provision code gets no download task.
                    String mediaCode = AppTool.getProvisionCode(musicItem, MediaKind.FullTrack);
                    if (null != mediaCode) {
                        List<DownloadTask> downListTask = downloadMap.get(mediaCode);
                        if (downListTask != null && !downListTask.isEmpty()) {
                            detailItemData.setDownloadTask(downListTask.get(0));
                        }
                    }
                }
            }
        }
        songAdapter.setData(data);
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Monitors offline-streaming downloads through a request that has only a list listener and no
     * result callback. Each task in a change list is applied to the song rows one at a time, so
     * each one redraws the list.
     */
    private void registerDownloadObserver() {
        TaskRequest taskRequest = new TaskRequest(getTag(), null);
        taskRequest.setListListener(new DownloadListListener() {
            @Override
            public void onChange(List<DownloadTask> downList) {
                Logger2.logDebug(getTag(), "observer onChange");
                if (downList != null) {
                    for (DownloadTask task : downList) {
                        Logger2.logDebug(getTag(), "downloadTask:" + task.getTaskId()
                                + ", " + task.getCurrent() + ", " + task.getTotal() + ", "
                                + downList.size());
                        updateSongProgress(task);

                    }
                }
            }
        });
        downloadObserverId = downloadLogic.startMonitor(taskRequest, DownloadTask.DownloadType.OfflineStreaming);
    }

    /**
     * Works on a copy of the adapter's items. Every row whose music code equals the task's music
     * code gets the new task, then the copy is set back and the list redrawn. Example: rows A, B,
     * A with a task for A update rows 0 and 2. An empty adapter gets its empty copy set back.
     */
    public void updateSongProgress(DownloadTask downloadTask) {
        List<DetailItemData> detailItemData = new ArrayList<DetailItemData>();
        MusicDetailAdapter musicIndividualSongAdapter = this.songAdapter;
        if (null != musicIndividualSongAdapter) {
            detailItemData = musicIndividualSongAdapter.getItemsCopy();
        }
        if (!detailItemData.isEmpty()) {
            for (int i = 0; i < detailItemData.size(); ++i) {
                if (detailItemData.get(i).getMusicContent().getMusicCode()
                        .equals(downloadTask.getMusic().getMusicCode())) {
                    detailItemData.get(i).setDownloadTask(downloadTask);
                }
            }
        }
        MusicDetailAdapter currentMusicIndividualSongAdapter = this.songAdapter;
        if (null != currentMusicIndividualSongAdapter) {
            currentMusicIndividualSongAdapter.setData(detailItemData);
            this.songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPlayInfoChanged() {
        // Re-marks the playing row whenever playback info changes.
        songAdapter.setPlayingMusic(playerLogic.getCurrentMusic());
        songAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onRetryClick() {
        showProgress();
        loadData();
    }

    @Override
    protected void showContent() {
        // Only this method and finishRefreshOrLoadMore, which calls it, make the list visible
        // again; every state method below hides it.
        listView.setVisibility(View.VISIBLE);
        if (null != emptyView) {
            emptyView.hide();
        }
    }
    /**
     * This runs at the start of every fetch result, success or not. It ends
     * either the refresh animation or the load-more footer, depending on which one started the
     * fetch.
     */
    protected void finishRefreshOrLoadMore(){
        showContent();
        if (refreshing) {
            refreshLayout.notifyRefreshSuccess();
            refreshing = false;
        } else {
            listView.finishLoadMore();
        }
    }
    @Override
    protected void showEmptyState() {
        listView.setVisibility(View.GONE);
        if (null != emptyView) {
            emptyView.showEmpty(getEmptyIconRes(), getEmptyContentText(),
                    getEmptyContentSubtext(), getEmptyDiscoverText(), isEmptyActionVisible());
        }
    }

    @Override
    protected void showLoadingState() {
        listView.setVisibility(View.GONE);
        if (null != emptyView) {
            emptyView.showLoading();
        }
    }

    @Override
    protected void showNetworkError() {
        listView.setVisibility(View.GONE);
        if (null != emptyView) {
            emptyView.showNetworkError();
        }
    }

    @Override
    protected void showProgress() {
        // Hides the list while the full-screen progress runs; finishRefreshOrLoadMore shows it
        // again when a result arrives.
        listView.setVisibility(View.GONE);
        if (null != emptyView) {
            emptyView.showProgress();
        }
    }

    @Override
    protected void hideProgress() {
        // The list stays hidden here as well.
        listView.setVisibility(View.GONE);
        if (null != emptyView) {
            emptyView.hideProgress();
        }
    }

    // Songs or albums, sorted by publish date (latest) or listen times (hot)
    private void loadData() {
        // Example: sortMode SORT_HOT with currentTab 3 reaches the last branch, fetchAlbumList
        // with listenTimes.
        if (SORT_LATEST == sortMode) {
            if (currentTab == 2) {
                fetchMusicList(ListenTimesType.publishDate);
            } else {
                fetchAlbumList(ListenTimesType.publishDate);
            }
        } else if (currentTab == 2) {
            fetchMusicList(ListenTimesType.listenTimes);
        } else {
            fetchAlbumList(ListenTimesType.listenTimes);
        }
    }

    /**
     * Receives one page of songs from musicDataFetcher. A new instance is made for each fetch and
     * bound to logicScheduler.
     */
    private class MusicFetchCallback extends BaseDataFetcher {
        public MusicFetchCallback(ListenerHost host) {
            super(host);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> list) {
            DebugStatements.logStatement();
            finishRefreshOrLoadMore();
            if (result.success) {
                List<MusicContent> musicLst = new ArrayList<MusicContent>();
                if (list != null) {
                    // The list is untyped here; its items are cast to MusicContent as a group.
                    musicLst.addAll((Collection<? extends MusicContent>) list);
                }
                Logger2.logDebug(TAG, "onFetch, musicLst size is " + musicLst.size());
                showSongs(musicLst, musicDataFetcher.hasMore());
                // The fetcher's own page state decides whether the list keeps offering load-more.
                listView.setHasMore(musicDataFetcher.hasMore());
            }
            else if (result.success2) {
                Logger2.logDebug(TAG, "connErr : resultCode : " + result.resultCode);
                // A failing later page only shows a toast; on the first page the full-screen view
                // reports the failure.
                if (!musicDataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                // Rows already shown are kept, and no error view replaces them.
                if (!songAdapter.isEmpty())
                    return;
                showNetworkError();
            }
            else {
                // Any other failure is logged as a server error. With no rows, the empty state is
                // shown and handleLogicError receives the result.
                Logger2.logDebug(TAG, "serErr : resultCode : " + result.resultCode);
                Logger2.logDebug(TAG, "serErr : resultMessage : " + result.tip);
                if (!musicDataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (!songAdapter.isEmpty())
                    return;
                showEmptyState();
                handleLogicError(result);
            }
        }
    }

    /**
     * Album counterpart of MusicFetchCallback with the same branching. On success the page
     * replaces the album adapter's data.
     */
    private class AlbumFetchCallback extends BaseDataFetcher {
        public AlbumFetchCallback(ListenerHost host) {
            super(host);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> list) {
            finishRefreshOrLoadMore();
            if (result.success) {
                List<AlbumInfo> albumLst = new ArrayList<AlbumInfo>();
                if (list != null) {
                    albumLst.addAll((Collection<? extends AlbumInfo>) list);
                }
                Logger2.logDebug(TAG, "onFetch, albumLst size is " + albumLst.size());
                albumAdapter.setData(albumLst);
                listView.setHasMore(albumDataFetcher.hasMore());
            }
            else if (result.success2) {
                Logger2.logDebug(TAG, "connErr : resultCode : " + result.resultCode);
                if (!albumDataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (!albumAdapter.isEmpty())
                    return;
                showNetworkError();
            }
            else {
                Logger2.logDebug(TAG, "serErr : resultMessage : " + result.tip);
                if (!albumDataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (!albumAdapter.isEmpty())
                    return;
                showEmptyState();
                handleLogicError(result);
            }
        }
    }

    @Override
    protected String getCurrentPageId() {
        // Page id built from the title: a title T gives "home:quick:T".
        return "home:quick:" + getTitleText();
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_album_list_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_home_playlist_pagetitle_latest;
    }
}
