/*
 * Shows a paged list of music videos for one home column, on top of HomeBaseMoreActivity.
 * initViews reads the intent extras, refreshes the title, attaches the exception view as the empty
 * view and creates an MvListAdapter tagged with statistics page info. It connects the list's
 * load-more event to dataFetcher.fetch. Pages come back through onDataLoaded, which hands them to
 * the adapter and updates the has-more flag, and finishLoadMore ends the list's loading state.
 */
package com.music.base.ui.music.home.detail;

import android.view.View;
import android.widget.RelativeLayout;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.music.base.ui.music.home.detail.adapter.MvListAdapter;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * video more
 */
public class HomeVideoMoreActivity extends HomeBaseMoreActivity {
    private PageableListView listView;

    private MvListAdapter adapter;

    private RelativeLayout exceptionView;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_home_column_list_layout;
    }

    @Override
    protected boolean isContentEmpty() {
        // Reports "not empty" until initViews has created the adapter; after that the adapter's
        // count decides.
        return adapter == null ? false : adapter.isEmpty();
    }

    @Override
    protected void onDataLoaded(List<ContentSimpleInfo> data, boolean reset) {
        // A null page becomes an empty list before it reaches the adapter; the reset flag is not
        // read.
        List<ContentSimpleInfo> contentInfos = new ArrayList<>();
        if (data != null) {
            contentInfos.addAll(data);
        }
        adapter.setData(contentInfos);
        listView.setHasMore(dataFetcher.hasMore());
    }

    @Override
    protected String getTag() {
        // Includes the column title in the log tag, for example "HomeVideoMoreActivity[Top]" for a
        // column titled "Top".
        return "HomeVideoMoreActivity[" + getColumnTitle() + "]";
    }

    @Override
    protected void initViews(View contentView) {
        readIntentExtras();

        refreshTitle();

        exceptionView = (RelativeLayout) contentView.findViewById(R.id.exception_view);
        attachEmptyView(exceptionView);

        listView = (PageableListView) contentView.findViewById(R.id.content_detail_listview);

        adapter = new MvListAdapter(this);
        // Page info is set before the adapter is attached, using the page name and title already
        // set up by readIntentExtras.
        adapter.setPageInfo(GaEvent.create(null, getPageName(), getTitleText()));
        listView.setAdapter(adapter);

        listView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load-more event before dataFetcher is set only logs a warning and returns.
                if (dataFetcher == null) {
                    Logger2.logWarn("HomeVideoMoreActivity", "moreLayout onclick, dataFetcher is null");
                    return;
                }

                // Each request gets a fresh DataFetchCallback.
                dataFetcher.fetch(new DataFetchCallback());
            }
        });
    }

    @Override
    protected void finishLoadMore() {
        // Called when a fetch finishes, so the list can leave its loading-more state.
        listView.onLoadComplete();
    }
}
