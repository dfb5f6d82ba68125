/*
 * Plays a music video full-screen: it reads a MusicContent from the launching intent, optionally
 * refetches it by code, asks the download service for a play URL and hands that URL to a
 * VideoPlayer that drives the seek bar. Callbacks in playerListener update the loading view,
 * play/pause buttons, time labels and a stall timeout, while taps reach onClick and a
 * SeekBarListener. Screen-off broadcasts, call state and system volume changes are watched from
 * initViews until onDestroy, and they pause and resume through the shared pausedByCall,
 * pausedByScreenOff and resumePercent fields. Statistics events record prepare delay, errors and
 * watched time.
 */
package com.music.base.ui.app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.ObjectUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes;
import com.huawei.musiclogic.tools.media.video.VideoPlayer;
import com.huawei.musiclogic.tools.media.video.VideoPlayerListener;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ScrollAlwaysTextView;
import com.music.base.widget.ContentTabController;
import com.music.base.ui.app.player.seekbar.VolumePopupWindow;

import java.util.Locale;

public class PlayerMVActivity extends MusicBaseActivity {

    private static final String TAG = "PlayerMVActivity";

    private VideoPlayer videoPlayer;

    private View controllerLayout;

    private View titleLayout;

    private ScrollAlwaysTextView titleTextView;

    private ScrollAlwaysTextView subtitleTextView;

    private SeekBar progressSeekBar;

    private Button playButton;

    private Button pauseButton;

    private Button volumeButton;

    private TextView timeText;

    private TextView totalTimeText;

    private VolumePopupWindow volumePopup;

    private MusicContent musicContent;

    /**
     * Wall-clock millis taken in initViews; onPrepared subtracts it to report how long the first
     * prepare took.
     */
    private long startTime;

    /**
     * Set after the first prepare-delay event, so later prepares (for example after a retry)
     * report nothing.
     */
    private boolean delayReported;

    private String playUrl;

    /**
     * Stream volume in device steps, not percent; refreshed by VolumeObserver and written by the
     * volume popup.
     */
    private int currentVolume;

    /**
     * True only while a call paused a playing video, so an idle call state resumes only what the
     * call itself paused.
     */
    private boolean pausedByCall;

    /**
     * Set by ScreenOffReceiver and consumed in onResume, which restarts playback through
     * onPlayClicked.
     */
    private boolean pausedByScreenOff;

    /**
     * Last duration in ms from onProgressUpdate, used by onStop for the watched-time event.
     */
    private int totalDuration;

    /**
     * Guards stateController so showLoading and hideLoading are each issued once per transition,
     * however often showProgress or hideProgress run.
     */
    private boolean loadingShown;

    /**
     * Elapsed-realtime millis when the position first stopped advancing; 0 means no stall is being
     * timed.
     */
    private long networkWaitingStartTime;

    /**
     * Audition info and URL type come from the URL query; onBackClick sends the audition log only
     * once both are set.
     */
    private String auditionInfo;

    private DownloadTask.UrlType urlType;

    // Playback position in percent, saved when the screen was turned off
    private int resumePercent;

    private ContentTabController stateController;

    private RelativeLayout exceptionLayout;

    private TelephonyManager telephonyManager;

    private PhoneStateListener phoneStateListener;

    private VolumeObserver volumeObserver;

    private ScreenOffReceiver screenOffReceiver;

    // Title bar and controller are visible; 1 means hidden
    private static final int CONTROLS_SHOWN = 2;

    /**
     * Position in ms from the previous progress update; an equal new position is treated as a
     * stall.
     */
    private int lastPosition = 0;

    /**
     * Holds CONTROLS_SHOWN or 1 (hidden); toggleControls and the delayed hide in onResume branch
     * on it.
     */
    private int controlsState = CONTROLS_SHOWN;

    private MusicEnums musicEnums;

    private DownloadTaskService taskLogic;

    /**
     * Pauses playback when the screen turns off and remembers the position as a percentage for
     * onPlayClicked to seek back to.
     */
    private class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            // The filter also admits ACTION_USER_PRESENT, but only screen-off is acted on;
            // resuming happens in onResume.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                Logger2.logInfo(TAG, "ACTION_SCREEN_OFF");
                if (videoPlayer.isPlaying()) {
                    pauseVideo();
                    pausedByScreenOff = true;

                    int duration = videoPlayer.getDuration();
                    int currentPosition = videoPlayer.getCurrentPosition();
                    // Duration 0 means nothing is loaded; skipping avoids dividing by zero.
                    // Example: 45000 of 180000 ms gives 25.
                    if (duration != 0) {
                        resumePercent = currentPosition * 100 / duration;
                    }
                }
            }
        }

    }

    /**
     * Remembers the last user-dragged position as a percentage and seeks there only when the drag
     * ends.
     */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Logger2.logDebug(TAG, "SeekBarChangeEvent is from user:" + fromUser);
            if (!fromUser) {
                return;
            }
            // Converts the bar value to percent: with max 1000 and value 250 this stores 25.
            // Programmatic updates from the player are ignored so they do not overwrite it.
            this.progress = progress * 100 / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking needs a loaded video; otherwise the bar snaps back to 0 so it cannot show a
            // position that was never played.
            if ((videoPlayer != null) && (videoPlayer.isPlaying() || videoPlayer.isPaused())) {
                // Loading stays visible until onSeekComplete hides it.
                showProgress();
                videoPlayer.seekToPercent(progress);
            } else {
                seekBar.setProgress(0);
            }

        }

    }

    private VideoPlayerListener playerListener = new VideoPlayerListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            hideProgress();
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return false;
        }

        // Also reached from the stall timeout in onProgressUpdate with a null player and -1 codes.
        // Shows the error view, whose retry re-queries the URL.
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger2.logDebug(TAG, "onError:" + what + "|" + extra);
            hideProgress();
            stateController.showError();
            refreshPlayPauseButtons();
            GaTool.submitEventWithLabel("playMV_error", what + "|" + extra, musicContent.getMusicName());
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Example: prepared 2300 ms after startTime sends value "2" (whole seconds) and label
            // "2.3".
            if (startTime != 0 && !delayReported) {
                long currentTime = System.currentTimeMillis();
                Logger2.logDebug(TAG, "currentTime:" + currentTime + ",mStartTime:" + startTime);
                long preparedDuration = currentTime - startTime;
                GaTool.submitEventWithValue("playMVdelay", String.valueOf((int)(preparedDuration / 1000)),
                        musicContent.getMusicName(),
                        String.format(Locale.US, "%.1f", (double)preparedDuration / 1000));
                delayReported = true;
            }

        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            Logger2.logDebug(TAG, "onCompletion");
            // On completion the current-time label is set to the total so the bar reads as
            // finished.
            String mTimeTxt = totalTimeText.getText().toString();
            timeText.setText(mTimeTxt);

            showPlayPauseButtons(false);
            // Resetting lastPosition means a following update at position 0 counts as a stall and
            // shows loading.
            lastPosition = 0;
            hideProgress();
            showControls();

        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Logger2.logDebug(TAG, "bufferingProgress:" + percent);
            // Full buffering ends the loading view even if no progress update has arrived yet.
            if (percent == 100) {
                hideProgress();
            }

            refreshPlayPauseButtons();
        }

        // Called when the player resets progress; loading is shown and the play button offered
        // until playback is confirmed.
        @Override
        public void onProgressReset() {
            showProgress();
            showPlayPauseButtons(false);
        }

        @Override
        public void onStop() {
            progressSeekBar.setProgress(0);
            progressSeekBar.setSecondaryProgress(0);
            refreshPlayPauseButtons();
        }

        @Override
        public void onReleaseComplete() {
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        }

        @Override
        public void onPause() {
            showPlayPauseButtons(false);
        }

        // Only a reset to position 0 is reflected here; ordinary positions are handled in
        // onProgressUpdate.
        @Override
        public void onTimeChanged(int position) {
            if (progressSeekBar != null) {
                progressSeekBar.setSecondaryProgress(0);
                if (position == 0) {
                    progressSeekBar.setProgress(0);
                    String mTimeTxt = formatTime(0);
                    timeText.setText(mTimeTxt);
                }
            }
        }

        // Runs on each player tick: it moves the seek bar, detects stalls by comparing with
        // lastPosition, updates the labels and stores the position. The comparison must precede
        // the assignment at the end.
        @Override
        public void onProgressUpdate(int progress, int duration) {
            Logger2.logDebug(TAG, "onProgressUpdate position:" + progress);
            Logger2.logDebug(TAG, "onProgressUpdate mLastPosition:" + lastPosition);

            totalDuration = duration;
            if ((progressSeekBar != null) && (duration > 0)) {
                // Example: bar max 100, position 30500 of 120000 ms gives 25.42, rounded up to 26.
                double curProgress = (double) (progressSeekBar.getMax() * progress) * 1 / duration;
                progressSeekBar.setProgress((int) Math.ceil(curProgress));

                Logger2.logInfo(TAG, "updateProgressBar progress: " + curProgress);
            }
            if (progress == lastPosition) {
                Logger2.logInfo(TAG, "waiting buffer");
                showProgress();
                // A position that does not advance counts as waiting for the network
                if (networkWaitingStartTime == 0) {
                    networkWaitingStartTime = SystemClock.elapsedRealtime();
                }
                Logger2.logDebug(TAG, "mNetworkWaitingStartTime:" + networkWaitingStartTime);
                // A stall lasting 50000 ms (50 s) from its first detection is treated as an error:
                // the error view is shown, the player stopped and the timer cleared.
                if ((SystemClock.elapsedRealtime() - networkWaitingStartTime >= 50000)) {
                    Logger2.logDebug(TAG, "doTimeOut");
                    onError(null, -1, -1);
                    videoPlayer.stop();
                    networkWaitingStartTime = 0;
                }
            } else {
                // Any advance ends the stall, so the next one is timed afresh.
                networkWaitingStartTime = 0;

                Logger2.logDebug(TAG, "buffered");
                hideProgress();

            }

            String mCurTimeTxt = formatTime(progress);
            timeText.setText(mCurTimeTxt);
            String mTotalTimeTxt = formatTime(duration);
            totalTimeText.setText(mTotalTimeTxt);
            totalTimeText.setText(mTotalTimeTxt);
            refreshPlayPauseButtons();
            lastPosition = progress;

        }

        @Override
        public void onActivityResume() {
            if (videoPlayer != null) {
                videoPlayer.onActivityResume();
            }
        }
    };

    /**
     * Re-reads the music stream volume on any change under system settings and mirrors it into the
     * volume popup as a percentage.
     */
    private class VolumeObserver extends ContentObserver {

        public VolumeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Logger2.logInfo(TAG, "volume setting change detected");
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volumePopup != null) {
                // Example: step 7 of maximum 15 gives 700 / 15 = 46 percent after integer
                // division.
                volumePopup.setVolume(currentVolume * 100 / maxVolume);
            }
        }

    }

    /**
     * Service objects are fetched from the LogicCenter singleton when the activity is constructed,
     * before any lifecycle callback.
     */
    public PlayerMVActivity() {
        musicEnums = (MusicEnums) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.MusicLogic);
         taskLogic = (DownloadTaskService) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.DownloadLogic);
    }

    /**
     * Sets up observers and views; it must run before initData, which uses titleTextView and the
     * buttons. Everything registered here is released in onDestroy.
     */
    @Override
    protected void initViews(View contentView) {

        startTime = System.currentTimeMillis();
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Registered for all of Settings.System with descendants, so any system setting change
        // triggers a volume re-read.
        volumeObserver = new VolumeObserver(handler);
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        screenOffReceiver = new ScreenOffReceiver();
        registerReceiver(screenOffReceiver, filter, SystemUtil.getBroadcastPermission(), null);
        registerPhoneStateListener();
        // Keeps the display on while this activity is in front.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        RelativeLayout videoContainerLayout = (RelativeLayout) contentView
                .findViewById(R.id.video_container_layout);
        // Taps on the video area toggle the title bar and controller through onClick.
        videoContainerLayout.setOnClickListener(this);

        ImageView backBtn = (ImageView) findViewById(R.id.player_title_left_icon);
        backBtn.setImageResource(R.drawable.title_bar_back_mv_icon_selector);
        backBtn.setOnClickListener(this);

        ImageView rightBtn = (ImageView) findViewById(R.id.player_title_right_icon);
        rightBtn.setVisibility(View.INVISIBLE);

        controllerLayout = contentView.findViewById(R.id.video_controler_layout);

        titleLayout = contentView.findViewById(R.id.player_title_layout);

        titleTextView = (ScrollAlwaysTextView) contentView.findViewById(R.id.player_title_music_name_tv);
        titleTextView.setTextColor(getResources().getColor(R.color.titlebar_title_player_mv_text));

        subtitleTextView = (ScrollAlwaysTextView) contentView
                .findViewById(R.id.player_title_singer_and_album_name_tv);

        subtitleTextView.setVisibility(View.GONE);

        Drawable bgDrawable = this.getBaseContext().getResources()
                .getDrawable(R.drawable.video_title_bg);

        titleLayout.setBackgroundDrawable(bgDrawable);

        progressSeekBar = (SeekBar) contentView.findViewById(R.id.progress_seekbar);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
  
        // Handle pause/play buttons
        playButton = (Button) contentView.findViewById(R.id.play_btn);

        pauseButton = (Button) contentView.findViewById(R.id.pause_btn);

        volumeButton = (Button) findViewById(R.id.volume_btn);

        timeText = (TextView) findViewById(R.id.time_txt);

        totalTimeText = (TextView) findViewById(R.id.total_time_txt);

        // The player receives the seek bar and reports back through playerListener, which drives
        // the rest of the UI.
        videoPlayer = new VideoPlayer(videoContainerLayout, progressSeekBar, playerListener);
        exceptionLayout = (RelativeLayout) findViewById(R.id.exception_view);
        stateController = new ContentTabController();
        View tabView = stateController.createView(this, new ContentTabController.EmptyStateListener() {
            @Override
            public void onRetry() {
                // Retry from the error view repeats the URL query without re-reading the intent.
                PlayerMVActivity.this.queryPlayUrl();
            }

            @Override
            public void onNavigate() {
                toggleControls();
            }
        }, GaEvent.create(null, getPageName(), getTitleText()));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The state view fills exceptionLayout; resetLayouts starts it without loading or error
        // showing.
        exceptionLayout.addView(tabView, params);
        stateController.resetLayouts();
    }
    /**
     * Play and pause share the event name "play_stop"; the music name is passed with each
     * forwarder.
     */
    private void setClickListeners(String musicName) {
        playButton.setOnClickListener(new ClickForwarder("play_stop", musicName));
        pauseButton.setOnClickListener(new ClickForwarder("play_stop", musicName));
        volumeButton.setOnClickListener(new ClickForwarder("volume", musicName));}

    @Override
    protected void initData() {
        // The content arrives as a JSON string; unparseable or missing data closes the activity
        // before any request is made.
        String json = getIntent().getStringExtra("key_musiccontent");
        musicContent = JsonUtil.strToMusicContent(json);
        if (musicContent == null) {
            Logger2.logWarn(TAG, "initData, musicContent is null: " + json);
            finish();
            return;
        }
        Logger2.logDebug(TAG, "initData , musicContent = " + musicContent);
        boolean isFromPush = getIntent().getBooleanExtra("key_is_push_video_type", false);
        setClickListeners(musicContent.getMusicName());
        Logger2.logDebug(TAG, "initData , isFromPush = " + isFromPush);
        // Push launches carry only partial content, so the full record is fetched by code first;
        // the title and playback start in that callback instead.
        if (isFromPush) {
            queryMusicContentById(musicContent.getMusicCode());
        } else {
            titleTextView.setText(musicContent.getMusicName());

            playVideo(true);
        }

    }

    /**
     * Stops the player first, then removes the call listener, volume observer and receiver
     * registered in initViews.
     */
    @Override
    protected void onDestroy() {
        videoPlayer.stop();
        if (phoneStateListener != null && telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneStateListener = null;
        getContentResolver().unregisterContentObserver(volumeObserver);
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onBackClick() {
        // auditionInfo and urlType are set only by a successful URL query, so no log is sent if
        // playback never got a URL.
        if (musicContent != null && !StringUtils.isEmpty(auditionInfo) && urlType != null) {
            videoPlayer.reportAuditionLog(musicContent, auditionInfo, String.valueOf(urlType.get()));
        }
        super.onBackClick();
    }

    /**
     * Pauses the app's audio player so music and video do not play together, then either loads the
     * known URL or fetches one.
     */
    private void playVideo(boolean reloadUrl) {
        PlayerService playerLogic = (PlayerService) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.PlayerLogic);
        playerLogic.pause();

        if (StringUtils.isEmpty(playUrl)) {
            Logger2.logDebug(TAG, "playVideo mPlayUrl is null");
            // reloadUrl stops recursion. queryPlayUrl calls back with false, so a missing URL
            // after a fetch does not trigger another fetch.
            if (reloadUrl) {
                queryPlayUrl();
            }

            return;
        }
        Logger2.logDebug(TAG, "playVideo mPlayUrl = " + playUrl);
        videoPlayer.setVideoUrl(playUrl);

    }

    private void queryMusicContentById(String musicId) {
        Logger2.logDebug(TAG, "queryMusicContentByMusicId , musicId = " + musicId);

        // The listener runs its result on logicScheduler; request[0] is expected to hold the
        // fetched MusicContent.
        musicEnums.queryMusicByCode(new TaskRequest(TAG, new HostedListenerBase(logicScheduler) {

            @Override
            public void onResult(CommandResult output, Object... request) {
                if (output.success) {
                    // A success with no payload cannot start playback, so the activity closes as
                    // on failure.
                    if (request == null || request.length == 0) {

                        finishDelayed();
                        return;
                    }
                    musicContent = (MusicContent) request[0];
                    Logger2.logDebug(TAG, "musicContent = " + musicContent.toString());
                    titleTextView.setText(musicContent.getMusicName());
                    playVideo(true);
                } else {
                    ToastUtil.tryShowResult((ResponseResult) output);
                    finishDelayed();
                }
                
            }

            @Override
            public void onPause(PauseReason p, String output, Object... request) {
            }

            @Override
            public void onCancel(PauseReason p) {
            }

        }).setEnabled(false), musicId);
    }

    /**
     * Asks the download service for a full-track, normal-quality URL for the current musicContent,
     * which must already be set. On success playback starts without another query; on failure the
     * error view offers retry.
     */
    private void queryPlayUrl() {
        taskLogic.queryDownloadUrl(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult output, Object... request) {
                    Logger2.logDebug(TAG, "getPlayUrl output.success = " + output.success);
                    // Clears loading and error views from the previous attempt before showing the
                    // new outcome.
                    stateController.resetLayouts();
                    if (output.success) {

                        // Results sit at positions 1 to 3 of the request array; a missing entry
                        // becomes null, and a null URL makes playVideo(false) return without
                        // re-querying.
                        playUrl = (String) ObjectUtils.getOrNull(1, request);
                        urlType = (DownloadTask.UrlType) ObjectUtils.getOrNull(2, request);
                        auditionInfo = (String) ObjectUtils.getOrNull(3, request);

                        playVideo(false);
                    } else {
                        stateController.showError();
                        handleLogicError((ResponseResult) output);
                    }
            }
        }).setTag(musicContent.getMusicName()),
                AppTool.getProvisionCode(musicContent, MediaTypes.MediaKind.FullTrack),
                DownloadTask.UrlType.full, DownloadTask.QualityType.normal, "1");
    }

    /**
     * Pauses playback when a call rings or is active and resumes it when the line goes idle.
     */
    private void registerPhoneStateListener() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is created once; a second call would otherwise register a duplicate.
        if (phoneStateListener != null) {
            return;
        }
        Logger2.logDebug(TAG, "doPhoneStateListener");
        phoneStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                Logger2.logDebug(TAG, "onCallStateChanged");
                // Any state other than idle (ringing or off-hook) counts as a call.
                if (state == TelephonyManager.CALL_STATE_IDLE) {
                    Logger2.logDebug(TAG, "phone state idle");
                    if (pausedByCall && !videoPlayer.isPlaying()) {
                        videoPlayer.start();
                        pausedByCall = false;
                    }

                } else {
                    Logger2.logDebug(TAG, "phone state call");
                    // A video already paused by the user is left alone, so pausedByCall stays
                    // false and the idle state will not start it.
                    if (!videoPlayer.isPlaying()) {
                        return;
                    }
                    pausedByCall = true;
                    videoPlayer.pause();

                }
            }
        };
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Disables the buttons on every call, but shows the loading view only when it is not already
     * shown.
     */
    @Override
    protected void showProgress() {
        Logger2.logDebug(TAG, "showLoadingView");

        playButton.setEnabled(false);
        pauseButton.setEnabled(false);
        volumeButton.setEnabled(false);
        if (loadingShown) {
            Logger2.logDebug(TAG, "already show waiting");
            return;
        }

        loadingShown = true;
        stateController.showLoading();
    }

    /**
     * Re-enables the seek bar and buttons on every call; the loading view is hidden only if
     * loadingShown says it is up.
     */
    @Override
    protected void hideProgress() {
        Logger2.logDebug(TAG, "hideLoadingView");
        progressSeekBar.setEnabled(true);

        playButton.setEnabled(true);

        pauseButton.setEnabled(true);

        volumeButton.setEnabled(true);
        if (!loadingShown) {
            Logger2.logInfo(TAG, "already hide waiting");
            return;
        }
        loadingShown = false;
        stateController.hideLoading();
    }

    private void refreshPlayPauseButtons() {
        showPlayPauseButtons(videoPlayer.isPlaying());
    }

    /**
     * Exactly one of the two buttons is visible: pause while playing, play otherwise.
     */
    private void showPlayPauseButtons(boolean isPlaying) {

        Logger2.logDebug(TAG, "isPlaying:" + isPlaying);

        int playBtnVisibility = isPlaying ? View.INVISIBLE : View.VISIBLE;

        playButton.setVisibility(playBtnVisibility);

        int pauseBtnVisibilty = isPlaying ? View.VISIBLE : View.INVISIBLE;
        pauseButton.setVisibility(pauseBtnVisibilty);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_container_layout:
                toggleControls();
                break;
            case R.id.play_btn:
                onPlayClicked();
                break;
            case R.id.pause_btn:
                pauseVideo();
                break;
            case R.id.volume_btn:
                onVolumeClicked();
                break;
            case R.id.player_title_left_icon:
                onBackClick();
                break;
            case R.id.player_title_right_icon:
                onTitleRightClicked();
                break;
            default:
                break;
        }
    }


    /**
     * Clears the stall timer so earlier waiting does not count toward the 50-second timeout, and
     * shows loading until progress or buffering hides it.
     */
    private void onPlayClicked() {
        Logger2.logDebug(TAG, "handlePlayBtnClick");
        networkWaitingStartTime = 0;

        stateController.resetLayouts();
        showProgress();
        // With no URL yet the query starts playback from its callback.
        if (playUrl == null) {
            queryPlayUrl();

            return;
        }

        // A player that already holds a URL is resumed; a saved screen-off position such as 25
        // percent is applied once and cleared.
        if (videoPlayer.getVideoUrl() != null) {
            videoPlayer.start();
            if (resumePercent > 0) {
                videoPlayer.seekToPercent(resumePercent);
                resumePercent = 0;
            }
        } else {
            videoPlayer.setVideoUrl(playUrl);
        }
        refreshPlayPauseButtons();
    }

    private void toggleControls() {
        if (controlsState == CONTROLS_SHOWN) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Layouts become visible before their animations start so the scale-in is seen.
     */
    private void showControls() {
        Animation animTop01 = AnimationUtils.loadAnimation(this, R.anim.scale_top_0_1);
        Animation animBottom01 = AnimationUtils.loadAnimation(this, R.anim.scale_bottom_0_1);

        titleLayout.setVisibility(View.VISIBLE);
        controllerLayout.setVisibility(View.VISIBLE);

        titleLayout.startAnimation(animTop01);
        controllerLayout.startAnimation(animBottom01);
        controlsState = CONTROLS_SHOWN;
    }

    /**
     * Animations start before the views turn invisible, so the scale-out still runs.
     */
    private void hideControls() {
        Animation animTop10 = AnimationUtils.loadAnimation(this, R.anim.scale_top_1_0);

        Animation animBottom10 = AnimationUtils.loadAnimation(this, R.anim.scale_bottom_1_0);

        titleLayout.startAnimation(animTop10);
        controllerLayout.startAnimation(animBottom10);

        titleLayout.setVisibility(View.INVISIBLE);
        controllerLayout.setVisibility(View.INVISIBLE);
        controlsState = 1;
    }

    /**
     * Clears the stall timer so a deliberate pause is not timed as network waiting.
     */
    private void pauseVideo() {

        networkWaitingStartTime = 0;

        videoPlayer.pause();
        hideProgress();
        refreshPlayPauseButtons();
    }

    private void onVolumeClicked() {
        toggleVolumePopup();
    }

    private void toggleVolumePopup() {
        if (volumePopup != null && volumePopup.isShowing()) {
            dismissVolumePopup();
            return;
        }
        showVolumePopup();
    }

    /**
     * The popup is created lazily; its starting level is set only on creation, and later system
     * changes reach it through VolumeObserver.
     */
    private void showVolumePopup() {
        if (volumePopup == null) {
            volumePopup = new VolumePopupWindow(this);
            volumePopup.setOnVolumeChangeListener(new VolumePopupWindow.OnVolumeChangeListener() {

                @Override
                public void onVolumeChanged(final int progress) {
                    final AudioManager audioManager = (AudioManager) getSystemService(
                            Context.AUDIO_SERVICE);
                    final int maxVolume = audioManager
                            .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Example: 46 percent of a 15-step maximum gives 690 / 100 = 6 after integer
                    // division.
                    currentVolume = maxVolume * progress / 100;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
                            0);

                }
            });
            final AudioManager audioManager = (AudioManager) getSystemService(
                    Context.AUDIO_SERVICE);
            final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumePopup.setVolume(currentVolume * 100 / maxVolume);
        }

        // Offsets from dimension resources place the popup relative to the bottom-right of the
        // window.
        int volumx = getResources().getDimensionPixelSize(R.dimen.voice_setting_margin_right);
        int volumy = getResources().getDimensionPixelSize(R.dimen.voice_setting_margin_top);
        volumePopup.showAtLocation(volumeButton, Gravity.BOTTOM | Gravity.RIGHT,
                volumx, volumy);

    }

    private void dismissVolumePopup() {
        if (volumePopup == null) {
            return;
        }

        volumePopup.dismiss();

    }


    /**
     * Converts ms to mm:ss without an hour field: 125000 gives "02:05" and 3725000 gives "62:05".
     */
    private String formatTime(int position) {
        String minuteText = String.format("%02d", position / 60000);

        String secondText = String.format("%02d", (position / 1000) % 60);

        String time = minuteText + ":" + secondText;
        return time;
    }


    @Override
    protected void onResume() {

        super.onResume();
        // Restarts only a video paused by the screen turning off; a user pause stays paused.
        if (videoPlayer.isPaused() && pausedByScreenOff) {
            pausedByScreenOff = false;
            onPlayClicked();
        }
        // While playing, loading is shown until the next progress or buffering update hides it.
        if (videoPlayer.isPlaying()) {
            showProgress();
        }
        refreshPlayPauseButtons();
        playerListener.onActivityResume();
        // Controls hide 3 seconds after each resume if they are still shown at that moment.
        Handler hideControlsHandler = new Handler();
        hideControlsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (controlsState == CONTROLS_SHOWN) {
                   hideControls();
                }
            }
        }, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.logDebug(TAG, "onPause");
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Reports the watched position and duration in whole seconds; example: 95000 of 240000 ms
        // sends 95 and 240.
        GaTool.submitEventWithValue("playMV", musicContent.getMusicName(),
                GaTool.formatRange((lastPosition / 1000), (totalDuration / 1000)), String.valueOf((lastPosition / 1000)));
        Logger2.logDebug(TAG, "onStop");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger2.logDebug(TAG, "onStart");
    }


    private void onTitleRightClicked() {
    }


    /**
     * The layout supplies its own title bar and controller, so the base activity's title bar and
     * mini player are turned off.
     */
    @Override
    protected boolean needsTitleBar() {
        return false;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_player_mv_layout;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * Page name used for the state view's event in initViews.
     */
    @Override
    protected String getPageName() {
        return "videoplay";
    }
}
