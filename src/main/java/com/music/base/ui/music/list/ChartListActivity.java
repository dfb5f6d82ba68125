/*
 * Shows a paged list of charts that the music logic returns for the thirdlist list type.
 * fetchCharts requests the list, keeps the fetcher from the result and fetches its first page. The
 * list's load-more callback fetches further pages from that same fetcher. ChartFetchCallback feeds
 * each page to the adapter or switches to an empty or network-error state. A retry goes through
 * reload, which sets the reloading flag so the callback leaves the load-more footer alone.
 */
package com.music.base.ui.music.list;

import android.view.View;

import com.base.softclient.music.baseline.R;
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
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.list.adapter.ChartListAdapter;
import com.music.base.util.DebugStatements;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChartListActivity extends MusicBaseActivity
{
    private PageableListView listView;

    private ChartListAdapter adapter;
    
    /**
     * Null until the first fetchCharts result arrives, and replaced on every reload.
     */
    private DataFetcher<ListResultInfo> listFetcher;
    
    private MusicEnums musicLogic;
    
    /**
     * True between a retry-triggered reload and that reload's first callback.
     */
    private boolean reloading;
    
    public ChartListActivity()
    {
        super();
        this.musicLogic = (MusicLogicController) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        this.reloading = false;
    }
    
    @Override
    protected String getTag()
    {
        return "ChartListActivity";
    }

    @Override
    protected int getContentLayoutRes()
    {
        return R.layout.activity_home_column_list_layout;
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.gui_home_chart_pagetitle_chart;
    }
    
    @Override
    protected String getPageName()
    {
        return getTitleText();
    }
    
    @Override
    protected void initViews(View view)
    {
        listView = (PageableListView) view.findViewById(R.id.content_detail_listview);
        adapter = new ChartListAdapter(ChartListActivity.this);
        listView.setAdapter(adapter);
        listView.setListener(new PageableListView.LoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // A load-more before the first request has answered finds no fetcher and is
                // ignored with a warning.
                if (listFetcher == null)
                {
                    Logger2.logWarn(getTag(), "moreLayout onclick, dataFetcher is null");
                    return;
                }
                DebugStatements.logStatement();
                listFetcher.fetch(new ChartFetchCallback(logicScheduler));
            }
        });
    }

    private void fetchCharts()
    {
        TaskRequest all = new TaskRequest(getTag(), new SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(CommandResult result, Object... objs)
            {
                ResponseResult rst = (ResponseResult) result;
                // Each request yields a new fetcher that starts at the first page, so a reload
                // restarts paging.
                listFetcher = (DataFetcher<ListResultInfo>) rst.fetcher;
                listFetcher.fetch(new ChartFetchCallback(logicScheduler));
            }
        });
        musicLogic.getMusicList(all, MusicEnums.MusicListType.thirdlist);
    }
    
    @Override
    protected void initData()
    {
        // Progress stays shown until the first ChartFetchCallback switches to the content or to a
        // state.
        showProgress();
        fetchCharts();
    }
    
    private void reload()
    {
        reloading = true;
        fetchCharts();
    }

    @Override
    protected void onRetryClick()
    {
        showProgress();
        reload();
    }

    private class ChartFetchCallback extends BaseDataFetcher
    {
        public ChartFetchCallback(ListenerHost listenerHost)
        {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult rst, List<E> datas)
        {
            showContent();
            // After a reload only the flag is cleared; every other fetch closes the load-more
            // footer.
            if (reloading)
            {
                reloading = false;
            }
            else
            {
                listView.finishLoadMore();
            }
            if (rst.success)
            {
                List<ListResultInfo> chartLst = new ArrayList<ListResultInfo>();
                // A successful page with no items shows the empty state and returns before
                // setData, so the adapter and the hasMore setting keep their previous values.
                if (datas != null && !datas.isEmpty())
                {
                    chartLst.addAll((Collection<? extends ListResultInfo>) datas);
                }
                else
                {
                    showEmptyState();
                    return;
                }
                Logger2.logDebug(getTag(), "onFetch, chartLst size is "+chartLst.size());
                adapter.setData(chartLst);
                // A redraw is also requested here, right after setData.
                adapter.notifyDataSetChanged();
                listView.setHasMore(listFetcher.hasMore());
            }
            else if (rst.success2)
            {
                // In the connection-error branch (success false, success2 true), only a page after
                // the first shows a toast, and the network-error state appears only when the
                // adapter has no rows.
                Logger2.logDebug(getTag(), "connErr : resultCode : " + rst.resultCode);
                if (!listFetcher.isFirstPage())
                {
                    ToastUtil.tryShowResult(rst);
                }
                if (adapter.isEmpty())
                {
                    showNetworkError();
                }
            }
            else
            {
                // In the server-error branch the toast rule is the same, but an empty adapter
                // shows the empty state and hands the result to handleLogicError.
                Logger2.logDebug(getTag(), "serErr : resultCode : " + rst.resultCode);
                Logger2.logDebug(getTag(), "serErr : resultMessage : " + rst.tip);
                if (!listFetcher.isFirstPage())
                {
                    ToastUtil.tryShowResult(rst);
                }
                if (adapter.isEmpty())
                {
                    showEmptyState();
                    handleLogicError(rst);
                }
            }
        }
    }

    @Override
    protected String getCurrentPageId()
    {
        // The page id is the home quick prefix plus the title text.
        return "home:quick:" + getTitleText();
    }
}
