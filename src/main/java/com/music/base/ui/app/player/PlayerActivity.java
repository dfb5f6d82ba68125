/*
 * Shows and drives the full-screen player: it binds the layout's controls, fills them from the
 * player service's current track, progress, state and play mode, and routes button clicks to
 * playback, favorite, praise, share, comment and offline-download actions. Intent extras choose
 * how playback starts: a pulled id and type fetched through single-track, album or playlist
 * queries, a local file path, a pushed track or radio, or a serialized track. Most of these paths
 * end by handing a play list to the player service. A refresh message posted from onResume and the
 * player callbacks redraw the screen, while isPulling, autoPlay and isFavorite carry state between
 * those redraws and the click handlers. A download click walks network, login and subscription
 * checks before queuing the track, and a pending flag makes onFinish run that walk again after a
 * confirm dialog flow.
 */
package com.music.base.ui.app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.ObjectUtils;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.DownloadListListener;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.player.info.PlayInfoTypes;
import com.huawei.musiclogic.service.player.info.ProgressInfo;
import com.huawei.musiclogic.service.rbt.RbtLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.player.touch.ProgressBarTouchListener;
import com.music.base.ui.app.purchase.PurchaseRbtActivity;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.util.ClickUtil;
import com.music.base.util.DebugStatements;
import com.music.base.util.DialogUtil;
import com.music.base.util.LoginNavigator;
import com.music.base.util.MusicActionUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.InterceptTouchEventRelativeLayout;
import com.music.base.widget.RadioPlayWidget;
import com.music.base.widget.RotateLoadingWidget;
import com.music.base.widget.ScrollAlwaysTextView;
import com.music.base.widget.player.LyricWidget;
import com.huawei.softclient.common.audioplayer.lyric.Lyric;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlayerActivity extends MusicBaseActivity {
    protected ImageView albumCover;
    private ImageView titleLeftIcon;
    private ImageView titleRightIcon;
    private RotateLoadingWidget bufferIndicator;
    protected ScrollAlwaysTextView musicNameView;
    protected ScrollAlwaysTextView singerAlbumView;
    protected SeekBar progressBar;
    /**
     * Built around progressBar in initViews and attached to the surrounding play_progress layout,
     * so touches on that whole strip reach the seek bar through this listener.
     */
    private ProgressBarTouchListener progressTouchListener;
    protected TextView curTimeView;
    protected TextView durationView;
    protected ImageButton nextButton;
    protected ImageButton prevButton;
    protected ImageButton playPauseButton;
    protected ImageButton downloadButton;
    protected ImageView playModeView;
    protected ImageButton moreButton;
    protected ImageButton favoriteButton;
    protected ImageButton commentButton;
    protected TextView commentCountView;
    protected ImageButton shareButton;
    private RelativeLayout titleLayout;
    private RelativeLayout praiseArea;
    private TextView praiseNumView;
    private ImageView praiseIcon;
    protected RelativeLayout lyricOperLayout;
    private LyricWidget lyricWidget;
    protected SeekBar volumeSeekBar;
    private AudioManager audioManager;
    /**
     * Highest STREAM_MUSIC step, read once in initVolumeControl. It converts between device steps
     * and the 0–100 volume bar in both directions, so it must be set before setVolumeProgress
     * runs, or that division fails.
     */
    private int maxVolume;
    private LinearLayout titleContentLayout;
    private LinearLayout tipsLayout;
    private TextView tipTextView;
    private ImageView tipIcon;
    /**
     * Cached collected state of the current track, written only by refreshFavoriteState, which
     * returns early when logged out. toggleFavorite, the download paths and the mobile-data dialog
     * read it to decide whether to add or remove the favorite.
     */
    private boolean isFavorite;
    /**
     * Each of the three fetchers is assigned only in its query callback after a successful result,
     * then asked to fetch into a DataFetchCallback that builds the play list.
     */
    private DataFetcher<MusicContent> albumFetcher;
    private DataFetcher<MusicContent> selfPlaylistFetcher;
    private DataFetcher<MusicContent> sysPlaylistFetcher;
    private int downloadTaskId;

    /**
     * Set only when showInstructionMask decides to show the guide; the touch handler on the mask
     * uses it to hide the container again.
     */
    private ViewGroup maskView;

    /**
     * Every service below is fetched once, when the activity instance is constructed, from the
     * LogicCenter singleton and cast to the interface this screen calls.
     */
    private PlayerService playerLogic = (PlayerService) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    private AccountService accountLogic = (AccountService) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private MyMusicLogic myMusicLogic = (MyMusicLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
    private RbtLogic rbtLogic = (RbtLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.RbtLogic);
    private SubscriptionService subscriptionLogic = (SubscriptionLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
    private ApplicationService applicationLogic = (ApplicationService) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
    private DownloadTaskService downloadLogic = (DownloadTaskService) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
    private MusicEnums musicLogic = (MusicEnums) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);
    private FinishActivityReceiver finishReceiver;

    /**
     * Filled from the "key_other_opean_local_music_file_path" extra. When it is non-empty,
     * initData plays only that file and returns before the finish receiver is registered or any
     * track extra is read.
     */
    private String localMusicPath;

    /**
     * Last formatted playback time drawn by showPlayProgress. Starting empty means the first
     * refresh with a known total always draws; equal text on later refreshes skips the redraw.
     */
    private String lastCurTime = "";

    /**
     * Starts false to match lyricOperLayout being set to GONE in initViews; only toggleLyricPanel
     * flips it.
     */
    private boolean isLyricShown = false;

    /**
     * True from pullPlayer or push type 1 until the single-track lookup plays its result, or until
     * next or previous is tapped. While it is true, the resume and track-change refreshes do not
     * start another comment-count lookup.
     */
    private boolean isPulling = false;

    /**
     * Read from "key_is_auto_play", defaulting to true. When it is false, the first
     * onPlayInfoChanged sets it back to true and calls resumePlayer, so that resume happens once
     * per screen.
     */
    private boolean autoPlay = true;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is created only on the normal path of initData. The pull and local-file
        // paths return earlier and leave it null, which is why this check is here.
        if (null != finishReceiver) {
            unregisterReceiver(finishReceiver);
        }
        // Pairs with the startMonitor call in initDownloadListener, using the id and download type
        // it returned.
        downloadLogic.stopMonitor(downloadTaskId, DownloadTask.DownloadType.OfflineStreaming);
    }

    @Override
    protected void initViews(View view) {
        albumCover = (ImageView) view.findViewById(R.id.player_album_cover_imgview);
        // Tapping the cover reaches the player_album_cover_imgview case in onClick, which falls
        // through to toggleLyricPanel.
        albumCover.setOnClickListener(new ClickForwarder("lyric", null));

        titleLayout = (RelativeLayout) view.findViewById(R.id.player_title_layout);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.common_color_c1));
        titleContentLayout = (LinearLayout) titleLayout.findViewById(R.id.player_title_content_layout);
        titleLeftIcon = (ImageView) titleLayout.findViewById(R.id.player_title_left_icon);
        titleRightIcon = (ImageView) titleLayout.findViewById(R.id.player_title_right_icon);
        titleLeftIcon.setOnClickListener(this);
        musicNameView = (ScrollAlwaysTextView) titleLayout.findViewById(R.id.player_title_music_name_tv);
        singerAlbumView = (ScrollAlwaysTextView) titleLayout.findViewById(R.id.player_title_singer_and_album_name_tv);
        tipsLayout = (LinearLayout) view.findViewById(R.id.player_tips_layout);
        tipTextView = (TextView) tipsLayout.findViewById(R.id.player_tip_text);
        tipIcon = (ImageView) tipsLayout.findViewById(R.id.player_tips_icon);
        progressBar = (SeekBar) view.findViewById(R.id.progress_seekbar);
        progressTouchListener = new ProgressBarTouchListener(progressBar);
        InterceptTouchEventRelativeLayout playProgressLayout = (InterceptTouchEventRelativeLayout)view.findViewById(R.id.play_progress);
        playProgressLayout.setOnTouchListener(progressTouchListener);
        curTimeView = (TextView) view.findViewById(R.id.player_curtime_tv);
        durationView = (TextView) view.findViewById(R.id.player_duration_tv);
        nextButton = (ImageButton) view.findViewById(R.id.player_next_btn);
        prevButton = (ImageButton) view.findViewById(R.id.player_pre_btn);
        playPauseButton = (ImageButton) view.findViewById(R.id.player_play_or_pause_btn);
        // Starts unselected; showPlayState later sets the real selection and background from the
        // player state.
        playPauseButton.setSelected(false);
        downloadButton = (ImageButton) view.findViewById(R.id.player_download_btn);
        playModeView = (ImageView) view.findViewById(R.id.player_play_mode);
        this.moreButton = (ImageButton) view.findViewById(R.id.player_more_btn);
        moreButton.setOnClickListener(this);
        favoriteButton = (ImageButton) view.findViewById(R.id.player_favorite_btn);
        favoriteButton.setSelected(false);
        commentButton = (ImageButton) view.findViewById(R.id.player_comment_btn);
        commentCountView = (TextView) view.findViewById(R.id.player_comment_tv);
        shareButton = (ImageButton) view.findViewById(R.id.player_share_btn);
        lyricOperLayout = (RelativeLayout) view.findViewById(R.id.player_lyric_oper_layout);
        lyricOperLayout.setVisibility(View.GONE);
        lyricWidget = (LyricWidget) view.findViewById(R.id.player_lyric_view);

        praiseArea = (RelativeLayout)view.findViewById(R.id.player_praise_area);
        // Hidden by default. showNormalMusicView shows it only for online content that has a
        // non-empty UGC user.
        praiseArea.setVisibility(View.GONE);
        // This direct listener lasts only until the first showPlayInfo, because bindButtonClicks
        // replaces it with a ClickForwarder.
        praiseArea.setOnClickListener(this);
        praiseIcon = (ImageView)view.findViewById(R.id.player_praise_img);
        praiseNumView = (TextView)view.findViewById(R.id.player_praise_num);
        praiseIcon.setSelected(false);

        // The buffer indicator is built before anything can call showPlayState. It stays null when
        // the layout has no waiting_area.
        initBufferIndicator();
        // Volume setup must come before any call to setVolumeProgress, from onKeyDown or
        // toggleLyricPanel, because that method divides by the maxVolume set here.
        initVolumeControl();

        initDownloadListener();

        showInstructionMask();
    }
    // 首次进入播放页时显示一次操作指引遮罩层
    private void showInstructionMask() {
        boolean isShow;
        String curName = playerLogic.getPlayListName();
        // 进入播放列表是本地音乐时，不予显示遮罩层
        boolean isLocalList = false;
        if (!StringUtils.isEmpty(curName)) {
            String localLibraryTitle = getString(R.string.gui_mymusic_pagefield_local_library);
            isLocalList = curName.equals(localLibraryTitle);
        }
        // The stored flag is text. An empty value means the guide was never shown. Otherwise
        // Boolean.valueOf counts only "true", in any letter case, as already shown, so any other
        // stored text shows the guide again.
        String mIsShown = GlobalDataStore.getInstance().getString("key_has_show_player_instruction_mask", true, false);
        if (StringUtils.isEmpty(mIsShown)) {
            isShow = true;
        } else {
            isShow = !Boolean.valueOf(mIsShown);
        }
        // 判断为：展示过一次，则不再展示；或者是本地音乐播放列表，则不予展示
        if (isShow && !isLocalList) {
            // Inflated without a parent and then added to music_mask_view with -1 by -1
            // parameters, which means MATCH_PARENT in both directions, so the guide covers the
            // whole container.
            View maskLayer = View.inflate(this, R.layout.view_player_mask_layout, null);
            maskView = (ViewGroup) findViewById(R.id.music_mask_view);
            maskView.setVisibility(View.VISIBLE);
            // Clearing the container first keeps it to a single mask layer even if this runs
            // twice.
            maskView.removeAllViews();
            maskView.addView(maskLayer, new RelativeLayout.LayoutParams(-1, -1));
            // 点击遮罩层任意地方，隐藏弹窗
            maskLayer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    maskView.setVisibility(View.GONE);
                    return true;
                }
            });
            // 保存已展示状态
            GlobalDataStore.getInstance().saveString("key_has_show_player_instruction_mask", String.valueOf(true));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen posts the refresh code that the first branch of
        // handleServiceMessage handles, so the whole screen is redrawn from the player's current
        // state.
        handler.sendEmptyMessage(21102593);
    }

    @Override
    protected void handleServiceMessage(Message msg) {
        super.handleServiceMessage(msg);
        // The refresh order matters. showPlayInfo rebinds every button click with the current
        // track name, and showMusicView decides which controls are visible before the
        // title tip is shown.
        if (msg.what == 21102593) {
            // The playing song's lyric, also when the screen opens on a song already playing.
            playerLogic.reloadLyric();
            showPlayProgress();
            showPlayState();
            showPlayMode();
            showPlayInfo();
            showPlayBackground();
            showMusicView();
            refreshTitleTip();

            // While pulling, loadCommentCount is already in flight for the pulled id and will play
            // the track. Skipping here avoids a second lookup for the old current track.
            if (!isPulling) {
                loadCurrentCommentCount();
            }

        } else if (msg.what == 1610612737) {
            refreshFavoriteState();
        }
    }

    /**
     * Returns quietly when there is no current track or content. Otherwise it looks up the track
     * by code through loadCommentCount, which also shows the count.
     */
    private void loadCurrentCommentCount() {
        if (this.playerLogic.getCurrentMusic() == null) {
            return;
        }
        MusicContent currentContent = playerLogic.getCurrentMusic().getMusicContent();
        if(currentContent == null ){
            return;
        }
        loadCommentCount(currentContent.getMusicCode());
    }

    @Override
    protected void onClubClick() {
        // Logged-out users go to login. Logged-in users get the stats source and label set, then
        // open the club screen marked as not a first-level page.
        boolean isLogined = accountLogic.isLoggedIn();
        if (!isLogined) {
            LoginNavigator.launchLogin(this);
        } else {
            GaTool.setSource("player:plan");
            GaTool.setLabel("headtips");
            Intent intent = new Intent(this, MusicClubActivity.class);
            intent.putExtra("is_not_first_level", true);
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        // The pull path takes priority over every other extra. It needs a non-empty id and a
        // positive type. A positive type with no case in pullPlayer, such as 3, only clears the
        // current play list.
        String pullId = getIntent().getStringExtra("pullId");
        int pullType = getIntent().getIntExtra("pullType", -1);
        if (!StringUtils.isEmpty(pullId) && pullType > 0) {
            pullPlayer(pullId, pullType);
            return;
        }
        if (null != getIntent() && getIntent().getStringExtra("key_other_opean_local_music_file_path") != null) {
            localMusicPath = getIntent().getStringExtra("key_other_opean_local_music_file_path");
        }
        if (!StringUtils.isEmpty(localMusicPath)) {
            playLocalMusic(localMusicPath);
            return;
        }
        // Registered only on this normal path. SystemUtil.getBroadcastPermission is passed as the
        // broadcaster permission, so only senders that hold it can deliver the finish broadcast.
        finishReceiver = new FinishActivityReceiver();
        IntentFilter resultIntentFilter = new IntentFilter("playbackactivity.finishactivity");
        registerReceiver(finishReceiver, resultIntentFilter, SystemUtil.getBroadcastPermission(), null);

        String musicContentStr = getIntent().getStringExtra("key_musiccontent");
        boolean isFromPush = getIntent().getBooleanExtra("key_is_from_push", false);
        // autoPlay is read before the track extra is checked, so it also applies when no track is
        // passed and the player keeps its current list.
        autoPlay = getIntent().getBooleanExtra("key_is_auto_play", true);
        Logger2.logDebug(TAG, "isFromPush = " + isFromPush);
        // With a missing or unparsable track the screen just shows whatever the player service
        // already holds.
        if (StringUtils.isEmpty(musicContentStr)) {
            return;
        }
        MusicContent musicContent = JsonUtil.strToMusicContent(musicContentStr);
        if (null == musicContent) {
            return;
        }
        // Push launches follow handlePushPlay's per-type rules. Any other launch builds a
        // one-track list directly.
        if (isFromPush) {
            int pushType = getIntent().getIntExtra("key_push_type", 0);
            handlePushPlay(pushType, musicContent);
        } else {
            playMusicContent(musicContent);
        }
    }

    private void pullPlayer(String pullId, int pullType) {
        Logger2.logDebug(TAG, "doPullPlayer , mPullId = " + pullId + ",mPullType = " + pullType);
        // isPulling is set before any query, so resume refreshes that arrive meanwhile skip the
        // comment lookup for the old track.
        this.isPulling = true;
        if (!StringUtils.isEmpty(pullId) && pullType > 0) {
            // The current list is cleared first, so the old track is not left playing under a
            // pulled id.
            playerLogic.clearCurrentPlayList();
            switch (pullType) {
                case 1:
                    //pull music
                    Logger2.logDebug(TAG, "doPullPlayer , PULL_APP_MUSIC_TYPE");
                    // Type 1 reuses the single-track lookup. Because isPulling is true, a
                    // successful result plays that track through playMusicContent.
                    loadCommentCount(pullId);
                    break;
                case 2:
                    //pull albums
                    Logger2.logDebug(TAG, "doPullPlayer , PULL_APP_ALBUMS_TYPE");
                   loadAlbum(pullId);
                    break;
                case 4:
                    //pull selfPlaylist
                    Logger2.logDebug(TAG, "doPullPlayer , PULL_APP_SELF_PLAYLIST_TYPE");
                    loadSelfPlaylist(pullId);
                    break;
                case 5:
                    Logger2.logDebug(TAG, "doPullPlayer , PULL_APP_SYS_PLAYLIST_TYPE");
                    loadSysPlaylist(pullId);
                    break;
            }
        }
    }

    private void loadAlbum(String pullId) {
        Logger2.logDebug(TAG, "sendAlbumByAlbumId , mPullId = " + pullId);
        // Loading takes two steps: this query returns a fetcher, and the fetcher then delivers the
        // album's tracks to DataFetchCallback, which builds and sets the play list.
        musicLogic.queryAlbumFetcher(new TaskRequest(TAG, new SimpleHostedLogicCallback(logicScheduler) {
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult responseResult = (ResponseResult) result;
                if (!responseResult.success) {
                    handleLogicError(responseResult);
                    return;
                }
                // Unchecked cast of the result's fetcher. Its items are treated as MusicContent
                // again when DataFetchCallback copies them.
                albumFetcher = (DataFetcher<MusicContent>) responseResult.fetcher;
                albumFetcher.fetch(new DataFetchCallback(logicScheduler));
            }
        }).setEnabled(false), pullId);
    }

    private void loadSelfPlaylist(String pullId) {
        Logger2.logDebug(TAG, "sendSelfPlaylistById , mPullId = " + pullId);
        // Same two-step flow as loadAlbum, using the user's own playlist contents for the pulled
        // id.
        myMusicLogic.queryAllPlayListContents(new TaskRequest(TAG, new SimpleHostedLogicCallback(logicScheduler) {
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult responseResult = (ResponseResult) result;
                if (!responseResult.success) {
                    handleLogicError(responseResult);
                    return;
                }
                selfPlaylistFetcher = (DataFetcher<MusicContent>) responseResult.fetcher;
                selfPlaylistFetcher.fetch(new DataFetchCallback(logicScheduler));
            }
        }).setEnabled(false), pullId);
    }

    private void loadSysPlaylist(String pullId) {
        Logger2.logDebug(TAG, "sendSysPlaylistById , mPullId = " + pullId);
        // Same two-step flow, querying the songs of a system music list with the pulled id.
        musicLogic.queryListSongs(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult responseResult = (ResponseResult) result;
                if (!responseResult.success) {
                    handleLogicError(responseResult);
                    return;
                }
                sysPlaylistFetcher = (DataFetcher<MusicContent>) responseResult.fetcher;
                sysPlaylistFetcher.fetch(new DataFetchCallback(logicScheduler));
            }
        }).setEnabled(false), MusicEnums.MusicListType.musiclist, pullId);
    }

    private void handlePushPlay(int pushType, MusicContent musicContent) {
        // Type 1 behaves like pull type 1 and plays the track once the lookup returns. Type 7
        // plays a radio whose type key joins name and code; for example, name "Jazz" and code "42"
        // give "radio_playlist_type_Jazz_42". Other types do nothing.
        if (1 == pushType) {
            this.isPulling = true;
            loadCommentCount(musicContent.getMusicCode());
        } else if (7 == pushType) {
            String radioType = "radio_playlist_type_" + musicContent.getMusicName() + "_" + musicContent.getMusicCode() ;
            RadioPlayWidget widget = new RadioPlayWidget(logicScheduler, radioType, musicContent.getMusicName());
            widget.playRadio(musicContent.getMusicCode());
        }
    }

    /**
     * Every playback and action control gets a fresh ClickForwarder labelled with its action and
     * the current track name. Because showPlayInfo calls this on each track change, the name
     * passed along always matches the shown track. moreButton and the back icon keep the activity
     * as their listener.
     */
    private void bindButtonClicks(String passType) {
        downloadButton.setOnClickListener(new ClickForwarder("offline", passType));
        favoriteButton.setOnClickListener(new ClickForwarder("favorite", passType));
        commentButton.setOnClickListener(new ClickForwarder("comment", passType));
        shareButton.setOnClickListener(new ClickForwarder("share", passType));
        titleRightIcon.setOnClickListener(new ClickForwarder("playlist", passType));
        nextButton.setOnClickListener(new ClickForwarder("next", passType));
        prevButton.setOnClickListener(new ClickForwarder("previous", passType));
        playPauseButton.setOnClickListener(new ClickForwarder("play_stop", passType));
        playModeView.setOnClickListener(new ClickForwarder("playmode", passType));
        praiseArea.setOnClickListener(new ClickForwarder("like", passType));
    }

    private void loadCommentCount(String contentId) {
        // Despite its name, this looks up the full track by code. The result's first argument is
        // the MusicContent, which supplies the comment number and, when pulling, the track to
        // play.
        musicLogic.queryMusicByCode(new TaskRequest(TAG, new HostedListenerBase(logicScheduler) {
            @Override
            public void onResult(final CommandResult result, Object... args) {
                if (result.success) {
                    if (null == args || 0 == args.length) {
                        return;
                    }
                    final MusicContent musicContent = (MusicContent) args[0];
                    // The flag is cleared before playing, so a pulled track is played only once
                    // even if another result arrives.
                    if (isPulling) {
                        isPulling = false;
                        playMusicContent(musicContent);
                    }
                    commentCountView.setVisibility(View.VISIBLE);
                    showCommentCount(musicContent.getCommentNumber());
                } else {
                    // On failure the count is hidden and the error is toasted. The screen closes
                    // after a delay only when the network is up, so an offline failure leaves the
                    // player open.
                    commentCountView.setVisibility(View.GONE);
                    ToastUtil.tryShowResult((ResponseResult) result);

                    if (NetworkUtils.isNetworkAvailable(PlayerActivity.this)) {
                        finishDelayed();
                    }
                }
            }

            @Override
            public void onCancel(PauseReason reason) {
                //do nothing
            }

            @Override
            public void onPause(PauseReason reason, String taskClassName, Object... args) {
                //do nothing
            }
        }).setEnabled(false), contentId);
    }

    private void showCommentCount(int commentNumber) {
        // Caps the badge at three digits: 1000 shows "999+", 999 shows "999", and zero or any
        // negative number shows "0".
        if (commentNumber > 0) {
            if (commentNumber > 999) {
                commentCountView.setText("999+");
            } else {
                commentCountView.setText(commentNumber + "");
            }
        } else {
            commentCountView.setText("0");
        }
    }

    private void playLocalMusic(String path) {
        Logger2.logDebug(TAG, "doPlayLocalMusic, localMusicPath = " + path);
        // Builds a one-file list for the path and hands it to the player, then clears the path
        // stored on SlidingMainActivity.
        MusicPlayList list = MusicPlayList.createSinglePlayList(path);
        playerLogic.setPlayList(list);
        SlidingMainActivity.setLocalMusicFilePath(null);
    }

    private void playMusicContent(MusicContent musicContent) {
        List<MusicContent> musicContentList = new ArrayList<>();
        // The play list name is made from the name and code so it is unique for each track. This
        // is also why showInstructionMask's match on the local library name does not apply to
        // these lists.
        String playlistName = musicContent.getMusicName() + "_" + musicContent.getMusicCode();
        musicContentList.add(musicContent);
        if (!musicContentList.isEmpty()) {
            // Start index 0 plays the only track in the list.
            MusicPlayList list = MusicPlayList.createFromContents(playlistName, musicContentList, 0);
            playerLogic.setPlayList(list);
        }
    }

    /**
     * 是否显示菜单条Tips
     */
    private boolean shouldShowTitleTip() {
        // The tip is hidden only when the user is logged in and the subscription is paused.
        // Logged-out users, and logged-in users whose subscription is not paused, see it.
        return !accountLogic.isLoggedIn() || !subscriptionLogic.isPaused();
    }

    private void refreshTitleTip() {
        boolean isShow = shouldShowTitleTip();
        Logger2.logInfo(TAG, "refreshPlayerTitleTipView isShowPlayerTitleTipView() = " + isShow);
        if (isShow) {
            int tipTextResId = getTitleTipTextResId();
            int tipIconResId = getRemindIconRes();
            showTitleTip(tipTextResId, tipIconResId);
        } else {
            hideTitleTip();
        }
    }

    /**
     * 获取TIP展示文本
     */
    private int getTitleTipTextResId() {
        // Returns -1 only in the same case where shouldShowTitleTip is false. So whenever
        // refreshTitleTip actually shows the tip, the text is the music-plan string.
        if (accountLogic.isLoggedIn() && subscriptionLogic.isPaused()) {
            return -1;
        }
        return R.string.gui_common_pagetitle_tip_open_music_plan;
    }

    /**
     * 显示菜单TIPS View
     */
    private void showTitleTip(int tipTextResId, final int tipIconResId) {
        Logger2.logInfo(TAG, "showPlayerTitleTip" + " tipTextResId = " + tipTextResId + ",tipIconResId = " + tipIconResId);
        tipsLayout.setVisibility(View.VISIBLE);
        // Brought to the front so the tip draws above sibling views that overlap it.
        tipsLayout.bringToFront();
        // The tip's click runs the forwarder's own handling first and then onClubClick, which
        // sends logged-out users to login.
        this.tipsLayout.setOnClickListener(new ClickForwarder("pop", null) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                onClubClick();
            }
        });
        // Non-positive ids, such as the -1 from getTitleTipTextResId, hide that part of the tip
        // instead of calling setText with an invalid resource.
        if (tipTextResId <= 0) {
            tipTextView.setVisibility(View.GONE);
        } else {
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(tipTextResId);
        }
        if (tipIconResId <= 0) {
            tipIcon.setVisibility(View.GONE);
        } else {
            tipIcon.setVisibility(View.VISIBLE);
            tipIcon.setImageResource(tipIconResId);
        }
    }

    /**
     * 隐藏工具条
     */
    private void hideTitleTip() {
        tipsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // The empty block has no break, so a cover tap falls into the default-cover case and
            // toggles the lyric panel.
            case R.id.player_album_cover_imgview: {
                // no break here
            }
            case R.id.player_album_cover_imgview_default: {
                toggleLyricPanel();
                break;
            }
            case R.id.player_comment_btn: {
                // This reads getCurrentMusic with no null check, unlike the share case below.
                MusicActionUtil.openComment(this, playerLogic.getCurrentMusic().getMusicContent(), MusicEnums.MusicContentType.music);
                break;
            }
            case R.id.player_download_btn: {
                onDownloadClick();
                break;
            }
            case R.id.player_favorite_btn: {
                toggleFavorite();
                break;
            }
            case R.id.player_more_btn: {
                showMoreMenu();
                break;
            }
            case R.id.player_next_btn: {
                Logger2.logDebug(TAG, "onClick, next");
                // Leaving a pulled track clears isPulling, so later refreshes load the comment
                // count for the newly played track. The skip itself is ignored when ClickUtil
                // reports a rapid click.
                isPulling = false;
                if (ClickUtil.isNotRapidClick())
                    playerLogic.next();
                break;
            }
            case R.id.player_play_mode:{
                // Switches the mode in the service, then redraws the icon right away instead of
                // waiting for a refresh.
                switchPlayMode();
                showPlayMode();
                break;
            }
            case R.id.player_play_or_pause_btn: {
                Logger2.logDebug(TAG, "onClick, playOrPause");
                if (ClickUtil.isNotRapidClick())
                    playerLogic.playOrPause();
                break;
            }
            case R.id.player_praise_area:{
                // A selected praise icon means the track is already praised, so a toast from the
                // config key is shown instead of sending another praise request.
                if(praiseIcon.isSelected()){
                    ToastUtil.showToast(ConfigManager.getInstance().getString("msg_player_music_is_parised"));
                }else{
                    addPraise();
                }
                break;
            }
            case R.id.player_pre_btn: {
                Logger2.logDebug(TAG, "onClick, pre");
                isPulling = false;
                if (ClickUtil.isNotRapidClick())
                    playerLogic.previous();
                break;
            }
            case R.id.player_share_btn: {
                // With no current track it returns, not breaks, after the toast. Nothing follows
                // the switch, so the result is the same.
                MusicPlayInfo musicPlayInfo = playerLogic.getCurrentMusic();
                if (musicPlayInfo == null) {
                    Logger2.logDebug(TAG, "onClick, player_share_btn, musicPlayInfo is null");
                    ToastUtil.showStringResource(R.string.msg_player_message_no_program);
                    return;
                }
                shareMusic(musicPlayInfo);
                break;
            }
            case R.id.player_title_left_icon: {
                finish();
                break;
            }
            case R.id.player_title_right_icon: {
                Intent intent = new Intent(this, PlayerSongListActivity.class);
                startActivity(intent);
                break;
            }
            // Tapping the buffering area pauses playback.
            case R.id.waiting_area: {
                Logger2.logDebug(TAG, "onClick, waiting_area");
                playerLogic.pause();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys move STREAM_MUSIC by one step with flag 0, so no system volume panel is
        // requested, and then the on-screen bar is synced. The event is still passed to the base
        // class afterwards.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE,
                        0);
                setVolumeProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getPageName() {
        // Page name used as the stats page for volume, menu, dialog and share events on this
        // screen.
        return "player";
    }

    @Override
    protected boolean needsTitleBar() {
        return false;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    protected void toggleLyricPanel() {
        isLyricShown = !isLyricShown;
        if (isLyricShown){
            lyricOperLayout.setVisibility(View.VISIBLE);
            // Opening the panel resyncs the volume bar, because the volume may have changed while
            // the panel was hidden. The title tip is hidden so it does not cover the panel.
            setVolumeProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            hideTitleTip();
        }
        else{
            lyricOperLayout.setVisibility(View.GONE);
            // Closing the panel checks the login and subscription rules again instead of always
            // restoring the tip.
            refreshTitleTip();
        }
    }

    protected void showPlayInfo() {
        Logger2.logDebug(TAG, "showPlayInfo");
        long start = System.currentTimeMillis();
        MusicPlayInfo musicPlayInfo = playerLogic.getCurrentMusic();
        if (null == musicPlayInfo) {
            Logger2.logWarn(TAG, "showPlayInfo, musicPlayInfo is null ");
            return;
        }
        String musicNameText;
        // An empty name falls back to the "unknown music" string. That shown text is also what
        // bindButtonClicks passes to every click forwarder.
        if (StringUtils.isEmpty(musicPlayInfo.getMusicName())) {
            musicNameText = this.getString(R.string.gui_common_pagefield_unknown_music);
        } else {
            musicNameText = musicPlayInfo.getMusicName();
        }
        musicNameView.setText(musicNameText);
        String artistName = AppTool.getTitleWithArtist(musicPlayInfo.getMusicContent());
        singerAlbumView.setText(artistName);
        // Both title views are removed and added back, so they are the only children of the title
        // content layout and always appear in name-then-artist order.
        titleContentLayout.removeAllViews();
        titleContentLayout.addView(musicNameView);
        titleContentLayout.addView(singerAlbumView);
        refreshFavoriteState();
        long end = System.currentTimeMillis();
        Logger2.logDebug(TAG, "uitime, showPlayInfo : " + (end - start));
        bindButtonClicks(musicNameText);
    }

    protected void showPlayBackground() {
        MusicPlayInfo musicPlayInfo = playerLogic.getCurrentMusic();
        String picURL;
        // With no current track an empty URL is passed, and GlideUtils gets the default cover
        // drawable to use for the blurred background.
        if (musicPlayInfo == null) {
            picURL = "";
        } else {
            picURL = AppTool.getWebIconUrlOfContent(musicPlayInfo.getMusicContent());
        }
        Logger2.logDebug(TAG, "showPlayBackground, picUrl: " + picURL);
        GlideUtils.loadBlurredImage(picURL,
                albumCover, R.drawable.player_bg_album_cover_default);
    }

    /**
     * 刷新播放进度、总时长和缓冲进度
     */
    protected void showPlayProgress() {
        long start = System.currentTimeMillis();
        ProgressInfo progressInfo = playerLogic.getCurrentInfo();
        if (null == progressInfo || null == progressBar) {
            Logger2.logWarn(TAG, "showPlayProgress, progressInfo: " + progressInfo + ", mProgressBar: " + progressBar);
            return;
        }
        Logger2.logVerbose(TAG, "showPlayProgress, progressInfo: " + progressInfo);
        int total = progressInfo.getTotalSize();
        int bufferPercent = progressInfo.getBufferPercent();
        MusicPlayInfo musicPlayInfo = playerLogic.getCurrentMusic();
        // A zero total from the progress info falls back to the track's duration. If that is also
        // zero, the bar uses a max of 100 so it never has a zero range, and both times show zero.
        if (total == 0) {
            if (null != musicPlayInfo) {
                total = musicPlayInfo.getDuration();
            }
            progressBar.setMax(total == 0 ? 100 : total);
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
            curTimeView.setText(ClockUtil.formatTime(0));
            durationView.setText(ClockUtil.formatTime(total));
        } else {
            String curTimeString = ClockUtil.formatTime(progressInfo.getCurProgress());
            // 秒数一样，说明进度没有起大变化、不用刷新UI，省点事。
            if (lastCurTime.equals(curTimeString)) {
                Logger2.logInfo(TAG, "lastShowCurTime equals curTimer, no refresh.");
                return;
            }
            lastCurTime = curTimeString;
            // The secondary bar is the buffered share of the total. For example, 40 percent of a
            // total of 200000 gives 80000.
            int step = (int) (bufferPercent * total / 100.0f);
            progressBar.setMax(total);
            progressBar.setProgress(progressInfo.getCurProgress());
            progressBar.setSecondaryProgress(step);
            curTimeView.setText(lastCurTime);
            lyricWidget.refresh();
            durationView.setText(ClockUtil.formatTime(progressInfo.getTotalSize()));
            // Buffering is assumed when the buffered point is above zero but behind the playhead.
            // For example, step 80000 with progress 90000 counts, while step 0 does not. The state
            // is forced to buffer only when the player reports prepared, then the button is
            // redrawn.
            if (step < progressInfo.getCurProgress() && step > 0) {
                Logger2.logDebug(TAG, "current is buffer, secondaryProgress = " + step + ", playState = " + playerLogic.getPlayerState() + ", isSeeking = " + playerLogic.isPrepared());
                if (playerLogic.isPrepared()) {
                    playerLogic.setPlayState(PlayInfoTypes.PlayState.buffer);
                    showPlayState();
                }
            }
        }
        long end = System.currentTimeMillis();
        Logger2.logDebug(TAG, "uitime, showPlayProgress : " + (end - start));
    }

    protected void showPlayState() {
        long start = System.currentTimeMillis();
        PlayInfoTypes.PlayState playState = playerLogic.getPlayerState();
        Logger2.logDebug(TAG, "showPlayState, playerState: " + playState);
        // Buffer shows the spinner and the buffer drawable, unselected. Play hides the spinner and
        // shows the pause selector, selected. Normal and error hide the spinner and show the play
        // selector, unselected.
        switch (playState) {
            case buffer:
                showPlayBufferState();
                this.playPauseButton.setVisibility(View.VISIBLE);
                this.playPauseButton.setBackgroundResource(R.drawable.player_buffer);
                this.playPauseButton.setSelected(false);
                break;
            case play:
                hidePlayBufferState();
                this.playPauseButton.setVisibility(View.VISIBLE);
                this.playPauseButton.setBackgroundResource(R.drawable.player_pause_btn_selector);
                this.playPauseButton.setSelected(true);
                break;
            case normal:
            case error:
                hidePlayBufferState();
                this.playPauseButton.setVisibility(View.VISIBLE);
                this.playPauseButton.setBackgroundResource(R.drawable.player_play_btn_selector);
                this.playPauseButton.setSelected(false);
                break;
        }
        long end = System.currentTimeMillis();
        Logger2.logDebug(TAG, "uitime, showPlayState : " + (end - start));
    }

    private void hidePlayBufferState(){
        Logger2.logDebug(TAG, "hidePlayBufferState()");
        // bufferIndicator is only created in initBufferIndicator when the waiting area exists. This
        // call runs before the null check in hideBufferView and showBufferView.
        bufferIndicator.hide();
        hideBufferView();
    }

    private void showPlayBufferState(){
        Logger2.logDebug(TAG, "showPlayBufferState()");
        bufferIndicator.show();
        showBufferView();
    }

    private void showBufferView() {
        if (bufferIndicator == null) {
            return;
        }
        bufferIndicator.startRotate();
    }

    private void hideBufferView() {
        if (bufferIndicator == null) {
            return;
        }
        bufferIndicator.stopRotate();
    }

    /**
     * setVolumeProgress,setting volume seekbar display.
     */
    private void setVolumeProgress(int volume) {
        // Converts device steps to the 0–100 bar with integer division. For example, step 7 of 15
        // gives 700 / 15 = 46.
        int vol = volume * 100 / maxVolume;
        volumeSeekBar.setProgress(vol);
    }

    private void refreshFavoriteState() {
        // When logged out, the button and isFavorite keep whatever they last held.
        if (!accountLogic.isLoggedIn()) {
            return;
        }
        MusicPlayInfo musicPlayInfo = playerLogic.getCurrentMusic();
        if (null == musicPlayInfo) {
            return;
        }
        MusicContent playInfo = musicPlayInfo.getMusicContent();
        // Only a relation with collected status 1 counts as a favorite. A null content, a null
        // relation or status 0 all show the add-favorite state.
        if ((playInfo != null) && (playInfo.getRelation() != null) && (playInfo.getRelation().getCollectedStatus() == 1)) {
            this.isFavorite = true;
            this.favoriteButton.setBackgroundResource(R.drawable.icon_player_no_favorite_selector);
            this.favoriteButton.setSelected(true);
        } else {
            this.isFavorite = false;
            this.favoriteButton.setBackgroundResource(R.drawable.icon_player_to_favorite_selector);
            this.favoriteButton.setSelected(false);
        }
    }

    protected void showMusicView() {
        MusicPlayInfo musicPlayInfo = playerLogic.getCurrentMusic();
        if (null == musicPlayInfo) {
            return;
        }
        // isRadioPlaying reports radio playback. While radio plays, the restricted layout hides the
        // play mode and disables previous, and the other buttons keep their earlier visibility.
        if (isRadioPlaying()) {
            showRestrictedMusicView(musicPlayInfo);
        } else {
            showNormalMusicView(musicPlayInfo);
        }

        refreshDownloadState();
    }

    protected void showNormalMusicView(MusicPlayInfo musicPlayInfo) {
        playModeView.setVisibility(View.VISIBLE);
        this.prevButton.setVisibility(View.VISIBLE);
        this.prevButton.setBackgroundResource(R.drawable.icon_player_pre_selector);
        this.prevButton.setEnabled(true);

        Logger2.logDebug(TAG, "showNormalMusicView | musicPlayInfo.getPlayDataType() = " + musicPlayInfo.getPlayDataType());
        // Local data splits in two. A local file hides comment, download, more, favorite and the
        // count. Other local data shows them but keeps download disabled. Neither branch touches
        // praiseArea, so it keeps its earlier visibility.
        if (PlayInfoTypes.PlayDataType.local == musicPlayInfo.getPlayDataType()) {
            if (PlayInfoTypes.LocalType.local == musicPlayInfo.getLocalType()) {//local
                this.commentButton.setVisibility(View.GONE);
                this.downloadButton.setVisibility(View.GONE);
                this.moreButton.setVisibility(View.GONE);
                this.favoriteButton.setVisibility(View.GONE);
                this.commentCountView.setVisibility(View.GONE);
            } else {
                this.commentButton.setVisibility(View.VISIBLE);
                this.commentButton.setEnabled(true);
                this.commentCountView.setVisibility(View.VISIBLE);
                this.downloadButton.setVisibility(View.VISIBLE);
                this.downloadButton.setEnabled(false);
                this.moreButton.setVisibility(View.VISIBLE);
                this.moreButton.setEnabled(true);
                this.favoriteButton.setVisibility(View.VISIBLE);
                this.favoriteButton.setEnabled(true);
            }
        } else {
            // Online tracks enable download and comment first. Download is disabled again at the
            // end when AppTool.isSelected reports the content.
            this.downloadButton.setVisibility(View.VISIBLE);
            this.downloadButton.setEnabled(true);
            this.commentButton.setVisibility(View.VISIBLE);
            this.commentButton.setEnabled(true);
            if(musicPlayInfo.getMusicContent() != null && !StringUtils.isEmpty(musicPlayInfo.getMusicContent().getUgcUser())){
                this.praiseArea.setVisibility(View.VISIBLE);
                // The praise count is set straight from the content's text field.
                // updatePraiseTimes later rewrites it after a successful praise.
                this.praiseNumView.setText(musicPlayInfo.getMusicContent().getPraiseTimes());
                this.praiseIcon.setSelected(AppTool.isPraised(musicPlayInfo.getMusicContent().getRelation()));
            }else{
                this.praiseArea.setVisibility(View.GONE);
            }
            this.moreButton.setVisibility(View.VISIBLE);
            this.moreButton.setEnabled(true);

            this.favoriteButton.setVisibility(View.VISIBLE);
            this.favoriteButton.setEnabled(true);

            if (AppTool.isSelected(musicPlayInfo.getMusicContent())) {
                this.downloadButton.setEnabled(false);
            }
        }
    }

    protected void showRestrictedMusicView(MusicPlayInfo musicPlayInfo) {
        // INVISIBLE rather than GONE keeps the play-mode slot, so the control row does not shift
        // while radio plays.
        playModeView.setVisibility(View.INVISIBLE);
        this.prevButton.setBackgroundResource(R.drawable.player_icon_pre_disable);
        this.prevButton.setEnabled(false);

        // Download is enabled exactly when AppTool.isSelected is false for the current content.
        if (AppTool.isSelected(musicPlayInfo.getMusicContent())) {
            this.downloadButton.setEnabled(false);
        } else {
            this.downloadButton.setEnabled(true);
        }
    }

    private void initDownloadListener() {
        TaskRequest request = new TaskRequest(getTag(), null);
        request.setListListener(new DownloadListListener() {
            @Override
            public void onChange(List<DownloadTask> tasks) {
                // Any change in the offline-streaming download list redraws the download icon for
                // the current track.
                refreshDownloadState();
            }
        });
        // The returned id is kept so that onDestroy can call stopMonitor with it and the
        // offline streaming type.
        downloadTaskId = downloadLogic.startMonitor(request, DownloadTask.DownloadType.OfflineStreaming);
    }

    /**
     * 刷新下载按钮
     */
    private void refreshDownloadState() {
        MusicPlayInfo musicPlayInfo = playerLogic.getCurrentMusic();
        if (null == musicPlayInfo) {
            return;
        }
        // The icon shows the downloaded state reported by the download service for the current
        // content. With no current track it is left as it is.
        boolean isAdd = downloadLogic.isContentDownloaded(musicPlayInfo.getMusicContent());
        if (isAdd) {
            downloadButton.setBackgroundResource(R.drawable.icon_player_downloaded_selector);
        } else {
            downloadButton.setBackgroundResource(R.drawable.icon_player_download_selector);
        }
    }

    protected boolean isRadioPlaying() {
        return playerLogic.isRadioPlaying();
    }

    private void initVolumeControl() {
        // Looked up on the activity, not the view passed to initViews, and scaled to percent with
        // a fixed max of 100.
        volumeSeekBar = (SeekBar) findViewById(R.id.player_volume_seekbar);
        volumeSeekBar.setMax(100);
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                GaTool.submitEvent("volume", getPageName());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Converts the percent back to device steps. For example, 50 percent of a max
                    // of 15 gives 7. Only user drags write the volume, so setVolumeProgress's own
                    // updates do not loop back into setStreamVolume.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume * progress / 100, 0);
                }
            }
        });
    }

    protected void initBufferIndicator() {
        View waitingView = findViewById(R.id.waiting_area);
        // Layouts without the waiting area leave bufferIndicator null. showBufferView and
        // hideBufferView check for that.
        if (waitingView == null) {
            return;
        }
        bufferIndicator = new RotateLoadingWidget(this, waitingView);
        waitingView.setOnClickListener(this);
        TextView waitingTxtView = (TextView) waitingView.findViewById(R.id.txt);
        // The waiting area and its text start hidden until showPlayState puts the player into the
        // buffer state.
        waitingTxtView.setVisibility(View.GONE);
        waitingView.setVisibility(View.GONE);
    }

    protected void showMoreMenu() {
        MusicContent musicContent = playerLogic.getCurrentMusic().getMusicContent();
        GaEvent event = null;
        // A stats event is created only when content exists. The menu also receives the activity's
        // handler.
        if (musicContent != null) {
            event = GaEvent.create(null, getPageName(), musicContent.getMusicName());
        }
        MusicMoreManager.getInstance().showPlayerMusicMore(this, musicContent, handler, event);
    }

    protected void toggleFavorite() {
        // Chooses the action from the cached isFavorite, so it depends on refreshFavoriteState
        // having run for the current track.
        if(isFavorite) {
            removeFavorite();
        } else {
            addFavorite();
        }
    }

    private void removeFavorite() {
        // The delete request takes a list, here holding only the current track's code. The tag is
        // the track name read when the request is built.
        List<String> musicList = new ArrayList<>();
        musicList.add(playerLogic.getCurrentMusic().getMusicContent().getMusicCode());
        myMusicLogic.deleteFavoriteSongs(new TaskRequest(TAG, new HostedListenerBase(logicScheduler) {
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult response = (ResponseResult) result;
                ToastUtil.tryShowResult(response);
                if (response.success) {
                    // update local collect status and refresh
                    MusicContent musicContent = playerLogic.getCurrentMusic().getMusicContent();
                    if (musicContent != null) {
                        updateFavoriteTimes(musicContent, false);
                        if (musicContent.getRelation() == null) {
                            musicContent.setRelation(new UserContentRelation());
                        }
                        musicContent.getRelation().setCollectedStatus(0);

                        List<MusicContent> contentList = new ArrayList<>();
                        contentList.add(musicContent);
                        playerLogic.updateContents(contentList);
                        refreshFavoriteState();
                    }
                } else {
                    handleLogicError(response);
                }
            }

            @Override
            public void onCancel(PauseReason reason) {
                //do nothing
            }

            @Override
            public void onPause(PauseReason reason, String taskClassName, Object... args) {
                //goto login page
                if (PauseReason.Unlogin == reason) {
                    showLoginPrompt(taskClassName);
                }
            }
        }).setTag(playerLogic.getCurrentMusic().getMusicContent().getMusicName()), musicList);
    }

    private void updateFavoriteTimes(MusicContent musicContent, boolean isAdd) {
        try {
            // The count is stored as text. For example, "12" becomes "13" when adding or "11" when
            // removing. A null or non-numeric value throws, which is caught and logged, leaving
            // the count unchanged.
            int times = Integer.parseInt(musicContent.getCollectionTimes());
            if (isAdd) {
                times ++;
            } else {
                times --;
            }
            musicContent.setCollectionTimes(String.valueOf(times));
        } catch (Exception e) {
            Logger2.logError(TAG, "Local update favorite time failed, exception:" + e.getMessage());
        }
    }

    private void updatePraiseTimes(MusicContent musicContent, boolean isAdd){
        try {
            // Same text arithmetic as updateFavoriteTimes, except the praise label is also updated
            // here. A failed parse leaves both the content and the label unchanged.
            int times = Integer.parseInt(musicContent.getPraiseTimes());
            if (isAdd) {
                times ++;
            } else {
                times --;
            }
            musicContent.setPraiseTimes(String.valueOf(times));
            this.praiseNumView.setText(String.valueOf(times));
        } catch (Exception e) {
            Logger2.logError(TAG, "Local update praised time failed, exception:" + e.getMessage());
        }
    }

    protected void shareMusic(MusicPlayInfo musicPlayInfo) {
        // Local files cannot be shared and only get a toast. Content with a UGC user is shared
        // with the UGC scope, and everything else with the common scope.
        if ((musicPlayInfo.getPlayDataType() == PlayInfoTypes.PlayDataType.local) && (musicPlayInfo.getLocalType() == PlayInfoTypes.LocalType.local)) {
            ToastUtil.showToast(ConfigManager.getInstance().getString("localmusic_cannot_share"));
            return;
        }
        if(musicPlayInfo.getMusicContent() != null && !StringUtils.isEmpty(musicPlayInfo.getMusicContent().getUgcUser())){
            MusicMoreManager.getInstance().showShareMusicMore(PlayerActivity.this, musicPlayInfo.getMusicContent(), ToolConstants.ScopeType.UGC);
        }else{
            MusicMoreManager.getInstance().showShareMusicMore(PlayerActivity.this, musicPlayInfo.getMusicContent(), ToolConstants.ScopeType.COMMON);
        }
    }

    private void addFavorite() {
        myMusicLogic.addFavoriteSong(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onPause(PauseReason reason, String taskClassName, Object... args) {
                if (PauseReason.Unlogin == reason) {
                    showLoginPrompt(taskClassName);
                }
            }

            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult response = (ResponseResult) result;
                // The result is always toasted briefly. On success the favorite-song tip status is
                // set before the local update.
                ToastUtil.showResultWithDuration(response, Toast.LENGTH_SHORT);
                if (response.success) {
                    TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_favoritesong_tip, null, true);

                    // update local collect status and refresh
                    MusicContent musicContent = playerLogic.getCurrentMusic().getMusicContent();
                    if (musicContent != null) {
                        updateFavoriteTimes(musicContent, true);
                        if (musicContent.getRelation() == null) {
                            musicContent.setRelation(new UserContentRelation());
                        }
                        musicContent.getRelation().setCollectedStatus(1);

                        List<MusicContent> contentList = new ArrayList<>();
                        contentList.add(musicContent);
                        playerLogic.updateContents(contentList);
                        refreshFavoriteState();
                    }
                } else {
                    handleLogicError(response);
                }
            }
        }).setTag(playerLogic.getCurrentMusic().getMusicContent().getMusicName()), playerLogic.getCurrentMusic().getMusicContent().getMusicCode());
    }

    private void showLoginPrompt(String taskClassName) {
        LoginNavigator.launchLogin(this, taskClassName);
    }

    protected void switchPlayMode() {
        Logger2.logDebug(TAG, "doSetPlayerMode");
        playerLogic.switchPlayMode();
    }

    protected void showPlayMode() {
        PlayMode playMode = playerLogic.getPlayMode();
        Logger2.logDebug(TAG, "showPlayMode: " + playMode);
        // Shuffle and single-song repeat get their own icons. Every other mode shows the normal
        // icon.
        switch (playMode) {
            case PLAY_LIST_SHUFFLE:
                playModeView
                        .setImageResource(R.drawable.icon_player_playermode_shuffle_selector);
                break;
            case SONG_REPEAT:
                playModeView.setImageResource(R.drawable.icon_player_playermode_onerepeat_selector);
                break;
            default:
                playModeView.setImageResource(R.drawable.icon_player_playermode_normal_selector);
                break;
        }
    }

    @Override
    public void onPlayProgressChanged() {
        showPlayProgress();
    }

    @Override
    public void onPlayStateChanged() {
        showPlayState();
    }

    @Override
    protected void onPlayerMessage(String msg) {
        // The player's message is the downloaded lyric of the current song, or null for none.
        lyricWidget.setLyric(null == msg ? null : new Lyric(msg, progressBar.getMax()));
    }

    @Override
    public void onPlayInfoChanged() {
        // Redraws almost the same set as the resume message, but without the play-mode icon or the
        // title tip.
        playerLogic.reloadLyric();
        showPlayInfo();
        showPlayBackground();
        showPlayState();
        showPlayProgress();
        showMusicView();
        if (!isPulling) {
            loadCurrentCommentCount();
        }

        // The one-time resume for launches that asked not to auto-play, done when the first track
        // info arrives.
        if (!autoPlay) {
            autoPlay = true;
            playerLogic.resumePlayer();
        }
    }

    @Override
    protected void onGetUrlError(ResponseResult result) {
        // Resets the state to normal so the button shows play instead of staying in the buffering
        // look after the URL fails.
        this.playerLogic.setPlayState(PlayInfoTypes.PlayState.normal);
        showPlayState();
    }

    private MusicContent getCurrentMusicContent() {
        // Returns null when nothing is current. Callers in onDownloadClick pass the result on
        // without checking.
        MusicPlayInfo musicPlayInfo = playerLogic.getCurrentMusic();
        if (null == musicPlayInfo) {
            return null;
        }
        return musicPlayInfo.getMusicContent();
    }

    private void onDownloadClick() {
        // With no network, a dialog is shown whose positive button opens the system Wi‑Fi
        // settings, and the download is not attempted.
        if(!NetworkUtils.isNetworkAvailable(this)) {
            String message = ConfigManager.getInstance().getString("network_not_connection");


            DebugStatements.showStatement();
            DialogUtil.showResourceTitleDialog(PlayerActivity.this, R.string.gui_common_pagedialog_cellular_data_turned_off_title, message
                    , R.string.gui_common_pagedialog_settings_btn, R.string.gui_common_pagedialog_btn_ok, new PopMenuListener(
                            getString(R.string.gui_common_pagedialog_cellular_data_turned_off_title), getString(R.string.gui_common_pagedialog_settings_btn)) {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DebugStatements.showStatement();
                            super.onClick(dialog, which);
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            PlayerActivity.this.startActivity(intent);
                            dialog.dismiss();
                            DebugStatements.showStatement();
                        }

                    }, null,  GaEvent.create(getPageName(), null));
            return;
        }

        boolean isLogined = accountLogic.isLoggedIn();
        if (!isLogined) {
            LoginNavigator.launchLogin(PlayerActivity.this);
        } else {
            // getFlag's result is used as the always-allow mobile download switch. When it is
            // true, downloads go ahead over mobile data without the warning dialog.
            boolean isMobileDownloadAlwaysOn = applicationLogic.getFlag("key_sync_via_mobile_net", true);

            //国际CP音乐
            if ("1".equals(getCurrentMusicContent().getWhetherIntlCPMusic())) {
                if(subscriptionLogic.isRenewable()){
                    if(subscriptionLogic.isForced()){
                        showGraceDialog(false);
                    }else{
                        //未订购
                        if(!subscriptionLogic.isOrdered()){
                            showNoPackageDialog();
                        }else{
                            //当前为wifi网络或者是移动网络环境但属于总开关开关打开状态
                            if (NetworkUtils.isWifiConnected(this) || !NetworkUtils.isMobileConnected(this) ||
                                    isMobileDownloadAlwaysOn){
                                if(!isFavorite){
                                    addFavorite();
                                }
                                MusicActionUtil.addMusicToOffline(getCurrentMusicContent(), handler);
                            }else{
                                //使用移动网络提醒
                                showMobileDataDialog();
                            }
                        }
                    }
                }else{
                    DialogUtil.showInternationalPackageDialog(this,
                            ConfigManager.getInstance().getString("second_confirm_title"),
                            ConfigManager.getInstance().getString("offline_international_package"),
                            new PopMenuListener(
                                    ConfigManager.getInstance().getString("second_confirm_title"),
                                    "Cancel") {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    dialog.dismiss();//cancel
                                    setPendingFlag(false);
                                }
                            }, this, this, GaEvent.create(
                                    getPageName(), playerLogic.getCurrentMusic().getMusicContent()
                                            .getMusicName()),
                            logicScheduler);
                    // The pending flag makes onFinish run the download click again after the
                    // confirm flow ends. The dialog's cancel button clears it.
                    setPendingFlag(true);
                }

                return;
            }

            // Without a music plan, the checks run in order: trial opens the club dialog, opened
            // gets a grace dialog, an existing order gets a no-package dialog, and anything else
            // gets the upgrade dialog if its message is configured. Every case returns without
            // downloading.
            if (!subscriptionLogic.isMusicPlan()) {
                if(subscriptionLogic.isTrial()){
                    DialogUtil.showClubDialog(this, GaEvent.create(getPageName(), null));
                    return;
                }

                if(subscriptionLogic.isOpened()){
                    showGraceDialog(false);
                    return;
                }

                if(subscriptionLogic.hasOrder()){
                    showNoPackageDialog();
                }else{
                    String msg = ConfigManager.getInstance().getString("subsbeforesynctips");
                    if (!StringUtils.isEmpty(msg)) {
                        DebugStatements.showStatement();
                        DialogUtil.showUpdateToVipDialog(PlayerActivity.this, msg,
                                PlayerActivity.this, PlayerActivity.this, false, false,
                                this.logicScheduler, GaEvent.create(getPageName(), null));
                        // When the upgrade dialog is shown, the download is marked pending so
                        // onFinish retries it after the dialog flow. If the message is empty,
                        // nothing is shown and nothing is pending.
                        setStopPlayerPending(false);
                        setPendingFlag(true);
                    }
                }
                return;
            }

            // Only mobile data, with no Wi‑Fi and the always-allow flag off, leads to the warning
            // dialog instead of a download.
            if(!NetworkUtils.isWifiConnected(this) && NetworkUtils.isMobileConnected(this) && !isMobileDownloadAlwaysOn){
                showMobileDataDialog();
                return;
            }
            // A download also adds the track to favorites if it is not already one. For example,
            // on Wi‑Fi with an active plan, a non-favorite track is favorited and queued for
            // offline.
            if (!isFavorite) {
                //add to favorite
                addFavorite();
            }

            MusicActionUtil.addMusicToOffline(getCurrentMusicContent(), handler);
        }
    }

    private void addPraise(){
        // The progress view is shown until the result or an Unlogin pause calls showContent.
        showProgress();
        List<String> musicCodeList = new ArrayList<>();
        musicCodeList.add(playerLogic.getCurrentMusic().getMusicContent().getMusicCode());
        TaskRequest request = new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... args) {
                    showContent();
                ResponseResult response = (ResponseResult) result;
                ToastUtil.tryShowResult(response);
                if (result.success) {
                    // On success the icon is selected first, which stops onClick from sending
                    // another praise. The count, the isPraised relation flag and the player's copy
                    // of the content are then updated.
                    praiseIcon.setSelected(true);
                    MusicContent musicContent = playerLogic.getCurrentMusic().getMusicContent();
                    if (musicContent != null) {
                        updatePraiseTimes(musicContent, true);
                        if (musicContent.getRelation() == null) {
                            musicContent.setRelation(new UserContentRelation());
                        }
                        musicContent.getRelation().setIsPraised(1);
                        List<MusicContent> contentList = new ArrayList<>();
                        contentList.add(musicContent);
                        playerLogic.updateContents(contentList);
                    }
                } else {
                    handleLogicError(response);
                }
            }

            @Override
            public void onPause(PauseReason reason, String taskClassName, Object... args) {
                if (PauseReason.Unlogin == reason) {//goto Login page
                    showContent();
                    LoginNavigator.launchLogin(PlayerActivity.this, taskClassName);
                }
            }
        });
        request.setTag(playerLogic.getCurrentMusic().getMusicContent().getMusicName());
        // The praise request names the music resource type and carries a one-code list for the
        // current track.
        myMusicLogic.praiseContent(request, "2",
                MyMusicManager.ResourceType.music, musicCodeList);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // After a dialog flow ends, a pending download runs the whole onDownloadClick check again,
        // so the result depends on the state at that moment.
        if(isPendingFlag()){
            onDownloadClick();
        }
    }

    private void showNoPackageDialog() {
        String message = ConfigManager.getInstance().getString("offline_no_package");
        DebugStatements.showStatement();
        DialogUtil.showAuditionPromptDialog(PlayerActivity.this, message, null, GaEvent.create(getPageName(), null));
        DebugStatements.showStatement();
    }

    private void showMobileDataDialog() {
        String msg = ConfigManager.getInstance().getString(
                "msg_offlinestreaming_offlinelist_message_mobile_data_not_support");
        DebugStatements.showStatement();

        // When the message is not configured, no dialog appears and the download does not start.
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        DialogUtil.showTwoButtonMessageDialog(this, getString(R.string.gui_offline_pagedialog_mobile_data_not_support_title),
                msg, R.string.gui_offline_pagedialog_mobile_data_not_support_btn_cancel,
                R.string.gui_offline_pagedialog_mobile_data_not_support_btn_ok, null,
                new PopMenuListener(getString(R.string.gui_offline_pagedialog_mobile_data_not_support_title),
                        getString(R.string.gui_offline_pagedialog_mobile_data_not_support_btn_ok)) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Confirming turns on the always-allow flag, so later downloads over
                        // mobile data skip this dialog. It then favorites the track if needed and
                        // queues it.
                        applicationLogic.setFlag("key_sync_via_mobile_net", true);
                        if (!isFavorite) {
                            //add to favorite
                            addFavorite();
                        }
                        MusicActionUtil.addMusicToOffline(getCurrentMusicContent(), handler);
                        dialog.dismiss();
                    }
                },
                GaEvent.create(getPageName(), playerLogic.getCurrentMusic().getMusicContent().getMusicName()));
    }

    private class FinishActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.logDebug(TAG, "FinishActivityReceiver | onReceive");
            // Closes the player only for the finish action it was registered for, ignoring null
            // intents and other actions.
            if (intent != null && intent.getAction() != null
                    && "playbackactivity.finishactivity".equals(intent.getAction())) {
                Logger2.logDebug(TAG, "FinishActivityReceiver | BROADCAST_FINISHACTIVITY");
                finish();
            }
        }
    }

    private class DataFetchCallback extends BaseDataFetcher {
        public DataFetchCallback(ListenerHost logicHost) {
            super(logicHost);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> modelList) {
            // Progress is hidden for every outcome. Success toasts the result and plays the
            // fetched tracks from index 0. success2 only toasts. Any other result toasts and is
            // passed to handleLogicError.
            hideProgress();
            showContent();
            if (result.success) {
                ToastUtil.tryShowResult(result);
                List<MusicContent> musicList = new ArrayList<>();
                if (null != modelList) {
                    musicList.addAll((Collection<? extends MusicContent>) modelList);
                }
                Logger2.logDebug(TAG, "MyHostedDataFetchingCallback onFetch, music size is " + musicList.size());
                // An empty fetch leaves the play list cleared by pullPlayer, so nothing starts
                // playing.
                if (!musicList.isEmpty()) {
                    // Fetched lists get an empty name, so the local library check in
                    // showInstructionMask never matches them.
                    MusicPlayList list = MusicPlayList.createFromContents("", musicList, 0);
                    playerLogic.setPlayList(list);
                }
            } else if (result.success2) {
                ToastUtil.tryShowResult(result);
            } else {
                ToastUtil.tryShowResult(result);
                handleLogicError(result);
            }
        }
    }

    private int getRemindIconRes() {
        return R.drawable.icon_remind;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_player_layout;
    }

    /**
     * Log tag shared by every log call, and also the request tag passed to each TaskRequest here.
     */
    private static final String TAG = "PlayerActivity";

    /**
     * Handles a ringback tone lookup. A success with tones opens the purchase screen with the
     * first tone serialized into the intent. A success with no tones shows a not-exist toast, and
     * a failure toasts and is passed to handleLogicError.
     */
    private class RbtToneCallback extends SimpleHostedLogicCallback {

        @Override
        public void onResult(CommandResult result, Object... args) {
            ResponseResult response = (ResponseResult) result;
            if(response.success) {
                ArrayList<ToneInfo> toneInfoList = (ArrayList<ToneInfo>) ObjectUtils.getOrNull(0, args);
                if(toneInfoList == null || toneInfoList.isEmpty()) {
                    ToastUtil.showToast(ConfigManager.getInstance().getString("rbt_not_exist"));
                } else {
                    Intent intent = new Intent(PlayerActivity.this, PurchaseRbtActivity.class);
                    intent.putExtra("key_rbt_toneinfo", JsonUtil.toneInfoToStr(toneInfoList.get(0)));
                    startActivity(intent);
                }
            } else {
                ToastUtil.tryShowResult(response);
                handleLogicError(response);
            }
        }

        @Override
        public void onPause(PauseReason reason, String taskClassName, Object... args) {
            //to login page
            if (PauseReason.Unlogin == reason) {
                // Only an Unlogin pause reacts, by opening login with the paused task's class
                // name.
                LoginNavigator.launchLogin(PlayerActivity.this, taskClassName);
            }
        }
    }
}
