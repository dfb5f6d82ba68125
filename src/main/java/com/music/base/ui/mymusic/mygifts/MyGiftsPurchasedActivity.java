/*
 * Lists the gifts the user has purchased for others, loaded page by page from the my-music
 * service. querySentGifts asks the service for a data fetcher, keeps it in dataFetcher and fetches
 * the first page; later pages come through the same fetcher from the list's load-more hook. Every
 * page lands in GiftsFetchCallback.onFetch, which turns each record into a GiftItemData and binds
 * it, or switches to the empty, network-error or error views. The refreshing flag is shared
 * between the pull-to-refresh listener and the callback, and the player hooks keep the adapter's
 * marker for the playing track current.
 */
package com.music.base.ui.mymusic.mygifts;

import android.view.View;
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
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.util.DebugStatements;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MyGiftsPurchasedActivity extends MusicBaseActivity {

    private PullDownRefreshLayout refreshLayout;

    private PageableListView listView;

    private GiftMusicListAdapter giftsAdapter;

    /**
     * Both services are fetched from LogicCenter when the activity object is created, before any
     * lifecycle callback runs.
     */
    private PlayerService playerService = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    private MyMusicManager myMusicService = (MyMusicManager) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);

    /**
     * True from a pull-to-refresh until the next fetch result clears it and tells refreshLayout
     * whether the refresh worked.
     */
    private boolean refreshing;

    private RelativeLayout exceptionView;

    /**
     * Set from each querySentGifts response and reused by load-more and by the result handling,
     * which asks it for hasMore and isFirstPage.
     */
    private DataFetcher<MusicDownInfo> dataFetcher;

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_mygifts_purchased_layout;
    }

    @Override
    protected boolean needsTitleBar() {
        return false;
    }

    @Override
    protected String getTag() {
        return "MyGiftsPurchasedActivity";
    }

    @Override
    protected void initViews(View contentView) {
        listView = (PageableListView) findViewById(R.id.mygifts_purchased_listview);
        refreshLayout = (PullDownRefreshLayout) contentView.findViewById(R.id.pulldown_view);
        refreshLayout.setPullActionListener(new PullRefreshListener());

        giftsAdapter = new GiftMusicListAdapter(this);
        giftsAdapter.setPlaylistName("mygifts_purchased_playlist_type");
        listView.setAdapter(giftsAdapter);
        listView.setListener(new PageableListView.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                // dataFetcher is only assigned in querySentGifts's callback, so loading more before
                // the first query returns would dereference null.
                dataFetcher.fetch(MyGiftsPurchasedActivity.this.new GiftsFetchCallback(logicScheduler));
            }

        });
        // exceptionView is attached as the page's empty view; the show methods below drive it
        // through emptyView.
        exceptionView = (RelativeLayout) findViewById(R.id.exception_view);

        this.attachEmptyView(exceptionView);

        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_mygift_purchased, null, false);
    }

    /**
     * The list stays visible for the content, loading and progress states and is hidden for the
     * empty and network-error states, where emptyView covers the page.
     */
    @Override
    protected void showContent() {
        listView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.hide();
        }
    }

    @Override
    protected void showEmptyState() {
        listView.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.showEmpty(R.drawable.empty_gifts,
                    ConfigManager.getInstance().getString("my_gifts_miantitle"),
                    ConfigManager.getInstance().getString("my_gifts_subtitle"),
                    R.string.gui_common_pagefield_no_content_discover, true);
        }
    }

    @Override
    protected void showLoadingState() {
        listView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.showLoading();
        }
    }

    @Override
    protected void showNetworkError() {
        listView.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.showNetworkError();
        }
    }

    @Override
    protected void showProgress() {
        listView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.showProgress();
        }
    }

    @Override
    protected void hideProgress() {
        listView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.hideProgress();
        }
    }

    private void querySentGifts() {
        showContent();
        // A pull refresh shows its own indicator, so the progress view appears only for the first
        // load and for retries.
        if (!refreshing) {
            showProgress();
            refreshing = false;
        }
        // The callback replaces dataFetcher with the one in the response, so a refresh fetches
        // through a new fetcher instead of continuing the old one.
        myMusicService.querySentSongs(new TaskRequest("MyGiftsPurchasedActivity", new SimpleHostedLogicCallback() {

            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult response = (ResponseResult) result;
                dataFetcher = (DataFetcher<MusicDownInfo>) response.fetcher;
                dataFetcher.fetch(new GiftsFetchCallback(logicScheduler));
            }

        }));
    }

    /**
     * Receives each page for this activity, with logicScheduler as its host. onFetch first
     * restores the content view and ends the list's load-more footer, whatever the outcome.
     */
    private class GiftsFetchCallback extends BaseDataFetcher {

        public GiftsFetchCallback(ListenerHost host) {
            super(host);
        }

        @Override
        public <E> void onFetch(ResponseResult response, List<E> receivedData) {
            DebugStatements.logStatement1();
            showContent();
            listView.finishLoadMore();
            // Three outcomes: success binds the data or shows the empty state; success2 is handled
            // as a failure that keeps existing rows or shows the network error; anything else
            // reports through handleLogicError and shows the empty state if nothing is listed.
            if (response.success) {
                List<MusicDownInfo> musicInfos = new ArrayList<MusicDownInfo>();
                if (receivedData != null) {
                    DebugStatements.logStatement1();
                    musicInfos.addAll((Collection<? extends MusicDownInfo>) receivedData);
                }
                Logger2.logDebug("MyGiftsPurchasedActivity", "onFetch, music size is " + musicInfos.size());
                if (musicInfos.isEmpty()) {
                    showEmptyState();
                } else {
                    // Passing hasMore lets the list decide whether load-more can fire again.
                    this.bindGifts(musicInfos, dataFetcher.hasMore());
                }
                DebugStatements.logStatement1();
                this.onRefreshSuccess();
                TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_mygift_purchased, null, false);

            } else if (response.success2) {
                this.onRefreshFailure();
                // A first-page failure shows no toast here; the network-error view appears only
                // when the adapter holds no rows.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(response);
                }
                if (giftsAdapter.isEmpty()) {
                    showNetworkError();
                } else {
                    return;
                }
            } else {
                this.onRefreshFailure();
                // First-page errors go through showResultIfReady, later ones through
                // tryShowResult.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(response);
                } else {
                    ToastUtil.showResultIfReady(response);
                }
                // Both paths call handleLogicError; the empty-adapter path shows the empty state
                // first.
                if (giftsAdapter.isEmpty()) {
                    showEmptyState();
                } else {
                    handleLogicError(response);
                    return;
                }
                handleLogicError(response);
            }
        }

        /**
         * Both refresh hooks act only during a pull refresh and reset the flag, so the layout is
         * notified once per pull.
         */
        protected void onRefreshSuccess() {
            if (refreshing) {
                refreshing = false;
                refreshLayout.notifyRefreshSuccess();
            }
        }

        protected void onRefreshFailure() {
            if (refreshing) {
                refreshing = false;
                refreshLayout.notifyRefreshFailed();
            }
        }

        /**
         * Builds a fresh row list from this page and replaces the adapter data with it. Records
         * without music content are dropped, e.g. three records with one null content give two
         * rows.
         */
        protected void bindGifts(List<MusicDownInfo> musicInfos, boolean hasMore) {
            List<DetailItemData> listItems = new ArrayList<DetailItemData>();
            MusicPlayInfo currentTrack = playerService.getCurrentMusic();
            if (musicInfos != null && !musicInfos.isEmpty()) {
                for (Iterator<MusicDownInfo> iterator = musicInfos.iterator(); iterator.hasNext();) {
                    MusicDownInfo musicDownInfo = iterator.next();
                    if (musicDownInfo.getMusicContent() != null) {
                        GiftItemData item = new GiftItemData();
                        item.setMusicContent(musicDownInfo.getMusicContent());
                        // Marks the row whose music code equals the current track's code, so the
                        // adapter can flag the playing song.
                        if (currentTrack != null && currentTrack.getMusicCode() != null
                                && musicDownInfo.getMusicContent() != null
                                && currentTrack.getMusicCode().equals(musicDownInfo.getMusicContent().getMusicCode())) {
                            item.setVisible(true);
                        } else {
                            item.setVisible(false);
                        }
                        // The fields are stored as the record gives them: transaction id as the
                        // label, valid download count as the position, the receiver account, and
                        // the raw download time.
                        item.setLabel(musicDownInfo.getTransactionID());
                        item.setPosition(musicDownInfo.getValidDownTimes());
                        item.setReceiverAccount(musicDownInfo.getAcceptUserAccount());
                        String downTimeStr = musicDownInfo.getDownTime();
                        item.setDownTime(downTimeStr);
                        // Starts as the current time, which stays in place if the download time
                        // does not parse.
                        Date downDate = new Date();
                        // The record's time is a yyyyMMddHHmmss string; it is converted with
                        // ClockUtil.toLocalDate and reformatted in English as "HH:mm MMM d, yyyy"
                        // into the receiver-name field.
                        SimpleDateFormat downTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        try {
                            downDate = ClockUtil.toLocalDate(downTimeFormat.parse(downTimeStr));
                        } catch (ParseException e) {
                            Logger2.logWarnWithThrowable("MyGiftsPurchasedActivity", e.getMessage(), e);
                        }
                        SimpleDateFormat downloadedTimeFormat = new SimpleDateFormat("HH:mm MMM d, yyyy", Locale.ENGLISH);
                        item.setReceiverName(downloadedTimeFormat.format(downDate));
                        listItems.add(item);
                    }
                }

                // The play info is pushed only when a track is current and the page had records.
                if (currentTrack != null) {
                    giftsAdapter.setPlayInfo(currentTrack);
                }
            }
            giftsAdapter.setData(listItems);
            giftsAdapter.notifyDataSetChanged();
            listView.setHasMore(hasMore);
        }
    }

    /**
     * Only onRefresh does anything; the other pull callbacks are left empty.
     */
    private class PullRefreshListener implements PullActionListener {

        @Override
        public void onPull(PullDownRefreshLayout refreshView) {

        }

        @Override
        public void onRelease(PullDownRefreshLayout refreshView) {

        }

        @Override
        public void onCancel(PullDownRefreshLayout refreshView) { }

        @Override
        public void onRefresh(PullDownRefreshLayout refreshView) {
            // Set before querying so querySentGifts skips the progress view and the fetch result
            // can notify the pull layout.
            refreshing = true;
            querySentGifts();
            GaTool.submitEvent("refresh", getPageName());
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout refreshView) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // update play info
        giftsAdapter.setPlayInfo(playerService.getCurrentMusic());
        giftsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        querySentGifts();
    }

    @Override
    protected void onRetryClick() {
        // A retry runs the whole query again, the same as the first load.
        querySentGifts();
    }

    @Override
    protected void onPlayInfoChanged() {
        giftsAdapter.setPlayInfo(playerService.getCurrentMusic());
        giftsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPlayStateChanged() {
        // Only the play state changed, so the play info is kept and the rows are just redrawn.
        giftsAdapter.notifyDataSetChanged();
    }

}
