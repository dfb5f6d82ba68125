/*
 * Shows one home-page column's chart entries in a pageable list, using HomeBaseMoreActivity for
 * the column query and paging callback. initViews reads the intent extras, binds the exception
 * view and a ChartMoreAdapter, and sets load-more to fetch through the shared dataFetcher. Every
 * page lands in onDataLoaded, which gives it to the adapter and updates whether more pages exist.
 */
package com.music.base.ui.music.home.detail;

import android.view.View;
import android.widget.RelativeLayout;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.home.detail.adapter.ChartMoreAdapter;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

public class HomeChartMoreActivity extends HomeBaseMoreActivity
{
    private PageableListView listView;

    private ChartMoreAdapter adapter;

    private RelativeLayout exceptionView;

    @Override
    protected boolean isContentEmpty()
    {
        if (adapter == null)
        {
            // Before the adapter is created, the content counts as not empty, so the base callback
            // shows no error or empty view.
            return false;
        }

        return adapter.isEmpty();
    }

    @Override
    protected void onDataLoaded(List<ContentSimpleInfo> data, boolean hasMore)
    {
        // The adapter receives a fresh list rather than the fetcher's own, and a null page becomes
        // an empty list.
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
        return "HomeChartMoreActivity[" + getColumnTitle() + "]";
    }

    @Override
    protected void initViews(View rootView)
    {
        readIntentExtras();
        refreshTitle();

        exceptionView = (RelativeLayout) rootView.findViewById(R.id.exception_view);
        attachEmptyView(exceptionView);

        listView = (PageableListView) rootView.findViewById(R.id.content_detail_listview);
        adapter = new ChartMoreAdapter(this);
        listView.setAdapter(adapter);

        listView.setListener(new PageableListView.LoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // dataFetcher is assigned only when the column query returns; a load-more before
                // that logs a warning and stops.
                if (dataFetcher == null)
                {
                    Logger2.logWarn("HomeChartMoreActivity", "moreLayout onclick, dataFetcher is null");
                    return;
                }

                dataFetcher.fetch(new DataFetchCallback());
            }
        });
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
}
