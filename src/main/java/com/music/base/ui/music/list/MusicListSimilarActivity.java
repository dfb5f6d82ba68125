/*
 * Shows the songs similar to one seed song, whose id, cover URL and name arrive as intent extras.
 * initViews builds a header with the seed's cover and name above a pageable list. initData then
 * asks the music logic for a data fetcher. The fetcher's result reaches SimilarFetchCallback,
 * which ends the loading indicator and either fills the adapter through showMusicList or switches
 * to a network-error or empty state. The dataFetcher field is set only when the query result
 * arrives, and the fetch callback reads hasMore and isFirstPage from it. Player changes are passed
 * to the adapter and the list is redrawn.
 */
package com.music.base.ui.music.list;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.list.adapter.MusicSimilarAdapter;
import com.music.base.util.LoginNavigator;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

public class MusicListSimilarActivity extends MusicBaseActivity {

    /**
     * Both services are looked up from the shared LogicCenter when the activity object is
     * constructed, before any lifecycle callback runs.
     */
    private MusicLogicController musicService = (MusicLogicController) LogicCenter.getInstance()
            .getLogic(LogicType.MusicLogic);

    private PlayerService playerService = (PlayerService) LogicCenter.getInstance()
            .getLogic(LogicType.PlayerLogic);

    protected PullDownRefreshLayout pullDownLayout;

    protected PageableListView listView;

    private MusicSimilarAdapter adapter;

    private DataFetcher<MusicContent> dataFetcher;

    /**
     * When set, the next fetch result ends the pull-down animation instead of the load-more
     * footer, and onFetch clears it again.
     */
    private boolean refreshing;

    private String similarMusicId;

    private String similarImageUrl;

    private String similarMusicName;

    private ImageView similarImageView;

    private TextView songNameView;

    @Override
    protected int getTitleResId() {
        return R.string.gui_common_pagelist_menu_similar_songs;
    }

    @Override
    protected String getPageName() {
        return getTitleText();
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected void onPlayInfoChanged() {
        // Hands the player's current track to the adapter, then redraws all rows so the change
        // becomes visible.
        adapter.setPlayInfo(playerService.getCurrentMusic());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(View contentView) {
        Intent intent = getIntent();
        // Without an intent or extras, all three seed fields stay null: the header falls back to
        // the default artist image and String.format receives null for the name.
        if (null != intent && null != intent.getExtras()) {
            similarMusicId = intent.getExtras().getString("key_similar_music_id");
            similarImageUrl = intent.getExtras().getString("key_similar_music_iamgeUrl");
            similarMusicName = intent.getExtras().getString("key_similar_music_name");
        }
        // The similar-songs header layout is inflated without a parent and appended to
        // list_detail_layout, so the list and pull-down views below are looked up inside this
        // inflated view rather than in contentView.
        RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.list_detail_layout);
        View view = getLayoutInflater().inflate(
                R.layout.activity_music_list_similar_layout, null);
        layout.addView(view);
        similarImageView = (ImageView) view.findViewById(R.id.similar_music_image);
        songNameView = (TextView) view.findViewById(R.id.similar_music_name);
        // A null cover URL loads the bundled default artist image directly; otherwise the URL is
        // loaded as a square with that same image as the fallback.
        if (null == similarImageUrl) {
            GlideUtils.loadResourceImage(this, R.drawable.ic_default_artist, similarImageView);
        } else {
            GlideUtils.loadImageSquare(this, similarImageUrl, similarImageView, R.drawable.ic_default_artist);
        }
        // The seed name is substituted into a string resource and the result is parsed as HTML, so
        // any markup in that resource is rendered as styled text.
        String songName = getResources().getString(R.string.gui_similar_music_song_name);
        songNameView.setText(Html.fromHtml(String.format(
                songName, similarMusicName)));

        listView = (PageableListView) view.findViewById(R.id.list);
        pullDownLayout = (PullDownRefreshLayout) view.findViewById(R.id.pulldown_view);
        pullDownLayout.setPullActionListener(new PullRefreshListener());
        pullDownLayout.setCanOperate(false);
        adapter = new MusicSimilarAdapter(this, this);
        // The adapter's play-all callback is given an analytics event built with this page's name.
        adapter.setPlayAllCallback(GaEvent.create(null, getPageName(), null));

        listView.setAdapter(adapter);
    }

    @Override
    protected void onRetryClick() {
        // Retry repeats the whole query and obtains a new fetcher, whose page replaces the adapter
        // data through showMusicList.
        querySimilarMusics();
    }

    @Override
    protected void initData() {
        // Progress stays visible until the fetch callback runs, because onFetch calls showContent
        // before it checks the result.
        showProgress();
        querySimilarMusics();
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    private void querySimilarMusics() {
        // The request is tagged with the seed's name and carries its id. Its result only hands
        // back a fetcher; the songs themselves arrive later through SimilarFetchCallback.
        musicService.querySimilarMusics(new TaskRequest("MusicListSimilarActivity",
                new ResultCallback() {
                    @Override
                    public void onResult(CommandResult cr, Object... obj) {
                        ResponseResult result = (ResponseResult) cr;
                        dataFetcher = (DataFetcher) result.fetcher;
                        // logicScheduler is passed as the listener host that the fetch callback is
                        // bound to.
                        dataFetcher.fetch(new SimilarFetchCallback(logicScheduler));
                    }

                    @Override
                    public void onCancel(PauseReason reason) {
                        Logger2.logDebug("MusicListSimilarActivity",
                                "querySimilarMusics, onCancel:" + reason);
                        // A cancelled query closes the page instead of leaving the progress
                        // indicator up.
                        finish();
                    }

                    @Override
                    public void onPause(PauseReason reason, String tips, Object... objs) {
                        // Only the not-logged-in pause is handled, by opening the login screen
                        // with the tips text; other pause reasons are ignored.
                        if (PauseReason.Unlogin == reason) {
                            promptLogin(tips);
                        }
                    }
                }).setTag(similarMusicName), similarMusicId);
    }

    private void promptLogin(String tips) {
        LoginNavigator.launchLogin(this, tips);
    }

    protected void showMusicList(List<MusicContent> musicList, boolean hasMore) {
        // Each MusicContent is wrapped in a new DetailItemData, so three songs give three rows. A
        // null or empty list yields an empty list, which clears the adapter rather than keeping
        // old rows, and hasMore decides whether the list offers another page.
        List<DetailItemData> contentList = new ArrayList<>();
        if (null != musicList && !musicList.isEmpty()) {
            for (MusicContent music : musicList) {
                DetailItemData content = new DetailItemData();
                content.setMusicContent(music);
                contentList.add(content);
            }
        }
        adapter.setData(contentList);
        adapter.notifyDataSetChanged();
        listView.setHasMore(hasMore);
    }

    protected class PullRefreshListener implements PullActionListener {
        @Override
        public void onPull(PullDownRefreshLayout layout) {
        }

        @Override
        public void onRefresh(PullDownRefreshLayout layout) {
            // A pull-down refresh here only hides the progress view and logs an analytics event;
            // it starts no new query.
            hideProgress();
            GaTool.submitEvent("refresh", getPageName());
        }

        @Override
        public void onRelease(PullDownRefreshLayout layout) {
        }

        @Override
        public void onCancel(PullDownRefreshLayout layout) {
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout layout) {
            hideProgress();
        }
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_list_detail_layout;
    }

    @Override
    protected String getTag() {
        return "MusicListSimilarActivity";
    }

    private class SimilarFetchCallback extends BaseDataFetcher {
        public SimilarFetchCallback(ListenerHost host) {
            super(host);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> list) {
            // The loading UI is ended before the result is checked, so it stops on success and on
            // failure alike.
            showContent();
            if (refreshing) {
                pullDownLayout.notifyRefreshSuccess();
                refreshing = false;
            } else {
                listView.finishLoadMore();
            }
            // On success the untyped list is copied into a typed list, with null treated as empty,
            // so a null page still clears the rows.
            if (result.success) {
                List<MusicContent> musicList = new ArrayList();
                if (list != null) {
                    musicList.addAll((List<MusicContent>) list);
                }
                Logger2.logDebug("MusicListSimilarActivity", "onFetch, musicList size is " + musicList.size());
                showMusicList(musicList, dataFetcher.hasMore());
            } else {
                // Failure takes one of two paths: with success2 set, the network-error view is
                // shown; otherwise the empty state is shown and the result goes to
                // handleLogicError. In both paths a toast appears only when the failed page is not
                // the first.
                if (result.success2) {
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.tryShowResult(result);
                    }
                    showNetworkError();
                } else {
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.tryShowResult(result);
                    }
                    showEmptyState();
                    handleLogicError(result);
                }
            }
        }
    }
}
