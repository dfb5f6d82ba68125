/*
 * Callback contract between VideoPlayer and its host: combines the MediaPlayer listener interfaces
 * with player events for pause, progress, elapsed time, release completion, activity resume and
 * stop.
 */
package com.huawei.musiclogic.tools.media.video;

import android.media.MediaPlayer;

public interface VideoPlayerListener extends MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {
  void onPause();

  void onProgressReset();

  void onTimeChanged(int currentPosition);

  void onProgressUpdate(int currentPosition, int duration);

  void onReleaseComplete();

  void onActivityResume();

  void onStop();
}
