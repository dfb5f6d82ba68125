/*
 * Embeds a SurfaceView in a container and drives an Android MediaPlayer through it, keeping a
 * SeekBar, a listener and an audition log in step with playback. The surface is the entry point:
 * surfaceCreated builds and prepares the player, onPrepared starts it, and a one-second timer task
 * posts progress and restore messages to a Handler. Teardown runs MediaPlayer.release on a
 * single-thread executor and comes back through the Handler to onReleaseComplete, which removes
 * the surface and runs any start or surface re-creation deferred while releasing. lastPlayTime
 * carries a position across surface loss and is applied by a seek once the new player reports a
 * duration.
 */
package com.huawei.musiclogic.tools.media.video;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.common.util.IdGenerator;
import com.huawei.musiclogic.model.UserAuditionLog;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoPlayer
    implements SurfaceHolder.Callback, VideoPlayerListener {
  private static final String TAG = "b";
  /**
   * The no-argument Handler is bound to the looper of the thread that builds the player, so timer
   * and release-thread work posted here runs on that thread; the constant cases update the bar,
   * apply the saved position, fill the bar or finish a release.
   */
  private final Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 285212673:
          updateProgressBar(false);
          break;
        case 285212674:
          if (lastPlayTime > 0) {
            seekTo(lastPlayTime);
          }
          break;
        case 285212672:
          updateProgressBar(true);
          break;
        case 285212675: {
          onReleaseComplete();
        }
        default:
          break;
      }
    }
  };
  /**
   * Last duration read by updateProgressBar; reportAuditionLog clamps the reported play time to
   * it.
   */
  private int duration;
  private String videoUrl;
  private RelativeLayout container;
  private SurfaceView surfaceView;
  private SurfaceHolder surfaceHolder;
  private SeekBar seekBar;
  private VideoPlayerListener listener;
  /**
   * Set only by onProgressUpdate, and only while a listener is attached.
   */
  private int currentPosition;
  private int videoType;
  private TimerTask progressTask;
  /**
   * Position in milliseconds to restore after the player is rebuilt; 0 means nothing to restore.
   */
  private int lastPlayTime;
  private boolean isCompleted = false;
  private boolean isPaused = false;

  private volatile boolean isReleasing = false;
  private volatile MediaPlayer mediaPlayer;
  /**
   * Scale for seekToPercent, so a percent of 100 maps to the full duration.
   */
  private int maxProgress = 100;
  private volatile int secondaryProgress = 0;
  /**
   * Cleared for each new player so ProgressTask posts the restore seek exactly once per player.
   */
  private boolean hasRestoredProgress = false;
  private Timer progressTimer = new Timer();
  private volatile boolean isPrepared = false;
  /**
   * Action deferred until onReleaseComplete: 0 none, 1 start, 2 recreate the surface.
   */
  private int pendingAction;
  /**
   * Regenerated on each prepare, so each prepared stream gets its own id in the audition log.
   */
  private String playSessionId;
  private ExecutorService releaseExecutor = Executors.newFixedThreadPool(1);
  /**
   * Runs off the UI thread; the completion message is sent only after release succeeds, so a
   * failed release leaves isReleasing set.
   */
  private final Runnable releaseRunnable = new Runnable() {

    @Override
    public void run() {
      if (mediaPlayer != null) {
        Logger2.logInfo(TAG, "mReleaseRunnable releases start");
        try {
          mediaPlayer.release();
          mediaPlayer = null;
          handler.sendEmptyMessage(285212675);
        } catch (IllegalStateException e) {
          Logger2.logInfoWithThrowable(TAG, "mReleaseRunnable", e);
        } catch (Exception e) {
          Logger2.logInfoWithThrowable(TAG, "mReleaseRunnable", e);
        }

      }
      Logger2.logInfo(TAG, "destroyMediaPlayer release complete");
    }
  };

  public VideoPlayer(
      RelativeLayout container, SeekBar seekBar, VideoPlayerListener listener) {
    this(container, seekBar, listener, -1);
  }

  /**
   * The surface is created at once, and its surfaceCreated callback builds the player, so no
   * playback call is needed to get started.
   */
  public VideoPlayer(RelativeLayout container, SeekBar seekbar,
      VideoPlayerListener listener, int videoType) {
    this.progressTask = new ProgressTask();
    this.seekBar = seekbar;
    this.listener = listener;
    this.videoType = videoType;
    this.container = container;
    this.createSurfaceView();
  }

  private void createSurfaceView() {
    Logger2.logInfo(TAG, "createSurfaceView");
    if (this.surfaceView != null) {
      Logger2.logWarn(TAG, "createSurfaceView mSurfaceView already exists");
      return;
    }

    // Sized to fill the container; registering this as the holder callback is what drives player
    // creation and teardown.
    SurfaceView sv = new SurfaceView(this.container.getContext());
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);

    this.container.addView(sv, params);
    this.surfaceView = sv;
    this.surfaceHolder = this.surfaceView.getHolder();
    this.surfaceHolder.addCallback(this);
    this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    Logger2.logInfo(TAG, "createSurfaceView complete");
  }

  /**
   * Removing the callback first keeps surfaceDestroyed from running again for a view that is
   * already being discarded.
   */
  private void destroySurfaceView() {
    if (this.surfaceView == null) {
      Logger2.logWarn(TAG,
          "destroySurfaceView mSurfaceView already been destroyed");
      return;
    }

    this.surfaceHolder.removeCallback(this);
    this.surfaceView.destroyDrawingCache();
    this.container.removeView(this.surfaceView);
    this.surfaceView = null;
    this.surfaceHolder = null;
    Logger2.logInfo(TAG, "destroySurfaceView complete");
  }

  /**
   * Returns 0 with no player, and also when the player is not in a state that allows the query.
   */
  public int getDuration() {
    if (this.mediaPlayer == null) {
      return 0;
    }

    int duration = 0;
    try {
      duration = this.mediaPlayer.getDuration();
    } catch (IllegalStateException e) {
      Logger2.logInfoWithThrowable(TAG, "getDuration", e);
    }

    Logger2.logInfo(TAG, "getDuration:" + duration);
    return duration;
  }

  /**
   * Example: percent 25 on a 200000 ms video gives 25 * 200000 / 100 = 50000 ms.
   */
  public void seekToPercent(int percent) {
    Logger2.logInfo(TAG, "seekTo percent: " + percent);
    int time = percent * getDuration() / maxProgress;
    seekTo(time);
  }

  /**
   * Without a surface the time is only stored; the rebuilt player applies it through ProgressTask
   * once its duration is known.
   */
  public void seekTo(int time) {
    Logger2.logInfo(TAG, "seekTo time: " + time);
    if (this.surfaceView == null) {
      lastPlayTime = time;
      createSurfaceView();
      return;
    }

    if (this.mediaPlayer != null && getDuration() > 0) {
      try {
        Logger2.logInfo(TAG, "seekTo time: " + time);
        // The player is paused before seeking; onSeekComplete resumes it only when isPaused is
        // false.
        this.mediaPlayer.pause();
        this.mediaPlayer.seekTo(time);
      } catch (IllegalStateException e) {
        Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
      }
    }
  }

  /**
   * isStop fills the bar after completion; otherwise the shown position is reconciled with a
   * pending restore position.
   */
  private void updateProgressBar(boolean isStop) {
    Logger2.logInfo(TAG, "updateProgressBar");
    if (isReleasing) {
      return;
    }

    if (isStop) {
      if (this.seekBar == null) {
        return;
      }
      this.seekBar.setProgress(this.seekBar.getMax());
      return;
    } else if (this.mediaPlayer == null) {
      return;
    }

    int position;
    try {
      position = getCurrentPosition();
      Logger2.logInfo(TAG, "updateProgressBar mLastTime:" + lastPlayTime
          + " position:" + position);

      // Until the player catches up with lastPlayTime the saved value is shown, so the bar does
      // not jump back; example: saved 30000 and reported 1200 shows 30000, reported 30500 shows
      // 30500 and clears the saved value.
      if (position == 0) {
        position = lastPlayTime;
      } else if (position >= lastPlayTime) {
        if (lastPlayTime > 0) {
          resetLastProgress();
        }
      } else {
        position = lastPlayTime;
      }

      duration = getDuration();

    } catch (IllegalStateException e) {
      Logger2.logInfoWithThrowable(TAG, "updateProgressBar", e);
      return;
    }
    Logger2.logInfo(TAG,
        "updateProgressBar duration:" + duration + " position:" + position);
    // A negative duration or a position of 0 or less sends a reset instead of an update.
    if (duration < 0 || position <= 0) {
      onProgressReset();
    } else {
      onProgressUpdate(position, duration);
    }
  }

  public void start() {
    Logger2.logInfo(TAG, "start");
    this.isPaused = false;
    onTimeChanged(lastPlayTime);

    // Each branch is one step of the build chain; later steps come from callbacks, with onPrepared
    // calling start again once the stream is ready.
    if (isReleasing) {
      Logger2.logWarn(TAG, "start player is releasing");
      // start again once the release has finished
      pendingAction = 1;
      // Restarts the release on a fresh executor so onReleaseComplete fires and runs the pending
      // start.
      destroyMediaPlayer();
    } else if (this.surfaceView == null) {
      this.createSurfaceView();
    } else if (this.mediaPlayer == null) {
      // Only creates the player; this branch does not prepare the stream.
      this.initMediaPlayer();
    } else if (isPrepared) {
      try {
        this.mediaPlayer.start();
        startProgressTimer();
      } catch (IllegalStateException e) {
        Logger2.logWarnWithThrowable(TAG, "start", e);
      }
    }
  }

  public boolean isPlaying() {
    // The flag wins over the player, so a player that seekTo paused still counts as not playing
    // while isPaused is false only if the player says so.
    if (this.isPaused) {
      return false;
    }

    boolean isPlaying = Boolean.FALSE;
    if (this.mediaPlayer != null) {
      try {
        isPlaying = this.mediaPlayer.isPlaying();
      } catch (IllegalStateException e) {
        Logger2.logDebugWithThrowable(TAG, "isPlaying", e);
      }
    }
    return isPlaying;
  }

  public boolean isPaused() {
    return isPaused;
  }

  public void setVideoUrl(String videoUrl) {
    Logger2.logInfo(TAG,
        "setVideoUrl: " + this.mediaPlayer + " videoUrl: " + videoUrl);
    // An empty URL is rejected before any state changes.
    if (TextUtils.isEmpty(videoUrl)) {
      throw new IllegalArgumentException("video url cannot be empty");
    }

    this.videoUrl = videoUrl;
    resetLastProgress();
    this.isPrepared = false;
    this.isCompleted = false;
    this.isPaused = false;
    // With no surface, preparation waits for surfaceCreated, which prepares the stored URL.
    if (this.surfaceView == null) {
      this.createSurfaceView();
      return;
    } else if (this.mediaPlayer == null) {
      this.initMediaPlayer();
    }
    prepareVideo();
  }

  public void pause() {
    Logger2.logInfo(TAG, "pause");
    try {
      if (this.mediaPlayer != null && isPlaying()) {
        this.mediaPlayer.pause();
        isPaused = true;
        onPause();
      }
    } catch (IllegalStateException e) {
      Logger2.logDebugWithThrowable(TAG, e.getMessage(), e);
    }
  }

  /**
   * Leaves isPaused untouched and sends no onPause, so a surface-loss pause does not stop
   * onActivityResume from rebuilding.
   */
  public void pauseWithoutChangeState() {
    Logger2.logInfo(TAG, "pauseWithoutChangeState");
    try {
      if (this.mediaPlayer != null && isPlaying()) {
        this.mediaPlayer.pause();
      }
    } catch (IllegalStateException e) {
      Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
    }
  }

  public void stop() {
    Logger2.logInfo(TAG, "stop");
    // Teardown needs both a player and a seek bar; onStop is sent either way.
    if (this.mediaPlayer != null && this.seekBar != null) {
      cancelProgressTimer();
      destroyMediaPlayer();
      this.resetLastProgress();
    }
    onStop();
  }

  public void destroyMediaPlayer() {
    Logger2.logInfo(TAG, "destroyMediaPlayer");
    // A release already in flight gets its executor shut down and replaced, so the new release is
    // not queued behind it.
    if (this.isReleasing) {
      Logger2.logInfo(TAG, "destroyMediaPlayer isReleasing");
      this.releaseExecutor.shutdown();
      this.releaseExecutor = Executors.newFixedThreadPool(1);
    }
    this.isReleasing = true;
    this.releaseExecutor.execute(this.releaseRunnable);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width,
      int height) {
    Logger2.logInfo(TAG, "surface changed, Holder: " + holder + " format: "
        + format + " width: " + width + " height: " + height);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    Logger2.logInfo(TAG, "surfaceCreated . last play time:" + lastPlayTime);
    if (this.mediaPlayer != null) {
      Logger2.logError(TAG,
          "SurfaceCreated . Why mediaPlayer is not NULL? MediaPlayer is :"
              + this.mediaPlayer);

    }
    // The player is built for every new surface, and prepared only when a URL has already been
    // set.
    this.surfaceHolder = holder;
    Logger2.logInfo(TAG, "surfaceHolder:" + holder);
    this.initMediaPlayer();
    if (!TextUtils.isEmpty(this.videoUrl)) {
      prepareVideo();
    }
  }

  private void prepareVideo() {
    Logger2.logInfo(TAG, "prepareVideo");
    if (TextUtils.isEmpty(this.videoUrl)) {
      Logger2.logError(TAG, "prepareVideo URL is empty");
      return;
    }
    if (this.mediaPlayer == null) {
      Logger2.logError(TAG, "mMediaPlayer is null");
      return;
    }
    try {
      // reset lets an existing player take a new source; prepareAsync reports back through
      // onPrepared.
      this.mediaPlayer.reset();
      this.mediaPlayer.setDataSource(this.videoUrl);
      this.mediaPlayer.prepareAsync();
    } catch (IllegalArgumentException e) {
      Logger2.logWarnWithThrowable(TAG, "Exception: ", e);
    } catch (IllegalStateException e) {
      Logger2.logWarnWithThrowable(TAG, "Exception: ", e);
    } catch (IOException e) {
      Logger2.logWarnWithThrowable(TAG, "Exception: ", e);
    }
  }

  public String getVideoUrl() {
    return this.videoUrl;
  }

  public int getCurrentPosition() {
    int position = 0;
    // Reads 0 before preparation, since the player cannot report a position until then.
    if (this.mediaPlayer != null && isPrepared) {
      position = this.mediaPlayer.getCurrentPosition();
    }
    return position;
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    Logger2.logInfo(TAG, "surfaceDestroyed");
    cancelProgressTimer();
    // The current position is saved only if no restore is pending, so an earlier unapplied
    // position wins.
    if (this.seekBar != null && this.mediaPlayer != null && isPrepared) {
      pauseWithoutChangeState();
      if (lastPlayTime == 0) {
        lastPlayTime = this.getCurrentPosition();
      }
      Logger2.logInfo(TAG, "surfaceDestroyed mLastProgress: " + lastPlayTime);
      this.seekBar.setSecondaryProgress(0);
      this.secondaryProgress = 0;
    }
    destroyMediaPlayer();
    isPrepared = false;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    Logger2.logInfo(TAG, "onPrepared");
    // start clears isPaused, so a paused restore sets it back afterwards; the restore seek then
    // leaves the player paused.
    playSessionId = IdGenerator.generate(0);
    isPrepared = true;
    if (lastPlayTime > 0) {
      if (!isPaused) {
        Logger2.logInfo(TAG, "onPrepared seek to time " + lastPlayTime + " then play");
        start();
      } else {
        Logger2.logInfo(TAG, "onPrepared pause at time" + lastPlayTime);
        start();
        isPaused = true;
      }

    } else {
      Logger2.logInfo(TAG, "onPrepared start from head");
      this.start();
    }
    if (this.listener != null) {
      this.listener.onPrepared(mp);
    }
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    Logger2.logInfo(TAG, "onCompletion");
    // Clearing the surface and the saved position means the next play starts from the beginning;
    // isCompleted stops onActivityResume from rebuilding.
    destroySurfaceView();
    destroyMediaPlayer();
    cancelProgressTimer();
    resetLastProgress();
    if (this.handler != null) {
      this.handler.sendEmptyMessage(285212672);
    }
    if (this.listener != null) {
      this.listener.onCompletion(mp);
    }
    this.isCompleted = true;
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    Logger2.logInfo(TAG, "onBufferingUpdate:" + percent);
    // Repeated percents are dropped, so the bar and listener see only changes.
    if (percent == this.secondaryProgress) {
      return;
    }
    this.secondaryProgress = percent;
    if (this.seekBar != null) {
      this.seekBar.setSecondaryProgress(percent);
    }
    if (this.listener != null) {
      this.listener.onBufferingUpdate(mp, percent);
    }
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    Logger2.logInfo(TAG, "what:" + what + "extra:" + extra);
    if (this.listener != null) {
      this.listener.onError(mp, what, extra);
    }
    // Returning false lets MediaPlayer follow the error with onCompletion, which tears the player
    // down.
    return false;
  }

  /**
   * Needs surfaceView to be non-null; display and all callbacks are bound to this object.
   */
  private void initMediaPlayer() {
    Logger2.logInfo(TAG, "initMediaPlayer");
    try {
      if (this.mediaPlayer != null) {
        Logger2.logError(TAG,
            "initMediaPlayer, MediaPlayer is already created");
        return;
      }
      this.hasRestoredProgress = false;
      this.mediaPlayer = new MediaPlayer();
      this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      this.mediaPlayer.setOnBufferingUpdateListener(this);
      this.mediaPlayer.setOnPreparedListener(this);
      this.mediaPlayer.setOnCompletionListener(this);
      this.mediaPlayer.setOnErrorListener(this);
      this.mediaPlayer.setOnSeekCompleteListener(this);
      this.surfaceView.setVisibility(View.VISIBLE);
      this.mediaPlayer.setOnInfoListener(this);
      this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
    } catch (IllegalArgumentException e) {
      Logger2.logWarnWithThrowable(TAG, "initMediaPlayer, Exception: ", e);
    } catch (IllegalStateException e) {
      Logger2.logWarnWithThrowable(TAG, "initMediaPlayer, Exception: ", e);
    }
  }

  public void reportAuditionLog(MusicContent music, String fromlevel1,
      String fromlevel2) {
    // Services are fetched before the null check on music.
    ApplicationService appLogic = (ApplicationService) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.ApplicationLogic);
    SubscriptionService subscriptionService = (SubscriptionLogic) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.SubscripionLogic);
    if (music == null) {
      return;
    }
    AccountService accountService = (AccountService) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.AccountLogic);
    boolean isReportUnloginVideoAudition = ConfigManager.getInstance().
        getBoolean("key_is_report_audition_log_unlogin", false);
    // Logged-out users are reported only when the config flag enables it.
    if (!accountService.isLoggedIn() && !isReportUnloginVideoAudition) {
      return;
    }

    if (music.getContentPresentList() != null
        && music.getContentPresentList().size() > 0) {
      int tempDuration;
      // Reports the smaller of position and duration; example: position 95000 with duration 90000
      // reports 90000.
      if (this.currentPosition > this.duration) {
        tempDuration = this.duration;
      } else {
        tempDuration = this.currentPosition;
      }

      UserAuditionLog log = UserAuditionLog.genUserAuditionLogForVideo(music,
          tempDuration, fromlevel1, fromlevel2, playSessionId);

      final List<UserOrderServiceInfo> userOrderList = subscriptionService.getOrdersByFlag(Boolean.FALSE);
      if (userOrderList != null && !userOrderList.isEmpty()) {
        // Only the first order is used: its service id becomes the package code and the club type
        // becomes "1"; otherwise the type is "0".
        UserOrderServiceInfo userOrderInfo = userOrderList.get(0);
        if (userOrderInfo != null && userOrderInfo.getMusicServiceInfo() != null) {
          log.updatePackageCode(userOrderInfo.getMusicServiceInfo().getServiceID());
          log.setMusicClubType("1");

        } else {
          log.setMusicClubType("0");

        }
      } else {
        log.setMusicClubType("0");
      }

      appLogic.uploadAuditionLog(new TaskRequest(TAG, null), log);
    }
  }

  private void startProgressTimer() {
    Logger2.logInfo(TAG, "startTimerTask");
    if (this.progressTask != null) {
      this.progressTask.cancel();
      this.progressTask = null;
    }
    // A TimerTask cannot be scheduled twice, so a new one is made for each start; it runs at once
    // and then every 1000 ms.
    this.progressTask = new ProgressTask();

    progressTimer.schedule(this.progressTask, 0, 1000);
  }

  private void cancelProgressTimer() {
    Logger2.logInfo(TAG, "cancelTimerTask");
    if (this.progressTask != null) {
      this.progressTask.cancel();
      this.progressTask = null;
    }
  }

  @Override
  public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    if (listener != null) {
      // Arguments are passed to the listener as height, then width.
      this.listener.onVideoSizeChanged(mp, height, width);
    }
  }

  private void resetLastProgress() {
    Logger2.logInfo(TAG, "resetLastProgress");
    lastPlayTime = 0;

  }

  @Override
  public void onSeekComplete(MediaPlayer mp) {
    Logger2.logInfo(TAG, "onSeekComplete:" + mp.getCurrentPosition());
    // Pairs with seekTo, which paused the player: playback resumes only when not paused by the
    // user.
    if (this.isPaused) {
      pause();
    } else {
      start();
    }
    if (listener != null) {
      listener.onSeekComplete(mp);
    }
  }

  @Override
  public void onProgressUpdate(int currentPosition, int duration) {
    if (listener != null) {
      this.currentPosition = currentPosition;
      listener.onProgressUpdate(currentPosition, duration);
    }
  }

  @Override
  public void onProgressReset() {
    if (listener != null) {
      listener.onProgressReset();
    }
  }

  @Override
  public void onReleaseComplete() {
    // Runs on the handler thread after release; the surface is removed before isReleasing is
    // cleared and the deferred action runs.
    this.destroySurfaceView();
    this.isReleasing = false;
    if (this.listener != null) {
      this.listener.onReleaseComplete();
    }
    // run the action that was deferred while the player was releasing
    switch (this.pendingAction) {
      case 1:
        this.start();
        break;
      case 2:
        this.createSurfaceView();
        break;
      default:
        break;
    }
    this.pendingAction = 0;
  }

  @Override
  public void onActivityResume() {
    Logger2.logError(
        TAG,
        "onActivityResume, mIsComplete = " + this.isCompleted
            + ", mIsPaused = " + this.isPaused + ", mIsReleasing = "
            + this.isReleasing + ", mVideoType = " + this.videoType);
    // A finished or user-paused video is not rebuilt on resume.
    if (this.isCompleted) {
      return;
    }
    if (this.isPaused) {
      return;
    }
    if (this.isReleasing) {
      // recreate the surface once the release has finished
      pendingAction = 2;
      destroyMediaPlayer();
    } else {
      this.createSurfaceView();
    }
  }

  @Override
  public void onStop() {
    if (this.listener != null) {
      this.listener.onStop();
    }
  }

  @Override
  public void onTimeChanged(int times) {
    if (listener != null) {
      listener.onTimeChanged(times);
    }
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    Logger2.logInfo(TAG, "onInfo:" + what + "|" + extra);
    return false;
  }

  @Override
  public void onPause() {
    if (listener != null) {
      listener.onPause();
    }
  }

  /**
   * Runs on the Timer thread, so UI work is posted to the handler; the bar is not moved while the
   * user holds the SeekBar.
   */
  private class ProgressTask extends TimerTask {

    @Override
    public void run() {
      if (mediaPlayer == null || seekBar == null) {
        return;
      }
      if (isPlaying() && !seekBar.isPressed()) {
        handler.sendEmptyMessage(285212673);
      }
      // Posted once per player when the duration becomes known, which applies lastPlayTime through
      // seekTo.
      if (!hasRestoredProgress && getDuration() > 0) {
        handler.sendEmptyMessage(285212674);
        hasRestoredProgress = true;
      }
    }
  }
}
