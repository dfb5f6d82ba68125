/*
 * Base activity for a song-list detail page. It builds a scrolling list whose first header is a
 * zoomable cover part with the operation buttons and publish state, followed by a title widget,
 * and fills a MusicDetailAdapter from pages that a subclass loads through its DataFetcher. Loaded
 * songs reach the screen through FetchCallback.onFetch and then showMusicList, which builds item
 * data on a worker thread, matches each song to an offline-streaming download task, stores the
 * matched count per user, and hands the items to the adapter on the UI thread. A download monitor
 * registered in initViews and stopped in onDestroy feeds task changes back into the adapter items,
 * while the title widget drives play-all, edit and select-all. Offline-all runs network, login and
 * subscription checks before queuing tasks, and delete goes through a confirm dialog to the
 * favorite or playlist delete service.
 */
package com.music.base.ui.music.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.DownloadListListener;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes.MediaKind;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.adapter.MusicDetailAdapter;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.util.DialogUtil;
import com.music.base.util.LoginNavigator;
import com.music.base.util.ToastUtil;
import com.music.base.widget.DrawableImageHeaderListView;
import com.music.base.widget.MusicListTitleWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The list detail page.
 */
public abstract class BaseDetailActivity extends MusicBaseActivity
        implements MusicMoreManager.MoreActionCallback {
    /**
     * Paging source for the list; FetchCallback reads hasMore and isFirstPage from it, so a
     * subclass must assign it before any fetch result arrives.
     */
    protected DataFetcher<MusicContent> dataFetcher;
    /**
     * Identifier of the shown list; it is given to the adapter in showMusicList and used as the
     * play list id by play-all.
     */
    protected String listId;
    /**
     * When true, setupPublishedView makes the published and unpublished layouts clickable and
     * shows one of them from isPublished; together with isPublished it also enables the last-song
     * delete warning.
     */
    protected boolean isPublishable;
    protected boolean isPublished;
    /**
     * Shown in the published views text, formatted by AppTool.formatCountNumber, when the list is
     * published.
     */
    protected int listenCount;
    /**
     * Selects the favorite wording of the delete message and routes deletes to deleteFavoriteSongs
     * instead of deletePlayListContent.
     */
    protected boolean isFavorite;
    /**
     * Suffix of the UserDataStore key under which the offline song count is saved by showMusicList
     * and finish.
     */
    public String userId;
    /**
     * Passed with the music code when a song is removed from a non-favorite list.
     */
    public String ownerId;
    protected MusicDetailAdapter adapter;
    protected MusicListTitleWidget headerHelper;
    protected View publishedLayout;
    protected TextView publishedViewsText;
    protected DrawableImageHeaderListView listView;
    protected boolean showPublishLabel;
    protected boolean showSelfListFlag;
    /**
     * Read once when the adapter is built in initViews, so it must be set before then, for example
     * in readIntentExtras.
     */
    public boolean editable;
    /**
     * The service handles are looked up from the LogicCenter singleton during instance creation,
     * before any lifecycle callback runs.
     */
    private PlayerService playerLogic = (PlayerService) LogicCenter
            .getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);
    private DownloadTaskService downloadLogic = (DownloadTaskService) LogicCenter
            .getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);
    private ApplicationService applicationLogic = (ApplicationService) LogicCenter
            .getInstance()
            .getLogic(LogicCenter.LogicType.ApplicationLogic);
    private AccountService accountLogic = (AccountService) LogicCenter
            .getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);
    private SubscriptionService subscriptionLogic = (SubscriptionService) LogicCenter
            .getInstance()
            .getLogic(LogicCenter.LogicType.SubscripionLogic);
    private MyMusicManager myMusicService = (MyMusicManager) LogicCenter
            .getInstance()
            .getLogic(LogicCenter.LogicType.MyMusicLogic);
    /**
     * Zoomable head image.
     */
    protected ImageView headImage;
    /**
     * Holds the cover, operation buttons and publish state; it is the zoom header and is detached
     * from the list while in edit mode.
     */
    private View fixedPartView;
    /**
     * Visibility defaults for the operation buttons; initOperButtons applies them once, so a
     * subclass must change them before initViews reaches that call, for example in
     * readIntentExtras.
     */
    protected boolean showFavButton = true;
    protected boolean showEditButton = false;
    protected boolean showOfflineButton = true;
    protected boolean showCommentButton = false;
    private View unpublishLayout;
    private View bottomView;
    private View operAreaLayout;
    private ImageView offlineAllButton;
    /**
     * Id returned by startMonitor; onDestroy hands it back to stopMonitor.
     */
    private int offlineObserverId;
    /**
     * When set, the next finishLoadMore or finishLoadMoreNoMore call only clears it and leaves the
     * list's loading state untouched.
     */
    private boolean skipNextLoad;
    private View listenTimeLayout;
    private TextView listenTimeText;
    /**
     * Title widget view, added as a list header after fixedPartView.
     */
    private View listHeaderView;
    private ImageView editButton;
    private ImageView favButton;
    private ImageView commentButton;
    /**
     * Set by showDeleteConfirmDialog when the last song of a published list is about to be
     * removed; the confirm listener reads it to route the delete through runBeforeDelete.
     */
    private boolean deleteLastMusic;
    /**
     * Snapshot of the last non-empty song page given to showMusicList, written on its worker
     * thread; finish and the last-song check in showDeleteConfirmDialog read it.
     */
    private List<MusicContent> musicList;
    /**
     * Refreshes the list after download status changes.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message 10001, posted with a one-second delay by onDownloadStatusChanged,
            // triggers a redraw; other codes are ignored.
            switch (msg.what) {
                case 10001:
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected boolean needsEmptyView() {
        return true;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_list_detail_layout;
    }

    @Override
    protected void onResume() {
        // The current track is read again on each resume so the playing highlight matches changes
        // made while the page was hidden.
        super.onResume();
        adapter.setPlayingMusic(playerLogic.getCurrentMusic());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(View rootView) {
        // The intent-reading hook runs before any views are inflated. Subclasses overriding it must
        // not touch the views created below.
        readIntentExtras();
        // Only the scrollable part is added to this layout; the fixed part reaches the screen
        // solely as a list header.
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(
                R.id.list_detail_layout);
        fixedPartView = getLayoutInflater().inflate(
                R.layout.view_listdetail_fix_part_layout, null);
        headImage = (ImageView) fixedPartView.findViewById(
                R.id.listdetail_head_image);
        View scrollablePartView = getLayoutInflater().inflate(
                R.layout.view_listdetail_scroll_part_layout, null);
        listView = (DrawableImageHeaderListView) scrollablePartView.findViewById(
                R.id.list);
        // Scrolling to the end calls the subclass's loadMore; the result returns through
        // FetchCallback, which ends the loading state with finishLoadMore or finishLoadMoreNoMore.
        listView.setListener(new DrawableImageHeaderListView.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        headerHelper = new MusicListTitleWidget();
        listHeaderView = headerHelper.createView(this, new HeaderActionListener(),
                GaEvent.create(null, getPageName(), getTitleText()));
        // Runs after fixedPartView is inflated because it looks up the buttons and publish views
        // inside that view.
        initOperButtons(fixedPartView);
        // The fixed part is both the zoom header and the first list header. Its order relative to
        // listHeaderView matters, because exitEditMode rebuilds the headers in this
        // same order.
        listView.setHeadView(fixedPartView);
        listView.setZoomImageView(headImage);
        listView.addHeaderView(fixedPartView);
        listView.addHeaderView(listHeaderView);
        relativeLayout.addView(scrollablePartView);
        bottomView = rootView.findViewById(R.id.list_bottom_view);
        TextView deleteView = (TextView) rootView.findViewById(R.id.delete_view);
        // The bottom delete view is only visible in edit mode, through showBottomView.
        deleteView.setOnClickListener(
                new ClickForwarder(getResources().getString(
                        R.string.gui_mymusic_pagefield_more_item_delete), null));
        // getExtraFilter returns null here; a subclass returning a list type gets the adapter
        // constructor that takes that filter.
        if (getExtraFilter() == null) {
            // The same activity instance fills four constructor parameters, and editable is read
            // at this point only.
            adapter = new MusicDetailAdapter(this, this, this, this, editable);
        } else {
            adapter = new MusicDetailAdapter(this, this,
                    this, this, editable, getExtraFilter());
        }

        adapter.setHandler(handler);
        listView.setAdapter(adapter);
        // The monitor is registered only after the adapter exists, because its callback reads the
        // adapter's items.
        registerDownloadObserver();
    }

    /**
     * Hook for the label of the adapter's GaEvent; null by default.
     */
    protected String getGaLabel() {
        return null;
    }

    /**
     * Chooses one of three states: publishable lists get clickable published and unpublished
     * layouts driven by isPublished, lists with showPublishLabel get a static label filled by
     * initPublishedLabel, and all others hide both layouts.
     */
    protected void setupPublishedView(View rootView) {
        publishedLayout = rootView.findViewById(R.id.published_layout);
        unpublishLayout = rootView.findViewById(R.id.un_publish_layout);
        if (isPublishable) {
            publishedViewsText = (TextView) rootView.findViewById(
                    R.id.published_views_txt);
            publishedLayout.setOnClickListener(this);
            unpublishLayout.setOnClickListener(this);
            // Hide tips icon
            View tipsIcon = rootView.findViewById(R.id.published_info_icon);
            tipsIcon.setVisibility(View.GONE);
            // Needs publishedViewsText, which is only looked up on this branch.
            updatePublishedState();
        } else if (showPublishLabel) {
            publishedLayout.setVisibility(View.VISIBLE);
            unpublishLayout.setVisibility(View.GONE);
            initPublishedLabel(publishedLayout);
        } else {
            publishedLayout.setVisibility(View.GONE);
            unpublishLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hook for subclasses to fill the static published label; empty here.
     */
    protected void initPublishedLabel(View weeklyView) {
    }

    /**
     * Shows exactly one of the two layouts; callers rely on isPublishable having been true when
     * setupPublishedView ran, since only then is publishedViewsText assigned.
     */
    protected void updatePublishedState() {
        if (isPublished) {
            unpublishLayout.setVisibility(View.GONE);
            publishedLayout.setVisibility(View.VISIBLE);
            publishedViewsText.setText(AppTool.formatCountNumber(listenCount));
        } else {
            unpublishLayout.setVisibility(View.VISIBLE);
            publishedLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Rebuilds the adapter's event from the page name and the current getGaLabel value; does
     * nothing before the adapter exists.
     */
    protected void updateAdapterGaEvent() {
        if (adapter != null) {
            adapter.setGaEvent(GaEvent.create(null, getPageName(), getGaLabel()));
        }
    }

    /**
     * Each button gets a ClickForwarder carrying a stats label and the page title, the show flags
     * set visibility once, and setupPublishedView then runs against the same parent view.
     */
    protected void initOperButtons(View parentView) {
        operAreaLayout = parentView.findViewById(R.id.oper_area_layout);
        editButton = (ImageView) parentView.findViewById(R.id.oper_edit_btn);
        editButton.setOnClickListener(new ClickForwarder(
                getResources().getString(
                        R.string.gui_mymusic_pagefield_edit_my_playlist),
                getTitleText()));
        favButton = (ImageView) parentView.findViewById(R.id.oper_fav_btn);
        favButton.setOnClickListener(
                new ClickForwarder("favorite", getTitleText()));
        offlineAllButton = (ImageView) parentView.findViewById(
                R.id.oper_offline_all_btn);
        offlineAllButton.setOnClickListener(
                new ClickForwarder("offlineall", getTitleText()));
        commentButton = (ImageView) parentView.findViewById(
                R.id.oper_comment_btn);
        commentButton.setOnClickListener(
                new ClickForwarder(
                        getString(R.string.gui_common_pagelist_menu_comments),
                        getTitleText()));
        offlineAllButton.setVisibility(showOfflineButton ? View.VISIBLE : View.GONE);
        favButton.setVisibility(showFavButton ? View.VISIBLE : View.GONE);
        editButton.setVisibility(showEditButton ? View.VISIBLE : View.GONE);
        commentButton.setVisibility(showCommentButton ? View.VISIBLE : View.GONE);
        listenTimeLayout = parentView.findViewById(R.id.listen_time_layout);
        listenTimeText = (TextView) parentView.findViewById(R.id.listen_time_tv);
        // The listen time row starts hidden until setListenTime shows it.
        listenTimeLayout.setVisibility(View.GONE);
        setupPublishedView(parentView);
    }

    /**
     * Mirrors the title widget's select-all state; refreshSelection uses it to select or clear
     * every adapter item.
     */
    public boolean isSelectAllChecked() {
        if (headerHelper.isSelectAll()) {
            return true;
        }
        return false;
    }

    /**
     * Turns off the list's touch rewriting, switches the title widget to its select layout, puts
     * the adapter in edit mode, and swaps the mini player for the bottom delete bar.
     */
    protected void enterEditMode() {
        listView.setNeedRewriteDispatchTouchEvent(false);
        // In edit mode the fixed header is removed so only the title header stays at the top.
        // exitEditMode puts it back.
        listView.removeHeaderView(fixedPartView);
        headerHelper.showSelectLayout();
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
        hideMiniPlayer();
        showBottomView();
    }

    protected void exitEditMode() {
        listView.setNeedRewriteDispatchTouchEvent(true);
        // The title header is removed and re-added after the fixed part so the fixed part is first
        // again; adding fixedPartView alone would place it below the title.
        listView.removeHeaderView(listHeaderView);
        listView.addHeaderView(fixedPartView);
        listView.addHeaderView(listHeaderView);
        headerHelper.showTitleLayout();
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        showMiniPlayer();
        hideBottomView();
    }

    protected boolean isInEditMode() {
        boolean bo = false;
        if (null != adapter && adapter.isEditMode()) {
            bo = true;
        }

        // Touch rewriting is on outside edit mode and off inside it, matching enterEditMode and
        // exitEditMode.
        listView.setNeedRewriteDispatchTouchEvent(!bo);
        return bo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oper_fav_btn:
                onFavoriteClick();
                break;
            case R.id.oper_edit_btn:
                onEditClick();
                break;
            case R.id.oper_offline_all_btn:
                // Offline-all does nothing while the adapter has no items.
                if (adapter != null && adapter.getCount() > 0) {
                    onOfflineAllClick();
                }
                break;
            case R.id.oper_comment_btn:
                onCommentClick();
                break;
            default:
                break;
        }
    }

    /**
     * Placeholder cover used by loadCoverImage for an empty URL and as the loader's fallback;
     * subclasses may override it.
     */
    protected int getDefaultCoverRes() {
        return R.drawable.detail_default_album;
    }

    @Override
    protected void handleServiceMessage(Message message) {
        super.handleServiceMessage(message);
        switch (message.what) {
            case 1:
                headerHelper.setSelectAll(false);
                break;
            case 2:
                headerHelper.setSelectAll(true);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the text through AppTool.formatStringCount even when the row is being hidden.
     */
    public void setListenTime(boolean flag, String text) {
        listenTimeLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        listenTimeText.setText(AppTool.formatStringCount(text));
    }

    /**
     * Callback run once a delete is confirmed.
     */
    public interface RunBeforeDeleteCallback {
        void onConfirmed();
    }

    /**
     * Swaps both the drawable and the selected state so the button shows the favorite or
     * unfavorite look.
     */
    protected void updateFavoriteButton(boolean flag) {
        favButton.setImageResource(flag ? R.drawable.detail_fav_selector
                : R.drawable.detail_unfav_selector);
        favButton.setSelected(flag);
    }

    /**
     * The result is cast to ResponseResult, so callers must pass one. On success the button takes
     * the requested state and the favorite-list tip is raised; on failure a toast and
     * handleLogicError run. The requested flag is returned in both cases.
     */
    protected boolean handleFavoriteResult(CommandResult result, boolean flag) {
        ResponseResult result2 = (ResponseResult) result;
        ToastUtil.tryShowResult(result2);
        if (result2.success) {
            updateFavoriteButton(flag);
            TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_favoritesyslist_tip, null,
                    true);
        } else {
            handleLogicError(result2);
        }
        return flag;
    }

    protected void showBottomView() {
        bottomView.setVisibility(View.VISIBLE);
    }

    protected void hideBottomView() {
        bottomView.setVisibility(View.GONE);
    }

    /**
     * Update offline number in thread.
     */
    protected void showMusicList(List<MusicContent> musicList, boolean hasMore) {
        // Item building, the download task lookup and the UserDataStore write happen on a new
        // thread; only the adapter and list updates are posted back with runOnUiThread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                final List<DetailItemData> list = new ArrayList<DetailItemData>();
                // Tasks are keyed by provision code, and each song is looked up by its full-track
                // code.
                Map<String, List<DownloadTask>> taskMap = downloadLogic.queryTaskMap();

                int offlineMusicNumber = 0;
                if (musicList != null && !musicList.isEmpty()) {
                    // A null or empty page leaves the previous musicList snapshot in place.
                    BaseDetailActivity.this.musicList = new ArrayList<MusicContent>();
                    BaseDetailActivity.this.musicList.addAll(musicList);
                    for (MusicContent song : musicList) {
                        DetailItemData info = new DetailItemData();
                        info.setMusicContent(song);
                        list.add(info);

                        // With no tasks at all, every song is still added as an item, just without
                        // a download task.
                        if (taskMap != null && !taskMap.isEmpty()) {
                            // A song with no full-track provision code, or no task under it, is
                            // not counted; a match attaches the first task and adds one. For
                            // example, five songs with tasks for two of their codes save "2".
                            String museInfo = AppTool.getProvisionCode(song,
                                    MediaKind.FullTrack);
                            if (StringUtils.isEmpty(museInfo)) {
                                continue;
                            }
                            List<DownloadTask> taskList = taskMap.get(museInfo);
                            if (taskList == null || taskList.isEmpty()) {
                                continue;
                            }
                            info.setDownloadTask(taskList.get(0));
                            offlineMusicNumber++;
                        }
                    }
                }
                Logger2.logDebug("BaseDetailActivity",
                        "offlineMusicNumber = "
                                + offlineMusicNumber);
                // The count covers only this page's songs and replaces the value stored for this
                // user.
                UserDataStore.getInstance().saveString("key_offline_song_num" + userId,
                        String.valueOf(offlineMusicNumber));
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The items replace the adapter content rather than being appended, and
                        // the empty or content state is chosen from the adapter after the update.
                        adapter.setListId(listId);
                        adapter.setItems(list);
                        adapter.notifyDataSetChanged();
                        listView.setHasMore(hasMore);
                        if (adapter.isEmpty()) {
                            showEmptyState();
                        } else {
                            showContent();
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Ends the list's load-more state unless skipNextLoad asks for this one call to be swallowed.
     */
    protected void finishLoadMore() {
        if (skipNextLoad) {
            skipNextLoad = false;
            return;
        }
        listView.finishLoadMore();
    }

    /**
     * Same as finishLoadMore, but also tells the list no further pages exist.
     */
    protected void finishLoadMoreNoMore() {
        if (skipNextLoad) {
            skipNextLoad = false;
            return;
        }
        listView.setHasMore(false);
        listView.finishLoadMore();
    }

    @Override
    protected void onRetryClick() {
        // Shows progress and asks the subclass to reload; the outcome returns through
        // FetchCallback.
        showProgress();
        reload();
    }

    /**
     * An empty URL loads the placeholder resource; otherwise the square loader gets the
     * placeholder as its fallback.
     */
    protected void loadCoverImage(String url) {
        if (StringUtils.isEmpty(url)) {
            GlideUtils.loadResourceImage(this, getDefaultCoverRes(), headImage);
        } else {
            GlideUtils.loadImageSquare(this, url, headImage, getDefaultCoverRes());
        }
    }

    protected void refreshSelection() {
        adapter.selectAll(isSelectAllChecked());
        adapter.notifyDataSetChanged();
    }

    /**
     * Hook run first in initViews; empty here. Fields that initViews reads later, such as editable
     * and the show flags, can be set in it.
     */
    protected void readIntentExtras() {
    }

    /**
     * Start offline all tracks.
     */
    private void onOfflineAllClick() {
        // Without any network, a dialog offers the Wi-Fi settings screen and the request ends; a
        // retry from onFinish repeats this check.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // show network error, jump to setting
            DialogUtil.showResourceTitleDialog(this,
                    R.string.gui_common_pagedialog_cellular_data_turned_off_title,
                    ConfigManager.getInstance().getString("network_not_connection"),
                    R.string.gui_common_pagedialog_settings_btn,
                    R.string.gui_common_pagedialog_btn_ok,
                    new PopMenuListener(getString(
                            R.string
                                    .gui_common_pagedialog_cellular_data_turned_off_title),
                            getString(R.string.gui_common_pagedialog_settings_btn)) {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            super.onClick(dialog, which);
                            Intent intent = new Intent(
                                    "android.settings.WIFI_SETTINGS");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }, null, GaEvent.create(getPageName(), null));
            return;
        }
        // Login is checked before the subscription checks, so a logged-out user is sent to login
        // without seeing the plan dialogs.
        if (!accountLogic.isLoggedIn()) {
            // Not login, jump to login page.
            LoginNavigator.launchLogin(this);
            return;
        }
        startOfflineAll();
    }

    /**
     * Handle offline all music.
     */
    private void startOfflineAll() {
        // Whether is sync via mobile network.
        boolean syncViaMobile = applicationLogic.getFlag("key_sync_via_mobile_net", true);
        // Check Music package.
        if (!subscriptionLogic.isMusicPlan()) {
            // Without a music plan the order of checks picks the dialog: trial users get the club
            // dialog, opened subscriptions the grace dialog, users with an order the no-package
            // prompt, and others the upgrade dialog. Each ends the request without queuing tasks.
            if (subscriptionLogic.isTrial()) {
                DialogUtil.showClubDialog(BaseDetailActivity.this,
                        GaEvent.create(getPageName(), null));
                return;
            }
            if (subscriptionLogic.isOpened()) {
                showGraceDialog(false);
                return;
            }
            if (subscriptionLogic.hasOrder()) {
                DialogUtil.showAuditionPromptDialog(BaseDetailActivity.this,
                        ConfigManager.getInstance().getString(
                                "offline_no_package"), null,
                        GaEvent.create(getPageName(), null));
            } else {
                String subs = ConfigManager.getInstance()
                        .getString("subsbeforesynctips");
                // A missing tip text ends the request with no dialog and no pending flag.
                if (StringUtils.isEmpty(subs)) {
                    return;
                }
                DialogUtil.showUpdateToVipDialog(BaseDetailActivity.this, subs,
                        BaseDetailActivity.this,
                        BaseDetailActivity.this,
                        false, false,
                        logicScheduler, GaEvent.create(getPageName(), null));
                setStopPlayerPending(false);
                // The pending flag makes onFinish retry onOfflineAllClick after the upgrade flow
                // ends.
                setPendingFlag(true);
            }
            return;
        }
        // The mobile-data prompt appears only when Wi-Fi is off, mobile data is on and the stored
        // flag disallows mobile sync; the flag reads as true when unset.
        if (!NetworkUtils.isWifiConnected(this)
                && NetworkUtils.isMobileConnected(this)
                && !syncViaMobile) {
            String msg = ConfigManager
                    .getInstance()
                    .getString(
                            "msg_offlinestreaming_offlinelist_message_mobile_data_not_support");
            // With no message text nothing is shown and nothing is queued.
            if (StringUtils.isEmpty(msg)) {
                return;
            }
            DialogUtil
                    .showTwoButtonMessageDialog(
                            BaseDetailActivity.this,
                            getString(R.string.
                                    gui_offline_pagedialog_mobile_data_not_support_title),
                            msg,
                            R.string.
                                    gui_offline_pagedialog_mobile_data_not_support_btn_cancel,
                            R.string.
                                    gui_offline_pagedialog_mobile_data_not_support_btn_ok,
                            null,
                            new PopMenuListener(
                                    getString(R.string.
                                            gui_offline_pagedialog_mobile_data_not_support_title),
                                    getString(R.string.
                                            gui_offline_pagedialog_mobile_data_not_support_btn_ok)) {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Accepting stores the flag as true, so later offline-all
                                    // requests skip this prompt and go to the confirmation dialog.
                                    super.onClick(dialog, which);
                                    // Set flag of sync via mobile network to true.
                                    applicationLogic.setFlag(
                                            "key_sync_via_mobile_net", true);
                                    addAllToOffline();
                                    dialog.dismiss();
                                }
                            }, GaEvent.create(getPageName(), null));
        } else {
            // Show dialog say OK.
            PopMenuListener ok = new PopMenuListener(getPageName(), "ok") {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    super.onClick(dialog, which);
                    addAllToOffline();
                    dialog.dismiss();
                }
            };
            String msg;
            // Network class 0 selects the tip stored under the _2g key.
            if (NetworkUtils.getNetworkClass(this) == 0) {
                msg = ConfigManager.getInstance().getString("offlinebatchsongstips_2g");
            } else {
                msg = ConfigManager.getInstance().getString("offlinebatchsongstips");
            }
            // %number% becomes the adapter's item count, so 12 loaded songs give a message naming
            // 12; a null message is passed on unchanged.
            if (msg != null) {
                msg = msg.replace("%number%", String.valueOf(adapter.getCount()));
            }
            DialogUtil
                    .showHtmlDialog(
                            this,
                            getString(R.string.gui_common_pagedialog_title_notice),
                            msg,
                            R.string.
                                    gui_common_pagedialog_offline_all_btn_txt,
                            ok, GaEvent.create(getPageName(), null));

        }

    }

    /**
     * Add all music to offline.
     */
    private void addAllToOffline() {
        // Songs returning "1" from getWhetherIntlCPMusic are skipped unless subscriptionLogic
        // reports an order; every other song becomes a full-track offline streaming task at the
        // application's quality type.
        List<MusicContent> musicList = adapter.getMusicList();
        if (musicList.isEmpty()) {
            return;
        }
        List<DownloadTask> taskList = new ArrayList<DownloadTask>();
        DownloadTask.QualityType qualityType = applicationLogic.getQualityType();
        for (MusicContent song : musicList) {
            if ("1".equals(song.getWhetherIntlCPMusic()) && !subscriptionLogic.isOrdered()) {
                continue;
            }
            DownloadTask music = DownloadTask.genOfflineStreamingTask(song, MediaKind.FullTrack,
                    qualityType, DownloadTask.UrlType.full);
            taskList.add(music);
        }
        // The tip, the batch call and the success toast run whatever number of tasks was built.
        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_offlinestream_tip, null, true);
        downloadLogic.addTaskBatch(null, taskList.toArray(new DownloadTask[taskList.size()]));
        ToastUtil.showToast(ConfigManager.getInstance().getString("add_offline_music_success"));
    }

    /**
     * Register a observer.
     */
    protected void registerDownloadObserver() {
        // The listener receives offline-streaming task lists and forwards each one to
        // onDownloadStatusChanged.
        TaskRequest request = new TaskRequest(getTag(), null);
        DownloadListListener listener = new DownloadListListener() {
            @Override
            public void onChange(List<DownloadTask> list) {
                Logger2.logDebug(getTag(), "observer onChange");
                onDownloadStatusChanged(list);
            }
        };
        request.setListListener(listener);
        offlineObserverId = downloadLogic.startMonitor(request,
                DownloadTask.DownloadType.OfflineStreaming);
    }

    @Override
    protected void onDestroy() {
        // Stops the monitor with the id saved at registration before the base teardown runs.
        downloadLogic.stopMonitor(offlineObserverId,
                DownloadTask.DownloadType.OfflineStreaming);
        super.onDestroy();
    }

    /**
     * Listener of download data change.
     */
    public void onDownloadStatusChanged(List<DownloadTask> tasks) {

        // Updates are dropped while the adapter is in edit mode. isInEditMode() also
        // re-enables or disables the list's touch rewriting as a side effect, so this check
        // changes view state as well as deciding whether to return.
        if (tasks == null || isInEditMode()) {
            return;
        }
        Logger2.logDebug(getTag(), "updateDownloadStatus, size: "
                + tasks.size());
        // Each task is matched to items by music code and set on every item with that code, so
        // duplicate songs in the list all get the task.
        List<DetailItemData> dataList = new ArrayList<DetailItemData>();
        if (adapter != null) {
            dataList.addAll(adapter.getItemsCopy());
        }
        for (DownloadTask task : tasks) {
            for (DetailItemData item : dataList) {
                String code1 = item.getMusicContent().getMusicCode();
                String code2 = task.getMusic().getMusicCode();
                if (code1.equals(code2)) {
                    item.setDownloadTask(task);
                }
            }
        }
        // The redraw is requested one second later through messageHandler instead of immediately.
        messageHandler.sendEmptyMessageDelayed(10001, 1000L);
    }

    @Override
    protected void onPlayInfoChanged() {
        // Marks the newly current track in the adapter and redraws.
        adapter.setPlayingMusic(playerLogic.getCurrentMusic());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPlayStateChanged() {
    }

    @Override
    protected void onPlayProgressChanged() {
    }

    /**
     * Loads the next page; its result must come back through a FetchCallback so the list's
     * load-more state is ended.
     */
    protected abstract void loadMore();

    /**
     * Restarts loading; onRetryClick calls it after showing progress.
     */
    protected abstract void reload();

    protected abstract void loadContent(String listId);

    @Override
    protected int getRightIconRes() {
        return R.drawable.title_bar_share_icon_selector;
    }

    /**
     * Hook run before deleting the last song of a published list; the default body does not call
     * the callback, so such a delete only proceeds in subclasses that call onConfirmed.
     */
    protected void runBeforeDelete(RunBeforeDeleteCallback callback) {
    }

    protected void onFavoriteClick() {
    }

    protected MusicEnums.MusicListType getExtraFilter() {
        return null;
    }

    protected void onEditClick() {
    }

    /**
     * Hook for the title widget's edit action; empty here.
     */
    protected void onEnterEdit() {
    }

    protected void onCommentClick() {
    }

    public void setOfflineAllVisible(boolean isDownOnly) {
        // Lets a subclass override the offline-all visibility set from showOfflineButton.
        offlineAllButton.setVisibility(isDownOnly ? View.VISIBLE : View.GONE);
    }

    public void setOperAreaVisible(boolean isVisible) {
        operAreaLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSelected(Object item) {
        // The selected item must be a DetailItemData; its song is passed to the delete dialog.
        DetailItemData info = (DetailItemData) item;
        showDeleteConfirmDialog(info.getMusicContent());
    }

    protected void openLogin(Activity activity, String commandId) {
        LoginNavigator.launchLogin(activity, commandId);
    }

    private void showDeleteConfirmDialog(final MusicContent song) {

        if (song == null) {
            Logger2.logWarn("BaseDetailActivity", "showDelConfirmDialog, musicInfo is null.");
            return;
        }
        // The song name is quoted and wrapped in a font tag coloured with common_color_c1, then
        // substituted for %songname%; Html.fromHtml renders it in the dialog.
        String songName = "<font color=\"#"
                + AppTool.toHexStringTrimmed(
                getResources().getColor(R.color.common_color_c1)) + "\">" + "\""
                + song.getMusicName() + "\"" + "</font>";
        String message = ConfigManager.getInstance().getString("delete_music_alert_message");
        if (isFavorite) {
            message = ConfigManager.getInstance()
                    .getString("delete_favorite_music_alert_message");
        }
        // The configured message must exist, since replace is called on it directly.
        message = message.replace("%songname%", songName);

        // Reset on each dialog so a previous dialog's state does not carry over.
        deleteLastMusic = false;
        // For a publishable, published list with one song, the last-song message replaces the one
        // built above, including its song name.
        if (isPublishable && isPublished
                && musicList.size() == 1) {
            message = ConfigManager.getInstance().getString(
                    "delete_last_musci_alert_message");
            deleteLastMusic = true;
        }

        DialogInterface.OnClickListener confirmListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (deleteLastMusic) {
                            runBeforeDelete(new RunBeforeDeleteCallback() {

                                @Override
                                public void onConfirmed() {
                                    String id = song.getMusicCode();
                                    String name = song.getMusicName();
                                    deleteMusic(id, name, song);
                                }
                            });
                        } else {
                            String id = song.getMusicCode();
                            String name = song.getMusicName();
                            deleteMusic(id, name, song);
                        }

                    }
                };

        DialogUtil.showMessageDialog(this,
                getString(R.string.gui_userinfo_pagefield_logout_confirm_title),
                Html.fromHtml(message), confirmListener,
                GaEvent.create(getPageName(), null));
    }

    /**
     * Delete music.
     *
     * @param id       id
     * @param name     name
     * @param musicContent song to delete
     */
    private void deleteMusic(final String id, String name, final MusicContent musicContent) {
        // Favorite lists delete by music id through the favorite service; other lists remove the
        // song from the list belonging to ownerId.
        if (isFavorite) { // fav page
            List<String> musicIds = new ArrayList<String>();
            musicIds.add(id);
            myMusicService.deleteFavoriteSongs(
                    new TaskRequest("BaseDetailActivity",
                            new SimpleHostedLogicCallback() {
                                @Override
                                public void onResult(CommandResult result, Object... extras) {
                                    Logger2.logDebug("BaseDetailActivity",
                                            "deleteFavoriteSong | onResult");
                                    if (result.success) {
                                        Logger2.logDebug("BaseDetailActivity",
                                                "deleteFavoriteSong | delete success!");
                                        // After a favorite delete the song's relation is created
                                        // if absent and marked not collected, then passed to the
                                        // player so its copy of the song matches.
                                        if (musicContent.getRelation() == null) {
                                            UserContentRelation relation = new
                                                    UserContentRelation();
                                            musicContent.setRelation(relation);
                                        }
                                        musicContent.getRelation().setCollectedStatus(0);
                                        List<MusicContent> list = new ArrayList<MusicContent>();
                                        list.add(musicContent);
                                        playerLogic.updateContents(list);
                                        // fav song changed && myFavSong Tip
                                        TipManager.getInstance()
                                                .setTipStatus(
                                                        TipManager.TipType.mymusic_favoritesong_tip,
                                                        null, false);
                                        initData();
                                    } else {
                                        Logger2.logDebug("BaseDetailActivity",
                                                "deleteFavoriteSong | delete failed!");
                                        // Failure results are cast to ResponseResult for the toast
                                        // and the error handling.
                                        ResponseResult result2 = (ResponseResult) result;
                                        ToastUtil.tryShowResult(result2);
                                        handleLogicError(result2);
                                    }
                                }
                            }
                    ).setTag(name), musicIds
            );


        } else {
            myMusicService.deletePlayListContent(new TaskRequest("BaseDetailActivity",
                    new SimpleHostedLogicCallback() {
                        @Override
                        public void onResult(CommandResult result, Object... extras) {
                            Logger2.logDebug("BaseDetailActivity",
                                    "deleteMusicFromSelfList | onResult");
                            if (result.success) {
                                Logger2.logDebug("BaseDetailActivity",
                                        "deleteMusicFromSelfList | delete success!");
                                // self list changed: the My hub reloads its own playlists
                                TipManager.getInstance().setTipStatus(TipManager.TipType
                                        .mymusic_selflist_tip, null, true);
                                initData();
                            } else {
                                Logger2.logDebug(
                                        "BaseDetailActivity",
                                        "deleteMusicFromSelfList | delete failed!");
                                ResponseResult result2 = (ResponseResult) result;
                                ToastUtil.tryShowResult(result2);
                                handleLogicError(result2);
                            }
                        }
                    }), id, ownerId);
        }
    }

    @Override
    public void finish() {
        // Recounts offline songs from the musicList snapshot on a worker thread while the activity
        // finishes at once; the count is saved under the same per-user key showMusicList uses.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                int offlineMusicNumber = 0;
                Map<String, List<DownloadTask>> tasks = downloadLogic.queryTaskMap();
                // With no snapshot or no tasks the saved count is 0.
                if (musicList != null && !musicList.isEmpty()
                        && tasks != null && !tasks.isEmpty()) {
                    for (MusicContent song : musicList) {
                        String museInfo = AppTool.getProvisionCode(song,
                                MediaKind.FullTrack);
                        if (StringUtils.isEmpty(museInfo)) {
                            continue;
                        }
                        List<DownloadTask> taskList = tasks.get(museInfo);
                        if (taskList == null || taskList.isEmpty()) {
                            continue;
                        }
                        offlineMusicNumber++;
                    }
                }
                Logger2.logDebug("BaseDetailActivity",
                        "finish | offlineMusicNumber = "
                                + offlineMusicNumber);
                UserDataStore.getInstance().saveString("key_offline_song_num" + userId,
                        String.valueOf(offlineMusicNumber));
            }
        });
        thread.start();
        super.finish();
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // If the pending flag is set, onOfflineAllClick repeats every check from the network test
        // on.
        if (isPendingFlag()) {
            onOfflineAllClick();
        }
    }

    /**
     * Callback of the list data fetcher.
     */
    public class FetchCallback extends BaseDataFetcher {
        public FetchCallback(ListenerHost listenerHost) {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> list) {
            // Content is shown first; the failure branches may switch to the empty or error state
            // afterwards.
            showContent();

            if (result.success) {
                // A null list counts as an empty page, which showMusicList renders as the empty
                // state when the adapter ends up empty.
                List<MusicContent> musicList = new ArrayList<MusicContent>();
                if (list!=null) {
                    musicList.addAll((List<MusicContent>) list);
                }
                Logger2.logDebug("BaseDetailActivity",
                        "onFetch, music size is " + musicList.size());

                showMusicList(musicList, dataFetcher.hasMore());

                finishLoadMore();
            } else {
                // Failures differ by success2: when set, an empty adapter shows the network error
                // view; otherwise the empty state and handleLogicError. In both, toasts appear
                // only for later pages and loading ends with no more pages.
                if (result.success2) {
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.tryShowResult(result);
                    }
                    finishLoadMoreNoMore();

                    if (adapter.isEmpty()) {
                        showNetworkError();
                    }
                } else {
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.tryShowResult(result);
                    }
                    finishLoadMoreNoMore();

                    if (adapter.isEmpty()) {
                        showEmptyState();
                        handleLogicError(result);
                    }
                }
            }
        }
    }

    /**
     * Receives the title widget's play-all, edit and select-all actions.
     */
    private class HeaderActionListener implements
            MusicListTitleWidget.MusicListTitleListener {
        @Override
        public void onPlayAll() {
            if (adapter == null) {
                return;
            }

            List<MusicContent> musicList = adapter.getMusicList();
            if (!musicList.isEmpty()) {
                // Playback starts at index 0 of the adapter's songs, with listId as the play list
                // id.
                MusicPlayList playList = MusicPlayList.createFromContents(listId,
                        musicList, 0);
                playerLogic.play(playList);

                adapter.notifyDataSetChanged();
            } else {
                // An empty list gets a toast instead of playback.
                ToastUtil.showToast("function is disable");
            }
        }

        @Override
        public void onEditClick() {
            onEnterEdit();
        }

        @Override
        public void onSelectAllClick() {
            // Applies the title widget's select-all state to every adapter item.
            refreshSelection();
        }
    }
}
