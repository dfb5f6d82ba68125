/*
 * Keeps one process-wide MediaPlayer that streams a URL. play resets the player, sets the source
 * and prepares it asynchronously. onPrepared then starts the sound and calls onStarted, and
 * onCompletion clears currentUrl and calls onCompleted. currentUrl is shared state for the
 * duplicate check. stop releases the player and sets it to null, and the next play rebuilds it
 * through initPlayer.
 */
package com.huawei.musiclogic.tools.playback;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;

import java.io.IOException;

/**
 * 彩铃/试听播放器
 */
public final class RbtPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    /**
     * Only stop takes this lock; play and the listener callbacks run without it.
     */
    private static final Object lock = new Object();
    private static RbtPlayer instance = new RbtPlayer();
    private String currentUrl;
    private MediaPlayer mediaPlayer;
    private PlayerCallback callback = null;

    private RbtPlayer() {
        initPlayer();
    }


    /**
     * Registers this object for buffering, prepared and completion events, so every new player
     * reports to the same callbacks.
     */
    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public static synchronized RbtPlayer getInstance() {
        return instance;
    }

    /**
     * 判断播放地址是否是当前正在播放的URL
     *
     * @param url
     * @return
     */
    private boolean isPlayingUrl(String url) {
        try {
            // After stop or completion, currentUrl is "". A non-empty url then never matches it,
            // so isPlaying is not reached on a released or null player.
            if (!StringUtils.isEmpty(url) && url.equals(currentUrl) && mediaPlayer.isPlaying()) {
                return true;
            }
        } catch (IllegalStateException e) {
            Logger2.logWarnWithThrowable("RbtPlayerTools", "isSameOfPlayUrl, exception occurs", e);
        }
        return false;
    }

    /**
     * Play at line
     *
     * @param url Play url
     */
    public void play(String url, PlayerCallback playCallback) {
        PlayerCallback playerCallback = playCallback;
        // The callback is replaced before the duplicate check. A repeated call for the playing URL
        // therefore redirects its onCompleted to the new callback.
        this.callback = playerCallback;

        //不要播放重复歌曲
        if (isPlayingUrl(url)) {
            return;
        }
        currentUrl = url;
        try {
            Logger2.logDebug("RbtPlayerTools", "Play Url:" + url);
            if (mediaPlayer == null) {
                Logger2.logDebug("RbtPlayerTools", "mMediaPlayer == null");
                initPlayer();
            }
            // reset returns the player to the idle state, which setDataSource requires, and cuts
            // off any sound already playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once; playback and onStarted come later from onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            Logger2.logError("RbtPlayerTools", e.toString());
        } catch (IllegalStateException e1) {
            Logger2.logError("RbtPlayerTools", e1.toString());
        } catch (IOException e2) {
            Logger2.logError("RbtPlayerTools", e2.toString());
        }
    }

    /**
     * Stop mediaplayer
     */
    public void stop() {
        synchronized (lock) {
            // 音频停止之后释放资源
            if (null != mediaPlayer) {
                try {
                    currentUrl = "";
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (IllegalStateException e) {
                    Logger2.logError("RbtPlayerTools", e.toString());
                }
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 播放
        mp.start();
        Logger2.logDebug("RbtPlayerTools", "onPrepared");
        if (callback != null) {
            callback.onStarted();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clearing the URL lets the same address be played again once it finishes.
        currentUrl = "";
        Logger2.logDebug("RbtPlayerTools", "onCompletion");
        if (callback != null) {
            callback.onCompleted();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // 缓冲进度回调
        Logger2.logDebug("RbtPlayerTools", "onBufferingUpdate percent = " + percent);
    }

}
