/*
 * Shows the user's purchased ringtones in a paged list and keeps each row's download state
 * current. initData starts the first query and registers a ringtone download monitor whose
 * callbacks all go to onTaskUpdated, except queuing, which does nothing; onDestroy stops the
 * monitor with the same id. The query's result supplies a fetcher, kept in dataFetcher and used
 * for the first page and every load-more. RingtoneFetchCallback turns each page into setData or an
 * empty or error state. setData builds one row per song, attaching a matching ringtone download
 * task and flagging the currently playing song.
 */
package com.music.base.ui.mymusic.ringtone;

import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.DownloadStateListener;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.mymusic.purchase.BaseDownloadActivity;
import com.music.base.util.DebugStatements;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Display list of songs for ringtones.
 * The list of songs for ringtones content got from server.
 * 铃音歌单播放界面
 */
public class RingtoneSongListActivity extends BaseDownloadActivity {

    /**
     * Also serves as the tag of every TaskRequest here and as the value of getTag.
     */
    private static final String TAG = "RingtoneSongListActivity";

    private DataFetcher<MusicDownInfo> dataFetcher;
    private RingtoneSongAdapter songAdapter;

    /**
     * Id returned by startMonitor in initData; onDestroy passes it back to stopMonitor.
     */
    private int downloadListenerId;

    /**
     * Looked up from LogicCenter when the activity object is constructed, before any lifecycle
     * method runs.
     */
    private MyMusicManager myMusicLogic = (MyMusicManager)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);

    @Override
    protected void loadNextPage() {
        // Assumes dataFetcher was already assigned by queryRingtones's result; before that first
        // result it is null.
        dataFetcher.fetch(new RingtoneFetchCallback(logicScheduler));
    }

    @Override
    public void initAdapter() {
        // Rebuilds the adapter and attaches it to the list, so any songs already shown are
        // dropped. Load-more then goes through loadNextPage, which fetches the next page from
        // the current dataFetcher.
        songAdapter = new RingtoneSongAdapter(this, this, this);
        // The tracker's page name comes from the title text, which includes the current item
        // count.
        songAdapter.setTracker(GaEvent.create(null, getPageName(), null));
        listView.setAdapter(songAdapter);
        listView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    @Override
    protected void refreshData() {
        queryRingtones();
    }

    @Override
    protected void onRetryClick() {
        // Shows the progress indicator again before requerying; refreshData requeries without it.
        showProgress();
        queryRingtones();
    }

    @Override
    protected void initData() {

        showProgress();

        queryRingtones();

        // The request has no result listener; its state listener only receives ringtone download
        // events once startMonitor registers it.
        TaskRequest request = new TaskRequest(TAG, null);
        request.setStateListener(new DownloadStateListener() {
            @Override
            public void onStart(DownloadTask task) {
                Logger2.logDebug(TAG, "onStart");
                onTaskUpdated(task);
            }

            @Override
            public void onProgress(DownloadTask task) {
                Logger2.logDebug(TAG, "onProgress");
                onTaskUpdated(task);
            }

            @Override
            public void onQueuing(DownloadTask task) {
            }

            @Override
            public void onPause(DownloadTask task) {
                Logger2.logDebug(TAG, "onPause");
                onTaskUpdated(task);
            }

            @Override
            public void onConnError(DownloadTask task) {
                Logger2.logDebug(TAG, "onConnError");
                // Shows a tip toast for the task's last connection error code, with the
                // download-URL query path as the first argument, then updates the row like the
                // other callbacks.
                ToastUtil.showTipToast("/pe/restservices/saes_pe/MusicProductManage/queryMusicDownURL", task.getLastConnErrCode());
                onTaskUpdated(task);
            }

            @Override
            public void onComplete(DownloadTask task) {
                Logger2.logDebug(TAG, "onComplete");
                onTaskUpdated(task);
            }

            @Override
            public void onCancel(DownloadTask task) {
                Logger2.logDebug(TAG, "onCancel");
                onTaskUpdated(task);
            }
        });

        downloadListenerId = downloadLogic.startMonitor(request, DownloadTask.DownloadType.RingTone);
    }

    @Override
    protected String getTitleText() {
        // With itemCount 5, the title is the my-ringtone string followed by "(5)".
        return getString(R.string.gui_mymusic_pagefield_my_ringtone) + "(" + getItemCount() + ")";
    }

    @Override
    protected String getPageName() {
        return GaTool.normalizeEventId(getTitleText());
    }

    @Override
    protected void initViews(View bgView) {
        super.initViews(bgView);
        // Sets the ringtone tip status to false each time the views are built.
        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_ringtone_tip, null, false);
    }

    @Override
    protected void onDestroy() {
        // Monitoring is stopped with the id from initData before the base class is destroyed.
        downloadLogic.stopMonitor(downloadListenerId, DownloadTask.DownloadType.RingTone);
        super.onDestroy();
    }

    private void queryRingtones() {
        // Every call queries the list anew and replaces dataFetcher with the fetcher in the response,
        // so a retry starts paging again from the first page instead of continuing.
        myMusicLogic.queryPurchasedRingtones(new TaskRequest(TAG, new HostedListenerBase(logicScheduler) {
            @Override
            public void onResult(CommandResult result, Object... objects) {
                ResponseResult response = (ResponseResult)result;
                dataFetcher = (DataFetcher<MusicDownInfo>)response.fetcher;
                // The first page goes through the same RingtoneFetchCallback as every later page.
                dataFetcher.fetch(new RingtoneFetchCallback(logicScheduler));
            }

            @Override
            public void onPause(PauseReason reason, String data, Object... others) {
                // A paused query only hides the progress indicator; whatever the list already
                // shows stays.
                hideProgress();
            }

            @Override
            public void onCancel(PauseReason cancel) {

            }
        }));
    }

    /**
     * Receives each fetched page on the logicScheduler host and updates rows, the item count and
     * the page state.
     */
    private class RingtoneFetchCallback extends BaseDataFetcher {
        public RingtoneFetchCallback(ListenerHost listenerHost) {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult response, List<E> data) {
            // The content view and the end of the load-more footer come before the success check,
            // so both happen on success and on failure.
            showContent();
            listView.onLoadComplete();
            if (response.success) {
                List listData = new ArrayList<>();
                if (data != null) {
                    listData.addAll(data);
                    // The fetcher hands on every page loaded so far, so itemCount is the total; it
                    // is left unchanged when data is null.
                    itemCount = listData.size();
                }

                Logger2.logDebug(TAG, "onFetch, music size is " + listData.size());

                if (listData.isEmpty()) {
                    showEmptyState();
                } else {
                    // hasMore from the fetcher decides whether the list offers another load.
                    setData(listData, dataFetcher.hasMore());
                }

                onLoadSuccess();
            } else {
                // success2 splits failures: when set, an empty list shows the network-error page;
                // when not set, it shows the empty state and passes the response to
                // handleLogicError.
                if (response.success2) {
                    onLoadFailed();
                    // Only failures after the first page get a result toast; a first-page failure
                    // relies on the page state alone.
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.tryShowResult(response);
                    }
                    // If rows are already visible, a failed load-more keeps them on screen rather
                    // than replacing them with an error page. This dereferences songAdapter, which
                    // is only created in initAdapter.
                    if (!songAdapter.isEmpty()) {
                        return;
                    }
                    showNetworkError();
                } else {
                    onLoadFailed();
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.tryShowResult(response);
                    }
                    if (!songAdapter.isEmpty()) {
                        return;
                    }
                    showEmptyState();
                    handleLogicError(response);
                }
            }

            DebugStatements.logStatement();
        }
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected int getItemCount() {
        return itemCount;
    }

    @Override
    protected void setData(List<MusicDownInfo> musicList, boolean hasMore) {
        DebugStatements.logStatement();

        List<DetailItemData> itemsData = new ArrayList<>();
        // The current song is read once, so each row can be checked against its music code.
        MusicPlayInfo musicPlayInfo = playerLogic.getCurrentMusic();
        // Tasks are keyed by a song's ringtone provision code; each song below is looked up with
        // the same key.
        Map<String, List<DownloadTask>> downloadMap = downloadLogic.queryRingToneTaskMap();

        // Only logs the map's contents; nothing here changes the rows.
        if (!downloadMap.isEmpty()) {
            Logger2.logDebug(TAG, "downloadMap.size() > 0");
            for (Map.Entry<String, List<DownloadTask>> stringListEntry : downloadMap.entrySet()) {
                Logger2.logDebug(TAG, "key= " + (stringListEntry.getKey()) + " and value= " + stringListEntry.getValue());
            }
        }

        if (musicList != null && !musicList.isEmpty()) {
            for (MusicDownInfo music : musicList) {
                DetailItemData data = new DetailItemData();
                data.setMusicContent(music.getMusicContent());
                List<DownloadTask> downloadTasks = downloadMap.get(AppTool.getProvisionCode(music.getMusicContent(), ToolConstants.MediaTypes.MediaKind.Ringtone));

                if (downloadTasks != null && !downloadTasks.isEmpty()) {
                    // Only the first task for a code is attached; with two tasks under one key,
                    // the second is ignored.
                    data.setDownloadTask(downloadTasks.get(0));
                }

                // Only rows whose music code equals the current song's are flagged visible; with
                // nothing playing, every row is false.
                if (musicPlayInfo != null && musicPlayInfo.getMusicCode().equals(music.getMusicContent().getMusicCode())) {
                    data.setVisible(true);
                } else {
                    data.setVisible(false);
                }

                // The transaction ID becomes the label that the adapter later passes into download
                // tasks, and the position field holds the song's valid download count.
                data.setLabel(music.getTransactionID());
                data.setPosition(music.getValidDownTimes());
                itemsData.add(data);
            }

            if (musicPlayInfo != null) {
                songAdapter.setPlayInfo(musicPlayInfo);
            }
        }

        // A null or empty list still reaches the adapter as an empty itemsData, which clears the
        // rows.
        songAdapter.setData(itemsData);
        songAdapter.notifyDataSetChanged();
        listView.setHasMore(hasMore);
    }

    @Override
    public void onSelected(Object music) {
        DetailItemData test;
        test = (DetailItemData)music;
        // The row's task is deleted first; then the adapter row with the same music code loses its
        // task and is redrawn.
        downloadLogic.deleteTask(test.getDownloadTask());

        if (songAdapter != null) {
            MusicContent content = test.getMusicContent();
            DetailItemData ringtoneSongAdapter = songAdapter.getItemById(content.getMusicCode());
            ringtoneSongAdapter.setDownloadTask((DownloadTask)null);
            songAdapter.updateSingleItem(ringtoneSongAdapter);
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTaskUpdated(DownloadTask songDownload) {
        // Starting from an empty list skips the loop when there is no adapter yet.
        List<DetailItemData> items = new ArrayList<>();
        if (songAdapter != null) {
            items = songAdapter.getItems();
        }

        if (!items.isEmpty()) {
            for (int index = 0; index < items.size(); ++index) {
                // Every row whose music code matches gets the task, so repeated rows of one song
                // all update.
                if (items.get(index).getMusicContent().getMusicCode().equals(songDownload.getMusic().getMusicCode())) {
                    items.get(index).setDownloadTask(songDownload);
                    // reset the remaining download count for this error code
                    if ("26304045".equals(songDownload.getLastConnErrCode())) {
                        items.get(index).setPosition(0);
                    }
                }
            }
        }

        if (songAdapter != null) {
            // The adapter's own list, updated in place above, is set back and redrawn.
            songAdapter.setData(items);
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPlayInfoChanged() {
        // Only the current-song marker changes; the rows are not rebuilt.
        songAdapter.setPlayInfo(playerLogic.getCurrentMusic());
        songAdapter.notifyDataSetChanged();
    }

    @Override
    protected void playAll() {
        if (songAdapter == null) return;

        // Plays the adapter's playlist from index 0 under the title resource string, typed without
        // the ringtone media kind that row taps use.
        List<MusicContent> contents = songAdapter.getPlayList();
        if (!contents.isEmpty()) {
            MusicPlayList list = MusicPlayList.createFromContents(getResources().getString(getTitleResId()), contents, 0);
            playerLogic.play(list);
            songAdapter.notifyDataSetChanged();
        } else {
            // An empty playlist shows a toast instead of starting playback.
            ToastUtil.showToast("function is disable");
        }
    }

    @Override
    protected String getTag() {
        return TAG;
    }

}
