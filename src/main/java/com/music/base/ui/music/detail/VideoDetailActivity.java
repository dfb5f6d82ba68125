/*
 * Shows a pageable list of music videos. initData and onRetryClick both call queryMvs, which asks
 * the music logic controller for a data fetcher, stores it in dataFetcher and requests its first
 * page. Reaching the end of the list asks that same fetcher for the next page. Every page result
 * lands in FetchCallback.onFetch, which either passes the items to the adapter or shows a toast, a
 * network error or the empty state. refreshPending marks a load started by a retry, so the
 * callback clears the flag instead of calling listView.onLoadComplete.
 */
package com.music.base.ui.music.detail;

import android.content.Intent;
import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.adapter.VideoListAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivity extends MusicBaseActivity {

    private static final String TAG = "VideoDetailActivity";

    /**
     * Looked up once per activity instance from LogicCenter; queryMvs uses it to start the video
     * request.
     */
    private MusicLogicController musicLogic =
            (MusicLogicController) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private VideoListAdapter adapter;

    private PageableListView listView;

    /**
     * Null until the first queryMvs result arrives, which is why onLoadMore checks it; each retry
     * replaces it with the fetcher from the new response.
     */
    private DataFetcher<MusicContent> dataFetcher;

    /**
     * Set by onRetryClick before re-querying. The next fetch result consumes it, clearing the flag
     * in place of calling listView.onLoadComplete for that one load.
     */
    private boolean refreshPending = false;

    @Override
    protected void initViews(View rootView) {
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent, the title is left as it is.
            setTitleText(intent.getStringExtra("key_pagetitle"));
        }
        listView = (PageableListView) rootView.findViewById(R.id.content_detail_listview);
        listView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The list can reach its end before queryMvs has delivered a fetcher; in that case
                // the load is skipped and a warning is logged.
                if (dataFetcher == null) {
                    Logger2.logWarn(TAG, "moreLayout onclick, dataFetcher is null");
                    return;
                }
                // Each page gets a new FetchCallback bound to logicScheduler, so the result is
                // delivered the same way as the first page.
                dataFetcher.fetch(new FetchCallback(logicScheduler));
            }
        });
        adapter = new VideoListAdapter(this);
        // The GaEvent is built from the current title, so setTitleText above has to run first for
        // the title to be included.
        adapter.setCallback(GaEvent.create(null, getPageName(), getTitleText()));
        listView.setAdapter(adapter);
    }

    /**
     * Initial load and retry both go through queryMvs, which submits the request that creates
     * a new fetcher.
     */
    @Override
    protected void initData() {
        showProgress();
        queryMvs();
    }


    @Override
    protected void onRetryClick() {
        refreshPending = true;
        showProgress();
        queryMvs();
    }

    private void queryMvs() {
        TaskRequest request = new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... extras) {
                ResponseResult responseResult = (ResponseResult) result;
                // The response's fetcher replaces any earlier one, so paging after a retry
                // continues from the new fetcher, starting with its first page.
                dataFetcher = (DataFetcher<MusicContent>) responseResult.fetcher;
                dataFetcher.fetch(new FetchCallback(logicScheduler));
            }
        });
        musicLogic.fetchMvs(request, null);
    }

    @Override
    protected String getCurrentPageId() {
        // For example, a title "Top" gives the page id "home:quick:Top".
        return "home:quick:" + getTitleText();
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_home_column_list_layout;
    }

    @Override
    protected String getPageName() {
        return "videoplaylistdetail";
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_home_playlist_pagetitle_mv;
    }

    private class FetchCallback extends BaseDataFetcher {

        public FetchCallback(ListenerHost listenerHost) {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult responseResult, List<E> items) {
            // Content is shown first for every outcome; the failure branches below may then switch
            // to an error or empty view.
            showContent();
            if (responseResult.success) {
                appendItems(items);
            } else if (responseResult.success2) {
                if (refreshPending) {
                    refreshPending = false;
                } else {
                    listView.onLoadComplete();
                }
                // The toast is only for later pages; a failed first page is reported through the
                // empty-adapter check that follows.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                if (adapter.isEmpty()) {
                    showNetworkError();
                }
            } else {
                if (refreshPending) {
                    refreshPending = false;
                } else {
                    listView.onLoadComplete();
                }
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                if (adapter.isEmpty()) {
                    showEmptyState();
                    handleLogicError(responseResult);
                }
            }
        }

        /**
         * Copies the untyped page into a MusicContent list; a null page is treated as an empty
         * one.
         */
        private <E> void appendItems(List<E> items) {
            @SuppressWarnings("unchecked")
            List<MusicContent> musics = new ArrayList<MusicContent>();
            if (items != null) {
                musics.addAll((List<MusicContent>) items);
            }
            Logger2.logDebug(TAG, "onFetch, music size is " + musics.size());
            // An empty page shows the empty state and leaves the adapter data and the has-more
            // flag as they were.
            if (musics.isEmpty()) {
                showEmptyState();
            } else {
                adapter.setData(musics);
                adapter.notifyDataSetChanged();
                // Tells the list whether reaching its end should trigger onLoadMore again.
                listView.setHasMore(dataFetcher.hasMore());
            }

            if (refreshPending) {
                refreshPending = false;
            } else {
                listView.onLoadComplete();
            }
        }
    }
}
