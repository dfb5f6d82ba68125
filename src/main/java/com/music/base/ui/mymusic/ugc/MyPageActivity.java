/*
 * Shows a music user's profile page with two tabs, uploaded songs and comments, and lets the
 * viewer like or favorite that user and post a scored comment. With no user JSON in the intent it
 * is the signed-in user's own page, and the profile comes from the account id; otherwise the
 * intent's user is shown. Data flows from queryUserInfo through UserInfoFetcher to showUserInfo,
 * which then queries the list for the current tab; SongListFetcher and CommentListFetcher fill the
 * adapters and drive the empty and error overlays. The shared currentTab field picks the list
 * adapter, the load-more target, the empty-state texts and whether keyboard messages posted to
 * mHandler resize the comment composer.
 */
package com.music.base.ui.mymusic.ugc;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.music.MusicEnums.MusicContentType;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.mymusic.MyMusicManager.ResourceType;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.tip.TipManager.TipType;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.CommentInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UGCUserInfo;
import com.huawei.musicsdk.request.bean.UserID;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.comment.adapter.CommentListAdapter;
import com.music.base.ui.musicshow.UGCUploadSongActivity;
import com.music.base.ui.mymusic.ugc.adapter.MyPageSongsAdapter;
import com.music.base.util.DebugStatements;
import com.music.base.util.LoginNavigator;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ContentTabController;
import com.music.base.widget.KeyBoardLayout;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the pinned-state listener so the list can tell the activity when to show or hide the
 * floating tab bar.
 */
public class MyPageActivity extends MusicBaseActivity implements MyPageListView.PinnedStateListener {

    private static final String TAG = "MyPageActivity";

    /**
     * Handler message that enlarges the comment composer while the keyboard is up; posted by the
     * keyboard listener set in initViews.
     */
    private static final int MSG_ADJUST_COMMENT_TEXT_AREA = 19070978;

    /**
     * Handler message that shrinks the composer back once the keyboard goes away.
     */
    private static final int MSG_ADJUST_COMMENT_BACK = 19070979;

    /**
     * Each logic service is looked up from the LogicCenter singleton when the activity is
     * constructed and cast to its logic class; the page keeps these references for its whole
     * lifetime.
     */
    private MusicEnums musicLogicService =
            (MusicLogicController) LogicCenter.getInstance().getLogic(LogicType.MusicLogic);

    private MyMusicManager myMusicService =
            (MyMusicLogic) LogicCenter.getInstance().getLogic(LogicType.MyMusicLogic);

    private PlayerService playerService =
            (PlayerLogic) LogicCenter.getInstance().getLogic(LogicType.PlayerLogic);

    private AccountService accountService =
            (AccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);

    /**
     * A single list serves both tabs: switchTab and showCommentsTab swap its adapter between
     * songsAdapter and commentAdapter, and the profile header is added as its header view.
     */
    private MyPageListView listView;

    private MyPageSongsAdapter songsAdapter;

    private CommentListAdapter commentAdapter;

    /**
     * Pager returned by the user-info query; replaced on every queryUserInfo call.
     */
    private DataFetcher<UGCUserInfo> userInfoFetcher;

    /**
     * Null until either the intent supplies another user's JSON or UserInfoFetcher delivers the
     * own profile; many getters below branch on it to pick own-page wording.
     */
    private UGCUserInfo userInfo;

    /**
     * Pager for uploaded songs; stays null until querySongs gets a result, and load-more requests
     * are dropped until then.
     */
    private DataFetcher<MusicContent> songsFetcher;

    /**
     * Pager for comments; set by queryComments and replaced again when a sent comment returns a
     * query result.
     */
    private DataFetcher<CommentInfo> commentsFetcher;

    private ImageView photoImage;

    private TextView nicknameText;

    private TextView createTimeText;

    private TextView regionText;

    private TextView songsCountText;

    private TextView favoriteCountText;

    private TextView likeCountText;

    private LinearLayout favoriteOperLayout;

    private LinearLayout likeOperLayout;

    /**
     * Floating copy of the tab bar, shown only while the list reports its header as pinned; its
     * indicators are kept in step with the header's own indicators.
     */
    private View pinnedTabLayout;

    private View pinnedSongsIndicator;

    private View pinnedCommentsIndicator;

    private View headSongsIndicator;

    private View headCommentsIndicator;

    private RelativeLayout songsTabLayout;

    private RelativeLayout commentsTabLayout;

    /**
     * 0 for the songs tab, 1 for the comments tab. It picks the adapter, the load-more target, the
     * list queried after user info arrives and the empty-state texts; mHandler ignores keyboard
     * messages while it is 0.
     */
    private int currentTab = 0;

    /**
     * Mask shown over the list while the composer is enlarged; tapping it only hides the keyboard.
     */
    private View commentMarkView;

    private KeyBoardLayout keyboardRootLayout;

    private TextView commentNumberText;

    /**
     * Its star rating becomes the submitted score after doubling in submitComment.
     */
    private RatingBar scoreDownBar;

    private RatingBar commentRatingBar;

    private LinearLayout commentTitleLayout;

    private EditText commentEditText;

    /**
     * True unless the intent carries a user JSON string; controls the upload icon, the page name
     * and whether empty states show texts and an action.
     */
    private boolean isOwnPage = true;

    /**
     * Set only in initData for another user's page; on the own page it stays null and querySongs
     * passes a null id.
     */
    private UserID queryUserId;

    /**
     * Id used by every query and action on this page: taken from the intent's user info, or from
     * the account service in initData for the own page.
     */
    private String internalUserId;

    /**
     * Captured once from the intent's user info; used as the title and as the tag on task
     * requests.
     */
    private String nickname;

    protected RelativeLayout exceptionLayout;

    /**
     * Empty, loading and error overlay inside exceptionLayout; null until attachEmptyView runs, so
     * every caller checks it first.
     */
    private ContentTabController stateViewHelper;

    /**
     * Comment composer; visible only while the comments tab is shown.
     */
    private View commentInputContainer;

    private RelativeLayout commentInputLayout;

    private RelativeLayout commentFootLayout;

    /**
     * Applies the keyboard-driven layout change to the comment composer. On the songs tab both
     * messages are dropped because the composer is hidden there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (currentTab == 0) {
                return;
            }

            switch (msg.what) {
                case MSG_ADJUST_COMMENT_TEXT_AREA:
                    // Keyboard shown: the input grows to the big dimension, the mask and
                    // remaining-count text appear, the empty or error area is hidden and the
                    // footer row is shown.
                    setCommentInputHeight(getCommentInputBigHeight());
                    commentMarkView.setVisibility(View.VISIBLE);
                    commentNumberText.setVisibility(View.VISIBLE);
                    commentInputContainer.requestLayout();
                    exceptionLayout.setVisibility(View.GONE);
                    commentFootLayout.setVisibility(View.VISIBLE);
                    break;

                case MSG_ADJUST_COMMENT_BACK:
                    // Keyboard hidden: the changes above are reverted, and the title row is hidden
                    // as well.
                    setCommentInputHeight(getCommentInputNormalHeight());
                    commentMarkView.setVisibility(View.GONE);
                    commentTitleLayout.setVisibility(View.GONE);
                    commentNumberText.setVisibility(View.GONE);
                    commentInputContainer.requestLayout();
                    exceptionLayout.setVisibility(View.VISIBLE);
                    commentFootLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    // 调整评论view大小
    private void setCommentInputHeight(int size){
        // Only the height of the inner input layout changes; the params object is set back so the
        // new height takes effect.
        RelativeLayout.LayoutParams mParams =(RelativeLayout.LayoutParams) commentInputLayout.getLayoutParams();
        mParams.height = size;
        commentInputLayout.setLayoutParams(mParams);
        commentInputLayout.requestLayout();
    }

    //缩小层数
    private  int getCommentInputNormalHeight(){
        // Dimension read in pixels from resources, so the height scales with screen density.
        return getResources().getDimensionPixelSize(R.dimen.comment_input_height_normal);
    }

    //放大层数
    private int getCommentInputBigHeight(){
        return getResources().getDimensionPixelSize(R.dimen.comment_input_height_big);
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_mymusic_pagetitle_mypage;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_my_page_layout;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    @Override
    protected int getRightIconRes() {
        // Own page shows the upload icon; -1 requests no icon, the same value used elsewhere to
        // clear it.
        if (isOwnPage) {
            return R.drawable.title_bar_upload_song_icon_selector;
        }

        return -1;
    }

    @Override
    protected void openSearch() {
        // Opens the song upload screen; no search happens here.
        startActivity(new Intent(this, UGCUploadSongActivity.class));
    }

    @Override
    protected String getPageName() {
        // Page name used for GaEvent.create in attachEmptyView and the song fetcher: the title
        // text on the own page, a fixed name for another user's page.
        return isOwnPage?getTitleText() : "ugcsinger";
    }

    @Override
    protected void initViews(View v) {

        // Both extras are optional; with neither, this is the signed-in user's own page opening on
        // the songs tab.
        String userString = null;
        String pageIndex=null;
        if (null != getIntent()) {
            userString = getIntent().getStringExtra("key_ugc_userinfo");
            pageIndex=getIntent().getStringExtra("key_page_index");
        }

        // Any non-empty user JSON marks the page as another user's.
        if (!StringUtils.isEmpty(userString)) {
            Logger2.logDebug(TAG, "userString = " + userString);
            // If parsing yields null, isOwnPage is still false, yet userInfo remains null. The
            // page then behaves partly as the own page, for example in initData.
            userInfo = JsonUtil.strToUGCUserInfo(userString);
            isOwnPage = false;
        }

        if (null != userInfo) {
            internalUserId = userInfo.getInternalUserID();
            nickname = userInfo.getNickName();
            refreshTitle();
            // Another user's page never shows the upload icon. This matches getRightIconRes
            // returning -1 once isOwnPage is false.
            setRightIconRes(-1);
            // The user-info query starts here for another user. For the own page it starts later
            // in initData, once the account name is known.
            queryUserInfo();
        }

        // The header holds the profile and an in-list tab bar; the same tab ids are looked up
        // again in pinnedTabLayout, so onClick serves both bars.
        listView = (MyPageListView) v.findViewById(R.id.ugc_user_content_list_view);
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_ugc_userinfo_head_layout,
                null);
        photoImage = (ImageView) headerView.findViewById(R.id.ugc_user_photo);
        nicknameText = (TextView) headerView.findViewById(R.id.ugc_user_nickname_text);
        createTimeText = (TextView) headerView.findViewById(R.id.ugc_user_create_time_text);
        regionText = (TextView) headerView.findViewById(R.id.ugc_user_region_text);
        favoriteOperLayout =
                (LinearLayout) headerView.findViewById(R.id.ugc_user_favorite_oper_layout);
        likeOperLayout = (LinearLayout) headerView.findViewById(R.id.ugc_user_like_oper_layout);
        favoriteCountText = (TextView) headerView.findViewById(R.id.ugc_user_favorite_tv);
        likeCountText = (TextView) headerView.findViewById(R.id.ugc_user_like_tv);
        songsCountText = (TextView) headerView.findViewById(R.id.ugc_user_songs_tv);

        // Without user info yet (own page) a default avatar is shown and favorite and like are
        // hidden; only this branch sets their visibility, so they stay hidden on the own page.
        if (null == userInfo) {
            photoImage.setImageResource(R.drawable.user_header_default);

            favoriteOperLayout.setVisibility(View.GONE);
            likeOperLayout.setVisibility(View.GONE);

        } else {
            favoriteOperLayout.setVisibility(View.VISIBLE);
            likeOperLayout.setVisibility(View.VISIBLE);

            favoriteOperLayout.setOnClickListener(this);
            likeOperLayout.setOnClickListener(this);

            // Favorite state comes from the user info; toggleFavorite reads this selected flag to
            // choose between add and delete.
            favoriteOperLayout.setSelected(AppTool.isCollected(userInfo));
        }

        pinnedTabLayout = v.findViewById(R.id.ugc_userinfo_tab);
        // The list gets its own inflated copy of the tab layout as its pinned header; the
        // clickable pinned tabs used below come from pinnedTabLayout in the activity layout.
        listView.setPinnedHeaderView(getLayoutInflater().inflate(
                R.layout.view_ugc_userinfo_tab_layout, listView, false));
        songsAdapter = new MyPageSongsAdapter(this);
        // Seed the adapter with whatever is already playing so its row can be marked before any
        // player change arrives.
        songsAdapter.setPlayInfo(playerService.getCurrentMusic());
        commentAdapter = new CommentListAdapter(this);

        listView.addHeaderView(headerView);
        listView.setAdapter(songsAdapter);
        listView.setMyPageListViewListener(this);
        // Load-more pages the fetcher of the visible tab; if that tab's first query has not
        // returned yet, the request is dropped with a warning.
        listView.setListener(new PageableListView.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                if (currentTab == 0) {
                    if (null == songsFetcher) {
                        Logger2.logWarn(TAG, "moreLayout onclick, dataFetcher is null");
                        return;
                    }
                    songsFetcher
                            .fetch(new SongListFetcher(MyPageActivity.this.logicScheduler));
                } else if (1 == currentTab) {
                    if (null == commentsFetcher) {
                        Logger2.logWarn(TAG, "moreLayout onclick, mCommentDataFetcher is null");
                        return;
                    }
                    commentsFetcher.fetch(new CommentListFetcher());
                }
            }

        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Update the pinned header.
                if (view instanceof MyPageListView) {
                    ((MyPageListView) view).updatePinnedHeader(firstVisibleItem);
                }
            }
        });

        songsTabLayout = (RelativeLayout) pinnedTabLayout
                .findViewById(R.id.ugc_userinfo_songs_tab_layout);
        pinnedSongsIndicator = pinnedTabLayout.findViewById(R.id.ugc_userinfo_songs_sel);
        commentsTabLayout = (RelativeLayout) pinnedTabLayout
                .findViewById(R.id.ugc_userinfo_comments_tab_layout);
        pinnedCommentsIndicator = pinnedTabLayout.findViewById(R.id.ugc_userinfo_comments_sel);

        headSongsIndicator = headerView.findViewById(R.id.ugc_userinfo_songs_sel);
        headCommentsIndicator = headerView.findViewById(R.id.ugc_userinfo_comments_sel);
        // Songs is the initial tab, so both comment indicators start hidden.
        headCommentsIndicator.setVisibility(View.GONE);
        pinnedCommentsIndicator.setVisibility(View.GONE);

        songsTabLayout.setOnClickListener(this);
        commentsTabLayout.setOnClickListener(this);
        // support click event for header view
        headerView.findViewById(R.id.ugc_userinfo_songs_tab_layout).setOnClickListener(this);
        headerView.findViewById(R.id.ugc_userinfo_comments_tab_layout).setOnClickListener(this);

        exceptionLayout = (RelativeLayout) v.findViewById(R.id.exception_view);
        // Must run before any showEmptyState(false) or showErrorState(false) call, which do
        // nothing while stateViewHelper is null.
        attachEmptyView(exceptionLayout);

        keyboardRootLayout = (KeyBoardLayout) v.findViewById(R.id.mypage_root_layout);
        keyboardRootLayout.setOnkbdStateListener(new KeyBoardLayout.OnKbdStateListener() {
            @Override
            public void onKbdStateChanged(int state) {
                Logger2.logDebug(TAG, "onKeyBoardStateChange | state = " + state);
                // State -2 restores the composer and -3 enlarges it; the resize runs later from
                // mHandler's queue, not inside this callback.
                if (state == -2) {
                    mHandler.sendEmptyMessage(MSG_ADJUST_COMMENT_BACK);
                } else if (state == -3) {
                    mHandler.sendEmptyMessage(MSG_ADJUST_COMMENT_TEXT_AREA);
                }
            }
        });

        commentMarkView = v.findViewById(R.id.comment_content_mark);
        commentMarkView.setOnClickListener(this);
        initCommentInput();

        // A non-empty page index opens straight on the comments tab without loading; the comments
        // are then fetched by showUserInfo, which queries the current tab once user info arrives.
        if (!StringUtils.isEmpty(pageIndex)){
            showCommentsTab();
        }
    }

    private void initCommentInput() {
        commentInputContainer = findViewById(R.id.input_comment_layout);
        // Hidden until the comments tab is shown.
        commentInputContainer.setVisibility(View.GONE);
        commentInputLayout = (RelativeLayout) commentInputContainer.findViewById(R.id.comment_input_layout);
        commentEditText = (EditText) commentInputContainer.findViewById(R.id.comment_edit);
        commentEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        commentEditText.addTextChangedListener(commentTextWatcher);
        commentTitleLayout = (LinearLayout) commentInputContainer.findViewById(R.id.add_comment_title_lay);
        View cancelLayout = commentInputContainer.findViewById(R.id.conment_cancel_lay);
        View okLayout = commentInputContainer.findViewById(R.id.conment_ok_lay);
        commentRatingBar = (RatingBar) commentInputContainer.findViewById(R.id.comment_grade);
        // Starts at the maximum number of stars.
        commentRatingBar.setRating(commentRatingBar.getNumStars());
        commentRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
            }
        });
        commentNumberText = (TextView) commentInputContainer.findViewById(R.id.comment_number);
        commentFootLayout = (RelativeLayout) commentInputContainer.findViewById(R.id.comment_foot_lay);
        scoreDownBar = (RatingBar) commentInputContainer.findViewById(R.id.comment_grade_down);
        // Default score is full stars; with the doubling in submitComment, a five-star bar would
        // submit 10.
        scoreDownBar.setRating(scoreDownBar.getNumStars());
        scoreDownBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Keeps the score bar from ever dropping to zero stars. A zero rating is bumped to
                // one, so submitComment's zero-score check cannot trip from user input.
                ratingBar.setRating(0.0F == rating ? 1.0F : rating);
            }
        });

        Button sendComment = (Button) commentInputContainer.findViewById(R.id.comment_send);
        // Button label comes from ConfigManager's string table, not from Android resources.
        sendComment.setText((String) ConfigManager.getInstance().getValue("comment_pagefield_comment_send"));
        sendComment.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        okLayout.setOnClickListener(this);
    }

    @Override
    protected void attachEmptyView(RelativeLayout relativeLayout) {
        // The overlay fills exceptionLayout; retry re-runs the user-info query and the navigate
        // action opens the upload screen through goToHome.
        stateViewHelper = new ContentTabController();
        relativeLayout.addView(
                stateViewHelper.createView(this, new ContentTabController.EmptyStateListener() {
                    @Override
                    public void onRetry() {
                        onRetryClick();
                    }

                    @Override
                    public void onNavigate() {
                        goToHome();
                    }
                }, GaEvent.create(null, getPageName(), getTitleText())),
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        // Start with the overlay hidden.
        showContent();
    }

    @Override
    protected void initData() {
        // Own page: the id comes from the account, and the user-info query starts here behind a
        // progress indicator.
        if (null == userInfo) {
            internalUserId = accountService.getInternalUserId();
            showProgress();
            queryUserInfo();
        } else {
            // Another user's page: the profile query already started in initViews, so only the
            // songs query id is built here; the type string is passed as given.
            queryUserId = new UserID();
            queryUserId.setId(userInfo.getInternalUserID());
            queryUserId.setType("-1");
        }
    }

    @Override
    protected void onRetryClick() {
        // Retry restarts at the user-info step, which in turn reloads the current tab.
        showProgress();
        queryUserInfo();
    }

    /**
     * idx 0 shows songs, 1 shows comments; other values are ignored.
     */
    private void switchTab(int idx) {
        if (0 == idx) {
            // avoid duplicated loading
            if (currentTab == 0) {
                return;
            }
            currentTab = 0;
            // Leaving comments hides the composer and brings the mini player back, the reverse of
            // showCommentsTab.
            commentInputContainer.setVisibility(View.GONE);
            showMiniPlayer();
            showContent();
            listView.setAdapter(songsAdapter);

            headSongsIndicator.setVisibility(View.VISIBLE);
            pinnedSongsIndicator.setVisibility(View.VISIBLE);
            pinnedCommentsIndicator.setVisibility(View.GONE);
            headCommentsIndicator.setVisibility(View.GONE);

            // Only the first visit loads; returning to a tab that has data keeps what the adapter
            // holds.
            if (songsAdapter.isEmpty()) {
                querySongs();
            }
        } else if (1 == idx) {
            // avoid duplicated loading
            if (1 == currentTab) {
                return;
            }
            // Switches the list into the comments tab.
            showCommentsTab();
            if (commentAdapter.isEmpty()) {
                queryComments();
            }
        }
    }

    /**
     * Sets up the comments tab without loading anything; callers decide whether to query.
     */
    private  void  showCommentsTab(){
                currentTab = 1;
                commentInputContainer.setVisibility(View.VISIBLE);
                hideMiniPlayer();
                showContent();
                listView.setAdapter(commentAdapter);
                pinnedCommentsIndicator.setVisibility(View.VISIBLE);
                headCommentsIndicator.setVisibility(View.VISIBLE);
                pinnedSongsIndicator.setVisibility(View.GONE);
                headSongsIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Pinned and header tabs share ids, so either bar triggers the same switch.
        switch (v.getId()) {
            case R.id.ugc_userinfo_songs_tab_layout:
                switchTab(0);
                break;

            case R.id.ugc_userinfo_comments_tab_layout:
                switchTab(1);
                break;

            case R.id.ugc_user_favorite_oper_layout:
                toggleFavorite();
                break;
            case R.id.ugc_user_like_oper_layout:
                // An already-liked user only gets a toast; a like cannot be withdrawn from here.
                if (likeOperLayout.isSelected()) {
                    ToastUtil.showToast(ConfigManager.getInstance().getString(
                            "msg_player_music_is_parised"));
                } else {
                    praiseUser();
                }
                break;
            case R.id.conment_ok_lay:
            // The confirm row and the send button both submit, hiding the keyboard first.
            case R.id.comment_send:
                hideSoftInput();
                submitComment();
                break;
            case R.id.conment_cancel_lay:
            // Cancel and tapping the mask only close the keyboard; the typed text stays.
            case R.id.comment_content_mark:
            hideSoftInput();
               break;
            default:
                break;
        }
    }

    private void toggleFavorite() {
        // if favored, the click cancels the favorite, otherwise it adds the favorite
        if (favoriteOperLayout.isSelected()) {
            deleteFavoriteUser();
        } else {
            addFavoriteUser();
        }
    }


    /**
     * Praises the shown UGC user.
     */
    private void praiseUser() {
        // Progress shows until onResult or onCancel clears it.
        showProgress();

        List<String> idList = new ArrayList<String>();
        // The like is sent for one id, the shown user.
        idList.add(internalUserId);

        myMusicService.praiseContent(new TaskRequest(TAG, new SimpleHostedLogicCallback() {

            @Override
            public void onResult(CommandResult result, Object... args) {
                showContent();
                ResponseResult response = (ResponseResult) result;
                ToastUtil.tryShowResult(response);
                // On success the profile is re-queried so the like count and selected state
                // refresh.
                if (result.success) {
                    queryUserInfo();
                } else {
                    handleLogicError(response);
                }
            }

            @Override
            public void onPause(PauseReason reason, String message, Object... args) {
                // Only the not-logged-in pause is handled, by opening login with the supplied
                // message.
                if (PauseReason.Unlogin == reason) {
                    LoginNavigator.launchLogin(MyPageActivity.this, message);
                }
            }

            @Override
            public void onCancel(PauseReason reason) {
                showContent();
            }
        }).setTag(nickname), "2", ResourceType.ugcuser, idList);
    }

    /**
     * Uses the comment field's window token, so it closes the keyboard opened for the composer.
     */
    @Override
    protected void hideSoftInput() {
        // hide the keyboard
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                commentEditText.getWindowToken(), 0);
    }

    /**
     * Requires userInfo to be non-null; its only caller is UserInfoFetcher right after setting it.
     */
    private void showUserInfo() {

        // Without an avatar URL the default artist image is shown; otherwise the URL is loaded as
        // a circular image with the same default passed along.
        if (StringUtils.isEmpty(this.userInfo.getHeadFigureURL())) {
            GlideUtils.loadResourceImage(this, R.drawable.ic_default_ugc_artist, photoImage);
        } else {
            GlideUtils.loadCircleImage(this, this.userInfo.getHeadFigureURL(), photoImage, R.drawable.ic_default_ugc_artist);
        }
        nicknameText.setText(StringUtils.isEmpty(this.userInfo.getNickName()) ? "" : this.userInfo.getNickName());
        favoriteOperLayout.setSelected(AppTool.isCollected(userInfo));

        // Join time is formatted by ClockUtil and placed into the create-time template.
        createTimeText.setText(String.format(getString(R.string.gui_mymusic_pagefield_user_create_time),
                ClockUtil.formatTime(this.userInfo.getJoinUGCTime())));

        // The region line is hidden when the code maps to no name.
        String mRegionName = AppTool.getUgcRegionName(this.userInfo.getRegionCode());
        if (StringUtils.isEmpty(mRegionName)) {
            regionText.setVisibility(View.GONE);
        } else {
            regionText.setVisibility(View.VISIBLE);
            regionText.setText(String.format(getString(R.string.gui_mymusic_pagefield_user_region), mRegionName));
        }

        // Counts arrive as strings; an empty value shows 0.
        favoriteCountText.setText(StringUtils.isEmpty(this.userInfo.getCollectionTimes()) ? "0" : this.userInfo.getCollectionTimes());
        likeCountText.setText(StringUtils.isEmpty(this.userInfo.getPraiseTimes()) ? "0" : this.userInfo.getPraiseTimes());
        songsCountText.setText(StringUtils.isEmpty(this.userInfo.getUploadUgcMusicNum()) ? "0" : this.userInfo.getUploadUgcMusicNum());

        favoriteOperLayout.setSelected(AppTool.isCollected(userInfo));
        likeOperLayout.setSelected(AppTool.isPraised(this.userInfo.getRelation()));

        // Each profile refresh also reloads the list of the current tab. Example: on the comments
        // tab, praiseUser succeeds, queryUserInfo runs, this method is reached and queryComments
        // fetches comments again.
        if (0 == currentTab) {
            querySongs();
        } else if (1 == currentTab) {
            queryComments();
        }
    }

    @Override
    protected String getTitleText() {
        // Before user info exists the generic title is used; afterwards it is the nickname field
        // captured from the intent.
        if (null == userInfo) {
            return getString(R.string.gui_mymusic_pagetitle_mypage);
        }
        return nickname;
    }

    private void queryUserInfo() {
        // The logic layer answers with a fetcher rather than data; the profile itself arrives in
        // UserInfoFetcher.onFetch.
        musicLogicService.queryUserInfo(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult response = (ResponseResult) result;
                userInfoFetcher = (DataFetcher<UGCUserInfo>) response.fetcher;
                userInfoFetcher.fetch(new UserInfoFetcher(logicScheduler));
            }
        }), new String[] {internalUserId});
    }

    private void querySongs() {
        musicLogicService.querySongs(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult response = (ResponseResult) result;
                // Stored so load-more can ask the same fetcher for the next page.
                songsFetcher = (DataFetcher<MusicContent>) response.fetcher;
                songsFetcher.fetch(new SongListFetcher(logicScheduler));
            }

        }), null, null, queryUserId == null ? null : queryUserId.getId());
    }

    @Override
    public void onPinnedStateChanged(boolean isPinned) {
        // Called by the list as its header scrolls in or out of view; only the floating tab bar's
        // visibility changes.
        if (isPinned) {
            pinnedTabLayout.setVisibility(View.VISIBLE);
        } else {
            pinnedTabLayout.setVisibility(View.GONE);
        }
    }

    private void queryComments() {
        // Comments are queried by the user's internal id with content type ugcuser; the last
        // argument is passed as given.
        musicLogicService.queryComments(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult response = (ResponseResult) result;
                commentsFetcher = (DataFetcher<CommentInfo>) response.fetcher;
                commentsFetcher.fetch(new CommentListFetcher());
            }
        }).setTag(nickname), MusicContentType.ugcuser, internalUserId, "1");
    }

    /**
     * Handles each fetched page of uploaded songs.
     */
    private class SongListFetcher extends BaseDataFetcher {

        public SongListFetcher(ListenerHost listenerHost) {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult responseResult, List<E> list) {
            // Progress and the load-more footer are cleared first, so every branch below leaves
            // the list idle.
            showContent();
            listView.onLoadComplete();
            if (responseResult.success) {
                List<Object> datas = new ArrayList<Object>();
                // An empty success shows the empty overlay and leaves the adapter and the has-more
                // flag untouched.
                if ((null == list) || list.isEmpty()) {
                    showEmptyState(false);
                    return;
                }

                // Items are copied into a new list before the adapter receives them.
                datas.addAll(list);
                songsAdapter.setData((List) datas);
                songsAdapter.setPlayListCode("MyUploadedSongs");
                songsAdapter.notifyDataSetChanged();
                songsAdapter.setListener(GaEvent.create(null, getPageName(), getTitleText()));
                listView.setHasMore(songsFetcher.hasMore());
            } else if (responseResult.success2) {
                Logger2.logDebug(TAG, "connErr : resultCode : "
                        + responseResult.resultCode);
                if (!songsFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                if (!songsAdapter.isEmpty()) {
                    return;
                }
                showErrorState(false);
            } else {
                if (!songsFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                if (!songsAdapter.isEmpty()) {
                    return;
                }
                showEmptyState(false);
                handleLogicError(responseResult);
            }
        }

    }

    /**
     * Hands the items to the comment adapter and updates has-more from commentsFetcher, which must
     * already be set.
     */
    private void showComments(List<CommentInfo> list) {
        listView.setVisibility(View.VISIBLE);
        commentAdapter.setItems(list);
        commentAdapter.notifyDataSetChanged();
        listView.setHasMore(commentsFetcher.hasMore());
    }

    /**
     * Validation runs in order, empty text, more than 200 characters, then zero score, and each
     * stops with a toast before any request is sent.
     */
    private void submitComment() {
        String content = commentEditText.getText().toString();
        if (StringUtils.isEmpty(content)) {
            ToastUtil.showToast(ConfigManager.getInstance().getString("comment_imput"));
            return;
        }
        if (content.length() > 200) {
            ToastUtil.showToast(ConfigManager.getInstance().getString("comment_message_too_long"));
            return;
        }

        // The int cast applies to the rating before doubling, so half stars are dropped: 3.5 stars
        // gives 3 * 2 = 6, and 5 stars gives 10.
        int score = (int) scoreDownBar.getRating() * 2;
        Logger2.logDebug(TAG, "comment score = " + score);
        if (0 == score) {
            ToastUtil.showStringResource(R.string.gui_comment_message_no_score);
            return;
        }

        // Progress stays until a failure calls showContent or a refreshed comments page reaches
        // CommentListFetcher.
        showProgress();

        musicLogicService.sendComment(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult commandResult, Object... args) {
                ResponseResult responseResult = (ResponseResult) commandResult;

                // One callback reports two kinds of result: a query result carries a new comments
                // fetcher that reloads the list, and an update result reports the send itself.
                if (ResponseResult.CommandType.ForQueryCommand == responseResult.type) {
                    commentsFetcher = (DataFetcher<CommentInfo>) responseResult.fetcher;
                    commentsFetcher.fetch(new CommentListFetcher());
                } else if (ResponseResult.CommandType.ForUpdateCommand == responseResult.type) {
                    ToastUtil.tryShowResult(responseResult);
                    // Text is cleared only after a successful send, so a failed comment stays in
                    // the field.
                    if (commandResult.success) {
                        commentEditText.setText("");
                    }
                }

                // Any unsuccessful result, of either type, clears progress and goes to
                // handleLogicError.
                if (!responseResult.success) {
                    showContent();
                    handleLogicError(responseResult);
                }
            }
        }).setTag(nickname), MusicContentType.ugcuser, internalUserId, String.valueOf(score), content,
                "");

    }

    /**
     * Handles each fetched page of comments using the activity's scheduler.
     */
    private class CommentListFetcher extends BaseDataFetcher {

        public CommentListFetcher() {
            super(MyPageActivity.this.logicScheduler);
        }

        @Override
        public <E> void onFetch(ResponseResult responseResult, List<E> list) {
            showContent();
            if (responseResult.success) {
                // A null list is treated as empty.
                List<CommentInfo> infoList = new ArrayList<CommentInfo>();
                if (list != null) {
                    infoList.addAll((List<CommentInfo>) list);
                }

                Logger2.logDebug(TAG, "onFetch, comment size is " + infoList.size());
                showComments(infoList);
                // Emptiness is judged from the adapter after the update, not from the fetched
                // page.
                if (commentAdapter.isEmpty()) {
                    showEmptyState(false);
                }
                listView.onLoadComplete();
            } else if (responseResult.success2) {
                if (!commentsFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                } else {
                    ToastUtil.showResultIfReady(responseResult);
                }
                showErrorState(false);
                listView.onLoadComplete();
            } else {
                if (!commentsFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                } else {
                    ToastUtil.showResultIfReady(responseResult);
                }
                showEmptyState(false);
                listView.onLoadComplete();
                handleLogicError(responseResult);
            }
        }

    }

    /**
     * Live counter and 200-character limit for the composer; beforeContent holds the last accepted
     * text so an over-long change can be undone.
     */
    private TextWatcher commentTextWatcher = new TextWatcher() {

        String beforeContent = "";

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String currentContent = s.toString();
            if (!StringUtils.isEmpty(currentContent)) {
                // The remaining count never shows below zero: 205 characters shows 0.
                int num = 200 - currentContent.length();
                if (num < 0) {
                    num = 0;
                }
                commentNumberText.setText(String.valueOf(num));

                if (currentContent.length() > 200) {
                    // Example: 200 accepted characters, then a paste brings the text to 205 with
                    // the cursor at 205; end is 204, beyond beforeContent's length, so the cursor
                    // lands at 200.
                    int end = commentEditText.getSelectionEnd() - 1;

                    // setText re-enters this watcher with the accepted text of at most 200
                    // characters, which takes the else branch and stops there.
                    commentEditText.setText(beforeContent);
                    commentEditText.setSelection(end >= beforeContent.length()?beforeContent.length():end);

                    DebugStatements.logStatement();
                    ToastUtil.showToast(ConfigManager.getInstance().getString("comment_message_too_long"));
                } else {
                    beforeContent = currentContent;

                }
            } else {

                // Empty text shows the full allowance; beforeContent is left as it was.
                commentNumberText.setText(String.valueOf(200));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Adds the shown user to favorites.
     */
    private void addFavoriteUser() {
        // Progress is cleared by onCancel, by the login pause, or on a successful profile refresh
        // once the reloaded list arrives.
        showProgress();
        // Adds by the single internal id; result handling is shared with deleteFavoriteUser.
        myMusicService.addFavoriteUgcUser(new TaskRequest(TAG, new HostedListenerBase(logicScheduler) {

            @Override
            public void onResult(CommandResult commandResult, Object... args) {
                handleFavoriteResult(commandResult);
            }

            @Override
            public void onCancel(PauseReason reason) {
                showContent();
            }

            @Override
            public void onPause(PauseReason reason, String pauseReportURL, Object... obj) {
                if (PauseReason.Unlogin == reason) {
                    showContent();
                    LoginNavigator.launchLogin(MyPageActivity.this, pauseReportURL);
                }
            }
        }).setTag(nickname), internalUserId);
    }

    /**
     * Cancels the favorite of the shown UGC user.
     */
    private void deleteFavoriteUser() {
        showProgress();
        List<String> idList = new ArrayList<String>();
        idList.add(internalUserId);
        // Removes the user from favorites by passing a single-id list to deleteFavoriteUgcUsers.
        myMusicService.deleteFavoriteUgcUsers(new TaskRequest(TAG, new HostedListenerBase(logicScheduler) {

            @Override
            public void onResult(CommandResult commandResult, Object... args) {

                // Progress is cleared before handling the result, unlike the add path.
                showContent();
                handleFavoriteResult(commandResult);

            }

            @Override
            public void onCancel(PauseReason reason) {
                showContent();
            }

            @Override
            public void onPause(PauseReason reason, String pauseReportURL, Object... obj) {
                if (PauseReason.Unlogin == reason) {
                    LoginNavigator.launchLogin(MyPageActivity.this, pauseReportURL);
                }

            }
        }).setTag(nickname), idList);
    }

    /**
     * Shared tail of add and delete: toast the result, set the favorites tip status on success,
     * report failures to handleLogicError.
     */
    private void handleFavoriteResult(CommandResult commandResult) {
        ResponseResult responseResult = (ResponseResult) commandResult;

        ToastUtil.tryShowResult(responseResult);
        if (responseResult.success) {

            TipManager.getInstance().setTipStatus(TipType.mymusic_favoritesyslist_tip, null,
                    true);
        } else {
            handleLogicError(responseResult);
        }

        // Runs on failure too, so the favorite button's selected state is taken again from the
        // fetched profile.
        queryUserInfo();
    }

    /**
     * Own-page icon before user info arrives, a comment icon on the comments tab, and -1 on the
     * songs tab.
     */
    @Override
    protected int getEmptyIconRes() {
        if (null == userInfo) {
            return R.drawable.empty_my_page;
        }

        if (1 == currentTab) {
            return R.drawable.empty_comment;
        }

        return -1;
    }

    @Override
    protected String getEmptyContentText() {
        // Texts come from ConfigManager keys: a general pair before user info, then a pair for
        // each tab.
        if (null == userInfo) {
            return ConfigManager.getInstance().getString("my_page_empty_maintitle");
        }

        return currentTab == 0 ? ConfigManager.getInstance().getString("my_page_songs_empty_maintitle")
                : ConfigManager.getInstance().getString("my_page_comments_empty_maintitle");
    }

    @Override
    protected  String getEmptyContentSubtext(){
        if (null==userInfo){
            return ConfigManager.getInstance().getString("my_page_empty_subtitle");
        }

        return currentTab == 0 ? ConfigManager.getInstance().getString("my_page_songs_empty_subtitle")
                : ConfigManager.getInstance().getString("my_page_comments_empty_subtitle");
    }

    @Override
    protected int getEmptyDiscoverText() {
        // Action label: an upload prompt before user info, an upload-my-song prompt on the songs
        // tab, -1 on comments.
        if (null == userInfo) {
            return R.string.gui_common_pagefield_no_content_upload_songs;
        }

        if (currentTab == 0) {
            return R.string.gui_common_pagefield_no_content_upload_my_song;
        }

        return -1;
    }

    @Override
    protected void showContent() {
        // Besides the base content view, this restores the right icon for the page kind and hides
        // the overlay; every fetch callback for songs and comments starts with it.
        super.showContent();
        setRightIconRes(getRightIconRes());

        if (null != stateViewHelper) {
            stateViewHelper.hide();
        }
    }

    /**
     * true selects the base page-wide empty state and removes the right icon; false uses the
     * overlay in exceptionLayout, which on another user's page shows only the icon with no texts
     * or action.
     */
    protected void showEmptyState(boolean isEvent) {
        if (isEvent) {
            super.showEmptyState();
            setRightIconRes(-1);
        } else {
            if (null != stateViewHelper) {
                if (isOwnPage) {
                    stateViewHelper.showEmpty(getEmptyIconRes(), getEmptyContentText(),
                            getEmptyContentSubtext(), getEmptyDiscoverText(), isEmptyActionVisible());
                } else {
                    stateViewHelper.showEmpty(getEmptyIconRes(), null, null, -1, false);
                }
            }
        }
    }

    @Override
    protected void showLoadingState() {
        // Both the base loading view and the overlay's loading view are shown.
        super.showLoadingState();
        if (null != stateViewHelper) {
            stateViewHelper.showLoading();
        }
    }

    @Override
    protected boolean isEmptyActionVisible() {
        // The empty-state action shows before user info arrives and on the songs tab, not on the
        // comments tab.
        if (null == userInfo) {
            return true;
        }

        return currentTab == 0 ? true : false;
    }

    @Override
    protected void goToHome() {
        // The empty state's navigate action opens the upload screen rather than a home page.
        startActivity(new Intent(this, UGCUploadSongActivity.class));
    }

    /**
     * true uses the base page-wide network error, false the overlay version.
     */
    protected void showErrorState(boolean isEvent) {
        if (isEvent) {
            super.showNetworkError();
        } else {
            if (null != stateViewHelper) {
                stateViewHelper.showNetworkError();
            }
        }
    }

    /**
     * Receives the profile query result; only the first element is used.
     */
    private class UserInfoFetcher extends BaseDataFetcher {

        public UserInfoFetcher(ListenerHost listenerHost) {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult responseResult, List<E> list) {
            if (responseResult.success) {
                if (null == list || list.isEmpty()) {
                    // Page-level empty and error states are used here, since there is no profile
                    // to show.
                    showEmptyState(true);
                    return;
                }
                userInfo = (UGCUserInfo) list.get(0);
                showUserInfo();
            } else if (responseResult.success2) {
                showErrorState(true);
                Logger2.logDebug(TAG,
                        "connErr : resultCode : " + responseResult.resultCode);
            } else {
                showEmptyState(true);
                handleLogicError(responseResult);
            }
        }
    }

    @Override
    protected void onPlayInfoChanged() {
        // Keeps the playing marker in the song rows in step with the player's current music.
        songsAdapter.setPlayInfo(playerService.getCurrentMusic());
        songsAdapter.notifyDataSetChanged();
    }
}
