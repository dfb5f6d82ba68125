package com.music.base.ui;

import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.listener.PlayerListener;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.service.subscription.SubscriptionService.PlanType;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.tip.TipManager.TipType;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.CardPaymentInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;
import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.music.base.MusicApplication;
import com.music.base.ui.account.bind.BindPhoneNumActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.main.widget.SlidingMenuItems;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.ui.music.search.MusicSearchActivity;
import com.music.base.util.ActivityStackUtil;
import com.music.base.util.DebugStatements;
import com.music.base.util.DialogUtil;
import com.music.base.util.DisplayFlags;
import com.music.base.util.LoginNavigator;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ContentTabController;
import com.music.base.widget.ScrollAlwaysTextView;
import com.music.base.widget.TitleWidget;
import com.music.base.widget.dialog.UpgradeVipDialog;
import com.music.base.widget.player.MiniPlayerWidget;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 基类Activity
 */
public abstract class MusicBaseActivity extends ActivityGroup
        implements UpgradeVipDialog.FinishListener, UpgradeVipDialog.LoadingListener, View.OnClickListener {
    /**
     * log tag
     */
    private static final String TAG = "MusicBaseActivity";

    /**
     * Pattern of four-digit year, two-digit month and two-digit day; the date the grace dialog was
     * shown is stored at day precision only.
     */
    private static final String DATE_TEMPLATE = "yyyyMMdd";

    /**
     * title bar
     */
    protected TitleWidget titleBar;

    /**
     * mini player
     */
    protected MiniPlayerWidget miniPlayer;

    /**
     * for empty views
     */
    protected ContentTabController emptyView;

    /**
     * base layout
     */
    private RelativeLayout baseLayout;

    /**
     * title bar layout
     */
    private View titleBarLayout;

    /**
     * mini player layout
     */
    private View miniPlayerLayout;

    /**
     * content layout
     */
    private View contentLayout;

    /**
     * player listener
     */
    private PlayerListener playerListener;

    /**
     * network change receiver
     */
    private NetworkChangeReceiver networkReceiver;

    /**
     * inbox receiver
     */
    private InboxReceiver inboxReceiver;

    /**
     * mask layout
     */
    private View maskLayout;

    /**
     * auto login times
     */
    private int autoLoginTimes;

    /**
     * set once a column targeted by a push notification has been opened
     */
    boolean jumpedByPush;

    /**
     * current network type
     */
    private String currentNetworkType;

    /**
     * player service
     */
    private PlayerService playerService = (PlayerService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * account service
     */
    private AccountLogic accountService = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * subscription service
     */
    private SubscriptionService subscriptionService = (SubscriptionService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.SubscripionLogic);

    /**
     * application service
     */
    private ApplicationLogic applicationService = (ApplicationLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.ApplicationLogic);

    /**
     * download taks service
     */
    private DownloadTaskService downloadService = (DownloadTaskService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);

    /**
     * music service
     */
    private MusicEnums musicService = (MusicEnums) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);

    /**
     * Host for every SimpleHostedLogicCallback built with the no-argument constructor, which ties
     * those callbacks to this activity instance.
     */
    protected ListenerHost logicScheduler = new ListenerHost();

    /**
     * Stays -1 until queryOrderedPackages stores the registration id; onDestroy cancels the
     * registration only when the id is positive.
     */
    private int queryOrderId = -1;

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs the activity; every message it receives goes to handleServiceMessage, including
     * those from the mini player widget and sendPlanMessage.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleServiceMessage(msg);
        }
    };

    /**
     * resume the player when the upgrade dialog finishes
     */
    private boolean stopPlayerPending = false;

    /**
     * pending flag
     */
    private boolean pendingFlag = false;

    /**
     * the order channel
     */
    private String orderChannel = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Records the starting network type so NetworkChangeReceiver can ignore broadcasts that
        // report the same type again; it stays null when no network is active.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            currentNetworkType = info.getTypeName();
        }

        Logger2.logDebug(TAG, "activity on create:" + this);

        // Only activities that opt in are pushed onto the shared stack that isCurrentActivity
        // compares against; onDestroy removes them under the same condition.
        if (isEventBusEnabled()) {
            ActivityStackUtil.pushActivity(this);
        }
        ActivityStackUtil.printStack();

        MusicApplication.getInstance().init();

        // The base layout hosts every part. The title bar and mini player are added first so that
        // the content and empty views can refer to their ids in BELOW/ABOVE rules.
        setContentView(R.layout.activity_base_layout);
        baseLayout = (RelativeLayout) findViewById(R.id.music_base_layout);

        // title bar
        if (needsTitleBar()) {
            initTitleBar();
        }
        
        // mini player
        if (needsMiniPlayer()) {
            initMiniPlayer();
        }

        // content
        if (isPositive(getContentLayoutRes())) {
            // A layout id of 0 or less means no content view; contentLayout then stays null and
            // the show* methods only switch the empty view.
            contentLayout = getLayoutInflater().inflate(getContentLayoutRes(), null);
            // The content fills the width and wraps its height, but the BELOW and ABOVE rules
            // stretch it between the title bar and the mini player when those exist.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (titleBarLayout != null) {
                params.addRule(RelativeLayout.BELOW, titleBarLayout.getId());
            }
            if (miniPlayerLayout != null) {
                params.addRule(RelativeLayout.ABOVE, miniPlayerLayout.getId());
            }
            baseLayout.addView(contentLayout, params);
            // initViews receives the inflated content root. It is never called when there is no
            // content layout.
            initViewsWithTiming(contentLayout);
        }

        // Runs after the content is added; a failing background only logs, so onCreate continues.
        setActivityBackground();

        // empty view
        if (needsEmptyView()) {
            // Added after the content, so RelativeLayout draws it on top of the same region.
            initEmptyView();
        }

        // The 20 ms threshold covers initData, the update check and scheduling the order query,
        // not the view setup above.
        long start = System.currentTimeMillis();
        initData();
        checkAppUpdate();
        // Registers the callback and keeps its id in queryOrderId; this runs inside the timed
        // block.
        queryOrderedPackages();
        long stop = System.currentTimeMillis();

        // Example: start 1000 and stop 1025 give 25, which is above 20, so a warning with 25 is
        // logged; 20 or less logs nothing.
        if ((stop - start) > 20) {
            Logger2.logWarn(getTag(), "initData, too long time: " + (stop - start));
        }

        // Off by default; when needsPlayerListener is true the listener forwards player events to
        // the overridable hooks below.
        if (needsPlayerListener()) {
            registerPlayerListener();
        }

        // network changed receiver
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // The permission from SystemUtil restricts which senders can deliver to this receiver;
            // a null scheduler runs onReceive on the main thread.
            registerReceiver(networkReceiver, intentFilter, SystemUtil.getBroadcastPermission(), null);
        }

        if (inboxReceiver == null) {
            inboxReceiver = new InboxReceiver();
            IntentFilter intentFilter = new IntentFilter("unread_inbox_message_changed");
            // Local registration receives only broadcasts sent in this process through
            // LocalBroadcastManager.
            LocalBroadcastManager.getInstance(this).registerReceiver(inboxReceiver, intentFilter);
        }
    }

    private void queryOrderedPackages() {
        // On a successful result the grace dialog is requested with isNeedToRepeat false, so it
        // shows only while this activity is on top.
        queryOrderId = subscriptionService.registerCallback("queryOrderedPackages", new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... parameters) {
                if (result.success) {
                    Logger2.logDebug(TAG, "queryOrderedPackagesCallback, start show gracePackageDialog");
                    showGraceDialogIfNeeded(false);
                }
            }
        });
    }

    /**
     * open grace dialog if needed
     */
    protected void showGraceDialogIfNeeded(boolean isNeedToRepeat) {
        boolean isCurrentAct = isCurrentActivity();
        // isNeedToRepeat lets a caller show the dialog even when another activity is on top.
        if (isCurrentAct || isNeedToRepeat) {
            // add dialog
            String graceTip = ConfigManager.getInstance().getString("subscribers_in_grace_period_tips");
            if (!StringUtils.isEmpty(graceTip)) {
                // The dialog needs both a non-empty configured tip and an auto-renewing
                // subscription; otherwise nothing is shown and no date is stored.
                if (subscriptionService.isAutoRenew()) {
                    DialogUtil.showSelectableDialog(this, getString(R.string.gui_common_pagedialog_title_notice),
                            graceTip, -1,
                            R.string.gui_common_pagedialog_btn_ok, null, null, GaEvent.create(getPageName(), null));
                    // SimpleDateFormat uses the default locale and time zone, so the stored day
                    // follows the device clock.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TEMPLATE);
                    String date = simpleDateFormat.format(new Date());
                    GlobalDataStore.getInstance().saveString("key_show_sales_pck_date", date);
                }
            }
        }
    }

    protected void handleServiceMessage(Message msg) {
        // Messages that arrive while another activity is on top are dropped, not kept for later.
        boolean isCurrent = isCurrentActivity();
        if (!isCurrent) {
            return;
        }
        switch (msg.what) {
            // obj must be a UserOrderServiceInfo with service info, otherwise nothing happens. The
            // chain starts with the check step (isCheck true) and isRadioPkg true.
            case 157446145:
                UserOrderServiceInfo userOrderServiceInfo = (UserOrderServiceInfo) msg.obj;
                if (userOrderServiceInfo == null) {
                    return;
                }
                if (userOrderServiceInfo.getMusicServiceInfo() == null) {
                    return;
                }
                showProgress();
                // arg1 equal to the radio plan value marks the request as coming from the mini
                // player.
                boolean isFromMiniPlayer = PlanType.radioplan.getValue() == msg.arg1;
                subscribePackage(userOrderServiceInfo, false, true, true, isFromMiniPlayer);
                break;
            case 157446147:
                // Only arg1 == 1 is acted on. In that case the progress is hidden and, when
                // needsCheck is true, playback is toggled with playOrPause.
                if (msg.arg1 == 1) {
                    hideProgress();
                    boolean isTrafficChecked = subscriptionService.needsCheck();
                    if (isTrafficChecked) {
                        playerService.playOrPause();
                    }
                }
                break;
            case 157446148:
                hideProgress();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger2.logDebug(TAG, "activity on onResume:" + this);

        // Same 20 ms warning threshold as in onCreate, measured here around onResumeHook and the
        // title refresh.
        long start = System.currentTimeMillis();
        onResumeHook();
        if (needsTitleBar()) {
            updateTitleBar();
        }
        long stop = System.currentTimeMillis();

        if ((stop - start) > 20) {
            Logger2.logWarn(getTag(), "initData, too long time: " + (stop - start));
        }

        String pageName = getPageName();
        if (!StringUtils.isEmpty(pageName)) {
            GaTool.onResume(GaTool.normalizeEventId(pageName));
        }

        // The page id becomes the analytics source; onDestroy clears it again for pages that have
        // an id.
        String pageId = getCurrentPageId();
        if (!StringUtils.isEmpty(pageId)) {
            GaTool.setSource(pageId);
        }

        updateTipBadge();

        // onStop sets the session flag when the app goes to the background. The first resume
        // afterwards clears it and, for a logged-in user, requests the notice counts of types "1"
        // and "2".
        if (applicationService.isSessionStarted()) {
            Logger2.logDebug(TAG, "isAppOnForeground | app on foreground");
            applicationService.setSessionStarted(false);

            if (accountService.isLoggedIn()) {
                accountService.queryNoticeCount(new TaskRequest(null, null), "1");

                accountService.queryNoticeCount(new TaskRequest(null, null), "2");
            }
        }
        if (isSlidingMainPage() && needsMiniPlayer()) {
            miniPlayer.showPlayBackground();
        }
    }

    private void updateTipBadge() {
        if (isSlidingMainPage()) {
            // The non-short-circuit | evaluates all four isTipShown calls; the badge shows when at
            // least one of them is true, and titleBar must exist on the sliding main page.
            if (TipManager.getInstance().isTipShown(TipType.mymusic_tip, null)
                    | TipManager.getInstance().isTipShown(TipType.setting_tip, null)
                    | TipManager.getInstance().isTipShown(TipType.rbt_tip, null)
                    | TipManager.getInstance().isTipShown(TipType.inbox_tip, null)) {
                titleBar.setLeftTipVisible(true);
            } else {
                titleBar.setLeftTipVisible(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the GaTool.onResume call made in onResume, which is also skipped when there
        // is no page name.
        String pageName = getPageName();
        if (!StringUtils.isEmpty(pageName)) {
            GaTool.onPause();
        }
    }

    /**
     * destroy hook
     */
    @Override
    protected void onDestroy() {
        // Undoes onCreate's registrations; each step is guarded because the optional parts may
        // never have been created.
        Logger2.logDebug(TAG, "activity on onDestroy:" + this);

        if (isEventBusEnabled()) {
            ActivityStackUtil.removeActivity(this);
        }

        if (playerListener != null) {
            playerService.removeListener(playerListener);
        }

        if (miniPlayer != null) {
            miniPlayer.release();
        }

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }

        if (inboxReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(inboxReceiver);
        }

        if (queryOrderId > 0) {
            subscriptionService.cancelById(queryOrderId);
        }

        // When the configuration flag codecoverage_flag is true, coverage data is written before
        // the activity is destroyed.
        boolean needGenRpt = ConfigManager.getInstance().getBoolean("codecoverage_flag", false);
        if (needGenRpt) {
            writeCoverageReport();
        }

        // Clears the analytics source that onResume set for this page.
        if (!TextUtils.isEmpty(getCurrentPageId())) {
            GaTool.setSource("");
        }

        // The superclass call comes last, so the cleanup above still runs on a live activity.
        super.onDestroy();
    }

    /**
     * init title bar
     */
    private void initTitleBar() {
        // The left click opens the sliding menu on the main page and goes back elsewhere; the
        // right click opens search and the tip click goes to the club.
        titleBar = new TitleWidget();
        titleBarLayout = titleBar.createView(this, new TitleWidget.TitleWidgetListener() {

                    @Override
                    public void onRightClick() {
                        openSearch();
                    }

                    @Override
                    public void onLeftClick() {
                        if (isSlidingMainPage()) {
                            openSlidingMenu();
                        } else {
                            Logger2.logDebug(getTag(), "onBackClick");
                            onBackClick();
                        }
                    }

                    @Override
                    public void onTipsClick() {
                        onClubClick();
                    }
                }, GaEvent.create(null, getPageName(), getTitleText()));
        // The fixed id lets the content and empty views anchor BELOW the title bar.
        titleBarLayout.setId(R.id.widget_titlebar_common_layout);

        titleBar.setLeftIcon(
                isSlidingMainPage() ? R.drawable.title_bar_navi_icon_selector : R.drawable.title_bar_back_icon_selector);

        titleBar.setTitle(getTitleText());
        titleBar.setRightIcon(getRightIconRes());
        // Needs titleBar to be assigned already, because updateTitleBar writes the tip into it.
        updateTitleBar();
        // Added with no layout params, so it sits at the top of the base layout.
        baseLayout.addView(titleBarLayout);
    }

    /**
     * show or hide title tip view
     */
    protected void updateTitleBar() {
        if (hasTitleTip()) {
            titleBar.setTips(getTipTextRes(), getTipText(), getTipColorRes());
        } else {
            titleBar.hideTips();
        }
    }

    /**
     * 初始化迷你播放控件
     */
    private void initMiniPlayer() {
        // createMiniPlayer may be overridden. Whatever view it returns gets a fixed id so the
        // content and empty views can sit ABOVE it.
        miniPlayerLayout = createMiniPlayer();
        miniPlayerLayout.setId(R.id.widget_mini_player_layout);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom edge of the base layout.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        baseLayout.addView(miniPlayerLayout, params);
    }

    /**
     * hide mini player
     */
    protected void hideMiniPlayer() {
        // Precondition: needsMiniPlayer returned true during onCreate; otherwise miniPlayerLayout
        // is null.
        miniPlayerLayout.setVisibility(View.GONE);
    }

    /**
     * show mini player
     */
    protected void showMiniPlayer() {
        miniPlayerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * create mini player
     */
    protected View createMiniPlayer() {
        // Passes the activity's handler, so messages the widget sends through it reach
        // handleServiceMessage.
        miniPlayer = new MiniPlayerWidget(this, handler);
        return miniPlayer.createView();
    }

    /**
     * init empty view
     */
    private void initEmptyView() {
        emptyView = new ContentTabController();
        // Retry forwards to onRetryClick, and navigate opens the home page.
        View emptyViewLayout = emptyView.createView(this, new ContentTabController.EmptyStateListener() {
                    @Override
                    public void onRetry() {
                        MusicBaseActivity.this.onRetryClick();
                        DebugStatements.logStatement1();
                    }

                    @Override
                    public void onNavigate() {
                        goToHome();
                    }
                }, GaEvent.create(null, getPageName(), getTitleText()));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (titleBarLayout != null) {
            params.addRule(RelativeLayout.BELOW, titleBarLayout.getId());
        }
        if (miniPlayerLayout != null) {
            params.addRule(RelativeLayout.ABOVE, miniPlayerLayout.getId());
        }
        baseLayout.addView(emptyViewLayout, params);

        // The empty view starts in the content state, so the content shows until a subclass
        // switches state.
        emptyView.showContent();
    }

    /**
     * add empty view
     */
    protected void attachEmptyView(RelativeLayout layout) {
        // Replaces emptyView with a controller placed in the given layout; later show* calls act
        // on this new one.
        emptyView = new ContentTabController();
        View emptyViewLayout = emptyView.createView(this, new ContentTabController.EmptyStateListener() {
                    @Override
                    public void onRetry() {
                        MusicBaseActivity.this.onRetryClick();
                    }

                    @Override
                    public void onNavigate() {
                        goToHome();
                    }
                }, GaEvent.create(null, getPageName(), getTitleText()));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Fills the given layout and has no title bar or mini player anchors.
        layout.addView(emptyViewLayout, params);

        emptyView.showContent();
    }

    private void initViewsWithTiming(View rootView) {
        // Same 20 ms warning threshold as onCreate, measured here only around initViews.
        long start = System.currentTimeMillis();
        initViews(rootView);
        long stop = System.currentTimeMillis();
        if ((stop - start) > 20) {
            Logger2.logWarn(getTag(), "initViewAndEventListeners, too long time: " + (stop - start));
        }
    }

    /**
     * set base layout background
     */
    protected void setActivityBackground() {
        try {
            // An OutOfMemoryError while decoding the drawable, or a missing resource, is logged
            // instead of ending onCreate.
            baseLayout.setBackgroundResource(getActivityBackgroundRes());
        } catch (OutOfMemoryError oomError) {
            Logger2.logError(TAG, "setActivityBg, oomError:" + oomError.getMessage());
        } catch (Resources.NotFoundException ex) {
            Logger2.logError(TAG, "setActivityBg, Exception:" + ex.getMessage());
        }
    }

    /**
     * check if the activity is on top
     */
    protected boolean isCurrentActivity() {
        // An identity comparison with the top of the shared stack; an activity that never pushes
        // itself (isEventBusEnabled false) is not placed there by this class.
        return this == ActivityStackUtil.getTopActivity();
    }

    /**
     * return title text
     */
    protected String getTitleText() {
        // The sliding main page takes its title from the menu entry for its class; other pages use
        // getTitleResId.
        if (isSlidingMainPage()) {
            return getMenuTitle();
        }
        return getString(getTitleResId());
    }

    /**
     * refresh title
     */
    protected void refreshTitle() {
        titleBar.setTitle(getTitleText());
    }

    /**
     * return menu title text
     */
    protected String getMenuTitle() {
        // Falls back to getTitleResId when the menu manager has no title for this class.
        String title = SlidingMenuManager.getInstance().getMenuTitleByClass(this.getClass());
        return StringUtils.isEmpty(title) ? getString(getTitleResId()) : title;
    }

    /**
     * set title text
     */
    protected void setTitleText(String title) {
        // Finds the title view by id, so it only works once the title bar is attached; without a
        // title bar it does nothing.
        ScrollAlwaysTextView titleTextView = (ScrollAlwaysTextView) findViewById(R.id.title_text);
        if (null != titleTextView) {
            titleTextView.setText(title);
        }
    }

    /**
     * set title bar right resource
     */
    protected void setRightIconRes(int resId) {
        titleBar.setRightIcon(resId);
    }

    protected void updateLeftIcon() {
        // Same icon choice as initTitleBar: the menu icon on the sliding main page, the back icon
        // elsewhere.
        titleBar.setLeftIcon(
                isSlidingMainPage()? R.drawable.title_bar_navi_icon_selector
                                    : R.drawable.title_bar_back_icon_selector);
    }

    /**
     * set title bar left resource
     */
    protected void setLeftIconRes(int resId) {
        titleBar.setLeftIcon(resId);
    }

    /**
     * set empty list content text
     */
    protected String getEmptyContentText() {
        return getString(R.string.gui_common_pagefield_no_content);
    }

    /**
     * go to music home page
     */
    protected void goToHome() {
        // The current activity is not finished; the main activity is started and the menu manager
        // switches to the music home entry.
        Intent intent = new Intent(this, SlidingMainActivity.class);
        startActivity(intent);
        SlidingMenuManager.getInstance().showMenuByType(SlidingMenuItems.MenuActivityType.MusicHomeActivity);
    }

    /**
     * show content view
     */
    protected void showContent() {
        // The show* methods pair an empty-view state with content visibility: content stays
        // visible for showContent, showLoadingState and hideProgress, and is hidden for
        // showEmptyState and showNetworkError.
        if (emptyView != null) {
            emptyView.showContent();
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * show empty state view
     */
    protected void showEmptyState() {
        if (emptyView != null) {
            // Icon, texts and action visibility come from the overridable getters below, so
            // subclasses change the empty state there.
            emptyView.showEmptyState(getEmptyIconRes(), getEmptyContentText(),
                    getEmptyContentSubtext(), getEmptyDiscoverText(),
                    isEmptyActionVisible());
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    protected void showLoadingState() {
        if (emptyView != null) {
            // Keeps the content visible while the loader shows.
            emptyView.showLoading();
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * show network error view
     */
    protected void showNetworkError() {
        if (emptyView != null) {
            emptyView.showNetworkError();
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * show progress
     */
    protected void showProgress() {
        // Only the empty view changes; content visibility stays as it was.
        if (emptyView != null) {
            emptyView.showProgress();
        }
    }

    /**
     * hide progress
     */
    protected void hideProgress() {
        if (emptyView != null) {
            emptyView.hideProgress();
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * open sliding menu
     */
    protected void openSlidingMenu() {
        SlidingMenuManager.getInstance().showMenu();
    }

    /**
     * on back click listener
     */
    protected void onBackClick() {
        // Reached from the title bar's left click and from the BACK key on pages other than the
        // sliding main page.
        finish();
    }

    protected void onClubClick() {
        // A logged-out user is sent to login first; the club opens only for a logged-in user.
        if (!accountService.isLoggedIn()) {
            LoginNavigator.launchLogin(this);
        } else {
            Intent intent = new Intent(this, MusicClubActivity.class);
            // Marks the club screen as opened from within another page.
            intent.putExtra("is_not_first_level", true);
            startActivity(intent);
        }
    }

    /**
     * on retry click listener
     */
    protected void onRetryClick() {

    }

    protected void openSearch() {
        Intent intent = new Intent(this, MusicSearchActivity.class);
        startActivity(intent);
    }

    /**
     * shows the mask view; touching the mask layout hides it
     */
    protected void initMaskLayer() {
        // Works only for layouts that contain mask_layout; it then also expects music_mask_view to
        // exist.
        maskLayout = findViewById(R.id.mask_layout);
        if (maskLayout == null) {
            return;
        }
        findViewById(R.id.music_mask_view).setVisibility(View.VISIBLE);
        maskLayout.setBackgroundResource(getMaskBackgroundRes());
        // Returning true consumes the touch, so views below the mask do not receive it.
        maskLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                findViewById(R.id.music_mask_view).setVisibility(View.GONE);
                return true;
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftInput() {
        // SOFT_INPUT_ADJUST_NOTHING stops the window from resizing or panning for the keyboard.
        // The mode changes even when no view has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view != null) {
                // Flag 0 hides the keyboard without extra conditions, using the focused view's
                // window token.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Forwards player events to overridable hooks; onMusicChanged and onPlaying are ignored.
     */
    private void registerPlayerListener() {
        // Kept in a field so onDestroy can remove it from the player service.
        playerListener = new PlayerListener() {

            @Override
            public void onProgressChanged() {
                MusicBaseActivity.this.onPlayProgressChanged();
            }

            @Override
            public void onPlayStateChanged() {
                MusicBaseActivity.this.onPlayStateChanged();
            }

            @Override
            public void onComplete() {
                // The end of each track triggers the rate-app and package checks in checkRateApp.
                MusicBaseActivity.this.checkRateApp();
            }

            @Override
            public void onNotLogin() {
                MusicBaseActivity.this.showUnloginWelcome();
            }

            @Override
            public void onNotOpenMusicClub() {
                MusicBaseActivity.this.handlePlayerStop();
            }

            @Override
            public void onGetUrlError(ResponseResult result) {
                MusicBaseActivity.this.onGetUrlError(result);
            }

            @Override
            public void onNotStreamViaMobileNetwork() {
                MusicBaseActivity.this.showMobileDataNotSupported();
            }

            @Override
            public void onNoLocalCache() {
                MusicBaseActivity.this.showCellularDataOff();
            }

            @Override
            public void onMusicChanged(MusicPlayInfo oldMusicPlayInfo, MusicPlayInfo newMusicPlayInfo) {
                // Empty
            }

            @Override
            public void onPlaying(MusicPlayInfo musicPlayInfo) {
                // Empty
            }

            @Override
            public void onMessage(String error) {
                MusicBaseActivity.this.onPlayerMessage(error);
            }

            @Override
            public void onMusicLoading(MusicPlayInfo musicPlayInfo) {
                MusicBaseActivity.this.onPlayInfoChanged();
            }

            @Override
            public void onNetworkRoaming() {
                Logger2.logDebug(TAG, "onNetworkRoaming");
                // The roaming toast is shown only by the top activity, even though every
                // registered activity receives the event.
                if (isCurrentActivity()) {
                    ToastUtil.showTipToast("/pe/restservices/saes_pe/MusicProductManage/queryMusicDownURL",
                           "26301142");
                }
            }
        };
        playerService.addListener(playerListener);
    }

    protected void checkRateApp() {
        boolean isCurrAct = isCurrentActivity();
        if (!isCurrAct) {
            return;
        }

        MusicPlayInfo playInfo = playerService.getCurrentMusic();
        String rateAppDone = GlobalDataStore.getInstance().getStoredString("key_rate_app");
        // Boolean.valueOf is true only for "true" in any letter case. For example, "true" gives
        // true, while "yes" or a missing value give false.
        Boolean isRateAppDone = rateAppDone == null ? false : Boolean.valueOf(rateAppDone);
        boolean isRateAppSupported = ConfigManager.getInstance()
                .getBoolean("rate_app_support", true);
        // The rate dialog shows once: the key is saved before the dialog appears. It needs config
        // support, a logged-in user and a full-length track.
        if (isRateAppSupported && !isRateAppDone && accountService.isLoggedIn()
                && DownloadTask.UrlType.full == playInfo.getCurUrlType()) {
            GlobalDataStore.getInstance().saveString("key_rate_app", "true");
            DialogUtil.showCommentDialog(this);
        }
        // After a clip ends for a logged-in user, the previously stored URL type picks the prompt.
        // Full gives isFull true; clip or no stored value gives false; any other value shows
        // nothing. International tracks and local tracks use separate handlers.
        if (accountService.isLoggedIn() && DownloadTask.UrlType.clip == playInfo.getCurUrlType()) {
            String urlType = GlobalDataStore.getInstance().getStoredString("key_last_music_url_type");
            if (DownloadTask.UrlType.full.toString().equals(urlType)) {
                if (AppTool.isIntlCpMusic(playInfo)) {
                    handleInternationalPackage(true);
                } else {
                    handleLocalPackage(true);
                }
            } else if (DownloadTask.UrlType.clip.toString().equals(urlType) || StringUtils.isEmpty(urlType)) {
                if (AppTool.isIntlCpMusic(playInfo)) {
                    handleInternationalPackage(false);
                } else {
                    handleLocalPackage(false);
                }
            }
        }
    }

    protected void showUnloginWelcome() {
        if (!isCurrentActivity()) {
            return;
        }
        String unloginPlaySongsWelcome = ConfigManager.getInstance()
                .getString("unloginplaysongsweclome");
        Logger2.logDebug(TAG, "unloginPlaySongsWelcome = " + unloginPlaySongsWelcome);
        DialogUtil.showPromptDialog(this, unloginPlaySongsWelcome, null,
                null, null, GaEvent.create(getPageName(), null));
    }

    protected void handlePlayerStop() {
        // Only resumes playback, and only when this activity is on top.
        if (isCurrentActivity()) {
            playerService.resumePlayer();
        }
    }

    protected void showMobileDataNotSupported() {
        if (!isCurrentActivity()) {
            return;
        }
        DialogUtil.showResourceTitleDialog(this,
                R.string.gui_common_pagedialog_play_mobile_data_not_support_title,
                ConfigManager.getInstance().getString("stream_via_2g_off"),
                R.string.gui_common_pagedialog_play_mobile_data_not_support_btn_cancel,
                R.string.gui_common_pagedialog_play_mobile_data_not_support_btn_ok,
                null, new PopMenuListener(
                        getString(R.string.gui_common_pagedialog_play_mobile_data_not_support_title),
                        getString(R.string.gui_common_pagedialog_play_mobile_data_not_support_btn_ok)) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Storing key_stream_via_mobile_net as true keeps the choice for later
                        // plays, and playback then resumes.
                        applicationService.setFlag("key_stream_via_mobile_net", true);
                        playerService.resumePlayer();
                        dialog.dismiss();
                    }
                }, GaEvent.create(getPageName(), null));
    }

    protected void showCellularDataOff() {
        if (!isCurrentActivity()) {
            return;
        }
        DialogUtil.showResourceTitleDialog(this, R.string.gui_common_pagedialog_cellular_data_turned_off_title,
                ConfigManager.getInstance().getString("network_invalid_message"),
                R.string.gui_common_pagedialog_settings_btn, R.string.gui_common_pagedialog_btn_ok,
                new PopMenuListener(getString(R.string.gui_common_pagedialog_cellular_data_turned_off_title),
                        getString(R.string.gui_common_pagedialog_settings_btn)) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The listener labelled with the settings text opens the Wi-Fi settings
                        // screen.
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }, null, GaEvent.create(getPageName(), null));
    }

    private void initAccountLogic() {
        // Fired with a TaskRequest that has no callback, so the result is not handled here.
        accountService.fetchMsisdn(new TaskRequest(TAG, null));
    }

    /**
     * init application data
     */
    protected void initAppAndAutoLogin() {
        // Reports the launch first and queries the sales promotion last, whatever the network
        // state.
        applicationService.reportLaunch();

        int type = NetworkUtils.getNetworkType(this);
        // The number is only fetched when NetworkUtils reports network type 0.
        if (type == 0) {
            initAccountLogic();
        }

        // Auto login is tried only on mobile data while nobody is logged in.
        if (NetworkUtils.isMobileConnected(this) && !accountService.isLoggedIn()) {
            accountService.queryAutoLoginCode(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
                @Override
                public void onResult(CommandResult result, Object... parameters) {
                    if (((ResponseResult) result).success) {
                        if (null != parameters && parameters.length > 0) {
                            String phoneNumber = (String) parameters[0];
                            // Expects two String parameters: the phone number first and the code
                            // second.
                            String validcode = (String) parameters[1];
                            String launchAppAutoLogin = ConfigManager.getInstance()
                                    .getString("launchappautologin");
                            Logger2.logDebug(TAG, "launchAppAutoLogin = " + launchAppAutoLogin);
                            // Only the configured value "1" starts the login; any other value,
                            // including a missing one, only logs.
                            if ("1".equals(launchAppAutoLogin)) {
                                doAutoLogin(phoneNumber, validcode);
                            } else {
                                Logger2.logInfo(TAG, "no launchAppAutoLoin");
                            }
                        }
                    }
                }
            }));
        }

        applicationService.querySalesPromotion();
    }

    private void doAutoLogin(final String phoneNumber, final String validcode) {
        Logger2.logDebug(TAG, "doAutoLoginBackground, mAutoLoginTimes = " + autoLoginTimes + ", phoneNumber = "
                + phoneNumber);

        // The failure callback calls this method again, so the attempts chain. Starting at 0,
        // attempts run at counts 0, 1 and 2; the next call sees 3 and resets the counter to 0
        // without trying. An empty phone number or code also resets it.
        if (autoLoginTimes < 3 && !TextUtils.isEmpty(phoneNumber)
                && !TextUtils.isEmpty(validcode)) {
            TaskRequest taskRequest = new TaskRequest(TAG, new SimpleHostedLogicCallback() {
                @Override
                public void onResult(CommandResult result, Object... parameters) {
                    ToastUtil.tryShowResult((ResponseResult) result);
                    if (result.success) {
                        Logger2.logDebug(TAG, "login success");
                        // On success every other stacked activity is finished, the main activity
                        // starts and this one finishes.
                        ActivityStackUtil.finishOthers(MusicBaseActivity.this);
                        Intent intent = new Intent(MusicBaseActivity.this, SlidingMainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        doAutoLogin(phoneNumber, validcode);
                    }
                }
            });
            accountService.loginByPhone(taskRequest, phoneNumber, validcode);
            // Counted after the request is sent; the counter is only checked when the next call is
            // made.
            autoLoginTimes++;
        } else {
            autoLoginTimes = 0;
        }
    }

    /**
     * 检查版本升级
     */
    private void checkAppUpdate() {
        // Gets the same logic type as applicationService but cast to ApplicationService, to read
        // the update info; null info is ignored.
        ApplicationService applicationLogic = (ApplicationService) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.ApplicationLogic);
        // Without a new version, or when the update info is null, the hook is not called.
        if (applicationLogic.hasNewVersion()) {
            CheckUpdateRsp checkUpdateRsp = applicationLogic.getUpdateInfo();
            if (checkUpdateRsp == null) {
                return;
            }
            onUpdateChecked(checkUpdateRsp);
        }
    }

    /**
     * Empty default; subclasses override it to react to the update info found during onCreate.
     */
    protected void onUpdateChecked(CheckUpdateRsp checkUpdateRsp) {
        // NO-OP
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        // Only the first BACK key-down (repeat count 0) is taken. Key-up events, repeats and other
        // keys go to the superclass as usual.
        if (((keyCode == KeyEvent.KEYCODE_BACK) && (action == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0))) {
            if (isSlidingMainPage()) {
                openSlidingMenu();
            } else {
                onBackClick();
            }
            // Returns without calling super, so the activity's default back handling never sees
            // this key-down.
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * finishes the activity after two seconds
     */
    public void finishDelayed() {
        // new Handler() uses the caller's Looper, so the caller must be on a thread with one, such
        // as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    /**
     * 错误码处理
     *
     * @param result the result
     */
    public void handleLogicError(ResponseResult result) {
        // A null result is ignored.
        if (result == null) {
            return;
        }

        String resultCode = result.resultCode;
        // For this code the tip is shown in a dialog, and only when it is present; no toast
        // appears and no logout check runs.
        if ("26301167".equals(resultCode)) {
            if (result.tip != null) {
                DialogUtil.showTwoButtonDialog(this, result.tip,
                        R.string.gui_common_pagedialog_btn_ok, -1, null, null,
                        GaEvent.create(getPageName(), null));
            }
        } else {
            // All other codes show a toast for the result, then go through the logout check as a
            // first-level page.
            ToastUtil.tryShowResult(result);
            handleAccountKickedOut(resultCode, false);
        }
    }

    /**
     * 账户被踢出后统一做处理
     */
    protected void handleAccountKickedOut(String resultCode, boolean isNotFirstLevel) {
        // Only the seven listed codes act; any other code, including null, returns without doing
        // anything.
        if ("26301131".equals(resultCode)
                || "26301132".equals(resultCode)
                || "26301133".equals(resultCode)
                || "26301134".equals(resultCode)
                || "26301135".equals(resultCode)
                || "26100007".equals(resultCode)
                || "26301012".equals(resultCode)) {
            Logger2.logDebug(TAG, "handleAccountKickedout resultCode = " + resultCode);
            // The extra toast needs both a non-first-level caller and code 26301132.
            // handleLogicError passes false, so it never shows from there.
            if (isNotFirstLevel && resultCode
                    .equals("26301132")) {
                ToastUtil.showToast(ConfigManager.getInstance().getString("offline_kick_login_out_message"));
            }
            // Logs out, finishes every other stacked activity, starts the welcome screen, then
            // finishes this one.
            accountService.logout(new TaskRequest(TAG, null));
            ActivityStackUtil.finishOthers(this);
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
    }

    /**
     * Called once from onCreate after all views exist. It shares the 20 ms warning with the update
     * check and the order query registration.
     */
    protected abstract void initData();

    /**
     * Runs on every resume, before the title bar refresh.
     */
    protected void onResumeHook() {
        // NO-OP
    }

    /**
     * @param rootView rootView
     */
    protected abstract void initViews(View rootView);

    /**
     * This hook and the two below are only called when needsPlayerListener returned true, from the
     * progress, state and loading events.
     */
    protected void onPlayProgressChanged() {
        // NO-OP
    }

    protected void onPlayStateChanged() {
        // NO-OP
    }

    protected void onPlayInfoChanged() {
        //NO-OP
    }

    /**
     * Empty default; ClickForwarder calls it after its own handling.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * null or empty skips the analytics calls in onResume and onPause.
     */
    protected String getPageName() {
        return null;
    }

    /**
     * null or empty means no analytics source is set on resume or cleared on destroy.
     */
    protected String getCurrentPageId() {
        return null;
    }

    /**
     * Used as the log tag for the timing warnings and the back-click log.
     */
    protected abstract String getTag();

    /**
     * 0 or less means no content view is inflated.
     */
    protected abstract int getContentLayoutRes();

    protected int getActivityBackgroundRes() {
        return R.drawable.activity_common_bg;
    }

    /**
     * Resource 0 makes setBackgroundResource remove the mask's background.
     */
    protected int getMaskBackgroundRes() {
        return 0;
    }

    protected int getEmptyDiscoverText() {
        return R.string.gui_common_pagefield_no_content_discover;
    }

    protected int getEmptyIconRes() {
        return -1;
    }

    protected String getEmptyContentSubtext() {
        return "";
    }

    protected boolean isEmptyActionVisible() {
        return false;
    }

    protected int getTipTextRes() {
        return R.string.gui_common_pagetitle_tip_open_music_plan;
    }

    /**
     * When false, the title bar hides its tip, and the tip getters below are not used.
     */
    protected boolean hasTitleTip() {
        return false;
    }

    protected String getTipText() {
        return null;
    }

    protected int getTipColorRes() {
        return 0;
    }

    protected int getRightIconRes() {
        return R.drawable.title_bar_search_icon_selector;
    }

    protected int getTitleResId() {
        return R.string.gui_slidingmain_pagefield_home_item;
    }

    /**
     * Returning false means this class never pushes the activity onto the shared stack or removes
     * it.
     */
    protected boolean isEventBusEnabled() {
        return true;
    }

    protected boolean needsTitleBar() {
        return true;
    }

    protected boolean needsEmptyView() {
        return true;
    }

    /**
     * Return true to receive player events through the hooks above; onDestroy removes the
     * listener.
     */
    protected boolean needsPlayerListener() {
        return false;
    }

    protected boolean needsMiniPlayer() {
        return true;
    }

    /**
     * Switches the left icon, the BACK key and left-click behaviour, the title source, the badge
     * update and the mini player background on resume.
     */
    public boolean isSlidingMainPage() {
        return false;
    }

    protected void showGraceDialog(final boolean isResumePlayer) {
        // Unlike showGraceDialogIfNeeded, there is no top-activity or auto-renew check, and no
        // date is stored.
        String graceTip = ConfigManager.getInstance().getString("subscribers_in_grace_period_tips");
        if (!StringUtils.isEmpty(graceTip)) {
            DialogUtil.showSelectableDialog(this, getString(R.string.gui_common_pagedialog_title_notice),
                    graceTip, -1,
                    R.string.gui_common_pagedialog_btn_ok, null,
                    new PopMenuListener(getString(R.string.gui_common_pagedialog_title_notice),
                            getString(R.string.gui_common_pagedialog_btn_ok)) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // Set by callers whose flow stopped playback before the dialog, such
                            // as handleFreeSongsOver.
                            if (isResumePlayer) {
                                playerService.resumePlayer();
                            }
                            dialog.dismiss();
                        }
                    }, GaEvent.create(getPageName(), null));
        }
    }

    @Override
    public void onFinish() {
        // The flag is not cleared here, so it stays set until setStopPlayerPending(false) is
        // called.
        if (stopPlayerPending) {
            playerService.resumePlayer();
        }
    }

    @Override
    public void onLoadingStart() {
        // This activity is passed as the loading listener to the upgrade dialogs, which routes
        // their loading state to the empty view's progress.
        showProgress();
    }

    @Override
    public void onLoadingEnd() {
        hideProgress();
    }

    /**
     * The package handlers set this to true right after stopping playback, so closing the dialog
     * resumes it.
     */
    public void setStopPlayerPending(boolean pending) {
        this.stopPlayerPending = pending;
    }

    /**
     * Only cleared here, by the package handlers before a dialog shows; it is set and read
     * elsewhere through these accessors.
     */
    public boolean isPendingFlag() {
        return pendingFlag;
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    protected void onGetUrlError(ResponseResult result) {
        //Empty
    }

    protected void onPlayerMessage(String message) {
        //Empty
    }

    /**
     * appends the jacoco execution data to coverage.ec in the app root
     */
    private void writeCoverageReport() {
        FileOutputStream fos = null;
        String fileName = StoragePaths.getInstance().getAppRoot() + "/coverage.ec";
        Logger2.logDebug("generateCoverageReport", "generateCoverageReport():" + fileName);

        try {
            // true opens the file in append mode, so each destroyed activity adds its data after
            // earlier dumps.
            fos = new FileOutputStream(fileName, true);
            // The JaCoCo agent runtime is reached by reflection, so this compiles without it.
            // Without the agent, ClassNotFoundException is logged.
            Class<?> rt = Class.forName("org.jacoco.agent.rt.RT");
            Method getAgent = rt.getMethod("getAgent");
            Object agent = getAgent.invoke(null);
            Method getExecutionData = agent.getClass().getMethod("getExecutionData", boolean.class);
            // false asks for the execution data without resetting the agent's counters.
            byte[] bytes = (byte[]) getExecutionData.invoke(agent, false);
            fos.write(bytes);
        } catch (IOException e) {
            Logger2.logVerboseWithThrowable("generateCoverageReport", e.toString(), e);
        } catch (NoSuchMethodException e) {
            Logger2.logError(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            Logger2.logError(TAG, e.getMessage());
        } catch (InvocationTargetException e) {
            Logger2.logError(TAG, e.getMessage());
        } catch (ClassNotFoundException e) {
            Logger2.logError(TAG, e.getMessage());
        } finally {
            // closeQuietly runs on every path, including when the stream was never opened and fos
            // is still null.
            FileUtils2.closeQuietly(fos);
        }
    }

    private boolean isPositive(int res) {
        // True for 1 and above; 0 and negative ids count as absent.
        return res > 0;
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every live activity that registered a receiver gets this broadcast; only the top one
            // acts in handleNetworkChange.
            Logger2.logDebug(TAG, "onReceive, network changed : intent :" + intent.getAction());
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // The dialog flags are read before the branches below may reset them, so
            // handleNetworkChange still sees whether each dialog had already shown.
            boolean wasDownloadDialogShown = DisplayFlags.getInstance().isDownloadDialogShown();
            boolean wasSyncDialogShown = DisplayFlags.getInstance().isSyncDialogShown();
            if (info != null) {
                String typeName = info.getTypeName();
                Logger2.logDebug(TAG, "onReceive, network changed : typeName :" + typeName
                        + ",mCurrentType" + currentNetworkType);
                // An empty type name is treated as WIFI.
                if (StringUtils.isEmpty(typeName)) {
                    typeName = "WIFI";
                }
                // A repeated type stops here, before handleNetworkChange; for example, two WIFI
                // broadcasts in a row only act on the first.
                if (typeName.equals(currentNetworkType)) {
                    return;
                }
                currentNetworkType = typeName;
                GaTool.submitNetworkType(typeName);

                // Leaving mobile data clears both flags, so each dialog may show again on the next
                // mobile connection.
                if (!NetworkUtils.isMobileConnected(MusicBaseActivity.this)) {
                    DisplayFlags.getInstance().setDownloadDialogShown(false);
                    DisplayFlags.getInstance().setSyncDialogShown(false);
                }
            } else {
                // With no network the type becomes "", so the next broadcast with any non-empty
                // type counts as a change.
                currentNetworkType = "";
                Logger2.logDebug(TAG, "onReceive, network changed no network");

                DisplayFlags.getInstance().setDownloadDialogShown(false);
                DisplayFlags.getInstance().setSyncDialogShown(false);
            }
            // Runs for every real change and for every no-network broadcast, with the flag values
            // taken before the reset.
            handleNetworkChange(wasDownloadDialogShown, wasSyncDialogShown);
        }

        private void handleNetworkChange(boolean wasDownloadDialogShown, boolean wasSyncDialogShown) {
            // Only the top activity resumes tasks or shows dialogs, so one receiver acts for all
            // live activities.
            boolean isCurrentAct = isCurrentActivity();
            Logger2.logDebug(TAG, "onReceive, network changed : isCurrentActivity :" + isCurrentAct);
            if (isCurrentAct) {
                // APK tasks resume on Wi-Fi even when nobody is logged in; everything below needs
                // a network and a login.
                if (NetworkUtils.isWifiConnected(MusicBaseActivity.this)) {
                    downloadService.resumeApkTasks();
                }

                if (!NetworkUtils.isNetworkAvailable(MusicBaseActivity.this) || !accountService.isLoggedIn()) {
                    Logger2.logDebug(TAG, "network is not available");
                    return;
                }

                // On Wi-Fi, music and offline tasks resume without asking, and the audio player is
                // told about the reconnect.
                if (NetworkUtils.isWifiConnected(MusicBaseActivity.this)) {
                    downloadService.resumeMusicTasks();
                    downloadService.resumeOfflineTasks();
                    AudioPlayerHelper.handleNetowkReconnected();
                } else if (NetworkUtils.isMobileConnected(MusicBaseActivity.this)) {
                    // On mobile data nothing resumes unless sync over mobile is enabled; it
                    // defaults to true.
                    boolean isSynEnabled = applicationService.getFlag("key_sync_via_mobile_net", true);
                    if (!isSynEnabled) {
                        return;
                    }
                    boolean continueDown = applicationService.getFlag("g_continue_download_state", false);
                    boolean continueOffline = applicationService.getFlag("g_continue_offline_state", false);

                    // A stored yes from the continue dialog resumes at once. Otherwise the dialog
                    // shows only if it had not shown before this change and there are active
                    // tasks, and the flag marks it as shown.
                    if (continueDown) {
                        downloadService.resumeMusicTasks();
                        AudioPlayerHelper.handleNetowkReconnected();
                    } else if (!wasDownloadDialogShown) {
                        List<DownloadTask> tasks = downloadService.queryActiveTasks();
                        if (tasks != null && !tasks.isEmpty()) {
                            DisplayFlags.getInstance().setDownloadDialogShown(true);
                            showDownloadContinueDialog();
                        }
                    }

                    // Same rule for offline tasks, using the sync dialog and its own flag.
                    if (continueOffline) {
                        downloadService.resumeOfflineTasks();
                    } else if (!wasSyncDialogShown) {
                        List<DownloadTask> tasks = downloadService.queryUnfinishedOfflineTasks();
                        if (tasks != null && !tasks.isEmpty()) {
                            DisplayFlags.getInstance().setSyncDialogShown(true);
                            showSyncDialog();
                        }
                    }
                }
            }
        }
    }

    private void showSyncDialog() {
        DialogUtil.showResourceTitleDialog(this,
                R.string.gui_offline_continue_pagedialog_title,
                ConfigManager.getInstance().getString("sync_via_2g_off"),
                R.string.gui_common_pagedialog_btn_cancel,
                R.string.gui_common_pagedialog_btn_ok, null,
                new PopMenuListener(getString(R.string.gui_offline_continue_pagedialog_title),
                        getString(R.string.gui_common_pagedialog_btn_ok)) {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Storing g_continue_offline_state as true makes later mobile
                        // reconnections resume offline tasks without asking.
                        applicationService.setFlag("g_continue_offline_state", true);
                        downloadService.resumeOfflineTasks();
                        dialog.dismiss();
                    }
                }, null);
    }

    private void showDownloadContinueDialog() {
        DialogUtil.showResourceTitleDialog(this, R.string.gui_download_continue_pagedialog_title,
                ConfigManager.getInstance().getString("download_continue_tips"),
                R.string.gui_common_pagedialog_btn_cancel,
                R.string.gui_common_pagedialog_btn_ok, null,
                new PopMenuListener(getString(R.string.gui_download_continue_pagedialog_title),
                        getString(R.string.gui_common_pagedialog_btn_ok)) {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Storing g_continue_download_state as true makes later mobile
                        // reconnections resume music tasks without asking.
                        applicationService.setFlag("g_continue_download_state", true);
                        downloadService.resumeMusicTasks();
                        dialog.dismiss();
                    }
                }, null);
    }

    /**
     * On success subscribes only the first returned package; an empty list is logged and ignored.
     * The VIP flag comes from the order state only for verified users.
     */
    protected void queryPackageInfo(String orderKey, String tag) {
        subscriptionService.updateOrder(new TaskRequest(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult result, Object... parameters) {
                        // Progress is hidden before any branch, including failures and empty
                        // lists.
                        hideProgress();
                        ResponseResult responseResult = (ResponseResult) result;
                        if (responseResult.success) {
                            if (null != parameters && parameters.length > 0) {
                                @SuppressWarnings("unchecked")
                                List<UserOrderServiceInfo> musicClubList =
                                        (List<UserOrderServiceInfo>) parameters[0];
                                if (musicClubList == null || musicClubList.isEmpty()) {
                                    Logger2.logInfo(TAG, "queryPackageInfoSuccess, musicClubList==null ");
                                    return;
                                }
                                // Any entries after the first are ignored.
                                UserOrderServiceInfo userOrderServiceInfo = musicClubList.get(0);
                                if (accountService.isLoggedIn()) {
                                    boolean hasOrder = subscriptionService.hasOrder();
                                    // isCheck is true, so the check step runs before any order is
                                    // created, and isRadioPkg is false.
                                    subscribePackage(userOrderServiceInfo, hasOrder,
                                            true, false, false);
                                } else {
                                    subscribePackage(userOrderServiceInfo, false,
                                            true, false, false);
                                }
                            }
                        } else {
                            handleLogicError(responseResult);
                        }
                    }
                }).setTag(tag), orderKey, false);
    }

    public class GetOrderedPkgHostedLogicCallback extends SimpleHostedLogicCallback {
        private UserOrderServiceInfo mUserOrderServiceInfo;

        private boolean isFromMiniPlayer;

        private boolean isRadioPkg;

        /**
         * This form leaves mUserOrderServiceInfo null. The update-type branches of onResult read
         * it, so they need the three-argument constructor.
         */
        public GetOrderedPkgHostedLogicCallback() {
            super(logicScheduler);
        }

        public GetOrderedPkgHostedLogicCallback(UserOrderServiceInfo userOrderServiceInfo,
                                                boolean isRadioPkg, boolean isFromMiniPlayer) {
            super(logicScheduler);
            mUserOrderServiceInfo = userOrderServiceInfo;
            this.isFromMiniPlayer = isFromMiniPlayer;
            this.isRadioPkg = isRadioPkg;
        }

        @Override
        public void onResult(CommandResult result, Object... parameters) {
            hideProgress();
            ResponseResult responseResult = (ResponseResult) result;
            // A failure of update type with code 26301179 is reported like a success: sub_success
            // is logged and a retention toast shows instead of an error. Other failures log
            // sub_failed (update type only) and go to handleLogicError.
            if (!responseResult.success) {
                if (ResponseResult.CommandType.ForUpdateCommand == responseResult.type
                        && "26301179"
                        .equals(responseResult.resultCode)) {
                    GaTool.logFirebaseEvent(MusicBaseActivity.this, "sub_success",
                            mUserOrderServiceInfo.getMusicServiceInfo().getServiceID(),
                            mUserOrderServiceInfo.getMusicServiceInfo().getServiceName());
                    String gracePackageRetention = ConfigManager.getInstance()
                            .getString("purchase_pkg_retention_period");
                    ToastUtil.showRetentionToast(gracePackageRetention, R.drawable.pkg_retention_notice);
                } else {
                    if (ResponseResult.CommandType.ForUpdateCommand == responseResult.type) {
                        GaTool.logFirebaseEvent(MusicBaseActivity.this, "sub_failed",
                                mUserOrderServiceInfo.getMusicServiceInfo().getServiceID(),
                                mUserOrderServiceInfo.getMusicServiceInfo().getServiceName());
                    }
                    handleLogicError(responseResult);
                }
            } else {
                if (ResponseResult.CommandType.ForUpdateCommand == responseResult.type) {
                    GaTool.logFirebaseEvent(MusicBaseActivity.this, "sub_success",
                            mUserOrderServiceInfo.getMusicServiceInfo().getServiceID(),
                            mUserOrderServiceInfo.getMusicServiceInfo().getServiceName());
                    String successInfo = "";
                    Map<String, String> extensionInfo = mUserOrderServiceInfo.getMusicServiceInfo()
                            .getExtensionInfo();
                    String unsubMessage = ConfigManager.getInstance().getString("smsunsubscribe");
                    if (extensionInfo != null
                            && extensionInfo.containsKey("service-info-more")) {
                        successInfo = extensionInfo.get("service-info-more");
                    }
                    // service-info-more is used when present and non-empty; otherwise
                    // toast_confirm_success, a space and the service name. Example: "OK" and name
                    // "X" give "OK X", then "&&" and the smsunsubscribe text are appended.
                    successInfo = StringUtils.isEmpty(successInfo)
                            ? ConfigManager.getInstance().getValue("toast_confirm_success") + " "
                            + mUserOrderServiceInfo.getMusicServiceInfo().getServiceName()
                            : successInfo;
                    ToastUtil.showClubToast(successInfo + "&&" + unsubMessage
                            , R.drawable.toast_order_package_suc_icon);
                } else if (ResponseResult.CommandType.ForQueryCommand == responseResult.type) {
                    SlidingMenuManager.getInstance().refreshMenus();
                    // A query-type success refreshes the menus; a plan message is posted only when
                    // isRadioPkg is true.
                    sendPlanMessage(isRadioPkg, isFromMiniPlayer);
                }
            }
        }

        @Override
        public void onPause(PauseReason reason, String optionId, Object... parameters) {
            // A login pause passes optionId to the login screen; an unbound-phone pause checks
            // card payment; other reasons only hide progress.
            Log.d(TAG, "onPause");
            hideProgress();
            if (PauseReason.Unlogin == reason) {
                LoginNavigator.launchLogin(MusicBaseActivity.this, optionId);
            } else if (PauseReason.UnbindPhone == reason) {
                checkCardPayment(optionId, mUserOrderServiceInfo);
            }
        }
    }

    protected void subscribePackage(final UserOrderServiceInfo userOrderServiceInfo, final boolean isVip,
                                    final boolean isCheck, final boolean isRadioPkg, final boolean isFromMiniPlayer) {
        // With isCheck true the check call's callback re-enters this method with isCheck false,
        // either directly or after the second confirmation. With isCheck false the order is
        // created.
        showProgress();
        if (isCheck) {
            accountService.deleteFavorite(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
                @Override
                public void onPause(PauseReason reason, String optionId, Object... args) {
                    hideProgress();
                    // A login pause marks the account as logging out and opens login. Any other
                    // pause reason skips straight to creating the order.
                    if (PauseReason.Unlogin == reason) {
                        accountService.setLoggingOut(true);
                        LoginNavigator.launchLogin(MusicBaseActivity.this, optionId);
                    } else {
                        subscribePackage(userOrderServiceInfo, isVip, false,
                                isRadioPkg, isFromMiniPlayer);
                    }
                }

                @Override
                public void onCancel(PauseReason reason) {
                    hideProgress();
                }

                @Override
                public void onResult(CommandResult result, Object... parameters) {
                    ResponseResult responseResult = (ResponseResult) result;
                    hideProgress();
                    // A failure, or no parameters, goes on to create the order. Only a first
                    // parameter other than "0" asks for confirmation: "0" orders at once, "1"
                    // shows the dialog.
                    if (!responseResult.success || null == parameters || parameters.length <= 0) {
                        subscribePackage(userOrderServiceInfo, isVip, false,
                                isRadioPkg, isFromMiniPlayer);
                    } else {
                        if (((String) parameters[0]).equals("0")) {
                            subscribePackage(userOrderServiceInfo, isVip, false,
                                    isRadioPkg, isFromMiniPlayer);
                        } else {
                            showSecondConfirmDialog(userOrderServiceInfo, isVip,
                                    isRadioPkg, isFromMiniPlayer);
                        }
                    }
                }
            }), orderChannel);
            return;
        } else {
            // The analytics event is sent on every order attempt, before the result is known.
            GaTool.submitEventWithLabel("subs_package", GaTool.getSource(), GaTool.getLabel());
            // The request is tagged with the service name and orders by service id; isRadioPkg is
            // passed through, and the callback keeps the package for its result toasts.
            subscriptionService.createOrder(new TaskRequest(TAG,
                    new GetOrderedPkgHostedLogicCallback(userOrderServiceInfo, isRadioPkg,
                            isFromMiniPlayer))
                            .setTag(userOrderServiceInfo.getMusicServiceInfo().getServiceName()),
                    userOrderServiceInfo.getMusicServiceInfo().getServiceID(), null, null, null, true,
                    false, isRadioPkg);
        }
    }

    /**
     * show 2nd confirmation  dialog
     */
    private void showSecondConfirmDialog(final UserOrderServiceInfo userOrderServiceInfo, final boolean hasOrder,
                                         final boolean isRadioPkg, final boolean isFromMiniPlayer) {
        // The message is service-info-more when present and non-empty, otherwise
        // second_confirm_message, a space and the service name.
        Map<String, String> extensionInfo = userOrderServiceInfo
                .getMusicServiceInfo().getExtensionInfo();
        String dialogMessage;
        if (extensionInfo != null
                && extensionInfo.containsKey("service-info-more")) {
            dialogMessage = extensionInfo.get("service-info-more");
            dialogMessage = TextUtils.isEmpty(dialogMessage)
                    ? ConfigManager.getInstance().getValue("second_confirm_message") + " "
                    + userOrderServiceInfo.getMusicServiceInfo().getServiceName()
                    : dialogMessage;
        } else {
            dialogMessage = ConfigManager.getInstance().getValue("second_confirm_message") + " "
                    + userOrderServiceInfo.getMusicServiceInfo().getServiceName();
        }
        DialogUtil.showHandlerDialog(this, dialogMessage, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                hideProgress();
                dialogInterface.dismiss();
                // Confirming re-enters with isCheck false, which creates the order; hasOrder is
                // passed on as isVip. Cancelling only dismisses.
                subscribePackage(userOrderServiceInfo, hasOrder, false,
                        isRadioPkg, isFromMiniPlayer);
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                hideProgress();
                dialogInterface.dismiss();
            }
        }, GaEvent.create(getPageName(), null), true, handler);
    }

    private void checkCardPayment(final String continueID, final UserOrderServiceInfo userOrderServiceInfo) {
        // Every path ends in a dialog. The payment dialog needs a successful result whose first
        // parameter is a CardPaymentInfo with enable flag "1"; failure, no parameters or any other
        // flag show the bind-phone dialog.
        subscriptionService.removeOrder(new TaskRequest(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult result, Object... parameters) {
                        boolean success = ((ResponseResult) result).success;
                        if (success) {
                            if (null == parameters || parameters.length <= 0) {
                                showBindPhoneDialog(continueID, userOrderServiceInfo);
                            } else {
                                CardPaymentInfo cardPaymentInfo = (CardPaymentInfo) parameters[0];
                                String enableFlag = cardPaymentInfo.getEnableFlag();
                                if (enableFlag.equals("1")) {
                                    DialogUtil.showPaymentDialog(MusicBaseActivity.this,
                                            userOrderServiceInfo, cardPaymentInfo, continueID);
                                } else {
                                    showBindPhoneDialog(continueID, userOrderServiceInfo);
                                }
                            }
                        } else {
                            showBindPhoneDialog(continueID, userOrderServiceInfo);
                        }
                    }
                }), "2");
    }

    /**
     * showBindPhoneDialog
     *
     * @param continueId String
     * @param userOrderServiceInfo UserOrderServiceInfo
     */
    private void showBindPhoneDialog(final String continueId, final UserOrderServiceInfo userOrderServiceInfo) {
        PopMenuListener listener = new PopMenuListener(getPageName(),
                getString(R.string.gui_userinfo_musicclub_pagedialog_unsubscribed_order_ok_btn)) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                Intent intent = new Intent(MusicBaseActivity.this, BindPhoneNumActivity.class);
                // The continue id travels to the bind screen under key_bounded_continueid.
                intent.putExtra("key_bounded_continueid", continueId);
                startActivity(intent);
                dialog.dismiss();
            }
        };
        String content = ConfigManager.getInstance().getString("musicclub_bind_phone");
        if (!TextUtils.isEmpty(content)) {
            // Replaces each %content% placeholder with the service name; an empty or missing
            // config text is passed on unchanged.
            content = content.replace("%content%",
                    userOrderServiceInfo.getMusicServiceInfo().getServiceName());
        }
        DialogUtil.showHtmlDialog(this, null, content,
                R.string.gui_userinfo_musicclub_pagedialog_bind_account_ok_btn, listener,
                GaEvent.create(getPageName(), null));
    }

    private class InboxReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The registration uses only this action, so the check repeats the filter; each match
            // refreshes the badge.
            if ("unread_inbox_message_changed".equals(intent.getAction())) {
                updateTipBadge();
            }
        }
    }

    /**
     * callback bound to this activity's listener host, with empty pause and cancel handling
     */
    @SuppressWarnings("rawtypes")
    public abstract class SimpleHostedLogicCallback extends HostedListenerBase {

        public SimpleHostedLogicCallback() {
            // Binds to this activity's logicScheduler.
            super(logicScheduler);
        }

        public SimpleHostedLogicCallback(ListenerHost host) {
            // Binds to a host supplied by the caller instead of this activity's scheduler.
            super(host);
        }

        @Override
        public void onPause(PauseReason reason, String optionId, Object... parameters) {
        }

        @Override
        public void onCancel(PauseReason reason) {
        }
    }

    /**
     * click listener that also forwards the click to the activity
     */
    public class ClickForwarder extends ViewClickListener {
        /**
         * @param eventId eventId
         * @param label   label
         */
        public ClickForwarder(String eventId, String label) {
            // getPageName is read once, when the forwarder is built.
            super(eventId, getPageName(), label);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            // The click is passed to the activity after the superclass has handled it.
            MusicBaseActivity.this.onClick(view);
        }
    }

    private void handleFreeSongsOver() {
        boolean isCurrentAct = isCurrentActivity();
        // Only the top activity stops playback and shows the dialog.
        if (!isCurrentAct) {
            return;
        }
        // The free-songs-over flag makes this run once: playback is cleared and the grace dialog shown
        // only the first time.
        if (!DisplayFlags.getInstance().isFreeSongsOverShown()) {
            playerService.stop();
            DisplayFlags.getInstance().setFreeSongsOverShown(true);
            showGraceDialog(true);
        }
    }

    private void handleNoPackage() {
        boolean isCurrentAct = isCurrentActivity();
        if (!isCurrentAct) {
            return;
        }
        // The no-package flag stops repeated no-package dialogs; playback stops until the user
        // confirms.
        if (!DisplayFlags.getInstance().isNoPackageDialogShown()) {
            DisplayFlags.getInstance().setNoPackageDialogShown(true);
            playerService.pause();
            String nopackageTip = ConfigManager.getInstance().getString("online_no_package");
            DialogUtil.showAuditionPromptDialog(this, nopackageTip, new PopMenuListener(
                    nopackageTip, getString(R.string.gui_common_pagedialog_btn_ok)) {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    super.onClick(dialogInterface, which);
                    // Resumes the playback that was paused above, then dismisses the dialog.
                    playerService.resumePlayer();
                    dialogInterface.dismiss();
                }
            }, GaEvent.create(getPageName(), null));
        }
    }

    /**
     * shows the free-songs or no-package prompt for a song that is not international
     */
    private void handleLocalPackage(boolean isFull) {
        // A cancelled subscription always leads to the free-songs-over handling, whatever isFull
        // is.
        if (subscriptionService.isCancelled()) {
            handleFreeSongsOver();
            return;
        }

        // Without an order, or with a radio plan, the tip is chosen by isFull. An empty configured
        // tip shows no dialog and leaves playback running. Any other case goes to the no-package
        // prompt.
        if (!subscriptionService.hasOrder() || subscriptionService.isRadioPlan()) {
            String pinTips = "";
            if (isFull) {
                pinTips = ConfigManager.getInstance().getString("freesongsovertips_all");
            } else {
                pinTips = ConfigManager.getInstance().getString("freesongendattention2");
            }
            if (!StringUtils.isEmpty(pinTips)) {
                // The short tip shows once, guarded by the free-songs tip flag; the full tip is not guarded
                // and shows each time.
                if (!isFull && DisplayFlags.getInstance().isFreeSongsTipShown()) {
                    return;
                }
                if (!isFull) {
                    DisplayFlags.getInstance().setFreeSongsTipShown(true);
                }
                playerService.stop();
                // Marks the stop as pending so onFinish resumes playback when the upgrade dialog
                // closes.
                setStopPlayerPending(true);
                setPendingFlag(false);
                // This activity is both the finish listener and the loading listener, so the
                // dialog's onFinish resumes playback and its loading state drives the progress
                // view.
                DialogUtil.showUpdateToVipDialog(this, pinTips, this, this, true,
                        false, logicScheduler, GaEvent.create(getPageName(), null));
            }
        } else {
            handleNoPackage();
        }
    }

    private void handleInternationalPackage(boolean isFull) {
        // Upgradable goes to free-songs-over; not renewable or suspended shows the international
        // dialog; anything else shows the no-package prompt.
        if (subscriptionService.isUpgradable()) {
            handleFreeSongsOver();
        } else if (!subscriptionService.isRenewable() || subscriptionService.isSuspended()) {
            // The international tip flag limits the short international prompt to once; the full prompt is
            // not limited.
            if (!isFull && DisplayFlags.getInstance().isIntlPackageTipShown()) {
                return;
            }
            if (!isFull) {
                DisplayFlags.getInstance().setIntlPackageTipShown(true);
            }
            playerService.stop();
            setStopPlayerPending(true);
            setPendingFlag(false);
            // The cancel listener resumes playback. This activity is again passed as the finish
            // and loading listener.
            DialogUtil.showInternationalPackageDialog(this, ConfigManager.getInstance().getString("second_confirm_title"),
                    ConfigManager.getInstance().getString("order_international_package"),
                    new PopMenuListener(ConfigManager.getInstance().getString("second_confirm_title"),
                            "Cancel") {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            super.onClick(dialogInterface, i);
                            playerService.resumePlayer();
                            dialogInterface.dismiss();
                        }
                    }, this, this, null, logicScheduler);
        } else {
            handleNoPackage();
        }
    }

    /**
     * send plan message
     *
     * @param hasPlan        boolean
     * @param isFromPlayList boolean
     */
    protected void sendPlanMessage(boolean hasPlan, boolean isFromPlayList) {
        if (hasPlan) {
            // Nothing is sent when hasPlan is false. The message is handled by
            // handleServiceMessage, which acts only when arg1 equals 1.
            Message msg = handler.obtainMessage(157446147);
            // The radio plan value is used when isFromPlayList is true, otherwise the music plan
            // value.
            msg.arg1 = isFromPlayList ? PlanType.radioplan.getValue() : PlanType.musicplan.getValue();
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sets the session flag once the app's process has stopped being foreground, so the next
        // onResume treats the return as a new session and re-queries the notice counts.
        if (!applicationService.isSessionStarted() && !isAppOnForeground()) {
            Logger2.logDebug(TAG, "isAppOnForeground | app on background");
            applicationService.setSessionStarted(true);
        }
    }

    private boolean isAppOnForeground() {
        // Looks for this package's process among the running processes. A null list, or no
        // matching process, gives false.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> tasks = activityManager.getRunningAppProcesses();
        if (tasks == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo taskInfo : tasks) {
            // The first process whose name equals the package name decides: true only for
            // IMPORTANCE_FOREGROUND.
            if (taskInfo.processName.equals(packageName)) {
                Logger2.logDebug(TAG, "isAppOnForeground | importance = " + taskInfo.importance);
                return (taskInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            }
        }
        return false;
    }
}
