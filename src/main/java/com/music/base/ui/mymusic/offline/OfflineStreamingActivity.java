/*
 * Shows the user's offline-streaming downloads in two tabs, one for finished tasks and one for
 * pending tasks, on a single list view whose adapter is swapped when the tab changes. Both lists
 * are read from the download logic service. Finished tasks are wrapped in DetailItemData for the
 * offlined adapter, and pending tasks go to the offlining adapter unchanged. Each load stores its
 * count and rebuilds the tab bar so the titles show the new totals. A monitor started in initData
 * keeps the pending list current, reloads the finished list when pending tasks drop away, and is
 * stopped in onDestroy. An edit mode on the finished tab supports select-all and batch delete, and
 * the more-action callback deletes a single song after a confirmation dialog.
 */
package com.music.base.ui.mymusic.offline;

import android.content.DialogInterface;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.DownloadListListener;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.ui.mymusic.offline.adapter.OfflinedMusicAdapter;
import com.music.base.ui.mymusic.offline.adapter.OffliningMusicAdapter;
import com.music.base.util.DialogUtil;
import com.music.base.widget.ContentTabController;
import com.music.base.widget.PageableListView;
import com.music.base.widget.tab.TabBar;
import com.music.base.widget.tab.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives onSelected from the more-action manager with a DetailItemData for the song whose delete
 * was chosen. currentTab is 0 for the finished tab and 1 for the pending tab, and the empty-state
 * and content helpers compare against those values.
 */
public class OfflineStreamingActivity extends MusicBaseActivity implements MusicMoreManager.MoreActionCallback
{

    /**
     * Used as the log tag and also returned by getTag, which names the download monitor request.
     */
    private static final String TAG = "OfflineStreamingActivity";

    /**
     * tabBar
     */
    private TabBar tabBar;

    /**
     * 切换tab
     */
    private TabItem offlinedTab, offliningTab;

    /**
     * 当前选择的tab
     */
    private int currentTab = 0;

    /**
     * 已下载列表
     */
    private PageableListView contentListView;

    /**
     * 已下载适配器
     */
    private OfflinedMusicAdapter offlinedAdapter;

    /**
     * 下载中适配器
     */
    private OffliningMusicAdapter offliningAdapter;

    /**
     * 异常读取异常页面
     */
    protected RelativeLayout exceptionView;

    /**
     * 全选，删除编辑页面
     */
    private RelativeLayout operLayout;

    /**
     * 全选按钮
     */
    private CheckBox selectAllCheckBox;

    /**
     * 全选文字
     */
    private TextView playAllText;

    /**
     * 播放全部按钮
     */
    private ImageView playAllButton;

    /**
     * 编辑按钮
     */
    private ImageView editButton;

    /**
     * 底部确认框
     */
    private View bottomView;

    /**
     * 编辑模式
     */
    private boolean editMode;

    /**
     * 多选全选状态
     */
    private boolean selectedAll;

    /**
     * 已下载个数
     */
    private int offlinedCount;

    /**
     * 下载中个数
     */
    private int offliningCount;

    /**
     * 下载logic
     */
    private DownloadTaskService downloadService =
        (DownloadTaskService) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.DownloadLogic);

    /**
     * Shared by playAll, which starts playback, and by onResume and onPlayInfoChanged, which read
     * the current music to highlight the playing row.
     */
    private PlayerService playerService =
        (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * 队列名
     */
    private String playlistName;

    /**
     * 下载列表监听
     */
    private int offlineListenerId;


    /** 
     * 初始化界面 
     *
     * @param view 页面根视图
     **/
    @Override
    protected void initViews(View view)
    {
        //初始化tabbar
        HorizontalScrollView titleLayout = (HorizontalScrollView)view.findViewById(R.id.offline_title_layout);
        // The tab bar must exist before refreshTabBar, which sets its data; at this point both
        // counts are still 0, so the titles start at 0.
        tabBar = new TabBar(this, GaEvent.create(null, getPageName(),null));
        refreshTabBar();
        titleLayout.addView(tabBar);
        
        //异常加载界面
        exceptionView = (RelativeLayout)view.findViewById(R.id.offline_exception_view);
        // Created here and assigned to the field declared further down; every show/hide helper
        // checks it for null before using it.
        emptyController = new ContentTabController();
        View emptyView = emptyController.createView(this, new ContentTabController.EmptyStateListener()
        {
            @Override
            public void onNavigate()
            {
                goToHome();
            }
            
            @Override
            public void onRetry()
            {
                
            }
        }, GaEvent.create(null, getPageName(),getTitleText()));
        // MATCH_PARENT lets the empty or error view fill the whole exception container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        exceptionView.addView(emptyView, params);
        
        //编辑界面
        operLayout = (RelativeLayout)view.findViewById(R.id.oper_layout);
        // Starts visible because the finished tab, index 0, is selected first and is the only tab
        // with play and edit controls.
        operLayout.setVisibility(View.VISIBLE);
        selectAllCheckBox = (CheckBox)view.findViewById(R.id.oper_select_all_img);
        playAllText = (TextView)view.findViewById(R.id.oper_play_all_text);
        editButton = (ImageView)view.findViewById(R.id.oper_offline_edit_btn);
        playAllButton = (ImageView)view.findViewById(R.id.oper_offline_paly_all_btn);
        
        // The checkbox always gets the select-all label and the play button always gets the
        // play-all label; only the text view's label depends on the mode.
        selectAllCheckBox.setOnClickListener(
                new ClickForwarder(getResources().getString(R.string.gui_common_pagefield_select_all),null));
        playAllButton.setOnClickListener(
                new ClickForwarder(getResources().getString(R.string.gui_common_pagefield_play_all),null));
        // editMode is a field that defaults to false, so on a new instance the text view gets the
        // play-all label.
        if (editMode)
        {
            playAllText.setOnClickListener(
                    new ClickForwarder(getResources().getString(R.string.gui_common_pagefield_select_all),null));
        }
        else
        {
            playAllText.setOnClickListener(
                    new ClickForwarder(getResources().getString(R.string.gui_common_pagefield_play_all),null));
        }
        // The edit button goes straight to this activity's onClick, where its id enters edit mode.
        editButton.setOnClickListener(this);
        bottomView = view.findViewById(R.id.list_bottom_view);
        TextView deleteText = (TextView)view.findViewById(R.id.delete_view);
        // The delete bar's id is handled in onClick, which opens the batch-delete dialog only when
        // something is selected.
        deleteText.setOnClickListener(new ClickForwarder("delete",null));
        
        // No adapter is set here; initData sets the finished adapter, and the tab listeners swap
        // adapters later.
        contentListView = (PageableListView)view.findViewById(R.id.offline_content_detail_listview);
    }
    
    /**
     * Rebuilds both TabItems from scratch, with new click listeners and titles formatted from the
     * current offlinedCount and offliningCount. It must run after any count changes for the titles
     * to update.
     */
    private void refreshTabBar()
    {
        tabBar.setData(createTabItems());
    }

    /** 
     * 初始化数据 
     **/
    @Override
    protected void initData()
    {
        // remove offline tip badge
        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_offlinestream_tip, null, false);
        //初始化已下载列表
        offlinedAdapter = new OfflinedMusicAdapter(OfflineStreamingActivity.this, this);
        offlinedAdapter.setHandler(handler);
        offlinedAdapter.setActionListener(GaEvent.create(null, getPageName(), null));
        offliningAdapter = new OffliningMusicAdapter(this);
        contentListView.setAdapter(offlinedAdapter);
        // The whole finished list comes from one query, so paging is switched off.
        contentListView.setHasMore(false);
        // init page data
        loadOfflinedList();
        // Both loads call refreshTabBar, so the tab titles already show real counts before the
        // monitor starts.
        loadOffliningList();

        // Registered after the first loads; later changes to the pending list arrive through its
        // callback.
        watchOffliningList();
    }

    @Override
    protected String getPageName()
    {
        // The title text also serves as the page name for GaEvent and PopMenuListener events.
        return getTitleText();
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.gui_offline_pagetitle_offline_streaming;
    }
    
    @Override
    protected void handleServiceMessage(Message msg)
    {
        super.handleServiceMessage(msg);
        // what 1 clears selectedAll and what 2 sets it. Other values leave the flag as it is, but
        // the checkbox below is still synced to it.
        switch (msg.what)
        {
            case 1 :
                Logger2.logDebug(TAG, "handleSelfMessage , SELECT_ALL_NOCHECKED");
                selectedAll = false;
                break;
            
            case 2 :
                Logger2.logDebug(TAG, "handleSelfMessage , SELECT_ALL_CHECKED");
                selectedAll = true;
                break;
            default:
                break;
                
        }
        Logger2.logDebug(TAG, "handleSelfMessage , isSelectedAll = " + selectedAll);
        selectAllCheckBox.setChecked(selectedAll);
    }
    /** 
     * 重写onResume 
     *
     * @see Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // With no finished rows there is nothing to highlight, so the refresh is skipped.
        if (!offlinedAdapter.isEmpty())
        {
            // Playback may have changed while the activity was in the background, so the playing
            // row is recomputed on every resume.
            offlinedAdapter.setPlayInfo(playerService.getCurrentMusic());
            offlinedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * get finished items to display
     */
    private void loadOfflinedList()
    {
        // The result may be null or empty; both cases take the empty branch.
        List<DownloadTask> downloadTasks =
            downloadService.queryFinishedOfflineTasks();

        //下载完成已有数据
        if (downloadTasks != null && !downloadTasks.isEmpty())
        {
            // showContent hides the empty view. showLoadingState then shows the list, shows
            // operLayout when tab 0 is current, and switches the controller to its content view.
            showContent();
            showLoadingState();
            List<DetailItemData> data = buildItems(downloadTasks);
            offlinedAdapter.setData(data);
            offlinedAdapter.notifyDataSetChanged();
            //刷新标题
            offlinedCount = offlinedAdapter.getCount();
        }
        else
        {
            // Does nothing when the pending tab is current, but the adapter below is still
            // cleared, so the finished data is gone when the user switches back.
            showEmptyState(0);
            offlinedAdapter.setData(null);
            offlinedAdapter.notifyDataSetChanged();
            //刷新标题
            offlinedCount = offlinedAdapter.getCount();

        }
        // Rebuilds the titles with the count just taken from the adapter.
        refreshTabBar();
    }

    private void loadOffliningList()
    {
        // Pending tasks are passed to the adapter as raw DownloadTask objects, without
        // DetailItemData wrapping.
        List<DownloadTask> list = downloadService.queryUnfinishedOfflineTasks();
        //下载中任务非空
        if (list != null && !list.isEmpty())
        {
            offliningAdapter.setData(list);
            offliningAdapter.notifyDataSetChanged();
            //刷新标题
            offliningCount = offliningAdapter.getCount();
        }
        else
        {
            // Has an effect only while the pending tab is current. During initData currentTab is
            // 0, so this first call is ignored.
            showEmptyState(1);
            offliningAdapter.setData(null);
            offliningAdapter.notifyDataSetChanged();
            //刷新标题
            offliningCount = offliningAdapter.getCount();
        }
        refreshTabBar();
    }

    /**
     * Never returns null: null or empty input gives an empty list. For example, three finished
     * tasks give three items in the same order, each holding its task and that task's music.
     */
    private List<DetailItemData> buildItems(List<DownloadTask> finishedTasks)
    {
        List<DetailItemData> list = new ArrayList<DetailItemData>();
        if (finishedTasks != null && !finishedTasks.isEmpty())
        {
            for (DownloadTask task : finishedTasks)
            {
                DetailItemData item = new DetailItemData();
                item.setDownloadTask(task);
                // for select listener
                item.setMusicContent(task.getMusic());
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 顶部tab数据
     */
    private List<TabItem> createTabItems()
    {
        // Index 0 is the finished tab and index 1 is the pending tab, matching the values stored
        // in currentTab.
        List<TabItem> list = new ArrayList<TabItem>();
        //已下载
        offlinedTab = new TabItem();
        offlinedTab.setClickListener(new TabItem.TabClickListener()
        {
            
            @Override
            public void onClick()
            {
                Logger2.logDebug(TAG, "doClickAction:" + "offlined tag");
                // Tapping the tab that is already selected returns early, so the adapter is not
                // reset and the tabs are not rebuilt.
                if (currentTab == 0) 
                {
                    return;
                }
                // 已下载添加操作区域，下载中不添加
                operLayout.setVisibility(View.VISIBLE);
                currentTab = 0;
                // currentTab is updated before the tabs are rebuilt and the empty or content view
                // is chosen, because showEmptyState and showLoadingState both read it.
                tabBar.setPosition(currentTab);
                refreshTabBar();
                // Both tabs share one list view, so switching tabs means swapping the adapter.
                contentListView.setAdapter(offlinedAdapter);
                if (offlinedAdapter.isEmpty())
                {
                    showEmptyState(0);
                }
                else
                {
                    showLoadingState();
                }
            }
        });
        // The count is formatted into the title at build time, so the title only changes when
        // refreshTabBar rebuilds the tabs.
        offlinedTab.setTitle(String.format(getString(R.string.gui_offline_pagefiled_pagetab_offlined), offlinedCount));
        list.add(offlinedTab);

        //下载中
        offliningTab = new TabItem();
        // Mirrors the finished tab but also leaves edit mode, because edit mode only works on the
        // finished adapter.
        offliningTab.setClickListener(new TabItem.TabClickListener()
        {
            
            @Override
            public void onClick()
            {
                Logger2.logDebug(TAG, "doClickAction:" + "offlining tag");
                //选择已经是下载中的返回
                if (1 == currentTab)
                {
                    return;
                }
                // 已下载添加操作区域，下载中不添加
                operLayout.setVisibility(View.GONE);
                currentTab = 1;
                tabBar.setPosition(currentTab);
                //编辑模式切换时退出编辑模式
                if (editMode)
                {
                    // Must happen before the adapter swap, since exitEditMode resets selection on
                    // the finished adapter and shows the tab bar again.
                    exitEditMode();
                }
                refreshTabBar();
                contentListView.setAdapter(offliningAdapter);
                if (offliningAdapter.isEmpty())
                {
                    showEmptyState(1);
                }
                else
                {
                    showLoadingState();
                }
            }
        });
        // Like the finished title, this shows the count captured when the tabs were built.
        offliningTab.setTitle(String.format(getString(R.string.gui_offline_pagefiled_pagetab_offlining), offliningCount));
        list.add(offliningTab);
        return list;
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on view id. The select-all checkbox, the label text and the play-all button
        // share one case, whose meaning depends on editMode.
        switch (v.getId())
        {
            case R.id.oper_select_all_img :
            case R.id.oper_play_all_text :
            case R.id.oper_offline_paly_all_btn :
                // In edit mode these controls toggle selection of every finished row; otherwise
                // they start playing all finished songs.
                if (editMode)
                {
                    toggleSelectAll();
                }
                else
                {
                    playAll();
                }
                break;
            case R.id.oper_offline_edit_btn :
                enterEditMode();
                break;
            case R.id.delete_view :
                //点击删除时判断是否有选择
                if (offlinedAdapter.hasSelected())
                {
                    showDeleteDialog();
                }
                break;
        
            default :
                break;
        }
    }
    
    @Override
    protected void openSearch()
    {
        //编辑时先退出编辑
        if (editMode)
        {
            exitEditMode();
        }
    }

    @Override
    protected void onBackClick()
    {
        // While editing, the first back press only leaves edit mode; a second press reaches the
        // base back handling.
        if (editMode)
        {
            exitEditMode();
        }
        else
        {
           super.onBackClick();
        }
    }

    /**
     * 根据全选标记设置全选数据
     */
    private void toggleSelectAll()
    {
        // Flips the remembered state. For example, false becomes true, so the checkbox is checked
        // and every finished row is marked selected.
        selectedAll = !selectedAll;
        selectAllCheckBox.setChecked(selectedAll);
        offlinedAdapter.selectAll(selectedAll);
        offlinedAdapter.notifyDataSetChanged();

    }
    
    /**
     * 从第一首开始播放全部已下载歌曲
     */
    private void playAll()
    {
        // initViews and initData may not have run yet, so a null adapter is ignored.
        if (offlinedAdapter == null)
        {
            return;
        }
        // The music list comes from the finished adapter, so only downloaded songs are played.
        List<MusicContent> list = offlinedAdapter.getMusicList();
        if (!list.isEmpty())
        {
            // Starts at index 0, the first finished song, and uses playlistName as the queue name.
            MusicPlayList playlist =
                MusicPlayList.createFromContents(playlistName, list, 0);
            playerService.play(playlist);
            // Reads back what the player now reports as current, so the highlighted row matches
            // actual playback.
            offlinedAdapter.setPlayInfo(playerService.getCurrentMusic());
            offlinedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 多选操作
     */
    private void enterEditMode()
    {
        //切换操作列表编辑界面
        tabBar.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        playAllButton.setVisibility(View.GONE);
        selectAllCheckBox.setVisibility(View.VISIBLE);
        playAllText.setText(R.string.gui_common_pagefield_select_all);
        // The checkbox and the adapter selection are cleared, so each edit session starts with
        // nothing selected.
        selectAllCheckBox.setChecked(false);
        //adapter操作
        offlinedAdapter.setSelectMode(true);
        offlinedAdapter.selectAll(false);
        offlinedAdapter.notifyDataSetChanged();
        //设置编辑为真
        editMode = true;
        // The mini player is hidden while the bottom delete bar is shown in its place.
        hideMiniPlayer();
        bottomView.setVisibility(View.VISIBLE);
    }

    /**
     * 切换列表
     */
    private void exitEditMode()
    {
        tabBar.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        selectAllCheckBox.setVisibility(View.GONE);
        playAllButton.setVisibility(View.VISIBLE);
        playAllText.setText(R.string.gui_common_pagefield_play_all);
        offlinedAdapter.setSelectMode(false);
        offlinedAdapter.selectAll(false);
        offlinedAdapter.notifyDataSetChanged();
        editMode = false;
        showMiniPlayer();
        bottomView.setVisibility(View.GONE);
        // Reapplies the base right-icon value that edit mode may have changed.
        setRightIconRes(getRightIconRes());
    }

    /**
     * 显示是否删除的dialog
     */
    private void showDeleteDialog()
    {
        // The confirmation text comes from the ConfigManager key for deleting several offline
        // songs.
        DialogUtil.showMessageDialog(this, null, ConfigManager.getInstance().getString("delete_offline_musics"),
            new PopMenuListener(getPageName(), "ok")
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    super.onClick(dialog, which);
                    //关闭dialog
                    dialog.dismiss();
                    // Must run before exitEditMode, which calls selectAll(false) and would clear
                    // the selection this reads.
                    deleteSelectedTasks();
                    //退出编辑模式
                    exitEditMode();
                    showMiniPlayer();
                    bottomView.setVisibility(View.GONE);
                    setRightIconRes(getRightIconRes());
                }

            }, GaEvent.create(getPageName(), null));
    }


    private void deleteSelectedTasks()
    {
        // The selected tasks are copied into a local list, so the loop below does not iterate over
        // adapter state while tasks are being removed.
        ArrayList<DownloadTask> selectedTask = new ArrayList<DownloadTask>();
        selectedTask.addAll(offlinedAdapter.getSelectedTasks());
        //判断选中已下载列表不为空
        if (!selectedTask.isEmpty())
        {
            for (DownloadTask task : selectedTask)
            {
                Logger2.logDebug(TAG, "doDelectedOfflined | downloadTaskID : " + task.getTaskId());
                downloadService.removeTaskById(DownloadTask.DownloadType.OfflineStreaming,
                    task.getTaskId());
            }
            // The finished list is reloaded only if at least one task was removed, which also
            // refreshes the count and tab title.
            loadOfflinedList();
        }
    }

    /**
     * 监听下载中列表变化
     */
    private void watchOffliningList()
    {
        // Tagged with this activity's tag. No initial data is passed; the listener receives the
        // list as it changes.
        TaskRequest request = new TaskRequest(getTag(), null);
        request.setListListener(new DownloadListListener()
        {
            @Override
            public void onChange(List<DownloadTask> list)
            {
                int oldCount = offliningCount;
                // A null list counts as 0 pending tasks.
                offliningCount = list == null ? 0 : list.size();
                offliningAdapter.setData(list);
                refreshTabBar();
                //下载中减少时刷新已下载列表
                if (oldCount > offliningCount)
                {
                    loadOfflinedList();
                }
                // The empty view is shown only if the pending tab is the current one; showEmptyState
                // ignores calls for the other tab.
                if (list == null || list.isEmpty())
                {
                    showEmptyState(1);
                }
            }
        });
        // The returned id is kept so onDestroy can stop this exact monitor.
        offlineListenerId = downloadService.startMonitor(request, DownloadTask.DownloadType.OfflineStreaming);
    }

    @Override
	protected void onPlayInfoChanged()
	{
		// Called when the current track changes, so the finished list re-highlights the playing
		// song.
		offlinedAdapter.setPlayInfo(playerService.getCurrentMusic());
		offlinedAdapter.notifyDataSetChanged();		
	}

    protected void showEmptyState(int type)
    {
        Logger2.logDebug(TAG, "showEmptyView: " + type + ", currentTab:" + currentTab);
        // Ignores requests for the tab that is not shown. For example, type 1 while currentTab is
        // 0 returns without touching any view.
        if (type != currentTab)
        {
            return;
        }

        contentListView.setVisibility(View.GONE);
        if (currentTab == 0)
        {
            // With no finished songs there is nothing to play or edit, so the operation bar is
            // hidden as well.
            operLayout.setVisibility(View.GONE);
        }
        if (null != emptyController)
        {
            emptyController.showEmptyWithImage(getEmptyIconRes(), getEmptyContentText(),
                getEmptyContentSubtext(),
                getEmptyDiscoverText(), isEmptyActionVisible());
        }
    }

    @Override
    protected void showLoadingState()
    {
        // Unlike showContent, this also restores operLayout on the finished tab and switches the
        // controller to its content view.
        contentListView.setVisibility(View.VISIBLE);
        if (currentTab == 0)
        {
            operLayout.setVisibility(View.VISIBLE);
        }
        if (null != emptyController)
        {
            emptyController.showContentView();
        }
    }

    @Override
    protected void showContent()
    {
        // Shows the list and hides only the empty view; the operation bar is left as it is.
        contentListView.setVisibility(View.VISIBLE);
        if (null != emptyController)
        {
            emptyController.hideEmptyView();
        }
    }

    @Override
    protected void showNetworkError()
    {
        // The list is hidden so the controller's network-error view is the only content shown.
        contentListView.setVisibility(View.GONE);
        if (null != emptyController)
        {
            emptyController.showNetworkErrorView();
        }
    }

    @Override
    protected void showProgress()
    {
        // The list is hidden while the controller shows its progress view.
        contentListView.setVisibility(View.GONE);
        if (null != emptyController)
        {
            emptyController.showProgressView();
        }
    }

    @Override
    protected void hideProgress()
    {
        contentListView.setVisibility(View.GONE);
        if (null != emptyController)
        {
            emptyController.hideProgressView();
        }
    }

    @Override
    protected int getRightIconRes()
    {
        // -1 is returned as the right icon resource and is also what exitEditMode reapplies on
        // leaving edit mode.
        return -1;
    }

    @Override
    protected String getTag()
    {
        // This value also names the download monitor request in watchOffliningList.
        return TAG;
    }

    @Override
    public void onSelected(Object v)
    {
        // The argument is cast directly, so anything other than a DetailItemData causes a
        // ClassCastException; a null passes the cast and is rejected in showDelConfirmDialog.
        showDelConfirmDialog((DetailItemData)v);
    }

    private void showDelConfirmDialog(DetailItemData v)
    {
        if (v == null || v.getDownloadTask() == null)
        {
            Logger2.logWarn(TAG, "showDelConfirmDialog, downloadTask is null.");
            return;
        }
        final DownloadTask task = v.getDownloadTask();
        // The theme color is turned into a hex string so it can be used in an HTML font tag.
        String colorNum = AppTool.toHexStringTrimmed(getResources().getColor(R.color.common_color_c1));
        // Wraps the song name in quotes and that color, and the result goes into the dialog
        // message as HTML.
        String musicName = "<font color=\"#" + colorNum + "\">\"" + task.getMusic().getMusicName() + "\"</font>";

        String msg = ConfigManager.getInstance().getString("delete_offline_music_alert_message");
        if (msg != null)
        {
            // The %songname% placeholder in the configured message is replaced with the colored
            // name.
            msg = msg.replace("%songname%", musicName);
        }

        PopMenuListener listener = new PopMenuListener(getPageName(), "ok")
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                super.onClick(dialog, which);
                //关闭dialog
                dialog.dismiss();
                //点击确认删除音乐
                downloadService.removeTaskById(DownloadTask.DownloadType.OfflineStreaming,
                    task.getTaskId());
                // 删除对应的歌词
                DownloadTask lrcTask = DownloadTask.genDownloadLyricTask(null, task.getMusic().getMusicCode());
                // The lyric task is rebuilt from the song's music code so the matching downloaded
                // lyrics are removed with the song.
                downloadService.removeTask(lrcTask);
                //刷新数据
                loadOfflinedList();
                //退出编辑模式
                exitEditMode();

            }
        };
        // The message is parsed as HTML so the font tag colors the song name.
        Spanned spanMessage = Html.fromHtml(msg);
        DialogUtil.showMessageDialog(this, null, spanMessage, listener, GaEvent.create(getPageName(), null));
    }

    @Override
    protected boolean isEmptyActionVisible()
    {
        // Keeps the empty state's action visible on this page.
        return true;
    }

    /**
     * Holds the empty, progress and error state views. It is null until initViews runs, which is
     * why every helper checks it.
     */
    protected ContentTabController emptyController;
    
    @Override
    protected String getEmptyContentText()
    {
        // The empty state text comes from ConfigManager and is the same for both tabs.
        return ConfigManager.getInstance().getString("offlined_songs_maintitle");
    }

    @Override
    protected String getEmptyContentSubtext()
    {
        return ConfigManager.getInstance().getString("offlined_songs_subtitle");
    }

    @Override
    protected int getEmptyIconRes()
    {
        // The same empty icon is used for the finished and pending tabs.
        return R.drawable.empty_offline;
    }

    @Override
    protected void onDestroy()
    {
        // Uses the id returned by addDownloadListener in watchOffliningList; this must run before
        // super.onDestroy.
        downloadService.stopMonitor(offlineListenerId, DownloadTask.DownloadType.OfflineStreaming);
        super.onDestroy();
    }

	@Override
	protected int getContentLayoutRes() {
		// The layout must contain every view id looked up in initViews.
		return R.layout.activity_offline_streaming_layout;
	}
	
	@Override
	protected boolean needsPlayerListener() {
		return true;
	}

    
}
