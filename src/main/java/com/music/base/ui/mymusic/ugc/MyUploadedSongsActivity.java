/*
 * Shows the user's uploaded songs and their still-processing uploads as two tabs over one
 * PageableListView, swapping adapters when a tab is clicked. Each tab's data comes from a
 * DataFetcher that a logic query hands back asynchronously. UploadedSongsCallback and
 * ProcessingSongsCallback then fill the adapters, update the counts in the tab labels and choose
 * the content, empty or network-error view. The shared field currentTab (0 uploaded, 1 processing)
 * decides which of those view changes reach the screen. The refreshing flag decides whether a
 * finished fetch ends a pull-to-refresh or a load-more, and deleting an item re-runs the query for
 * its tab.
 */
package com.music.base.ui.mymusic.ugc;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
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
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UGCOprInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.ui.mymusic.ugc.adapter.MyUploadedSongsAdapter;
import com.music.base.ui.mymusic.ugc.adapter.ProcessingSongsAdapter;
import com.music.base.ui.musicshow.UGCUploadSongActivity;
import com.music.base.util.DebugStatements;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ContentTabController;
import com.music.base.widget.PageableListView;
import com.music.base.widget.tab.TabBar;
import com.music.base.widget.tab.TabItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class MyUploadedSongsActivity extends MusicBaseActivity implements MusicMoreManager.MoreActionCallback {

    private static final String TAG = "MyUploadedSongsActivity";
    private PageableListView listView;
    private TabBar tabBar;
    private TabItem processingTab;
    private TabItem uploadedTab;
    private MyUploadedSongsAdapter uploadedAdapter;
    private ProcessingSongsAdapter processingAdapter;
    protected RelativeLayout exceptionLayout;
    protected ContentTabController listEmptyView;

    /**
     * These are the total sizes read from each fetcher's first page; they only feed the tab
     * labels.
     */
    private int uploadedCount;
    private int processingCount;

    /**
     * All three logic objects are looked up from LogicCenter when the activity instance is created
     * and cast to their concrete classes, so each lookup must return that class.
     */
    private MusicEnums musicLogic = (MusicLogicController) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    private PlayerService playerLogic = (PlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    private MyMusicManager myMusicLogic = (MyMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
    private PullDownRefreshLayout pullRefreshLayout;
    private DataFetcher<MusicContent> uploadedFetcher;
    /**
     * 0 means the uploaded tab and 1 the processing tab; it starts at 0, matching the uploaded
     * adapter attached in initViews.
     */
    private int currentTab;
    private DataFetcher<UGCOprInfo> processingFetcher;
    /**
     * Set by refreshSongs and cleared by a tab click or by the first fetch callback that sees it;
     * while it is true a callback ends the pull-to-refresh, otherwise it ends load-more.
     */
    private boolean refreshing = false;


    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_my_upload_song;
    }

    @Override
    protected String getEmptyContentText() {
        return ConfigManager.getInstance().getString("my_uploaded_songs_empty_maintitle");
    }


    @Override
    protected String getEmptyContentSubtext() {
        return ConfigManager.getInstance().getString("my_uploaded_songs_empty_subtitle");
    }

    @Override
    protected void showLoadingState() {
        // Unlike showProgress, this keeps the list visible while the empty view shows its loading
        // state.
        listView.setVisibility(View.VISIBLE);
        if (null != listEmptyView) {
            listEmptyView.showLoading();
        }
    }

    @Override
    protected void initViews(View rootView) {
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) rootView.findViewById(R.id.my_uploaded_songs_title_layout);
        tabBar = new TabBar(this, GaEvent.create(null, getPageName(), null));
        // The labels are built before any query returns, so both counts read 0 until the first
        // pages arrive.
        refreshTabBar();
        horizontalScrollView.addView(tabBar);
        listView = (PageableListView) rootView.findViewById(R.id.list);
        uploadedAdapter = new MyUploadedSongsAdapter(this, this);
        uploadedAdapter.setPlayInfo(playerLogic.getCurrentMusic());
        listView.setAdapter(uploadedAdapter);
        listView.setListener(new PageableListView.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Load-more goes to the fetcher of the tab on screen, and each call hands that
                // fetcher a new callback for its result.
                if (currentTab == 1) {
                    if (processingFetcher != null) {
                        processingFetcher.fetch(new ProcessingSongsCallback(logicScheduler));
                    }
                    return;
                }
                if (uploadedFetcher == null) {
                    Logger2.logWarn(TAG, "moreLayout onclick, mUploadedDataFetcher is null");
                    return;
                }
                // Load-more pages the uploaded fetcher while the uploaded tab is showing.
                uploadedFetcher.fetch(new UploadedSongsCallback(logicScheduler));

            }
        });

        pullRefreshLayout = (PullDownRefreshLayout) rootView.findViewById(R.id.pulldown_view);
        pullRefreshLayout.setPullActionListener(new PullRefreshListener());

        // Created now, but attached to the list only when the processing tab is clicked.
        processingAdapter = new ProcessingSongsAdapter(this, this);
        exceptionLayout = (RelativeLayout) rootView.findViewById(R.id.uploaded_songs_exception_view);
        // listEmptyView stays null until this runs, which is why the state methods check it before
        // use.
        attachEmptyView(exceptionLayout);

    }

    private class PullRefreshListener implements PullActionListener {
        @Override
        public void onCancel(PullDownRefreshLayout pulldownView) {

        }

        @Override
        public void onPull(PullDownRefreshLayout pulldownView) {

        }

        @Override
        public void onRelease(PullDownRefreshLayout pulldownView) {
            DebugStatements.logStatement1();
        }

        @Override
        public void onRefresh(PullDownRefreshLayout pulldownView) {
            // refreshSongs sets refreshing, so the fetch callbacks that follow end this pull with
            // notifyRefreshSuccess.
            refreshSongs();
            GaTool.submitEvent("refresh", getPageName());
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout pulldownView) {

        }
    }

    @Override
    protected void initData() {
        // Both tabs are queried at startup, so the hidden tab's count and data are ready before
        // the user switches to it.
        showProgress();
        queryUploadedSongs();
        queryProcessingSongs();
    }

    @Override
    protected void attachEmptyView(RelativeLayout view) {

        listEmptyView = new ContentTabController();
        view.addView(listEmptyView.createView(this, new ContentTabController.EmptyStateListener() {

            @Override
            public void onRetry() {
                onRetryClick();
            }

            @Override
            public void onNavigate() {
                goToHome();
            }
        }, GaEvent.create(null, getPageName(), getTitleText())), new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The empty-state view starts hidden; showEmptyState and the progress and error methods
        // reveal its states.
        listEmptyView.hideEmptyState();
    }

    private void refreshTabBar() {
        // setData receives brand-new TabItem objects each time, and these replace the objects in
        // uploadedTab and processingTab.
        tabBar.setData(createTabItems());
    }

    /**
     * Rebuilds both tab items from scratch with new click listeners and the current counts. Every
     * count change calls this again through refreshTabBar.
     */
    private List<TabItem> createTabItems() {
        List<TabItem> tabItems = new ArrayList<TabItem>();
        //init Uploaded Tag
        uploadedTab = new TabItem();
        uploadedTab.setClickListener(new TabItem.TabClickListener() {
            @Override
            public void onClick() {
                Logger2.logDebug(TAG, "doClickAction:offlined tag");
                // Clicking the tab that is already on screen does nothing.
                if (currentTab == 0) {
                    return;
                }
                // Clearing refreshing means that a fetch still pending from a pull-to-refresh ends
                // through finishLoadMore instead of notifyRefreshSuccess.
                refreshing = false;
                currentTab = 0;
                tabBar.setPosition(currentTab);

                MyUploadedSongsActivity.this.refreshTabBar();
                listView.setAdapter(uploadedAdapter);
                // The empty or content view is chosen from what the adapter already holds, without
                // starting a new query.
                if (uploadedAdapter.isEmpty()) {
                    showEmptyState(0);
                } else {
                    showContentState(0);
                }
                if (uploadedFetcher != null) {
                    // The has-more flag comes from this tab's fetcher, so load-more follows the
                    // list now shown.
                    listView.setHasMore(uploadedFetcher.hasMore());
                }

            }
        });
        // The count fills the format argument of the localized label; for example, uploadedCount 3
        // puts 3 into that string.
        uploadedTab.setText(String.format(getString(R.string.gui_mymusic_pagetab_my_uploaded_songs), uploadedCount));

        tabItems.add(uploadedTab);

        //init Processing Tag
        processingTab = new TabItem();
        processingTab.setClickListener(new TabItem.TabClickListener() {
            @Override
            public void onClick() {
                Logger2.logDebug(TAG, "doClickAction:offlining tag");
                if (1 == currentTab) {
                    return;
                }
                refreshing = false;
                currentTab = 1;
                tabBar.setPosition(currentTab);
                MyUploadedSongsActivity.this.refreshTabBar();
                // These are the same steps as for the uploaded tab, using the processing adapter
                // and fetcher.
                listView.setAdapter(processingAdapter);

                if (processingAdapter.isEmpty()) {
                    showEmptyState(1);
                } else {
                    showContentState(1);
                }
                if (processingFetcher != null) {
                    listView.setHasMore(processingFetcher.hasMore());
                }

            }
        });
        processingTab.setText(String.format(getString(R.string.gui_mymusic_pagetab_processing_songs), processingCount));
        tabItems.add(processingTab);

        return tabItems;
    }


    private void refreshSongs() {
        // This marks the coming callbacks as a pull refresh. Whichever of the two callbacks
        // returns first clears the flag, so only that callback calls notifyRefreshSuccess and the
        // other calls finishLoadMore.
        refreshing = true;
        queryUploadedSongs();
        queryProcessingSongs();
    }


    private void queryUploadedSongs() {
        // Every call replaces uploadedFetcher with the fetcher carried by the result and starts
        // one fetch from it; load-more later reuses that fetcher.
        musicLogic.querySongs(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... params) {
                ResponseResult responseResult = (ResponseResult) result;
                // As in the processing query below, a null fetcher is skipped.
                uploadedFetcher = (DataFetcher<MusicContent>) responseResult.fetcher;
                if (uploadedFetcher != null) {
                    uploadedFetcher.fetch(new UploadedSongsCallback(logicScheduler));
                }
            }
        }), null, null, null);
    }

    private void queryProcessingSongs() {
        // The same pattern is used for processing uploads, replacing processingFetcher on every
        // result.
        myMusicLogic.queryUgcUploads(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... params) {
                ResponseResult responseResult = (ResponseResult) result;
                processingFetcher = (DataFetcher<UGCOprInfo>) responseResult.fetcher;
                if (processingFetcher != null) {
                    processingFetcher.fetch(new ProcessingSongsCallback(logicScheduler));
                }
            }
        }));
    }

    @Override
    protected void showProgress() {
        // This hides the list so that only the progress view shows; hideProgress or
        // showContentState makes the list visible again.
        listView.setVisibility(View.GONE);
        if (null != listEmptyView) {
            listEmptyView.showProgressView();
        }
    }

    @Override
    protected void showNetworkError() {
        listView.setVisibility(View.GONE);
        if (null != listEmptyView) {
            listEmptyView.showNetworkErrorState();
        }
    }

    @Override
    protected void hideProgress() {
        listView.setVisibility(View.VISIBLE);
        if (null != listEmptyView) {
            listEmptyView.hideProgressView();
        }
    }

    protected void showEmptyState(int position) {
        // Calls for the tab that is not on screen are dropped; for example, a processing callback
        // while currentTab is 0 leaves the uploaded view untouched.
        if (currentTab != position) {
            return;
        }
        listView.setVisibility(View.GONE);
        if (null != listEmptyView) {
            listEmptyView.showEmptyState(getEmptyIconRes(), getEmptyContentText(), getEmptyContentSubtext(),
                    getEmptyDiscoverText(), isEmptyActionVisible());
        }
        // setRightIconRes gets -1 here and getRightIconRes in showContentState, so the title bar's
        // right icon changes only on the uploaded tab.
        if (position == 0) {
            setRightIconRes(-1);
        }
    }

    protected void showContentState(int position) {
        if (currentTab != position) {
            return;
        }
        listView.setVisibility(View.VISIBLE);
        if (null != listEmptyView) {
            // Both the empty and progress views are hidden so that the list is the only thing
            // shown.
            listEmptyView.hideEmptyState();
            listEmptyView.hideProgressView();
        }
        if (position == 0) {
            setRightIconRes(getRightIconRes());
        }
    }

    @Override
    protected void onRetryClick() {
        showProgress();
        // refreshSongs sets refreshing here too, so the next callback calls notifyRefreshSuccess
        // even though no pull took place.
        this.refreshSongs();
    }


    @Override
    protected void onResumeHook() {
        // Re-queries both tabs on every resume, replacing both fetchers; refreshing keeps whatever
        // value it had.
        showProgress();
        queryUploadedSongs();
        queryProcessingSongs();
    }

    @Override
    protected void onPlayInfoChanged() {
        // Only the uploaded adapter receives the current track, matching the play info it was
        // given in initViews.
        uploadedAdapter.setPlayInfo(playerLogic.getCurrentMusic());
        uploadedAdapter.notifyDataSetChanged();
    }

    @Override
    protected void openSearch() {
        startActivity(new Intent(this, UGCUploadSongActivity.class));
    }

    @Override
    public void onSelected(Object o) {
        // The selected object is cast according to the tab: a MusicContent on tab 0 and a
        // UGCOprInfo on tab 1. A null item is logged and ignored.
        if (currentTab == 0) {
            final MusicContent musicContent = (MusicContent) o;
            if (musicContent == null) {
                Logger2.logDebug(TAG, "onClickDelete | musicContent is null");
                return;
            }

            // An uploaded song is deleted only after the user confirms the dialog; its music code
            // goes into a one-element Vector.
            PopMenuListener listener = new PopMenuListener(GaEvent.create(getPageName(), "ok")) {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    Vector vector = new Vector();

                    vector.addElement(musicContent.getMusicCode());
                    deleteMusics(vector, musicContent.getMusicName());
                    dialog.dismiss();
                }
            };

            String msg = ConfigManager.getInstance().getString("delete_musics_alert_message");
            DialogUtil.showMessageDialog(this, null, msg, listener, GaEvent.create(getPageName(), getString(R.string.gui_common_pagedialog_btn_delete)));

        } else if (1 == currentTab) {
            UGCOprInfo ugcOprInfo = (UGCOprInfo) o;
            if (ugcOprInfo == null) {
                Logger2.logDebug(TAG, "onClickDelete | ugcOprInfo is null");
                return;
            }
            // A processing upload is deleted at once, without a dialog, by its upload ID.
            Vector vector = new Vector();
            vector.addElement(ugcOprInfo.getUploadID());
            deleteUgcSongs(vector, ugcOprInfo.getUgcName());
        }
    }

    private void deleteMusics(Vector vector, String musicName) {
        // The song name is set as the request's tag, and the result goes to
        // ToastUtil.tryShowResult. On success only the uploaded list is queried again; on failure
        // handleLogicError receives the result.
        musicLogic.deleteSongs(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... params) {
                ResponseResult responseResult = (ResponseResult) result;
                ToastUtil.tryShowResult(responseResult);
                hideProgress();
                if (result.success) {
                    showProgress();
                    queryUploadedSongs();
                } else {
                    handleLogicError(responseResult);
                }
            }
        }).setTag(musicName), vector);
    }


    private void deleteUgcSongs(Vector vector, String musicName) {
        // The progress view is shown before the request, and on success only the processing list
        // is queried again.
        showProgress();
        myMusicLogic.deleteFailedUgcUploads(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... params) {
                ResponseResult responseResult = (ResponseResult) result;
                ToastUtil.tryShowResult(responseResult);
                hideProgress();
                if (result.success) {
                    showProgress();
                    queryProcessingSongs();
                } else {
                    handleLogicError(responseResult);
                }
            }
        }).setTag(musicName), vector);
    }

    @Override
    protected String getPageName() {
        return getTitleText();
    }

    @Override
    protected void goToHome() {
        startActivity(new Intent(this, UGCUploadSongActivity.class));
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_my_uploaed_songs_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_mymusic_pagetitle_my_uploaded_songs;
    }

    @Override
    protected int getRightIconRes() {
        return R.drawable.title_bar_upload_song_icon_selector;
    }

    @Override
    protected int getEmptyDiscoverText() {
        return R.string.gui_common_pagefield_no_content_upload_songs;
    }

    @Override
    protected boolean isEmptyActionVisible() {
        return true;
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * Receives each processing result: it first ends the pull-to-refresh or load-more indicator,
     * then handles success, the success2 case or any other failure.
     */
    private class ProcessingSongsCallback extends BaseDataFetcher {

        public ProcessingSongsCallback(ListenerHost listenerHost) {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult responseResult, List<E> object) {
            // Content is shown first; the branches below may replace it with the empty or
            // network-error view.
            showContentState(1);

            if (refreshing) {
                refreshing = false;
                pullRefreshLayout.notifyRefreshSuccess();
            } else {
                listView.finishLoadMore();
            }

            if (responseResult.success) {
                List<UGCOprInfo> data = new ArrayList<UGCOprInfo>();
                // The total is read only from a first page, so the label is rebuilt once per
                // query; for example, a total of 7 makes the processing label show 7.
                if (processingFetcher.isFirstPage()) {
                    processingCount = processingFetcher.getTotalSize();
                    refreshTabBar();
                }

                // A null or empty result clears the adapter and shows the empty state, returning
                // before the has-more flag is touched.
                if (object == null || object.isEmpty()) {
                    processingAdapter.setData(new ArrayList<UGCOprInfo>());
                    processingAdapter.notifyDataSetChanged();
                    showEmptyState(1);
                    return;
                }

                // The adapter gets a new list that holds this result's items.
                data.addAll((Collection<? extends UGCOprInfo>) object);
                processingAdapter.setData(data);
                processingAdapter.notifyDataSetChanged();
                processingAdapter.setGaEvent(GaEvent.create(null, getPageName(), getTitleText()));
                // The has-more flag is read from the fetcher of the tab on screen.
                if (currentTab == 1) {
                    listView.setHasMore(processingFetcher.hasMore());
                } else if (uploadedFetcher != null) {
                    listView.setHasMore(uploadedFetcher.hasMore());
                }

            } else if (responseResult.success2) {
                // In this branch, logged as a connection error, a toast appears only for pages
                // after the first, and rows already in the adapter are kept instead of showing the
                // error view.
                Logger2.logDebug(TAG, "connErr : resultCode : " + responseResult.resultCode);
                if (!processingFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                if (!processingAdapter.isEmpty()) {
                    return;
                }
                showNetworkError();

            } else {

                // Any other failure follows the same toast rule; with an empty adapter, the empty
                // state is shown and handleLogicError receives the result.
                if (!processingFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }

                if (!processingAdapter.isEmpty()) {
                    return;
                }

                showEmptyState(1);
                handleLogicError(responseResult);
                DebugStatements.logStatement1();
            }
        }
    }

    /**
     * Mirrors ProcessingSongsCallback for the uploaded tab, with two differences: it also sets the
     * adapter's play list code, and it never updates the list's has-more flag.
     */
    private class UploadedSongsCallback extends BaseDataFetcher {

        public UploadedSongsCallback(ListenerHost listenerHost) {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult responseResult, List<E> object) {
            showContentState(0);

            if (refreshing) {
                refreshing = false;
                pullRefreshLayout.notifyRefreshSuccess();
            } else {
                // This also runs for the first page of a query that is not a refresh, such as the
                // one started by initData.
                listView.finishLoadMore();
            }

            if (responseResult.success) {
                List<MusicContent> data = new ArrayList<MusicContent>();
                if (uploadedFetcher.isFirstPage()) {
                    uploadedCount = uploadedFetcher.getTotalSize();
                    refreshTabBar();
                }

                if (object == null || object.isEmpty()) {
                    uploadedAdapter.setData(new ArrayList<MusicContent>());
                    uploadedAdapter.notifyDataSetChanged();
                    showEmptyState(0);
                    return;
                }

                data.addAll((Collection<? extends MusicContent>) object);
                uploadedAdapter.setData(data);
                // Every non-empty result sets the same fixed play list code.
                uploadedAdapter.setPlayListCode("MyUploadedSongs");
                uploadedAdapter.notifyDataSetChanged();
                uploadedAdapter.setGaEvent(GaEvent.create(null, getPageName(), getTitleText()));
            } else if (responseResult.success2) {
                Logger2.logDebug(TAG, "connErr : resultCode : " + responseResult.resultCode);
                // Only later pages are toasted; a first-page failure here with no rows shows the
                // network-error view.
                if (!uploadedFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                if (!uploadedAdapter.isEmpty()) {
                    return;
                }

                showNetworkError();
            } else {

                // Other failures keep any existing rows; otherwise the empty state is shown and
                // handleLogicError runs.
                if (!uploadedFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }

                if (!uploadedAdapter.isEmpty()) {
                    return;
                }

                showEmptyState(0);
                handleLogicError(responseResult);
                DebugStatements.logStatement1();
            }
        }
    }
}
