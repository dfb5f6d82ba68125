/*
 * Shows the user's purchased songs as a paged list with live download status. queryPurchasedSongs
 * asks the my-music logic for a data fetcher, and the callback stores it and fetches the first
 * page through SongListFetchCallback. onFetch decides between content, empty and error views, and
 * setData turns each MusicDownInfo into a DetailItemData joined with the current download tasks
 * and the playing track. A download listener registered in initData feeds onTaskUpdated, which
 * patches matching rows in place. The id from that registration is kept so onDestroy can stop the
 * monitor.
 */
package com.music.base.ui.mymusic.purchase;

import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.DownloadStateListener;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.mymusic.purchase.adapter.PurchaseDownloadListAdapter;
import com.music.base.util.MusicActionUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 我的购买单曲列表
 */
public class PurchaseSongListActivity extends BaseDownloadActivity {
    private static final String TAG = "PurchaseSongListActivity";
    public PurchaseDownloadListAdapter adapter;
    private MyMusicManager myMusicLogic = (MyMusicManager) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.MyMusicLogic);
    /**
     * data fetcher
     */
    private DataFetcher<MusicDownInfo> dataFetcher;

    @Override
    protected void loadNextPage() {
        // Needs dataFetcher, which is set only in the queryPurchasedSongs callback; load-more before
        // the first result would fail.
        dataFetcher.fetch(new SongListFetchCallback(logicScheduler));
    }
    /**
     * registration id returned by the download logic, used to unregister on destroy
     */
    private int downloadTaskId;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries on every resume for which TipManager reports the purchase tip as shown;
        // initViews and each successful fetch set that status to false, so a resume right after a
        // normal load does not query again.
        if (TipManager.getInstance().isTipShown(TipManager.TipType.mymusic_purchase_tip,
            null)) {
            queryPurchasedSongs();
        }
    }

    @Override
    protected void refreshData() {
        queryPurchasedSongs();
    }

    @Override
    protected void onRetryClick() {
        // The progress view must come before the query, so that onFetch's showContent or error
        // view replaces it when the result arrives.
        showProgress();
        queryPurchasedSongs();
    }
    @Override
    public void initAdapter() {
        // The activity is passed three times; the adapter's constructor decides what each argument
        // is used for.
        adapter = new PurchaseDownloadListAdapter(this, this, this);
        adapter.setTracker(GaEvent.create(null, getPageName(), null));
        listView.setAdapter(adapter);
        // Scrolling to the end triggers loadNextPage, which needs dataFetcher to be set already.
        listView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }


    /**
     * call it to refresh data
     */
    @Override
    protected void initData() {
        // Starts the first query and then registers for download events; the query result arrives
        // later through its callback, so the order of these two steps does not affect the list.
        showProgress();
        // refresh page will know the new data
        queryPurchasedSongs();

        // Every state except queuing logs the task and then forwards it to onTaskUpdated, which
        // updates the matching row's download state.
        DownloadStateListener stateListener = new DownloadStateListener() {
            @Override
            public void onStart(DownloadTask task) {
                Logger2.logDebug(TAG, "onStart -- " + task.getMusic().getMusicName());
                onTaskUpdated(task);
            }

            @Override
            public void onPause(DownloadTask task) {
                Logger2.logDebug(TAG, "onPause -- " + task.getMusic().getMusicName());
                onTaskUpdated(task);
            }

            @Override
            public void onCancel(DownloadTask task) {
                Logger2.logDebug(TAG, "onCancel -- " + task.getMusic().getMusicName());
                onTaskUpdated(task);
            }

            @Override
            public void onQueuing(DownloadTask task) { }

            @Override
            public void onProgress(DownloadTask task) {
                Logger2.logDebug(TAG, "onProgress -- " + task.getMusic().getMusicName());
                onTaskUpdated(task);
            }

            @Override
            public void onComplete(DownloadTask task) {
                Logger2.logDebug(TAG, "onComplete -- " + task.getMusic().getMusicName());
                onTaskUpdated(task);
            }

            @Override
            public void onConnError(DownloadTask task) {
                Logger2.logDebug(TAG, "onConnError -- " + task.getMusic().getMusicName() + " ,ConnErrCode = "
                    + task.getLastConnErrCode());
                // Shows a tip toast keyed by the download-URL service path and the task's
                // connection error code before the row is refreshed.
                ToastUtil.showTipToast("/pe/restservices/saes_pe/MusicProductManage/queryMusicDownURL",
                    task.getLastConnErrCode());
                onTaskUpdated(task);
            }
        };

        TaskRequest taskRequest = new TaskRequest(TAG, null);
        taskRequest.setStateListener(stateListener);
        // The returned id must be passed to stopMonitor with the same download type in onDestroy.
        downloadTaskId = downloadLogic.startMonitor(taskRequest, DownloadTask.DownloadType.MusicDownload);
    }

    @Override
    protected String getTitleText() {
        // The title carries the item count from the last non-null fetch, e.g. three songs give the
        // purchase label followed by "(3)".
        return getString(R.string.gui_mymusic_pagefield_my_purchase) + "(" + getItemCount() + ")";
    }

    @Override
    protected String getPageName() {
        // The page name is derived from the title, so it changes with the item count; it is used
        // as the refresh event's page, the adapter's tracker and the delete-confirm page.
        return GaTool.normalizeEventId(this.getTitleText());
    }

    /**
     * init item views and set corresponding listener
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // Sets the purchase tip status to false once the views are built.
        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_purchase_tip,
            null, false);
    }

    /**
     * release status
     */
    @Override
    protected void onDestroy() {
        // Called before super.onDestroy with the id from initData, using the same download type.
        downloadLogic.stopMonitor(downloadTaskId, DownloadTask.DownloadType.MusicDownload);
        super.onDestroy();
    }

    private void queryPurchasedSongs() {
        TaskRequest taskRequest = new TaskRequest(TAG,
            new MusicBaseActivity.SimpleHostedLogicCallback() {
                @Override
                public void onResult(CommandResult result, Object... objects) {
                    // The cast is unchecked, so it assumes the fetcher in the response yields
                    // MusicDownInfo items.
                    @SuppressWarnings("unchecked")
                    ResponseResult response = (ResponseResult) result;
                    // Each query replaces the stored fetcher, so a pull refresh or retry restarts
                    // paging from this new fetcher.
                    dataFetcher = (DataFetcher<MusicDownInfo>) response.fetcher;
                    dataFetcher.fetch(new SongListFetchCallback(logicScheduler));
                }
            });
        myMusicLogic.queryPurchasedSongs(taskRequest);
    }

    /**
     * no right icon
     */
    @Override
    protected int getRightIconRes() {
        return 0;
    }
    /**
     * get empty icon
     */
    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_buy;
    }

    @Override
    protected int getItemCount() {
        return itemCount;
    }

    @Override
    protected void setData(List<MusicDownInfo> musicDownList, boolean hasMore) {
        // construct view model
        List<DetailItemData> list = new ArrayList<DetailItemData>();

        // get play info
        MusicPlayInfo playInfo = playerLogic.getCurrentMusic();

        // get download records
        Map<String, List<DownloadTask>> taskMap = downloadLogic.queryTaskMapAll();

        // A null or empty list skips the loop, so the adapter is cleared and only hasMore is
        // updated.
        if (null != musicDownList && !musicDownList.isEmpty()) {
            for (MusicDownInfo musicDownInfo : musicDownList) {
                // Rows without music content are dropped, because every later step reads the
                // content's codes.
                if (musicDownInfo.getMusicContent() == null) {
                    Logger2.logWarn(TAG, "setData, MusicDownloadInfo.getMusicContent == null , continue.");
                    continue;
                }
                DetailItemData detailItemData = new DetailItemData();
                detailItemData.setMusicContent(musicDownInfo.getMusicContent());// bind music
                // Download tasks are keyed by the provision code of the full-track media kind;
                // only the first task in the matching list is bound to the row.
                List<DownloadTask> taskList = taskMap.get(AppTool.getProvisionCode(
                    musicDownInfo.getMusicContent(), ToolConstants.MediaTypes.MediaKind.FullTrack));
                if (taskList != null && !taskList.isEmpty()) {
                    detailItemData.setDownloadTask(taskList.get(0));// bind download
                }
                //bind playinfo
                if (playInfo != null && playInfo.getMusicCode().equals(musicDownInfo.getMusicContent().getMusicCode())) {
                    // The visible flag marks the row whose music code equals the currently playing
                    // track's code.
                    detailItemData.setVisible(true);// bind Is Playing Status on the item
                } else {
                    detailItemData.setVisible(false);
                }
                detailItemData.setLabel(musicDownInfo.getTransactionID());// bind transaction id
                // The position field holds the remaining valid download count for the purchase.
                detailItemData.setPosition(musicDownInfo.getValidDownTimes());
                list.add(detailItemData);
            }
            // Play info is pushed to the adapter only when something is playing and the list is
            // non-empty, so an earlier value stays otherwise.
            if (playInfo != null) {
                adapter.setPlayInfo(playInfo);
            }
        }
        // notify listview to refresh
        adapter.setData(list);
        // The adapter data is replaced with this call's items rather than appended to.
        adapter.notifyDataSetChanged();
        // refresh the status whether the page is having more data to load
        listView.setHasMore(hasMore);
    }

    /**
     * call it, when select the list item
     */
    @Override
    public void onSelected(Object selectedObj) {
        DetailItemData detailItemData = (DetailItemData) selectedObj;
        //set data
        MusicActionUtil.showDeleteConfirm(this, adapter, detailItemData, getPageName());
    }

    @Override
    public void onTaskUpdated(DownloadTask downloadTask) {
        // Without an adapter the list stays empty, so events that arrive before initAdapter do
        // nothing.
        List<DetailItemData> list = new ArrayList<DetailItemData>();
        if (null != adapter) {
            list = adapter.getItems();
        }
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                // Every row whose music code matches the task's music gets the new task, not just
                // the first match.
                if (list.get(i).getMusicContent().getMusicCode().equals(downloadTask.getMusic().getMusicCode())) {
                    list.get(i).setDownloadTask(downloadTask);
                    // For this one connection error code the row's remaining download count is set
                    // to 0.
                    if ("26304045".equals(downloadTask.getLastConnErrCode())) {
                        list.get(i).setPosition(0);
                    }
                }
            }
        }
        if (null != adapter) {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPlayInfoChanged() {
        // Called on player changes because needsPlayerListener returns true; it reuses the rows
        // and only redraws the playing marker.
        adapter.setPlayInfo(playerLogic.getCurrentMusic());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void playAll() {
        if (null == adapter) {
            return;
        }
        // The play list comes from the adapter and starts at index 0; an empty list shows a toast
        // instead of starting playback.
        List<MusicContent> tmpList = adapter.getPlayList();
        if (!tmpList.isEmpty()) {
            MusicPlayList musicPlayList = MusicPlayList.createFromContents(
                getResources().getString(getTitleResId()), tmpList, 0);
            playerLogic.play(musicPlayList);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.showToast("function is disable");
        }
    }

    @Override
    protected String getEmptyContentText() {
        return ConfigManager.getInstance().getString("purchase_maintitle");
    }
    @Override
    protected String getEmptyContentSubtext() {
        return ConfigManager.getInstance().getString("purchase_subtitle");
    }

    @Override
    protected boolean isEmptyActionVisible() {
        return true;
    }

    /**
     * Handles each fetched page on the logic scheduler; it always hides progress and ends the
     * list's load-more state before it branches on the result.
     */
    private class SongListFetchCallback extends BaseDataFetcher {

        public SongListFetchCallback(ListenerHost host) {
            super(host);
        }

        @Override
        public <E> void onFetch(ResponseResult response, List<E> list) {
            // show page
            showContent();
            listView.onLoadFinished();

            if (response.success) {
                List<MusicDownInfo> items = new ArrayList<MusicDownInfo>();
                if (null != list) {
                    // The unchecked cast assumes the fetcher returns MusicDownInfo; itemCount
                    // changes only when the list is non-null.
                    items.addAll((Collection<? extends MusicDownInfo>) list);
                    itemCount = items.size();
                }
                Logger2.logDebug(TAG, "onFetch, music size is " + items.size());
                // An empty successful page shows the empty state without calling setData, so rows
                // already in the adapter stay.
                if (items.isEmpty()) {
                    showEmptyState();
                } else {
                    setData(items, dataFetcher.hasMore());
                }
                // Ends a pending pull refresh as a success after the title is refreshed with the
                // new count.
                onLoadSuccess();
                TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_purchase_tip, null, false);
            } else if (response.success2) {
                onLoadFailed();

                // error toast
                if (!dataFetcher.isFirstPage()) {
                    // Error toasts are limited to pages after the first, because on the first page
                    // the error view or the existing list is shown instead.
                    ToastUtil.tryShowResult(response);
                }

                if (!adapter.isEmpty()) {
                    return;
                }
                showNetworkError();
            } else {
                onLoadFailed();

                // error toast
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(response);
                }
                // if there is items, not to change the current display, or show the error page
                if (!adapter.isEmpty()) {
                    return;
                }
                // With no rows to keep, the empty state is shown and the response is passed to
                // handleLogicError.
                showEmptyState();
                // handle logic error
                handleLogicError(response);
            }
        }
    }


    /**
     * returns tag
     */
    @Override
    protected String getTag() {
        return TAG;
    }
}
