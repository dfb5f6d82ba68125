/*
 * Shows the songs received as gifts, with paging, pull-to-refresh and live download progress.
 * initViews finds the views and builds the adapter; initData shows progress, starts the first
 * query and registers a download monitor, which onDestroy stops. Every query runs through
 * queryReceivedGifts: the music manager answers with a result holding a data fetcher, which is
 * stored for paging and asked for a page. GiftFetchCallback then passes rows to setData or
 * switches to the empty or network-error state, and it ends any pull refresh. Download events
 * arrive in onTaskUpdated, which attaches each task to the rows with the same music code.
 */
package com.music.base.ui.mymusic.mygifts;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.DownloadStateListener;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.huawei.softclient.common.global.NetWorkErrorCodes;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.ui.mymusic.purchase.BaseDownloadActivity;
import com.music.base.util.MusicActionUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 已接收的礼物
 */
public class MyGiftsReceivedActivity extends BaseDownloadActivity
{
    /**
     * Created in initAdapter, which initViews calls; onPlayInfoChanged and the fetch callback
     * use it without a null check, so they rely on initViews having run first.
     */
    public GiftDownloadListAdapter giftAdapter;
    
    private static final String TAG = "MyGiftsReceivedActivity";
    
    /**
     * Found on the activity rather than the passed view and handed to attachEmptyView; after that
     * the show methods work through the inherited emptyView, checking it for null each time.
     */
    private RelativeLayout exceptionView;
    
    /**
     * The player and music-manager logics are fetched once from LogicCenter when the activity is
     * constructed.
     */
    private PlayerService playerLogic = (PlayerService) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.PlayerLogic);
    
    private MyMusicManager myMusicLogic = (MyMusicManager) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.MyMusicLogic);
    
    @Override
    protected int getContentLayoutRes()
    {
        return R.layout.activity_mygifts_received_layout;
    }
    
    private PageableListView giftListView;
    
    private PullDownRefreshLayout pullDownView;
    
    /**
     * True only while a pull-down refresh is in flight; onRefresh sets it, and
     * finishRefreshSuccess or finishRefreshFailed clears it, notifying pullDownView once.
     */
    private boolean pullRefreshing;
    
    /**
     * Null until the first resume result arrives; loadNextPage returns early until then, so a
     * load-more before that does nothing.
     */
    private DataFetcher<MusicDownInfo> dataFetcher;
    
    @Override
    protected boolean needsTitleBar()
    {
        return false;
    }
    
    @Override
    public void initAdapter()
    {
        // 礼物接收列表
        giftAdapter = new GiftDownloadListAdapter(this, new MusicMoreManager.MoreActionCallback()
        {
            @Override
            public void onSelected(Object obj)
            {
                DetailItemData itemObj = (DetailItemData) obj;
                MusicActionUtil.showDeleteConfirm(MyGiftsReceivedActivity.this, giftAdapter, itemObj,
                    getPageName());
            }
        }, this);
        giftAdapter.setTracker(GaEvent.create(null, getPageName(), null));
        // giftListView must already be set; initViews finds it just before it calls this method.
        giftListView.setAdapter(giftAdapter);
        
        giftListView.setListener(new PageableListView.LoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                loadNextPage();
            }
        });
    }
    
    /**
     * 继续获取礼物列表数据
     */
    @Override
    protected void loadNextPage()
    {
        // Read once into a local so the null check and the fetch use the same fetcher, even if a
        // new query replaces the field.
        DataFetcher<MusicDownInfo> fetcher = dataFetcher;
        if (fetcher == null)
        {
            return;
        }
        // Each page gets a new callback, and the fetcher keeps its own paging position, which the
        // callback reads through isFirstPage and hasMore.
        fetcher.fetch(new GiftFetchCallback(logicScheduler));
    }
    
    @Override
    protected void refreshData()
    {
        // Each start, retry and refresh goes through queryReceivedGifts, which builds a fresh fetcher
        // from the resume result.
        queryReceivedGifts();
    }
    
    @Override
    protected int getItemCount()
    {
        return itemCount;
    }
    
    @Override
    protected void initViews(View view)
    {
        // The play-all view is optional in the layout, so its click forwarder is set only when it
        // is present.
        TextView playAllView = (TextView) view.findViewById(R.id.play_all);
        if (playAllView != null)
        {
            playAllView.setOnClickListener(new MusicBaseActivity.ClickForwarder(getResources()
                .getString(R.string.gui_common_pagefield_play_all), null));
        }
        pullDownView = (PullDownRefreshLayout) view.findViewById(R.id.pulldown_view);
        exceptionView = (RelativeLayout) findViewById(R.id.exception_view);
        attachEmptyView(exceptionView);
        // The received-gift tip status is set to false when the page opens, and set again after
        // every successful load.
        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_mygift_received, null, false);
        // The same pull-down view is stored in pullDownView and in refreshLayout; only
        // refreshLayout gets the pull listener, and only pullDownView is notified when a refresh
        // ends.
        refreshLayout = (PullDownRefreshLayout) view.findViewById(R.id.pulldown_view);
        refreshLayout.setPullActionListener(new PullRefreshListener());
        // Found before initAdapter, which sets the adapter and the load-more listener on it.
        giftListView = (PageableListView) view.findViewById(R.id.mygifts_received_listview);
        initAdapter();
    }
    
    @Override
    protected void showContent()
    {
        // The content and loading states keep the list visible; the empty and network-error states
        // below hide it and show the matching view instead.
        giftListView.setVisibility(View.VISIBLE);
        if (emptyView != null)
        {
            emptyView.hide();
        }
    }
    
    @Override
    protected void showEmptyState()
    {
        giftListView.setVisibility(View.GONE);
        if (emptyView != null)
        {
            emptyView.showEmpty(R.drawable.empty_gifts,
                ConfigManager.getInstance().getString("my_gifts_miantitle"),
                ConfigManager.getInstance().getString("my_gifts_subtitle"),
                R.string.gui_common_pagefield_no_content_discover, true);
        }
    }
    
    @Override
    protected void showLoadingState()
    {
        giftListView.setVisibility(View.VISIBLE);
        if (emptyView != null)
        {
            emptyView.showLoading();
        }
    }
    
    @Override
    protected void showNetworkError()
    {
        giftListView.setVisibility(View.GONE);
        if (emptyView != null)
        {
            emptyView.showNetworkError();
        }
    }
    
    @Override
    protected void showProgress()
    {
        if (emptyView != null)
        {
            emptyView.showProgress();
        }
    }
    
    @Override
    protected void hideProgress()
    {
        if (emptyView != null)
        {
            emptyView.hideProgress();
        }
    }
    
    private void queryReceivedGifts()
    {
        // The list is shown first; the progress overlay is added only when no pull refresh is
        // running, because a pull refresh reports through finishRefreshSuccess or
        // finishRefreshFailed instead.
        showContent();
        if (!pullRefreshing)
        {
            showProgress();
            pullRefreshing = false;
        }
        
        TaskRequest request = new TaskRequest(TAG, new MusicBaseActivity.SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(CommandResult result, Object... params)
            {
                ResponseResult rs = (ResponseResult) result;
                // The fetcher is stored before it is used, so loadNextPage and the callback's
                // hasMore and isFirstPage calls read the same one.
                dataFetcher = (DataFetcher<MusicDownInfo>) rs.fetcher;
                dataFetcher.fetch(new GiftFetchCallback(logicScheduler));
            }
        });
        
        myMusicLogic.queryReceivedSongs(request);
    }
    
    /**
     * Handles each page result with one of three outcomes: success fills rows, success2 reports a
     * network failure, and anything else reports a logic error. Every outcome first returns to the
     * content view and stops the list's loading footer.
     */
    private class GiftFetchCallback extends BaseDataFetcher
    {
        
        public GiftFetchCallback(ListenerHost activity)
        {
            super(activity);
        }
        
        @Override
        public <E> void onFetch(ResponseResult rs, List<E> data)
        {
            // 数据装载完成则切换到内容列表视图
            showContent();
            giftListView.finishLoading();
            
            // 数据装载成功，则填充数据
            if (rs.success)
            {
                // Copied into a new list so a null page becomes an empty one, which shows the
                // empty state instead of calling setData.
                List<MusicDownInfo> result = new ArrayList<MusicDownInfo>();
                if (data != null)
                {
                    result.addAll((List<MusicDownInfo>) data);
                }
                
                Logger2.logDebug(TAG, "onFetch, music size is " + result.size());
                if (result.isEmpty())
                {
                    showEmptyState();
                }
                else
                {
                    // hasMore is passed through setData to the list view, so load-more is offered
                    // only while the fetcher says more pages exist.
                    setData(result, dataFetcher.hasMore());
                }
                finishRefreshSuccess();
                TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_mygift_received, null,
                    false);
            }
            else if (rs.success2)
            {
                // A failed later page always gets an error toast; the network-error view appears
                // only when the adapter has no rows, so rows already loaded stay on screen.
                finishRefreshFailed();
                
                // 在下一页加载失败时，无论当前显示什么界面，都需要提示用户错误码
                if (!dataFetcher.isFirstPage())
                {
                    ToastUtil.tryShowResult(rs);
                }
                
                if (!giftAdapter.isEmpty())
                {
                    return;
                }
                // 目前已经进入到了无数据状态
                showNetworkError();
            }
            else
            {
                // A later page uses tryShowResult and the first page uses showResultIfReady;
                // handleLogicError runs in both cases, and the empty state appears only when the
                // adapter holds no rows.
                finishRefreshFailed();
                
                // 在下一页加载失败时，无论当前显示什么界面，都需要提示用户错误码
                if (!dataFetcher.isFirstPage())
                {
                    ToastUtil.tryShowResult(rs);
                }
                else
                {
                    ToastUtil.showResultIfReady(rs);
                }
                
                if (!giftAdapter.isEmpty())
                {
                    handleLogicError(rs);
                    return;
                }
                // 没有本地数据可以显示，并且进入了空列表状态
                showEmptyState();
                
                handleLogicError(rs);
            }
            
        }
        
        protected void finishRefreshSuccess()
        {
            // Only a load that started from a pull tells the pull layout it ended, and clearing
            // the flag first makes sure it is told once; other loads leave the layout alone.
            if (pullRefreshing)
            {
                pullRefreshing = false;
                if (pullDownView != null)
                {
                    pullDownView.notifyRefreshSuccess();
                }
            }
        }
        
        protected void finishRefreshFailed()
        {
            if (pullRefreshing)
            {
                pullRefreshing = false;
                if (pullDownView != null)
                {
                    pullDownView.notifyRefreshFailed();
                }
            }
        }
    }
    
    /**
     * 下拉刷新事件处理
     */
    private class PullRefreshListener implements PullActionListener
    {
        /**
         * Only onRefresh acts; the other pull events are ignored.
         */
        @Override
        public void onCancel(PullDownRefreshLayout layout)
        {
        }
        
        @Override
        public void onPull(PullDownRefreshLayout layout)
        {
        }
        
        @Override
        public void onRefresh(PullDownRefreshLayout layout)
        {
            // Set before queryReceivedGifts so that it skips showProgress and the fetch callback
            // reports the outcome to the refresh layout.
            pullRefreshing = true;
            queryReceivedGifts();
            
            // The refresh event is submitted after the query starts, with this page's name.
            GaTool.submitEvent("refresh", getPageName());
        }
        
        @Override
        public void onRelease(PullDownRefreshLayout layout)
        {
        }
        
        @Override
        public void onRefreshComplete(PullDownRefreshLayout layout)
        {
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void initData()
    {
        // queryReceivedGifts calls showProgress again when not refreshing, so the progress is
        // requested twice here.
        showProgress();
        queryReceivedGifts();
        
        TaskRequest request = new TaskRequest(MyGiftsReceivedActivity.TAG, null);
        // Each download state event is logged with the song name and then passed to onTaskUpdated,
        // so every state change redraws the matching rows.
        request.setStateListener(new DownloadStateListener()
        {
            @Override
            public void onStart(DownloadTask task)
            {
                Logger2.logDebug(MyGiftsReceivedActivity.TAG, "onStart -- "
                    + task.getMusic().getMusicName());
                onTaskUpdated(task);
            }
            
            @Override
            public void onProgress(DownloadTask task)
            {
                Logger2.logDebug(MyGiftsReceivedActivity.TAG, "onProgress -- "
                    + task.getMusic().getMusicName());
                onTaskUpdated(task);
            }
            
            @Override
            public void onPause(DownloadTask task)
            {
                Logger2.logDebug(MyGiftsReceivedActivity.TAG, "onPause -- "
                    + task.getMusic().getMusicName());
                onTaskUpdated(task);
            }
            
            @Override
            public void onConnError(DownloadTask task)
            {
                Logger2.logDebug(
                    MyGiftsReceivedActivity.TAG,
                    "onConnError -- " + task.getMusic().getMusicName() + " ,ConnErrCode = "
                        + task.getLastConnErrCode());
                
                // Network error codes show the generic network message, and any other code shows a
                // tip toast that carries the raw error code.
                if (NetWorkErrorCodes.isNetWorkError(StringUtils.parseIntOrZero(task
                    .getLastConnErrCode())))
                {
                    ToastUtil.showToast(ConfigManager.getInstance().getString("networkexception"));
                }
                else
                {
                    ToastUtil.showTipToast("/pe/restservices/saes_pe/MusicProductManage/queryMusicDownURL",
                        task.getLastConnErrCode());
                }
                
                onTaskUpdated(task);
            }
            
            @Override
            public void onComplete(DownloadTask task)
            {
                Logger2.logDebug(MyGiftsReceivedActivity.TAG, "onComplete -- "
                    + task.getMusic().getMusicName());
                onTaskUpdated(task);
            }
            
            @Override
            public void onCancel(DownloadTask task)
            {
                Logger2.logDebug(MyGiftsReceivedActivity.TAG, "onCancel -- "
                    + task.getMusic().getMusicName());
                onTaskUpdated(task);
            }
            
            @Override
            public void onQueuing(DownloadTask task)
            {
                Logger2.logDebug(MyGiftsReceivedActivity.TAG, "onQueuing -- "
                    + task.getMusic().getMusicName());
                onTaskUpdated(task);
            }
        });
        // The returned ID is kept so onDestroy stops this same monitor.
        downloadCallbackId = downloadLogic.startMonitor(request, DownloadTask.DownloadType.MusicDownload);
    }
    
    /**
     * 获取标题
     * 
     * @return 标题
     */
    @Override
    protected String getTitleText()
    {
        return this.getString(R.string.gui_mygifts_pagetitle_mygift);
    }
    
    /**
     * Zero until initData registers the monitor.
     */
    private int downloadCallbackId;
    
    @Override
    protected String getTag()
    {
        return TAG;
    }
    
    @Override
    protected void onPlayInfoChanged()
    {
        // Reads the current music again and redraws every row, so the playing marker follows the
        // player.
        giftAdapter.setPlayInfo(playerLogic.getCurrentMusic());
        giftAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onDestroy()
    {
        // The monitor is stopped before super.onDestroy, so no download event reaches the adapter
        // after the activity is gone.
        downloadLogic.stopMonitor(downloadCallbackId, DownloadTask.DownloadType.MusicDownload);
        super.onDestroy();
    }
    
    @Override
    protected void onRetryClick()
    {
        // queryReceivedGifts also shows progress when no pull refresh is running, so the progress
        // request here is repeated.
        showProgress();
        queryReceivedGifts();
    }
    
    @Override
    protected void setData(List<MusicDownInfo> nmusic, boolean hasMore)
    {
        // Builds one GiftItemData for each music that has content and skips entries without
        // content; an empty or null list gives an empty adapter.
        List<DetailItemData> items = new ArrayList<DetailItemData>();
        
        MusicPlayInfo info = playerLogic.getCurrentMusic();
        
        Map<String, List<DownloadTask>> taskMap = downloadLogic.queryTaskMapAll();
        if (nmusic != null && !nmusic.isEmpty())
        {
            for (MusicDownInfo music : nmusic)
            {
                if (music.getMusicContent() == null)
                {
                    continue;
                }
                GiftItemData item = new GiftItemData();
                item.setMusicContent(music.getMusicContent());
                
                // A row is marked visible when its music code equals the code of the song the
                // player holds now; otherwise it is not visible.
                if (info != null
                    && info.getMusicCode().equals(music.getMusicContent().getMusicCode()))
                {
                    item.setVisible(true);
                }
                else
                {
                    item.setVisible(false);
                }
                // The transaction ID goes into the label, and the valid download count goes into
                // position, which onTaskUpdated can reset to 0.
                item.setLabel(music.getTransactionID());
                item.setPosition(music.getValidDownTimes());
                item.setSendUserAccount(music.getSendUserAccount());
                item.setDownTime(music.getDownTime());
                
                items.add(item);
                
                // Tasks are matched by the full-track provision code; the item is already added,
                // so each continue only skips attaching a task. When a code has several tasks, the
                // first one is used.
                if (taskMap != null && !taskMap.isEmpty())
                {
                    String fullmark = AppTool.getProvisionCode(music.getMusicContent(),
                        ToolConstants.MediaTypes.MediaKind.FullTrack);
                    if (StringUtils.isEmpty(fullmark))
                    {
                        continue;
                    }
                    List<DownloadTask> tasks = taskMap.get(fullmark);
                    if (tasks == null || tasks.isEmpty())
                    {
                        continue;
                    }
                    
                    // 将任务信息对应上
                    item.setDownloadTask(tasks.get(0));
                }
            }
            // Play info is passed to the adapter only when the page had music and the player has a
            // current song.
            if (info != null)
            {
                giftAdapter.setPlayInfo(info);
            }
        }
        giftAdapter.setData(items);
        giftAdapter.notifyDataSetChanged();
        
        // Tells the list view whether to offer load-more for the next page.
        giftListView.setHasMore(hasMore);
    }
    
    @Override
    public void onTaskUpdated(DownloadTask task)
    {
        // Falls back to an empty list when the adapter is null, so the loop and the update below
        // are skipped.
        List<DetailItemData> items = new ArrayList<DetailItemData>();
        if (giftAdapter != null)
        {
            items = giftAdapter.getItems();
        }
        
        if (!items.isEmpty())
        {
            for (int i = 0; i < items.size(); i++)
            {
                // Every row whose music code matches gets the task, so duplicate rows of one song
                // are all updated.
                if (items.get(i).getMusicContent().getMusicCode()
                    .equals(task.getMusic().getMusicCode()))
                {
                    items.get(i).setDownloadTask(task);
                    // For this one error code the row's position, which setData filled with the
                    // valid download count, is set to 0.
                    if ("26304045".equals(task.getLastConnErrCode()))
                    {
                        items.get(i).setPosition(0);
                    }
                }
            }
        }
        
        if (giftAdapter != null)
        {
            // The same item list is set back and the whole list redrawn after each download event.
            giftAdapter.setData(items);
            giftAdapter.notifyDataSetChanged();
        }
    }
    
}
