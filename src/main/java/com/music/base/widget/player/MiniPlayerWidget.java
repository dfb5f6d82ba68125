/*
 * Drives a compact player bar: createView inflates the layout, fills it from the current
 * PlayerService state and then registers playerListener, whose callbacks call the same show
 * methods to keep the views in sync. Clicks on every control funnel into onClick, which calls the
 * player, opens the player or club screens, or starts login. Playing a live item first checks
 * login and may fetch subscription orders to show a dialog instead of playing. release must be
 * called to unregister the listener.
 */
package com.music.base.widget.player;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.listener.PlayerListener;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.PlayInfoTypes;
import com.huawei.musiclogic.service.player.info.ProgressInfo;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.util.ClickUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.LoginNavigator;
import com.music.base.widget.RotateLoadingWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * View holder and click dispatcher for the mini player; views are only valid after createView has
 * run, and the listener stays registered until release.
 */
public class MiniPlayerWidget implements View.OnClickListener {
    private static final String TAG = "MiniPlayerWidget";
    private Context context;
    private Handler handler;
    private ImageView previousButton;
    private ImageView playButton;
    private ImageView nextButton;
    private LinearLayout tryLayout;
    private View rootView;
    private ImageView albumPic;
    private TextView artistNameText;
    private TextView musicNameText;
    private ProgressBar progressBar;
    private View textArea;
    private RotateLoadingWidget loadingView;

    /**
     * Service instances are fetched from LogicCenter when the widget is constructed and shared by
     * all methods below.
     */
    private PlayerService playerLogic = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    private AccountService accountLogic = (AccountService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private SubscriptionService subscriptionLogic = (SubscriptionService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
    /**
     * Replaced with a fresh list on each loadOrderServices call and filled by the async callback;
     * showOrderDialog reads it.
     */
    private List<UserOrderServiceInfo> orderServices;
    /**
     * Owner passed to the HostedListenerBase of the order-sync request.
     */
    private ListenerHost requestHelper = new ListenerHost();

    /**
     * The handler is not used for UI updates here; it is only forwarded to the live radio dialog.
     */
    public MiniPlayerWidget(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public View createView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the caller must attach the returned view itself.
        rootView = inflater.inflate(R.layout.widget_mini_player_layout, null);
        // 播放，暂停
        playButton = rootView.findViewById(R.id.song_play);
        playButton.setSelected(false);
        // 上一首
        previousButton = rootView.findViewById(R.id.play_pre);
        // 下一首
        nextButton = rootView.findViewById(R.id.play_next);

        // 进度条
        progressBar = rootView.findViewById(R.id.music_progress);
        progressBar.setProgress(0);

        artistNameText = rootView.findViewById(R.id.artist_name);
        //默认显示
        artistNameText.setText(R.string.gui_miniplayer_pagefield_unplay_singer_text);

        albumPic = rootView.findViewById(R.id.album_pic);

        musicNameText = rootView.findViewById(R.id.music_name);
        musicNameText.setText(R.string.gui_miniplayer_pagefield_unplay_music_text);
        GlideUtils.loadResourceImage(context, R.drawable.player_default_icon, albumPic);

        textArea = rootView.findViewById(R.id.mini_player_text_area);
        View imgMini = rootView.findViewById(R.id.img_mini);
        imgMini.setOnClickListener(this);
        // The spinner is built around imgMini, which starts INVISIBLE; showPlayState later shows
        // it while buffering and hides the play button in its place.
        this.loadingView = new RotateLoadingWidget(context, imgMini);
        imgMini.setVisibility(View.INVISIBLE);

        //试听30s文本视图
        tryLayout = rootView.findViewById(R.id.try_layout);
        tryLayout.setOnClickListener(this);
        // Pull the current track, state, progress and cover before listening, so the bar is
        // correct even if no callback arrives soon. Clicks on the root, cover and text area are
        // attached only by showPlayInfo once a track exists.
        showPlayInfo();
        showPlayState();
        showPlayProgress();
        showPlayBackground();
        // playerListener and lastShowTime are declared lower down but, as field initializers, are
        // already set by the time createView runs.
        playerLogic.addListener(playerListener);
        return rootView;
    }

    public void release() {
        playerLogic.removeListener(playerListener);
        // Dropping the context makes any later call that needs it, such as a click or cover load,
        // unusable, so release should be the last call on this instance.
        context = null;
    }

    @Override
    public void onClick(View v) {
        // Shared by direct clicks and by TrackClickListener, which forwards button clicks here
        // after reporting them.
        switch (v.getId()) {
            // 跳转到播放器
            case R.id.album_pic:
            case R.id.mini_player_text_area:
            case R.layout.widget_mini_player_layout:
                jumpToPlayer();
                break;

            case R.id.img_mini:
            case R.id.song_play: //启动或暂停播放
                onPlayClicked();
                break;

            // 上一首
            case R.id.play_pre:
                // Previous and next are throttled by ClickUtil so quick repeated taps don't skip
                // several tracks.
                if (ClickUtil.isNotRapidClick()) {
                    playerLogic.previous();
                }
                break;

            // 下一首
            case R.id.play_next:
                if (ClickUtil.isNotRapidClick()) {
                    playerLogic.next();
                }
                break;

            case R.id.try_layout://尝试播放30s
                onTryClicked();
                break;

            default:
                break;
        }
    }

    /**
     * 播放，暂停按钮点击响应 ，
     */
    private void onPlayClicked() {
        if (ClickUtil.isNotRapidClick()) {
            // Login and subscription checks run only when there is a next track and nothing is
            // playing. Pausing a track that is playing always goes straight to playOrPause.
            if (playerLogic.isLiveContent() && !playerLogic.isPlaying()) {
                if (!accountLogic.isLoggedIn()) {
                    LoginNavigator.launchLogin(context);
                    return;
                }

                // When needsCheck is false, the tap fetches subscription orders and may show the
                // order dialog, and this tap does not start playback.
                if (!subscriptionLogic.needsCheck()) {
                    loadOrderServices();
                    return;
                }
            }

            playerLogic.playOrPause();
        }
    }


    /**
     * Logged-in users go to the club screen unless the subscription service reports paused, in
     * which case the tap does nothing; logged-out users are sent to login.
     */
    private void onTryClicked() {
        boolean isLogined = accountLogic.isLoggedIn();
        if (isLogined) {
            SubscriptionService subscriptionLogic =
                    (SubscriptionService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
            if (subscriptionLogic.isPaused()) {
                return;
            }

            // Stats source and label are set before the activity starts so the visit is credited
            // to the mini player.
            GaTool.setSource("other");
            GaTool.setLabel("mini");

            Intent intent = new Intent(this.context, MusicClubActivity.class);
            // Marks the club screen as opened from inside the app and not as a first-level page.
            intent.putExtra("is_not_first_level", true);
            context.startActivity(intent);
        } else {
            LoginNavigator.launchLogin(context);
        }
    }


    /**
     * 跳转到播放器页面
     */
    private void jumpToPlayer() {
        // 跳转到播放器页面
        if (playerLogic.getCurrentMusic() != null) {
            Intent intent = new Intent(this.context, PlayerActivity.class);
            context.startActivity(intent);
        } else {
            Logger2.logWarn(TAG, "jumpToPlayerActivity(), no music to play");
        }
    }

    /**
     * Writes title and artist text and sets which areas react to clicks; with no current track it
     * restores the placeholder texts and leaves all listeners unchanged.
     */
    protected void showPlayInfo() {
        Logger2.logDebug(TAG, "showPlayInfo");
        MusicPlayInfo info = playerLogic.getCurrentMusic();
        if (info == null) {
            Logger2.logWarn(TAG, "showPlayInfo, musicPlayInfo is null ");
            musicNameText.setText(R.string.gui_miniplayer_pagefield_unplay_music_text);
            artistNameText.setText(R.string.gui_miniplayer_pagefield_unplay_singer_text);
            return;
        }

        String musicName;
        String singerName;
        if (StringUtils.isEmpty(info.getMusicName())) {
            musicName = context.getString(R.string.gui_common_pagefield_unknown_music);
        } else {
            musicName = info.getMusicName();
        }

        // The artist line defaults to the track's info string, but for user-uploaded content with
        // a nickname the uploader's nickname is shown instead.
        singerName = info.getMusicInfoString();
        MusicContent extra = info.getMusicContent();
        if (extra != null) {
            if (!StringUtils.isEmpty(extra.getUgcUser()) && extra.getUserInfo() != null && !TextUtils.isEmpty(extra.getUserInfo().getNickName())) {
                singerName = extra.getUserInfo().getNickName();
            }
        }

        musicNameText.setText(musicName);
        artistNameText.setText(TextUtils.isEmpty(singerName) ? "" : singerName);

        artistNameText.setVisibility(View.VISIBLE);
        // Listeners are rebuilt on every track change so each stats report carries the current
        // music name as its label.
        bindClickListeners(musicName);

        // For live content, next is disabled and the cover, text and root stop opening the full
        // player; any other type turns these back on, so switching types flips both ways.
        if (ToolConstants.MediaTypes.MediaKind.LiveContent == info.getMusicType()) {
            nextButton.setEnabled(false);
            rootView.setOnClickListener(null);
            albumPic.setOnClickListener(null);
            textArea.setOnClickListener(null);
        } else {
            nextButton.setEnabled(true);
            rootView.setOnClickListener(MiniPlayerWidget.this);
            albumPic.setOnClickListener(MiniPlayerWidget.this);
            textArea.setOnClickListener(MiniPlayerWidget.this);
        }
    }

    private void bindClickListeners(String musicName) {
        playButton.setOnClickListener(new TrackClickListener("play_stop", musicName));
        previousButton.setOnClickListener(new TrackClickListener("previous", musicName));
        nextButton.setOnClickListener(new TrackClickListener("next", musicName));
    }

    /**
     * Reports the click with the given location, the "mini" page tag and the track label, then
     * runs the widget's normal click handling.
     */
    private class TrackClickListener extends ViewClickListener {
        public TrackClickListener(String location, String label) {
            super(location, "mini", label);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            MiniPlayerWidget.this.onClick(v);
        }
    }

    /**
     * Cover picks: no track gives the bundled default icon; live content uses logo_about as the
     * fallback; other tracks fall back to the default player icon when the URL can't load.
     */
    public void showPlayBackground() {
        MusicPlayInfo currMusic = playerLogic.getCurrentMusic();
        if (currMusic == null) {
            GlideUtils.loadResourceImage(context, R.drawable.player_default_icon, albumPic);
            return;
        }

        String picUrl = AppTool.getMiddleWapIconUrlOfContent(currMusic.getMusicContent());
        if (ToolConstants.MediaTypes.MediaKind.LiveContent == currMusic.getMusicType()) {
            GlideUtils.loadImageSquare(context, picUrl, albumPic, R.drawable.logo_about);
            return;
        }

        Logger2.logDebug(TAG, "showPlayBackground, picUrl: " + picUrl);
        //显示歌曲封面
        GlideUtils.loadImageSquare(context, picUrl, albumPic, R.drawable.player_default_icon);
    }

    /**
     * 是否显示试听30s开关
     */
    protected void showTry30View() {
        MusicPlayInfo musicPlayInfo = playerLogic.getCurrentMusic();
        if (musicPlayInfo == null) {
            Logger2.logDebug(TAG, "showTry30View: musicPlayInfo is null");
            tryLayout.setVisibility(View.GONE);
            return;
        }

        boolean isLocalMusic;
        if (musicPlayInfo.getLocalType() == PlayInfoTypes.LocalType.local) {
            isLocalMusic = true;
        } else {
            isLocalMusic = false;
        }

        DownloadTask.UrlType urlType = musicPlayInfo.getCurUrlType();
        boolean isLogin = accountLogic.isLoggedIn();
        Logger2.logDebug(TAG, "showTry30View: urlType:" + urlType + ", isLocalMusic:" + isLocalMusic + ", isLogin:" + isLogin);

        if (isLocalMusic) {
            tryLayout.setVisibility(View.GONE);
        } else if (urlType == null || urlType != DownloadTask.UrlType.clip) {
            tryLayout.setVisibility(View.GONE);
        } else {
            tryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Progress values are redrawn only when the formatted current time text changes, so several
     * callbacks within the same displayed second cost one update.
     */
    protected void showPlayProgress() {
        ProgressInfo progressInfo = playerLogic.getCurrentInfo();
        if (progressInfo == null || progressBar == null) {
            Logger2.logWarn(TAG, "showPlayProgress, progressInfo: " + progressInfo
                    + ", mProgressBar: " + progressBar);
            return;
        }

        //只有在显示的播放时间变化时才更新UI
        String showCurTime = ClockUtil.formatTime(progressInfo.getCurProgress());
        // lastShowTime starts as an empty string, so the first call always draws.
        if (lastShowTime.equals(showCurTime)) {
            Logger2.logInfo(TAG, "lastShowCurTime equals curTimer, no refresh.");
            return;
        } else {
            lastShowTime = showCurTime;
        }

        int totalSize = progressInfo.getTotalSize();
        int bufferPercent = progressInfo.getBufferPercent();
        // An unknown total size of 0 would make the bar meaningless, so it is reset to an empty
        // 0–100 bar.
        if (totalSize == 0) {
            progressBar.setMax(100);
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
        } else {
            progressBar.setMax(totalSize);
            progressBar.setProgress(progressInfo.getCurProgress());
            // Buffer progress is scaled from a percentage to the bar's range; for example
            // totalSize 240000 at 50 percent gives a secondary progress of 120000.
            progressBar.setSecondaryProgress((int) (totalSize * bufferPercent / 100f));
        }
    }

    /**
     * A null state is treated as normal; states not listed in the switch leave the button and
     * spinner as they were.
     */
    protected void showPlayState() {
        PlayInfoTypes.PlayState playState = playerLogic.getPlayerState();
        Logger2.logDebug(TAG, "showPlayState, playerState: " + playState);
        if (playState == null) {
            playState = PlayInfoTypes.PlayState.normal;
        }


        switch (playState) {
            case buffer:
                // 显示缓冲状态
                showPlayBufferState();
                playButton.setVisibility(View.INVISIBLE);
                break;
            case play:
                // 隐藏缓冲状态
                hidePlayBufferState();
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.base_play_pause);
                // The selected flag follows the play state: true while playing, false in normal or
                // error.
                playButton.setSelected(true);
                break;
            case error:
            case normal:
                hidePlayBufferState();
                // 显示播放按钮
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.base_play_play);
                playButton.setSelected(false);
                break;
            default:
                break;
        }
    }

    private void hidePlayBufferState() {
        Logger2.logDebug(TAG, "hidePlayBufferState()");
        loadingView.hide();
        stopBufferAnimation();
    }

    private void showPlayBufferState() {
        Logger2.logDebug(TAG, "showPlayBufferState()");
        loadingView.show();
        // 开始缓冲动画
        startBufferAnimation();
    }

    private void startBufferAnimation() {
        if (loadingView == null) {
            return;
        }

        loadingView.startRotate();
    }

    private void stopBufferAnimation() {
        if (loadingView == null) {
            return;
        }

        loadingView.stopRotate();
    }

    /**
     * Only progress, state, URL error and loading callbacks touch the UI; the rest are ignored by
     * this widget.
     */
    PlayerListener playerListener = new PlayerListener() {

        @Override
        public void onMusicChanged(MusicPlayInfo oldMusicPlayInfo, MusicPlayInfo newMusicPlayInfo) {
        }

        @Override
        public void onMessage(String newUrl) {
        }

        @Override
        public void onPlaying(MusicPlayInfo musicPlayInfo) {
        }

        @Override
        public void onProgressChanged() {
            showPlayProgress();
        }

        @Override
        public void onPlayStateChanged() {
            showPlayState();
            // The trial entry depends on the current URL type, so it is rechecked on each state
            // change.
            showTry30View();
        }

        @Override
        public void onGetUrlError(ResponseResult result) {
            // A failed URL fetch puts the player back in normal state so the button shows play
            // again instead of a stuck spinner.
            playerLogic.setPlayState(PlayInfoTypes.PlayState.normal);
            showPlayState();
        }

        @Override
        public void onNotOpenMusicClub() {
        }

        @Override
        public void onMusicLoading(MusicPlayInfo newMusic) {
            // A new track needs every part redrawn: text, state, progress, cover and trial entry.
            showPlayInfo();
            showPlayState();
            showPlayProgress();
            showPlayBackground();
            showTry30View();
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onNotStreamViaMobileNetwork() {
        }

        @Override
        public void onNoLocalCache() {
        }

        @Override
        public void onNetworkRoaming() {
        }

        @Override
        public void onNotLogin() {
        }
    };

    /**
     * Last time text drawn by showPlayProgress; this throttle does not reset on track change.
     */
    private String lastShowTime = "";

    /**
     * Fetches the user's orders asynchronously; on success, orders for which AppTool.isOrderAgain
     * is true are dropped and the rest are offered in the dialog. A failed response, empty data,
     * pause and cancel all end without any UI change.
     */
    private void loadOrderServices() {
        orderServices = new ArrayList<UserOrderServiceInfo>();
        subscriptionLogic.syncOrders(new TaskRequest("MiniPlayerWidget",
                new HostedListenerBase(requestHelper) {
                    @Override
                    public void onResult(CommandResult result, Object... data) {
                        ResponseResult response = (ResponseResult) result;
                        if (response.success) {
                            if (data == null || data.length <= 0) {
                                return;
                            }

                            @SuppressWarnings("unchecked")
                            List<UserOrderServiceInfo> subscrList =
                                    (List<UserOrderServiceInfo>) data[0];
                            // Clearing before filling keeps the list from collecting entries if
                            // results arrive more than once.
                            orderServices.clear();
                            for (UserOrderServiceInfo orderInfo : subscrList) {
                                if (!AppTool.isOrderAgain(orderInfo)) {
                                    orderServices.add(orderInfo);
                                }
                            }

                            showOrderDialog();
                        }
                    }

                    @Override
                    public void onPause(PauseReason reason, String se, Object... data) {
                    }

                    @Override
                    public void onCancel(PauseReason reason) {
                    }
                }));
    }

    private void showOrderDialog() {
        // Nothing is shown when no order survived the filter or the request has not completed.
        if (orderServices == null || orderServices.isEmpty()) {
            return;
        }

        DialogUtil.showLiveRadioDialog(context, orderServices, handler, true);
    }

}
