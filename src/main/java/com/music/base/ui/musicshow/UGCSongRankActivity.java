/*
 * Shows the song list of one UGC rank described by a JSON object in the intent, with load-more
 * paging and a playing-song marker. querySongs asks the music logic for a third-list query on the
 * content id, passing 50 as the last argument; the callback stores the returned fetcher and
 * fetches the first page, and loadMore reuses that fetcher for later pages. SongRankFetchCallback
 * chooses the content, empty or network-error view, keeping rows already shown when a later fetch
 * fails. Playback info from the player logic is pushed into the adapter on resume and on play-info
 * changes.
 */
package com.music.base.ui.musicshow;

import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.base.softclient.music.baseline.R;
import com.huawei.common.json.JsonObject;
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
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.musicshow.adapter.UgcRankSongAdapter;
import com.music.base.util.DebugStatements;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

public class UGCSongRankActivity extends MusicBaseActivity {
    private PageableListView listView;

    @Override
    protected String getTag() {
        return "UGCSongRankActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_genres_detail_layout;
    }

    private MusicLogicController musicLogic = (MusicLogicController)LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);

    /**
     * Player logic that supplies the current song for the adapter's playing marker.
     */
    private PlayerService playerLogic = (PlayerService)LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);

    private UgcRankSongAdapter adapter;

    /**
     * Set by the querySongs callback and replaced on every new query; loadMore skips fetching
     * while it is null.
     */
    private DataFetcher<MusicContent> musicDataFetcher;

    private RelativeLayout exceptionView;

    /**
     * This stays null if the intent JSON cannot be parsed; querySongs then dereferences it.
     */
    private ContentSimpleInfo contentInfo;
    
    /**
     * Content name read from the intent; initData uses it as the statistics label, and it is null
     * if reading failed.
     */
    private String contentName;

    @Override
    protected void initViews(View rootView) {
        try {
            // The extra must hold a JSON object; any exception from reading or parsing is caught
            // and only its message read, so the activity goes on with whatever contentInfo holds.
            String contentSimpleInfoStr = getIntent().getStringExtra("key_content_simple_info");
            Logger2.logDebug(getTag(), "contentSimpleInfoStr = " + contentSimpleInfoStr);
            contentInfo = new ContentSimpleInfo();
            contentInfo.parseJson(new JsonObject(contentSimpleInfoStr));
            contentName=contentInfo.getContentName();
        } catch (Exception e) {
            e.getMessage();
        }
        listView = (PageableListView)rootView.findViewById(R.id.result_list);
        listView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Here loadMore fetches the next page from the existing fetcher; it does
                // nothing until the first query has created the fetcher.
                loadMore();
            }
        });
        exceptionView = (RelativeLayout)rootView.findViewById(R.id.exception_view);
        attachEmptyView(exceptionView);
        adapter = new UgcRankSongAdapter(this);
        adapter.setListId("genres_playlist_type_");
        listView.setAdapter(adapter);
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    @Override
    protected boolean needsTitleBar() {
        return false;
    }

    @Override
    protected void initData() {
        if (adapter != null) {
            // Item statistics are grouped under "ugccolumn" and the content name.
            adapter.setItemListener(GaEvent.create(null, "ugccolumn", contentName));
        }
        // Progress hides the list until the first page arrives and showContent replaces it.
        showProgress();
        querySongs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.logDebug(getTag(), "onResume");
        // Reloads the playing song on return, since playback may have changed while the page was
        // paused.
        adapter.setPlayInfo(playerLogic.getCurrentMusic());
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles each fetched page. Failure on a later page shows a toast and keeps the rows already
     * shown; only a failure with an empty adapter switches to an error view.
     */
    private class SongRankFetchCallback extends BaseDataFetcher {
        public SongRankFetchCallback(ListenerHost listener) {
            super(listener);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> array) {
            showContent();
            Logger2.logDebug(getTag(), "output = " + result.toString());
            if (result.success) {
                List<MusicContent> musicList = new ArrayList<>();
                if (array != null) {
                    musicList.addAll((List<MusicContent>)array);
                }
                Logger2.logDebug(getTag(), "onFetch, music size is " + musicList.size());
                if (musicList.isEmpty()) {
                    showEmptyState();
                } else {
                    // The fetcher's hasMore is passed on after this page, so the list stops
                    // offering load-more once the last page is in.
                    showSongs(musicList, musicDataFetcher.hasMore());
                    listView.onLoadMoreComplete();
                }
            } else if (result.success2) {
                // The toast is shown only after the first page; a first-page failure is shown by
                // the error view instead.
                if (!musicDataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                listView.onLoadMoreComplete();
                // Example: 50 rows are shown and the next page fails with success2; the toast
                // shows, load-more ends, and the method returns here, so the 50 rows stay visible.
                if (!adapter.isEmpty()) {
                    return;
                }
                showNetworkError();
            } else {
                if (!musicDataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                listView.onLoadMoreComplete();
                if (!adapter.isEmpty()) {
                    return;
                }
                // Other failures on an empty list show the empty state and go to the base class
                // error handling.
                showEmptyState();
                handleLogicError(result);
            }
        }
    }
    /**
     * Fetches the next page only. The initial query in querySongs creates musicDataFetcher.
     */
    protected void loadMore() {
        if (musicDataFetcher == null) {
            Logger2.logWarn(getTag(), "moreLayout onclick, mMusicDataFetcher is null");
            return;
        }
        musicDataFetcher.fetch(new SongRankFetchCallback(logicScheduler));
    }

    private void querySongs() {
        // The request is tagged with the content name; the callback creates the fetcher and
        // fetches page one at once.
        TaskRequest req = new TaskRequest("UGCSongRankActivity", new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult commandResult, Object... args) {
                ResponseResult result = (ResponseResult)commandResult;
                musicDataFetcher = (DataFetcher<MusicContent>)result.fetcher;
                musicDataFetcher.fetch(new SongRankFetchCallback(logicScheduler));
            }
        }).setTag(contentInfo.getContentName());
        // contentInfo has to be non-null here, since both the tag and the content id are read from
        // it.
        musicLogic.queryMusicList(req, MusicEnums.MusicListType.thirdlist,contentInfo.getContentID(),50);
    }

    @Override
    protected void handleServiceMessage(Message msg) {
        super.handleServiceMessage(msg);
        switch (msg.what) {
            // This message code starts a fresh query, which replaces musicDataFetcher and reloads
            // from the first page.
            case 1610612737:
                querySongs();
                break;
            default:
                break;
        }
    }

    protected void showSongs(List<MusicContent> musicList, boolean hasMore) {
        // The adapter receives this page's list and is redrawn; hasMore then decides whether the
        // list keeps offering load-more.
        adapter.setData(musicList);
        adapter.notifyDataSetChanged();
        listView.setHasMore(hasMore);
    }

    @Override
    protected void showContent() {
        // These state methods toggle the list itself: content and loading show it, while empty,
        // network error and progress hide it.
        listView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.hide();
        }
    }

    @Override
    protected void showEmptyState() {
        DebugStatements.logStatement1();
        listView.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.showEmpty(getEmptyIconRes(), getEmptyContentText(), getEmptyContentSubtext(),
                    getEmptyDiscoverText(), isEmptyActionVisible());
        }
    }

    @Override
    protected void showLoadingState() {
        DebugStatements.logStatement1();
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
        DebugStatements.logStatement1();
    }

    @Override
    protected void showProgress() {
        DebugStatements.logStatement1();
        listView.setVisibility(View.GONE);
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
        DebugStatements.logStatement1();
    }

    @Override
    protected void onPlayInfoChanged() {
        // Same marker update as onResume, triggered by the player listener that
        // needsPlayerListener requests.
        adapter.setPlayInfo(playerLogic.getCurrentMusic());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRetryClick() {
        // Progress is shown before the retry so the error view is replaced while the query runs.
        showProgress();
        querySongs();
    }
}
