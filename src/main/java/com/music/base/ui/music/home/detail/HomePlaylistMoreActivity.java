/*
 * Shows a column's entries through a ColumnBlockAdapter and can play a selected list straight
 * away. Paging follows the shared base flow: initViews binds the list, and load-more fetches
 * through dataFetcher into onDataLoaded. The adapter reports actions back to this activity:
 * onItemSelected queries that list's songs, receives a DataFetcher, and fetches it with a
 * PlaylistFetchCallback that builds a play list and starts playback, while onSeeAll hands the list
 * to queryPackageInfo. The list type comes from the intent and is passed to the adapter once views
 * exist.
 */
package com.music.base.ui.music.home.detail;

import android.view.View;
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
import com.huawei.musiclogic.service.music.MusicEnums.MusicListType;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.home.detail.adapter.ColumnBlockAdapter;
import com.music.base.ui.music.home.widget.HomeBaseWidget;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

public class HomePlaylistMoreActivity extends HomeBaseMoreActivity
        implements HomeBaseWidget.ColumnActionListener
{
    private PageableListView listView;

    private ColumnBlockAdapter adapter;

    private RelativeLayout exceptionView;

    /**
     * Replaced on every selection; only the fetcher from the latest answer is kept.
     */
    private DataFetcher<MusicContent> playlistFetcher;

    /**
     * Integer value of a MusicListType from the intent, converted with fromValue when handed to
     * the adapter.
     */
    private int listType;

    private PlayerService playerLogic = (PlayerService)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    @Override
    protected boolean isContentEmpty()
    {
        if (adapter == null)
        {
            // With no adapter yet, the content is not treated as empty, so the base callback shows
            // no error or empty view.
            return false;
        }

        return adapter.isEmpty();
    }

    @Override
    protected void onDataLoaded(List<ContentSimpleInfo> data, boolean hasMore)
    {
        // The adapter gets its own list, and a null page becomes an empty list.
        List<ContentSimpleInfo> contentSimpleInfoList = new ArrayList<>();
        if (data != null)
        {
            contentSimpleInfoList.addAll(data);
        }

        adapter.setData(contentSimpleInfoList);

        listView.setHasMore(dataFetcher.hasMore());
    }



    @Override
    protected String getTag()
    {
        return "HomePlaylistMoreActivity[" + getColumnTitle() + "]";
    }

    @Override
    protected void initViews(View rootView)
    {
        readIntentExtras();
        refreshTitle();

        exceptionView = (RelativeLayout) rootView.findViewById(R.id.exception_view);
        attachEmptyView(exceptionView);

        listView = (PageableListView) rootView.findViewById(R.id.content_detail_listview);
        adapter = new ColumnBlockAdapter(this);
        listView.setAdapter(adapter);

        listView.setListener(new PageableListView.LoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // dataFetcher is set only after the column query answers; a load-more earlier than
                // that logs a warning and returns.
                if (dataFetcher == null)
                {
                    Logger2.logWarn("HomePlaylistMoreActivity", "moreLayout onclick, dataFetcher is null");
                    return;
                }

                dataFetcher.fetch(new DataFetchCallback());
            }
        });
        // Registers this activity with the adapter, which reports item selection and see-all
        // through onItemSelected and onSeeAll.
        adapter.setListener(this);

        // readIntentExtras must have run first, or listType would still be 0.
        adapter.setListType(MusicListType.fromValue(listType));
    }

    @Override
    protected void readIntentExtras()
    {
        super.readIntentExtras();

        // A missing extra falls back to the musiclist type's value.
        listType = getIntent().getIntExtra("column_key_list_type", MusicListType.musiclist.getValue());
    }

    @Override
    protected void finishLoadMore()
    {
        listView.finishLoadMore();
    }



    @Override
    protected int getContentLayoutRes()
    {
        return R.layout.activity_home_column_list_layout;
    }

    @Override
    public void onItemSelected(final String listId, String title, MusicListType listType)
    {
        // The listType parameter here is the one the adapter reports and hides the field of the
        // same name.
        TaskRequest request = new TaskRequest("HomePlaylistMoreActivity", new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult data, Object... extras) {
                ResponseResult responseResult = (ResponseResult) data;
                playlistFetcher = (DataFetcher<MusicContent>) responseResult.fetcher;
                // The play-list key joins listId and title with an underscore, for example "7" and
                // "Top" give "7_Top"; only the one fetch is requested, so playback holds what that
                // fetch returns.
                playlistFetcher.fetch(new PlaylistFetchCallback(logicScheduler, listId + "_" + title));
            }
        }).setTag(title);

        // The request is tagged with the title and asks for the songs of listId under the reported
        // list type.
        musicLogic.queryListSongs(request, listType, listId);
    }

    @Override
    public void onSeeAll(String listId, String title)
    {
        queryPackageInfo(listId, title);
    }

    private class PlaylistFetchCallback extends BaseDataFetcher {
        private String playlistKey;

        public PlaylistFetchCallback(ListenerHost logicScheduler, String key) {
            super(logicScheduler);
            playlistKey = key;
        }

        @Override
        public <E> void onFetch(ResponseResult responseResult, List<E> data) {
            // Content is shown whatever the result; unlike the base callback, no load-more spinner
            // is ended here.
            showContent();

            if (responseResult.success) {
                List<MusicContent> contentsList = new ArrayList<>();
                if (data != null) {
                    // A null result becomes an empty list, which is still built into a play list
                    // and passed to play.
                    contentsList.addAll((List<MusicContent>)data);
                }

                Logger2.logDebug("HomePlaylistMoreActivity", "onFetch, music size is " + contentsList.size());
                // Playback starts at index 0 of the fetched songs.
                MusicPlayList playList = MusicPlayList.createFromContents(playlistKey, contentsList, 0);
                playerLogic.play(playList);
            } else {
                // Failures go to handleLogicError and nothing is played.
                handleLogicError(responseResult);
            }
        }
    }
}
