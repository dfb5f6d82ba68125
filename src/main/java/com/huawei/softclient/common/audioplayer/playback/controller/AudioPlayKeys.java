/*
 * A static facade over AudioPlayerHub for the rest of the app. Queries, init, loading, seek and
 * volume call the hub directly on the caller's thread. Transport commands (play, pause, stop,
 * prev, next, playList, playMusic) are posted as message codes through one private instance and
 * carried out later in handleMsg. playList and playMusic call removeCallbacksAndMessages before
 * posting their request. PlayListParams carries a list name, position and optional play mode
 * through the queue.
 */
package com.huawei.softclient.common.audioplayer.playback.controller;

import android.content.Context;

import com.huawei.softclient.common.audioplayer.PlayList;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayListHub;
import com.huawei.softclient.common.audioplayer.palylist.PlayListImpl;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.playback.AudioPlayerHub;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.utils.INotify;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

public class AudioPlayKeys extends INotify {
    private static final int DEL_PLAY_LIST = 9;
    private static final int MSG_NEXT = 5;
    private static final int MSG_PAUSE = 1;
    private static final int MSG_PLAY = 0;
    private static final int MSG_PLAY_LIST = 7;
    private static final int MSG_PLAY_MUSIC = 6;
    private static final int MSG_PREV = 4;
    private static final int MSG_SEEK = 3;
    private static final int MSG_SEEK_AND_PLAY = 10;
    private static final int MSG_STOP = 2;
    /**
     * Created eagerly, and the only instance because the constructor is private; every queued
     * command is posted through it, so its handleMsg receives them all.
     */
    private static AudioPlayKeys mInstance = new AudioPlayKeys();

    private AudioPlayKeys() {
    }

    public static void delPlayList() {
        AudioPlayerHub.delCurPlaylist();
    }

    public static Music getCurMusic() {
        return AudioPlayerHub.getCurMusic();
    }

    public static PlayListImpl getCurPlayList() {
        return AudioPlayerHub.getCurPlayList();
    }

    public static String getPlayListName() {
        return AudioPlayerHub.getCurPlayListName();
    }

    public static int getState() {
        return AudioPlayerHub.getPlayerState();
    }

    public static int getErrorCode() {
        return AudioPlayerHub.getErrorCode();
    }

    public static int getVolume() {
        return AudioPlayerHub.getVolume();
    }

    /**
     * The hub takes the config first and the context second, so the arguments are swapped when
     * forwarded.
     */
    public static void init(Context context, AudioPlayerConfig audioPlayerConfig) {
        AudioPlayerHub.init(audioPlayerConfig, context);
    }

    public static boolean isInited() {
        return AudioPlayerHub.isInited();
    }

    /**
     * Loads synchronously and does not start playback, unlike playList, whose handler makes the
     * same load call and then calls playCurMusic.
     */
    public static void loadPlayList(String name, int pos) {
        AudioPlayerHub.loadPlayList(name, pos, false);
    }

    public static void restorePlayList(String name, int pos) {
        AudioPlayerHub.restorePlayList(name, pos);
    }

    public static void next() {
        mInstance.notifyAsync(MSG_NEXT, null);
    }

    public static void pause() {
        mInstance.notifyAsync(MSG_PAUSE, null);
    }

    public static void play() {
        mInstance.notifyAsync(MSG_PLAY, null);
    }

    /**
     * Leaves playMode null, so the handler does not change the list's play mode.
     */
    public static void playList(String name, int pos) {
        String message = "AudioPlayKeys playList";
        LogUtils.debug(message);
        mInstance.removeCallbacksAndMessages();
        PlayListParams listParams = new PlayListParams();
        listParams.name = name;
        listParams.pos = pos;
        mInstance.notifyAsync(MSG_PLAY_LIST, listParams);
    }

    /**
     * The mode is applied only after the list has been loaded and playCurMusic has been called,
     * and only if PlayListHub can find the list by this name.
     */
    public static void playList(String name, int pos, PlayMode playMode) {
        String message = "AudioPlayKeys playList";
        LogUtils.debug(message);
        mInstance.removeCallbacksAndMessages();
        PlayListParams listParams = new PlayListParams();
        listParams.name = name;
        listParams.pos = pos;
        listParams.playMode = playMode;
        mInstance.notifyAsync(MSG_PLAY_LIST, listParams);
    }

    /**
     * The Music object is the message payload; the handler loads it into the hub and then calls
     * playCurMusic.
     */
    public static void playMusic(Music music) {
        String message = "AudioPlayKeys playMusic";
        LogUtils.debug(message);
        mInstance.removeCallbacksAndMessages();
        mInstance.notifyAsync(MSG_PLAY_MUSIC, music);
    }

    public static void prev() {
        mInstance.notifyAsync(MSG_PREV, null);
    }

    /**
     * Not queued: the seek happens at once, even while commands posted earlier are still waiting
     * for handleMsg.
     */
    public static void seek(int position) {
        AudioPlayerHub.seek(position, true);
    }

    /**
     * Calls the hub directly and also posts the position, autoboxed to the Integer that handleMsg
     * unboxes for MSG_SEEK_AND_PLAY.
     */
    public static void seekAndPlay(int position) {
        AudioPlayerHub.seekAndPlay(position, true);
        mInstance.notifyAsync(MSG_SEEK_AND_PLAY, position);
    }

    public static void setVolume(int volume) {
        AudioPlayerHub.setVolume(volume);
    }

    public static void stop() {
        mInstance.notifyAsync(MSG_STOP, null);
    }

    /**
     * Both seeks unbox obj as an Integer, MSG_PLAY_MUSIC casts it to Music and MSG_PLAY_LIST to
     * PlayListParams; a message posted with any other payload type fails with a
     * ClassCastException. Unknown codes, including 8, are ignored.
     */
    @Override
    protected void handleMsg(int what, Object obj) {
        switch (what) {
            case MSG_PLAY:
                AudioPlayerHub.play();
                return;
            case MSG_PAUSE:
                LogUtils.debug("AudioPlayKey PAUSE");
                AudioPlayerHub.pause();
                return;
            case MSG_STOP:
                LogUtils.debug("AudioPlayKeys STOP");
                AudioPlayerHub.stop();
                return;
            case MSG_SEEK:
                AudioPlayerHub.seek(((Integer) obj).intValue(), true);
                return;
            case MSG_PREV:
                AudioPlayerHub.prev();
                return;
            case MSG_NEXT:
                AudioPlayerHub.next(true);
                return;
            case MSG_PLAY_MUSIC:
                LogUtils.debug("AudioPlayKeys PLAY_MUSIC");
                AudioPlayerHub.loadMusic((Music) obj, true, false);
                AudioPlayerHub.playCurMusic();
                return;
            case MSG_PLAY_LIST:
                LogUtils.debug("AudioPlayKeys PLAY_LIST");
                PlayListParams listParams = (PlayListParams) obj;
                AudioPlayerHub.loadPlayList(listParams.name, listParams.pos, false);
                AudioPlayerHub.playCurMusic();
                PlayList playList = PlayListHub.getPlayList(listParams.name);
                // A missing list or a null mode (the two-argument playList) leaves the current
                // play mode unchanged.
                if (playList != null && listParams.playMode != null) {
                    playList.setPlayMode(listParams.playMode);
                    return;
                }
                return;
            case DEL_PLAY_LIST:
                AudioPlayerHub.delCurPlaylist();
                return;
            case MSG_SEEK_AND_PLAY:
                AudioPlayerHub.seekAndPlay(((Integer) obj).intValue(), true);
                return;
            default:
                return;
        }
    }

    /**
     * pos keeps its default of 0 only if unset, but both playList overloads set it; a null
     * playMode means "keep the current mode".
     */
    private static class PlayListParams {
        String name;
        PlayMode playMode;
        int pos;

        private PlayListParams() {
        }
    }
}
