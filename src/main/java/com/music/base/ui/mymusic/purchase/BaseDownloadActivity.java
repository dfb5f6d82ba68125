package com.music.base.ui.mymusic.purchase;

import android.view.View;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.widget.PageableListView;

import java.util.List;

/**
 * it is a download page base activity, which supports to manage the loading. use it should be inherited
 */
public abstract class BaseDownloadActivity extends MusicBaseActivity implements MusicMoreManager.MoreActionCallback { //NOPMD
    /**
     * Set only by the subclass fetch callback to the size of the latest page; read back as the
     * count in the title.
     */
    public int itemCount;
    protected PullDownRefreshLayout refreshLayout;
    public PageableListView listView;

    /**
     * the refresh status
     */
    private boolean refreshing;

    /**
     * Both services are looked up from LogicCenter when the activity object is built, before any
     * lifecycle callback runs.
     */
    public DownloadTaskService downloadLogic = (DownloadTaskService) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.DownloadLogic);
    public PlayerService playerLogic = (PlayerService) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * it is to reload the data on pull-down refresh
     */
    protected abstract void refreshData();
    /**
     * @return the item count
     */
    protected abstract int getItemCount();
    /**
     * load the next page
     */
    protected abstract void loadNextPage();

    /**
     * Order matters: the list view must be found before initAdapter runs, because that hook
     * attaches the adapter and load-more listener to it.
     */
    @Override
    protected void initViews(View view) {
        // initialize
        TextView  playAllView = (TextView) view.findViewById(R.id.play_all);
        // The play-all button is optional in the layout, so a missing view is skipped instead of
        // failing.
        if (playAllView != null) {
            playAllView.setOnClickListener(
                new ClickForwarder(getResources().getString(R.string.gui_common_pagefield_play_all), null));
        }

        // The layout must contain pulldown_view; a missing view would fail on the next line.
        refreshLayout = (PullDownRefreshLayout) view.findViewById(R.id.pulldown_view);
        // add customer refresh listener, for example, for statics
        refreshLayout.setPullActionListener(new RefreshListener());

        listView = (PageableListView) view.findViewById(R.id.list);
        // This is the hook where subclasses build and attach the list adapter.
        initAdapter();
    }

    protected void setData(List<MusicDownInfo> musicDownList, boolean hasmore) { }
    /**
     * refresh status
     */
    protected class RefreshListener implements PullActionListener {
        /**
         * it will be called, when release the screen
         */
        @Override
        public void onRelease(PullDownRefreshLayout view) { }

        /**
         * it will be called, when refresh
         */
        @Override
        public void onRefresh(PullDownRefreshLayout view) {
            // Marks a pull refresh in flight so that onLoadSuccess or onLoadFailed ends
            // it exactly once.
            refreshing = true;
            refreshData();
            GaTool.submitEvent("refresh", getPageName());
        }

        /**
         * it will be called, when navigate screen, just like canceling
         */
        @Override
        public void onCancel(PullDownRefreshLayout view) { }

        @Override
        public void onPull(PullDownRefreshLayout view) { }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout view) { }
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_base_download_layout;
    }
    /**
     * called after the data was loaded. it refreshes the title,
     * and if it is refreshing, it reports the refresh as successful and resets the refreshing status
     */

    protected void onLoadSuccess() {
        // Runs on every successful load, not just after refreshes, so the title count stays
        // current.
        refreshTitle();
        // if refreshing, refresh result
        if (refreshing) {
            // Cleared before notifying, so a later success or failure does not report the same
            // refresh again.
            refreshing = false;
            refreshLayout.notifyRefreshSuccess();
        }
    }

    /**
     * it will be called, when loading the data fails
     */
    protected void onLoadFailed() {
        // refreshing status, make user knowing it fails
        if (refreshing) {
            refreshing = false;
            refreshLayout.notifyRefreshFailed();
        }
    }

    /**
     * plays all songs when the play-all button is clicked
     */
    @Override
    public void onClick(View v) {
        // Only the play-all button is handled here; clicks on other views are ignored.
        if (R.id.play_all == v.getId()) {
            playAll();
        }
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }
    @Override
    protected void onPlayInfoChanged() { }

    public void initAdapter() { }

    public void onTaskUpdated(DownloadTask downloadTask) { }

    @Override
    public void onSelected(Object selectedObj) { }

    protected void playAll() { }

}
