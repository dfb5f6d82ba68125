/*
 * Loads one home column page by page and routes each result to the subclass screen. initData shows
 * progress and asks the music logic for the column by columnId. The answer carries a DataFetcher,
 * which is stored in dataFetcher and fetched at once with a DataFetchCallback. That callback shows
 * the content, ends any load-more spinner, and either passes a successful page to onDataLoaded or
 * chooses between a toast, the network-error view and the empty state. columnId and columnTitle
 * are set by readIntentExtras, which the subclasses call from initViews.
 */
package com.music.base.ui.music.home.detail;

import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.ToastUtil;

import java.util.List;

public abstract class HomeBaseMoreActivity
    extends MusicBaseActivity
{
    protected DataFetcher<ContentSimpleInfo> dataFetcher;

    protected MusicEnums musicLogic = (MusicEnums) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    protected String columnId;

    protected String columnTitle;

    @Override
    protected void initData()
    {
        showProgress();
        fetchColumnInfo();
    }

    @Override
    protected String getTitleText()
    {
        return columnTitle;
    }

    protected void readIntentExtras()
    {
        columnId = getIntent().getStringExtra("column_key_id");
        columnTitle = getIntent().getStringExtra("column_key_title");
    }

    private void fetchColumnInfo()
    {
        // The request is tagged with columnTitle and sent with columnId; both stay null unless
        // readIntentExtras has already run.
        TaskRequest request = new TaskRequest(null, new SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(CommandResult data, Object... extras)
            {
                ResponseResult responseResult = (ResponseResult) data;
                // Each answer overwrites dataFetcher, so after a retry, load-more and the
                // callbacks use the fetcher from the newest answer.
                dataFetcher = (DataFetcher<ContentSimpleInfo>) responseResult.fetcher;
                dataFetcher.fetch(new DataFetchCallback());
            }
        }).setTag(columnTitle);
        musicLogic.fetchColumnInfo(request, columnId);
    }

    protected String getColumnTitle()
    {
        return columnTitle;
    }

    protected String getPlayingListId()
    {
        // Title and id are joined with an underscore, for example title "Hits" and id "42" give
        // "Hits_42".
        return columnTitle + "_" + columnId;
    }

    @Override
    protected void onRetryClick()
    {
        showProgress();
        fetchColumnInfo();
    }

    @Override
    protected String getCurrentPageId()
    {
        return "home:normal:" + columnTitle;
    }

    protected abstract void onDataLoaded(List<ContentSimpleInfo> data, boolean hasMore);

    protected abstract boolean isContentEmpty();

    protected abstract void finishLoadMore();

    @Override
    protected String getPageName() {
        return "column";
    }

    /**
     * Each fetch gets its own instance; the instance reads dataFetcher at the time a result
     * arrives, not at the time it was created.
     */
    protected class DataFetchCallback
        extends BaseDataFetcher
    {
        public DataFetchCallback()
        {
            super(logicScheduler);
        }

        @Override
        public <E> void onFetch(ResponseResult responseResult, List<E> data)
        {
            showContent();
            finishLoadMore();
            // A successful page with null data calls nothing further, so the list keeps what it
            // already shows.
            if (responseResult.success)
            {
                if (data != null)
                {
                    onDataLoaded((List<ContentSimpleInfo>) data, dataFetcher.hasMore());
                }

                return;
            }

            // On the first page no toast appears; on later pages the result is toasted and
            // existing items stay. Only when the adapter holds no items is a view swapped in: the
            // network-error view when success2 is set, otherwise the empty state.
            if (responseResult.success2)
            {
                if (!dataFetcher.isFirstPage())
                {
                    ToastUtil.tryShowResult(responseResult);
                }

                if (isContentEmpty())
                {
                    showNetworkError();
                }
            }
            else
            {
                if (!dataFetcher.isFirstPage())
                {
                    ToastUtil.tryShowResult(responseResult);
                }

                if (isContentEmpty())
                {
                    showEmptyState();
                }
            }
        }
    }
}
