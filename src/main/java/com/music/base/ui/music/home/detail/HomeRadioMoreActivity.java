/*
 * Shows a paged list of radio items for one home column, on top of HomeBaseMoreActivity. initViews
 * reads the intent extras and refreshes the title, attaches the exception view as the empty view,
 * creates the adapter and connects the list's load-more event to dataFetcher.fetch. Fetched pages
 * come back through onDataLoaded, which hands them to the adapter and updates the list's has-more
 * flag, and finishLoadMore ends the list's loading state. needsPlayerListener returns true, and
 * onPlayStateChanged redraws the rows.
 */
package com.music.base.ui.music.home.detail;

import android.view.View;
import android.widget.RelativeLayout;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.home.detail.adapter.RadioListMoreAdapter;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home Radio More Activity.
 *
 */
public class HomeRadioMoreActivity extends HomeBaseMoreActivity {
    private PageableListView listView;

    private RadioListMoreAdapter adapter;

    private RelativeLayout exceptionView;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_home_column_list_layout;
    }

    @Override
    protected boolean isContentEmpty() {
        // Reports "not empty" until initViews has created the adapter; after that the adapter's
        // own count decides.
        return adapter == null ? false : adapter.isEmpty();
    }

    @Override
    protected void onDataLoaded(List<ContentSimpleInfo> data, boolean reset) {
        // Copies into a new list so a null page arrives at the adapter as an empty list; the reset
        // flag is not read here.
        List<ContentSimpleInfo> contentInfos = new ArrayList<>();
        if (data != null) {
            contentInfos.addAll(data);
        }
        adapter.setData(contentInfos);
        listView.setHasMore(dataFetcher.hasMore());
    }

    @Override
    protected String getTag() {
        // Includes the column title, so a column titled "Top" logs as
        // "HomeRadioMoreActivity[Top]".
        return "HomeRadioMoreActivity[" + getColumnTitle() + "]";
    }

    @Override
    protected void initViews(View contentView) {
        readIntentExtras();

        refreshTitle();

        exceptionView = (RelativeLayout) contentView.findViewById(R.id.exception_view);
        attachEmptyView(exceptionView);

        listView = (PageableListView) contentView.findViewById(R.id.content_detail_listview);

        // The adapter must exist before onDataLoaded or onPlayStateChanged run, since both use it
        // without a null check.
        adapter = new RadioListMoreAdapter(this);
        listView.setAdapter(adapter);

        listView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load-more event that arrives before dataFetcher exists only logs a warning and
                // fetches nothing.
                if (dataFetcher == null) {
                    Logger2.logWarn("HomeRadioMoreActivity", "moreLayout onclick, dataFetcher is null");
                    return;
                }

                // Each load-more request gets its own DataFetchCallback.
                dataFetcher.fetch(new DataFetchCallback());
            }
        });
    }

    @Override
    protected void onPlayStateChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void finishLoadMore() {
        // Called when a fetch finishes, so the list leaves its loading-more state.
        listView.onLoadComplete();
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

}
