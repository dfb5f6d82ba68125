/*
 * Shows albums in two tabs: hot, sorted by listen times, and new, sorted by publish date. They
 * appear in a paging list with pull-down refresh and an overlay for the loading, empty and
 * network-error states. Every load goes through fetchAlbums, which clears the adapter and asks the
 * music logic for an album list. When the result arrives, it keeps the returned fetcher and
 * fetches the first page; later pages come from the same fetcher through the list's load-more
 * callback. AlbumFetchCallback closes the refresh or load-more indicator, feeds the adapter and
 * picks the overlay state on failure, while currentTab decides which sort order refresh and retry
 * use.
 */
package com.music.base.ui.music.list;

import android.view.View;
import android.widget.HorizontalScrollView;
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
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.list.adapter.ColumnBlockAdapter;
import com.music.base.util.DebugStatements;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ContentTabController;
import com.music.base.widget.PageableListView;
import com.music.base.widget.tab.TabBar;
import com.music.base.widget.tab.TabItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AlbumListActivity extends MusicBaseActivity implements PullActionListener
{
    // layout
    private PullDownRefreshLayout refreshLayout;

    protected RelativeLayout exceptionView;

    private TabBar tabBar;

    protected ContentTabController contentTabController;

    // logic
    private ColumnBlockAdapter adapter;

    private PageableListView listView;
    
    /**
     * Set from the result of each fetchAlbums request and null until the first one answers; both
     * the load-more handler and the fetch callback read it.
     */
    private DataFetcher<AlbumInfo> albumFetcher;
    
    private MusicLogicController musicLogic;
    
    // attr
    private boolean refreshing;
    
    /**
     * 当前标签页
     */
    private int currentTab;
    
    public AlbumListActivity()
    {
        super();
        // The music logic controller is looked up once, at construction, and used by every
        // fetchAlbums call.
        this.musicLogic = (MusicLogicController) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        this.refreshing = false;
    }
    
    @Override
    protected String getTag()
    {
        return "AlbumListActivity";
    }
    
    @Override
    protected int getContentLayoutRes()
    {
        return R.layout.activity_album_list_layout;
    }
    
    @Override
    protected int getTitleResId()
    {
        return R.string.gui_home_playlist_pagetitle_album;
    }
    
    @Override
    protected String getPageName()
    {
        return getTitleText();
    }
    
    @Override
    protected void initViews(View view)
    {
        HorizontalScrollView contentView = (HorizontalScrollView) view.findViewById(R.id.results_title);
        // The bar is built with both tabs and placed inside the horizontal scroll container from
        // the layout.
        tabBar = new TabBar(this, GaEvent.create(null, getPageName(), null));
        tabBar.setData(buildTabs());
        contentView.addView(tabBar);
        exceptionView = (RelativeLayout) view.findViewById(R.id.exception_view);
        // Creates contentTabController; until this has run, the show and hide methods only change
        // the list's visibility.
        attachEmptyView(exceptionView); 
        
        listView = (PageableListView) view.findViewById(R.id.content_detail_listview);
        adapter = new ColumnBlockAdapter(this);
        listView.setAdapter(adapter);
        listView.setListener(new PageableListView.LoadMoreListener()
        {

            @Override
            public void onLoadMore()
            {
                // The fetcher exists only after the first album-list request has answered, so a
                // load-more before then is ignored with a warning.
                if (albumFetcher == null)
                {
                    Logger2.logWarn(getTag(), "moreLayout onclick, dataFetcher is null");
                    return;
                }
                albumFetcher.fetch(new AlbumFetchCallback(logicScheduler));
            }
        });
        refreshLayout = (PullDownRefreshLayout) view.findViewById(R.id.pulldown_view);
        refreshLayout.setPullActionListener(this);
    }

    @Override
    protected void attachEmptyView(RelativeLayout emptyView)
    {
        contentTabController = new ContentTabController();
        // The overlay fills the exception area (-1 is MATCH_PARENT for both sizes); retry
        // re-fetches the current tab and navigate goes home.
        emptyView.addView(contentTabController.createView(this, new ContentTabController.EmptyStateListener()
        {
            @Override
            public void onRetry()
            {
                onRetryClick();
            }

            @Override
            public void onNavigate()
            {
                goToHome();
            }

        }, GaEvent.create(null, getPageName(), getTitleText())), new RelativeLayout.LayoutParams(-1, -1));
        // Hidden at first so the list stays visible until a state is requested.
        contentTabController.hide();
    }

    @Override
    protected boolean isEmptyActionVisible()
    {
        return super.isEmptyActionVisible();
    }
    
    private List<TabItem> buildTabs()
    {
        List<TabItem> tabs = new ArrayList<>();
        TabItem songsTab = new TabItem();
        songsTab.setTitle(getString(R.string.gui_home_album_pagetab_hot));
        songsTab.setClickListener(new TabItem.TabClickListener()
        {
            @Override
            public void onClick()
            {
                Logger2.logDebug(getTag(), "doClickAction:songs");
                // Tapping the tab that is already selected does nothing, so no duplicate fetch
                // starts.
                if (currentTab == 0)
                {
                    return;
                }
                currentTab = 0;
                showContent();
                listView.setVisibility(View.VISIBLE);
                tabBar.setPosition(0);
                // The tab data is rebuilt after setPosition so the bar redraws for the new
                // selection, and the adapter is reattached to the now visible list before the
                // listen-times fetch.
                tabBar.setData(buildTabs());
                listView.setAdapter(adapter);
                fetchAlbums(MusicEnums.ListenTimesType.listenTimes);
            }
            
        });
        tabs.add(songsTab);

        TabItem albumsTab = new TabItem();
        albumsTab.setTitle(getString(R.string.gui_home_album_pagetab_new));
        albumsTab.setClickListener(new TabItem.TabClickListener()
        {
            @Override
            public void onClick()
            {
                Logger2.logDebug(getTag(), "doClickAction:albums");
                if (1 == currentTab)
                {
                    return;
                }
                currentTab = 1;
                showContent();
                listView.setVisibility(View.VISIBLE);
                tabBar.setPosition(1);
                // Same sequence as the hot tab, but it selects position 1 and fetches by publish
                // date.
                tabBar.setData(buildTabs());
                listView.setAdapter(adapter);
                fetchAlbums(MusicEnums.ListenTimesType.publishDate);
            }
        });
        tabs.add(albumsTab);

        return tabs;
    }
    
    @Override
    protected void initData()
    {
        showProgress();
        // 专辑热度排序
        fetchAlbums(MusicEnums.ListenTimesType.listenTimes);
    }
    
    private void fetchAlbums(MusicEnums.ListenTimesType sortType)
    {
        // Clearing first leaves the list empty while the new order loads, so a failed first page
        // reaches the network-error or empty state in AlbumFetchCallback.
        adapter.clear();
        TaskRequest all = new TaskRequest(getTag(), new SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(CommandResult result, Object... objs)
            {
                ResponseResult rst = (ResponseResult) result;
                // The result carries a new fetcher for this sort order; replacing the field makes
                // later load-more calls page through the new order.
                albumFetcher = (DataFetcher<AlbumInfo>) rst.fetcher;
                albumFetcher.fetch(new AlbumFetchCallback(logicScheduler));
            }
        });
        musicLogic.getAlbumList(all, sortType);
    }
    
    private class AlbumFetchCallback extends BaseDataFetcher
    {
        public AlbumFetchCallback(ListenerHost listenerHost)
        {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult rst, List<E> datas)
        {
            // Runs on success and failure alike; the failure branches below may then switch to an
            // error state.
            showContent();
            // A pull-down refresh ends the refresh animation and clears the flag; any other fetch,
            // whether a first page or a load-more, ends the load-more footer instead.
            if (refreshing)
            {
                refreshLayout.notifyRefreshSuccess();
                refreshing = false;
            }
            else
            {
                listView.finishLoadMore();
            }
            if (rst.success)
            {
                List<AlbumInfo> albumLst = new ArrayList<>();
                if (datas != null)
                {
                    // A null page becomes an empty list, so setData is still called.
                    albumLst.addAll((Collection<? extends AlbumInfo>) datas);
                }
                Logger2.logDebug(getTag(), "onFetch, albumLst size is "+albumLst.size());
                adapter.setData(albumLst);
                // The fetcher's hasMore decides whether the list offers another page.
                listView.setHasMore(albumFetcher.hasMore());
            }
            else if (rst.success2)
            {
                // With success false and success2 true, the result is logged as a connection
                // error. Only a page after the first shows a toast, and the network-error state
                // appears only if the adapter has no rows.
                Logger2.logDebug(getTag(), "connErr : resultCode : " + rst.resultCode);
                if (!albumFetcher.isFirstPage())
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
                // In every other case the result is logged as a server error. The toast rule is
                // the same, but an empty adapter shows the empty state and passes the result to
                // handleLogicError.
                Logger2.logDebug(getTag(), "serErr : resultCode : " + rst.resultCode);
                Logger2.logDebug(getTag(), "serErr : resultMessage : " + rst.tip);
                if (!albumFetcher.isFirstPage())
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
    public void onPull(PullDownRefreshLayout layout)
    {
        
    }
    
    @Override
    public void onRelease(PullDownRefreshLayout layout)
    {
        
    }
    
    @Override
    public void onRefresh(PullDownRefreshLayout layout)
    {
        // Set before fetching so the callback ends the pull-down animation instead of the
        // load-more footer.
        refreshing = true;
        // The sort order comes from the current tab: tab 1 gives publishDate, any other value
        // gives listenTimes.
        fetchAlbums(1 == currentTab ? MusicEnums.ListenTimesType.publishDate : MusicEnums.ListenTimesType.listenTimes);
        // Submits a refresh statistics event under this page's name.
        GaTool.submitEvent("refresh", getPageName());
    }
    
    @Override
    public void onCancel(PullDownRefreshLayout layout)
    {
        DebugStatements.logStatement();
    }
    
    @Override
    public void onRefreshComplete(PullDownRefreshLayout layout)
    {
        
    }
    
    @Override
    protected void onRetryClick()
    {
        // Shows progress, then reloads the current tab's order the same way refresh does, but
        // without setting the refreshing flag.
        showProgress();
        fetchAlbums(1 == currentTab ? MusicEnums.ListenTimesType.publishDate : MusicEnums.ListenTimesType.listenTimes);
    }
    
    @Override
    protected void showContent()
    {
        // Every state method pairs list visibility with the overlay: showContent and hideProgress
        // show the list, the others hide it. The null check covers calls made before
        // attachEmptyView has created the controller.
        listView.setVisibility(View.VISIBLE);
        if (contentTabController != null)
        {
            contentTabController.hide();
        }
    }

    @Override
    protected void showEmptyState()
    {
        listView.setVisibility(View.GONE);
        if (contentTabController != null)
        {
            contentTabController.showEmpty(R.drawable.empty_album, getEmptyContentText(), getEmptyContentSubtext(), 
                    getEmptyDiscoverText(), isEmptyActionVisible());
        }
    }

    @Override
    protected void showLoadingState()
    {
        listView.setVisibility(View.GONE);
        if (contentTabController != null)
        {
            contentTabController.showLoading();
        }
    }

    @Override
    protected void showNetworkError()
    {
        listView.setVisibility(View.GONE);
        if (contentTabController != null)
        {
            contentTabController.showNetworkError();
        }
    }

    @Override
    protected void showProgress()
    {
        listView.setVisibility(View.GONE);
        if (contentTabController != null)
        {
            contentTabController.showProgress();
        }
    }

    @Override
    protected void hideProgress()
    {
        listView.setVisibility(View.VISIBLE);
        if (contentTabController != null)
        {
            contentTabController.hideProgress();
        }
    }

    @Override
    protected String getCurrentPageId()
    {
        // The page id is the home quick prefix followed by the title text.
        return "home:quick:" + getTitleText();
    }
}
