/*
 * Shows music genres in a grid. initData calls loadGenres, which shows progress and asks the music
 * logic for genres. Its callback stores the returned DataFetcher in genreFetcher and fetches with
 * a GenreFetchCallback. That callback fills the grid adapter or switches to the empty or
 * network-error state. The boolean extra "key_from_recommend", read in initViews, decides whether
 * the page is a sliding main page, and that in turn picks the page id.
 */
package com.music.base.ui.music.genres;

import android.view.View;
import android.widget.GridView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musicsdk.request.bean.GenreInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.genres.adapter.GenreAdapter;
import com.music.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Genres grid page.
 */
public class GenresActivity extends MusicBaseActivity {

    private MusicEnums musicLogic = (MusicLogicController) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    /**
     * Stays false when there is no intent or no extra, which makes the page a sliding main page.
     */
    private boolean fromRecommend;
    private GridView gridView;
    private GenreAdapter genresAdapter;
    private DataFetcher<GenreInfo> genreFetcher;

        @Override
        protected String getPageName() {
            return getTitleText();
        }

    @Override
    protected void initViews(final View contentView) {
        if (getIntent() != null) {
            fromRecommend = getIntent().getBooleanExtra("key_from_recommend",
                    false);
        }
        updateLeftIcon();

        // The adapter exists before any data arrives; GenreFetchCallback writes into it and checks
        // whether it is empty.
        genresAdapter = new GenreAdapter(this);
        gridView = (GridView) contentView.findViewById(R.id.block_gd);
        gridView.setAdapter(genresAdapter);
    }

    @Override
    protected void initData() {
        loadGenres();
    }

    private void loadGenres() {
        showProgress();

        musicLogic.getGenres(new TaskRequest(null, new SimpleHostedLogicCallback() {

            @Override
            public void onResult(final CommandResult commandResult,
                                 final Object... objects) {

                ResponseResult result = (ResponseResult) commandResult;
                // The fetcher is kept so onFetch can ask isFirstPage when deciding whether to
                // toast a failure.
                genreFetcher = (DataFetcher) result.fetcher;
                // logicScheduler serves as the ListenerHost for the fetch callback.
                genreFetcher.fetch(new GenreFetchCallback(logicScheduler));
            }
        }));
    }

    @Override
    public boolean isSlidingMainPage() {
        // For example, opened with key_from_recommend=true this returns false, and
        // getCurrentPageId then reports "home:quick:genres".
        return !fromRecommend;
    }

    @Override
    protected void onRetryClick() {
        // loadGenres also calls showProgress, so retry runs the whole request again from the
        // start.
        showProgress();
        loadGenres();
    }

    @Override
    protected String getCurrentPageId() {
        if (isSlidingMainPage()) {
            return "genres";
        }
        return "home:quick:genres";
    }

    private class GenreFetchCallback extends BaseDataFetcher {

        public GenreFetchCallback(final ListenerHost listenerHost) {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult responseResult, List<E> list) {
            // Content is shown first; the branches below may switch to an empty or error state
            // afterwards.
            showContent();
            if (responseResult.success) {
                // A non-empty result is copied into a new GenreInfo list and handed to the
                // adapter.
                if (list != null && list.size() > 0) {
                    List<GenreInfo> data = new ArrayList<>();
                    data.addAll((List<GenreInfo>) list);

                    genresAdapter.setGenres(data);
                } else if (genresAdapter == null || genresAdapter.isEmpty()) {
                    showEmptyState();
                }
            } else if (responseResult.success2) {
                if (!genreFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                if (genresAdapter == null || genresAdapter.isEmpty()) {
                    showNetworkError();
                }
            } else {
                if (!genreFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                if (genresAdapter == null || genresAdapter.isEmpty()) {
                    showEmptyState();
                }
            }
        }
    }

    @Override
    protected String getTag() {
        return "GenresActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_genres_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_slidingmain_pagefield_genres_item;
    }
}
