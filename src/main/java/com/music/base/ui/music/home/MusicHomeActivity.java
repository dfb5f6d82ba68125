/*
 * Builds the music home screen from a column list fetched from the music logic. initData creates
 * the search title bar, shows progress and starts the column query; a successful result rebuilds
 * homeContentLayout with one widget per column, chosen by layout style, and records each in
 * columnBlocks. Lifecycle and player callbacks are forwarded to every widget in columnBlocks, and
 * widgets call back through ColumnActionListener to start playback or open a package. A shared
 * callback and service messages keep the tips layout, title badge and score sign-in icon current.
 */
package com.music.base.ui.music.home;

import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.ui.music.home.column.HomeTypes;
import com.music.base.ui.music.home.widget.HomeAbstractWidget;
import com.music.base.ui.music.home.widget.HomeBaseWidget;
import com.music.base.ui.music.home.widget.HomeBlockWidget;
import com.music.base.ui.music.home.widget.HomeListWidget;
import com.music.base.ui.music.home.widget.HomeMarqueeWidget;
import com.music.base.ui.music.home.widget.HomeSlidingWidget;
import com.music.base.ui.music.search.MusicSearchActivity;
import com.music.base.util.DebugStatements;
import com.music.base.util.DialogUtil;
import com.music.base.util.LoginNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity passes itself to each widget as its ColumnActionListener, and to some widgets as a
 * second listener as well.
 */
public class MusicHomeActivity extends MusicBaseActivity implements HomeBaseWidget.ColumnActionListener {

    private static final String TAG = "MusicHomeActivity";

    /**
     * MusicLogic.
     */
    private MusicEnums musicLogic = (MusicLogicController)LogicCenter.getInstance().getLogic(
                                                                                   LogicCenter.LogicType.MusicLogic);

    /**
     * AccountLogic.
     */
    private AccountLogic accountLogic = (AccountLogic)LogicCenter.getInstance().getLogic(
                                                                                        LogicCenter.LogicType.AccountLogic);

    /**
     * SubscriptionLogic.
     */
    private SubscriptionService subscriptionLogic = (SubscriptionLogic)LogicCenter.getInstance()
                                                             .getLogic(LogicCenter.LogicType.SubscripionLogic);

    /**
     * PlayerLogic.
     */
    private PlayerService playerLogic = (PlayerService)LogicCenter.getInstance().getLogic(
                                                                                         LogicCenter.LogicType.PlayerLogic);

    /**
     * ApplicationLogic.
     */
    private ApplicationService applicationLogic = (ApplicationService)LogicCenter.getInstance()
                                                           .getLogic(LogicCenter.LogicType.ApplicationLogic);

    /**
     * The last successfully received column list. Error results leave the screen alone while it is
     * non-empty. It is cleared and refilled only by a successful query that carries arguments.
     */
    private List<ColumnInfoEx> columnInfos = new ArrayList<ColumnInfoEx>();

    /**
     * Widgets currently attached to homeContentLayout, in the same order as their views.
     * renderColumns rebuilds it, and the lifecycle and player callbacks iterate it.
     */
    private List<HomeBaseWidget> columnBlocks = new ArrayList<HomeBaseWidget>();

    /**
     * Looked up by the same id in both initViews and initSearchTitleBar, so it is set before
     * either calls updateTipBadge.
     */
    private ImageView titleTipImage;

    /**
     * homeContentLayout.
     */
    private LinearLayout homeContentLayout;

    /**
     * tipsLayout.
     */
    private LinearLayout tipsLayout;

    /**
     * SimpleHostedLogicCallback.
     */
    SimpleHostedLogicCallback logicCallback = new SimpleHostedLogicCallback() {

        @Override
        public void onResult(CommandResult result0, Object... args) {
            // On success the tips layout and the right icon are recomputed from the current login
            // and subscription state, whichever of the registered commands reported.
            if (result0.success) {
                Logger2.logDebug(TAG, "refreshTipCallback, start refresh tip");
                updateTipsLayout();
                setRightIconRes(getRightIconRes());
                return;
            }
            // Same result code as in signInForScore; here it only switches the right icon to the
            // signed-in drawable.
            if ("26301167".equals(((ResponseResult)result0).resultCode)) {
                setRightIconRes(R.drawable.icon_score_signin_home);
            }
        }

    };

    /**
     * The search layout is inflated without a parent and then attached under title_search_view
     * after its old children are removed, so repeated calls replace the bar rather than stacking
     * copies.
     */
    private void initSearchTitleBar() {
        RelativeLayout titleSearchView = (RelativeLayout)View.inflate(this,
                                                                      R.layout.widget_titlebar_search_layout,
                                                                      null);
        EditText searchEditText = ((EditText)titleSearchView.findViewById(R.id.search_field));
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The field works as a button: ACTION_DOWN opens the search screen and returns
                // true, so the EditText's own touch handling does not run for that event. Other
                // actions fall through with false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startSearchActivity();
                    return true;
                }
                return false;
            }
        });

        ViewGroup titleSearch = (ViewGroup)findViewById(R.id.title_search_view);
        titleTipImage = (ImageView)findViewById(R.id.title_left_tip);

        titleSearch.setVisibility(View.VISIBLE);
        titleSearch.removeAllViews();
        titleSearch.addView(titleSearchView, new RelativeLayout.LayoutParams(
                                                                             ViewGroup.LayoutParams.MATCH_PARENT,
                                                                             ViewGroup.LayoutParams.WRAP_CONTENT));
        updateTipBadge();
    }

    /** {@inheritDoc} */
    @Override
    protected void handleServiceMessage(Message msg) {
        super.handleServiceMessage(msg);
        // All three handled codes refresh the title badge. The first also re-queries the home
        // columns, and the third also notifies the sliding menu. Other codes get only the base
        // class handling.
        switch (msg.what) {
            case 1610612737:
                updateTipBadge();
                queryHomeColumns();
                break;
            case 1610612738:
                updateTipBadge();
                break;
            case 407896065:
                updateTipBadge();
                SlidingMenuManager.getInstance().notifyMenuChanged();
                break;
            default:
                break;
        }

    }

    /**
     * Requires titleTipImage to have been found; it is assigned in initViews and in initSearchTitleBar.
     */
    private void updateTipBadge() {
        // The visibility toggles between VISIBLE and GONE, so a hidden badge takes no layout
        // space.
        if (TipManager.getInstance().isTipShown(TipManager.TipType.home_tip, null)) {
            titleTipImage.setVisibility(View.VISIBLE);
        } else {
            titleTipImage.setVisibility(View.GONE);
        }

    }

    private void signInForScore() {

        // The listener is bound to logicScheduler and handles three outcomes. A successful update
        // stores the score and a successful query shows it. The sign-in result code stores a
        // timestamp and shows a plain dialog. Any other failure goes to handleLogicError.
        TaskRequest req = new TaskRequest(TAG, new HostedListenerBase(logicScheduler) {
            // Kept in this listener instance across results. Each signInForScore call creates a new
            // listener, so a query result arriving before any update shows an empty score.
            private String currentScore = "";

            @Override
            public void onResult(CommandResult result0, Object... args) {
                ResponseResult result = (ResponseResult)result0;
                if (result.success) {
                    // update
                    if (ResponseResult.CommandType.ForUpdateCommand == result.type) {
                        currentScore = (String)args[0];
                    }
                    // query
                    if (ResponseResult.CommandType.ForQueryCommand == result.type && null != args
                        && args.length > 1 && !(Boolean)args[1]) {
                        showScoreDialog(currentScore);
                        SlidingMenuManager.getInstance().refreshMenus();
                    }
                    return;
                }
                if ("26301167".equals(result.resultCode)) {
                    // The flag is the current time in milliseconds since the epoch, written as a
                    // decimal string, and it is saved before the dialog and menu refresh.
                    UserDataStore.getInstance()
                                 .saveString("key_score_sign_in_flag",
                                             String.valueOf(System.currentTimeMillis()));
                    DialogUtil.showPlainDialog(MusicHomeActivity.this, null);
                    SlidingMenuManager.getInstance().refreshMenus();
                    return;
                }

                handleLogicError(result);
            }

            @Override
            public void onPause(PauseReason pauseReason, String key, Object... args) {
                // Only an Unlogin pause acts, opening login with the pause key. Other pause
                // reasons and cancellation are ignored.
                if (PauseReason.Unlogin == pauseReason) {
                    openLogin(key);
                }
            }

            @Override
            public void onCancel(PauseReason pauseReason) {
                return;
            }

        });

        accountLogic.scoreSignIn(req);
    }

    private void showScoreDialog(String score) {
        DialogUtil.showNoticeDialog(this, score, null);
    }

    private void updateTipsLayout() {
        // The tip is hidden only for a logged-in user with a paused subscription. getTipTextRes
        // returns 0 under the same condition.
        int flag = View.VISIBLE;
        if (!accountLogic.isLoggedIn()) {
            flag = View.VISIBLE;
        } else {
            // logged-in users with a paused subscription do not see the tip
            if (subscriptionLogic.isPaused()) {
                flag = View.GONE;
            } else {
                flag = View.VISIBLE;
            }
        }
        tipsLayout.setVisibility(flag);

    }

    private void startSearchActivity() {
        Intent intent = new Intent(this, MusicSearchActivity.class);
        startActivity(intent);

    }

    @Override
    protected void initViews(View v) {

        homeContentLayout = (LinearLayout)findViewById(R.id.home_content_layout);
        titleTipImage = (ImageView)findViewById(R.id.title_left_tip);
        tipsLayout = (LinearLayout)findViewById(R.id.home_tips_layout);
        // The base ViewClickListener's onClick runs first, with label "pop" and this page's name,
        // and then onClubClick runs.
        tipsLayout.setOnClickListener(new ViewClickListener("pop", getPageName(),
                                                            null) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                onClubClick();
            }
        });
        updateTipBadge();

        String nFlag = GlobalDataStore.getInstance()
                                      .getString("key_has_show_home_instruction_mask",
                                                 true, false);

        // Boolean.valueOf is true only for "true" in any case. So a missing or empty value,
        // "false" or any other text shows the mask, and the flag is then saved as "true" so the
        // mask appears once.
        boolean needShowMask = StringUtils.isEmpty(nFlag) ? true : !Boolean.valueOf(nFlag);
        if (needShowMask) {
            initMaskLayer();
            String value = String.valueOf(true);
            GlobalDataStore.getInstance().saveString(
                                                     "key_has_show_home_instruction_mask",
                                                     value);
        }

        // The grace dialog check runs only for a logged-in account, and it is passed true.
        if (accountLogic.isLoggedIn()) {
            showGraceDialogIfNeeded(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTipBadge();
        // Each widget gets onShow before refreshIfNeeded, matching the onHide each one gets in
        // onPause.
        for (HomeBaseWidget wiget : columnBlocks) {
            wiget.onShow();
            wiget.refreshIfNeeded();
        }

        updateTipsLayout();

        // This only clears the icon when score sign-in is closed. When it is open, the icon is set
        // elsewhere through getRightIconRes.
        if (!AppTool.isScoreSignOpen()) {
            setRightIconRes(-1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Widgets are released but columnBlocks is not cleared here.
        for (HomeBaseWidget wiget : columnBlocks) {
            wiget.onRelease();
        }

    };

    @Override
    protected void onPause() {
        super.onPause();
       
        // Pairs with onShow in onResume. Widgets are hidden, not released, so they can be shown
        // again on the next resume.
        for (HomeBaseWidget wiget : columnBlocks) {
            wiget.onHide();
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initData() {

        // The title search bar is built before the query starts. The progress view is shown before
        // queryHomeColumns, so its callback can dismiss it.
        initSearchTitleBar();
        // Calling showProgress before the query matters because the query callback always calls
        // showContent first.
        showProgress();
        queryHomeColumns();
        // register callback for score query
        accountLogic.registerCallback("scoreSignIn", logicCallback);
        // The same logicCallback instance is registered under five command names on the account
        // and subscription logics.
        accountLogic.registerCallback("getUserProfile", logicCallback);
        accountLogic.registerCallback("queryAssetsNum",
                                      logicCallback);
        subscriptionLogic.registerCallback("queryOrderedPackages", logicCallback);
        subscriptionLogic.registerCallback("queryAvailablePackages", logicCallback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // Only home_tips_layout is handled; other ids fall to an empty default.
        switch (v.getId()) {

            case R.id.home_tips_layout:
                onTipsClick();
                break;
            default:

        }
    }

    private void onTipsClick() {
        // The statistics source and label are set before the club screen starts, and the screen
        // gets is_not_first_level set to true. A logged-out user is sent to login instead.
        if (accountLogic.isLoggedIn()) {
            GaTool.setSource("home:plan");
            GaTool.setLabel("headtips");
            Intent bugIntent = new Intent(this, MusicClubActivity.class);
            bugIntent.putExtra("is_not_first_level", true);
            startActivity(bugIntent);
        } else {
            LoginNavigator.launchLogin(this);
        }

    }

    private void queryHomeColumns() {
        // showContent runs first on every result, so the progress view is dismissed on both
        // success and failure.
        TaskRequest req = new TaskRequest(null, new SimpleHostedLogicCallback() {

            @Override
            public void onResult(CommandResult result0, Object... args) {
                ResponseResult result = (ResponseResult)result0;
                showContent();

                if (result.success) {
                    if (args != null && args.length > 0) {
                        // When args[0] is null the list is emptied, and renderColumns then logs a
                        // warning and returns without touching the layout.
                        columnInfos.clear();
                        if (args[0] != null) {
                            columnInfos.addAll((List<ColumnInfoEx>)args[0]);
                        }
                        renderColumns(columnInfos);
                    } else {
                        // A successful result with no arguments shows the empty state instead.
                        showEmptyState();
                    }
                    return;
                }
                // When success2 is set, the existing columns stay if any were loaded; otherwise
                // the network error view is shown.
                if (result.success2) {
                    Logger2.logDebug(TAG, "connErr : resultCode : " + result.resultCode);
                    if (!columnInfos.isEmpty()) {
                        return;
                    }
                    showNetworkError();
                    return;
                }

                Logger2.logDebug(TAG, "serErr : resultCode : " + result.resultCode);
                Logger2.logDebug(TAG, "serErr : resultMessage : " + result.tip);
                // For any other failure, existing columns are kept; only an empty screen gets the
                // empty state plus handleLogicError.
                if (!columnInfos.isEmpty()) {
                    return;
                }
                showEmptyState();
                handleLogicError(result);
            }
        });

        // In the hosting version the query carries 0 and the homepage channel value; otherwise the
        // plain overload is used.
        if (applicationLogic.isHostingVersion()) {
            musicLogic.queryHomeColumns(req, 0,
                                        String.valueOf(MusicEnums.ChannelType.homepage.getValue()));
        } else {
            // Outside the hosting version the channel argument is null, with the same 0.
            musicLogic.queryHomeColumns(req, 0, null);
        }
    }

    private void renderColumns(List<ColumnInfoEx> columnInfoExList) {
        // An empty or null list returns before the layout is cleared, so the widgets already on
        // screen are left in place.
        if (columnInfoExList == null || columnInfoExList.isEmpty()) {
            Logger2.logWarn(TAG,
                            "handleQueryColumnInfoSuc, column info list is null or empty");
            return;
        }

        homeContentLayout.removeAllViews();
        // Old widgets get onHide and then onRelease before the list is cleared, so none stays
        // shown or unreleased after being detached.
        for (HomeBaseWidget wiget : columnBlocks) {
            wiget.onHide();
            wiget.onRelease();
        }
        columnBlocks.clear();
        for (ColumnInfoEx columnInfoEx : columnInfoExList) {
            ColumnInfo columnInfo = columnInfoEx.getColumnInfo();
            // Columns with a null ColumnInfo or an unknown view type are skipped with a warning.
            // For example, three columns with one null ColumnInfo yield two widgets.
            if (columnInfo == null) {
                Logger2.logWarn(TAG, "handleQueryColumnInfoSuc, contain null column info");
                continue;
            }

            HomeTypes.LayoutStyle layoutStyle = HomeTypes.LayoutStyle.fromValue(columnInfo.getViewType());
            if (layoutStyle == null) {
                Logger2.logWarn(TAG,
                                "handleQueryColumnInfoSuc, invalid view type, columnInfo: "
                                        + columnInfo);
                continue;
            }
            // Both marquee and slippage create HomeMarqueeWidget, passing the activity twice. List
            // widgets also get the activity's handler, and block widgets get the activity as play
            // listener. Any other style adds nothing.
            switch (layoutStyle) {
                case marquee:
                    addColumnBlock(new HomeMarqueeWidget(this, columnInfoEx, logicScheduler,
                                                         this, this));
                    break;
                case sliding:
                    addColumnBlock(new HomeSlidingWidget(this, columnInfoEx, logicScheduler,
                                                         this));
                    break;
                case abstractList:
                    addColumnBlock(new HomeAbstractWidget(this, columnInfoEx,
                                                          logicScheduler, this));
                    break;
                case list:
                    HomeListWidget listWidget = new HomeListWidget(this, columnInfoEx,
                                                                   logicScheduler, this);
                    listWidget.setHandler(handler);
                    addColumnBlock(listWidget);
                    break;
                case block:
                    HomeBlockWidget blockWidget = new HomeBlockWidget(this, columnInfoEx,
                                                                      logicScheduler, this);
                    blockWidget.setPlayListener(this);
                    addColumnBlock(blockWidget);
                    break;

                case slippage:
                    addColumnBlock(new HomeMarqueeWidget(this, columnInfoEx, logicScheduler,
                                                         this, this));
                    break;

                default:
                    break;
            }
        }

    }

    private void addColumnBlock(HomeBaseWidget columnBlock) {
        // The view is added before the widget is recorded, so the order of columnBlocks matches
        // the child order of homeContentLayout.
        View blockView = columnBlock.getRootView();

        homeContentLayout.addView(blockView);

        this.columnBlocks.add(columnBlock);
    }

    /** {@inheritDoc} */
    @Override
    protected int getTipTextRes() {
        if (!accountLogic.isLoggedIn()) {
            return R.string.gui_home_pagefield_title_tip;
        } else {
            // Returns 0 only for a logged-in user with a paused subscription, the same case in
            // which updateTipsLayout hides the tips.
            if (!subscriptionLogic.isPaused()) {
                return R.string.gui_home_pagefield_title_tip;
            } else {
                return 0;
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onRetryClick() {
        // Repeats the showProgress and queryHomeColumns pair from initData, so the retry path
        // dismisses progress the same way.
        showProgress();
        queryHomeColumns();
    }

    @Override
    protected int getRightIconRes() {
        // -1 means no icon. An icon is returned only when the config value "pointsandmedal" is
        // exactly "1" and score sign-in is open. The drawable then depends on whether the user has
        // signed in today.
        if (!"1".equals(ConfigManager.getInstance().getString("pointsandmedal"))) {
            return -1;
        }

        if (AppTool.isScoreSignOpen()) {
            if (accountLogic.isSignedInToday()) {
                return R.drawable.icon_score_signin_home;
            } else {
                return R.drawable.icon_score_unsignin_home;
            }
        } else {
            return -1;
        }

    }

    @Override
    protected void openSearch() {
        // The title action drives score sign-in: if the user already signed in today, only a plain
        // dialog appears; otherwise signInForScore runs.
        if (accountLogic.isSignedInToday()) {
            DialogUtil.showPlainDialog(this, null);
        } else {
            signInForScore();
        }

    }

    @Override
    protected void onPlayInfoChanged() {
        // Each widget decides in refreshIfNeeded whether the play change affects it.
        for (HomeBaseWidget wiget : columnBlocks) {
            wiget.refreshIfNeeded();
        }
    }

    @Override
    protected void onPlayStateChanged() {
        for (HomeBaseWidget wiget : columnBlocks) {
            wiget.refreshIfNeeded();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemSelected(final String columnId, final String itemList,
            MusicEnums.MusicListType musicListType) {
        // The request is tagged with itemList. Its result supplies a DataFetcher, which is stored
        // and fetched with a cache key built as columnId, underscore, itemList; for example "12"
        // and "abc" give "12_abc".
        musicLogic.queryListSongs(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult resultBase, Object... args) {
                ResponseResult result = (ResponseResult)resultBase;
                fetcher = (DataFetcher<MusicContent>)result.fetcher;
                fetcher.fetch(new PlayerFetchCallback(logicScheduler,
                                                      columnId + "_" + itemList));
            }
        }).setTag(itemList), musicListType, columnId);
    }

    @Override
    public void onSeeAll(String columnName, String columnId) {
        DebugStatements.trace();
        // The column name and id are handed to queryPackageInfo unchanged.
        queryPackageInfo(columnName, columnId);

    }

    /**
     * Holds the fetcher from the most recent onItemSelected result; each selection replaces it.
     */
    private DataFetcher<MusicContent> fetcher;

    /**
     * Turns one fetched page into playback: it dismisses progress, sends a failure to
     * handleLogicError, and otherwise plays the items as a list under the cache key.
     */
    private class PlayerFetchCallback extends BaseDataFetcher {
        private String cacheKey;

        public PlayerFetchCallback(ListenerHost listenerHost, String cacheKey1) {
            super(listenerHost);
            DebugStatements.trace();
            cacheKey = cacheKey1;
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> items) {
            showContent();
            if (!result.success) {
                handleLogicError(result);
                return;
            }

            DebugStatements.trace();

            List<MusicContent> musics = new ArrayList<MusicContent>();
            // A null item list becomes an empty list, so createFromContents always gets a non-null
            // list and playback starts at index 0.
            if (null != items) {
                musics.addAll((List<MusicContent>)items);
            }
            DebugStatements.trace();
            Logger2.logDebug(TAG, "onFetch, music size is " + musics.size());
            MusicPlayList musicPlayList = MusicPlayList.createFromContents(cacheKey, musics, 0);
            playerLogic.play(musicPlayList);
        }
    }

    private void openLogin(String key) {

        // The key from the paused sign-in task is passed through to the login navigator.
        LoginNavigator.launchLogin(this, key);
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_musichome_layout;
    }

    @Override
    protected String getCurrentPageId() {
        // The page id and the page name are both "home". The page name is also the page passed to
        // the tips layout's click listener in initViews.
        return "home";
    }

    @Override
    protected String getPageName() {
        return "home";
    }



    @Override
    public boolean isSlidingMainPage() {
        return true;
    }

    @Override
    protected int getTipColorRes() {
        return R.drawable.icon_remind;
    }

    @Override
    protected int getMaskBackgroundRes() {
        return R.drawable.home_instruction_mask;
    }

}
