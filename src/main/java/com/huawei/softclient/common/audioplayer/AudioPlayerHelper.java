/*
 * Exposes the audio engine as a set of static calls. Playlist storage calls go to PlayListHub,
 * playback commands go to AudioPlayKeys, and direct engine queries, stop and release go to
 * AudioPlayerHub. Listener registration goes to AudioPlayerCallbackHub. init must run first:
 * playPlayList, play, next, loadPlayList and getCurrentPlayList check AudioPlayerHub.isInited and
 * log and return if it is false, while the other commands forward without a check. The removal
 * methods compare the named list with the list loaded in AudioPlayKeys, and when the selected song
 * is removed they restart that list through playPlayList at position -1. State queries decode the
 * int from AudioPlayKeys.getState into a new PlayerHubState on each call.
 */
package com.huawei.softclient.common.audioplayer;

import android.content.Context;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayListHub;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.playback.AudioPlayerHub;
import com.huawei.softclient.common.audioplayer.playback.PlayerHubState;
import com.huawei.softclient.common.audioplayer.playback.ask.AskMusicFile;
import com.huawei.softclient.common.audioplayer.playback.callback.AudioPlayerCallbackHub;
import com.huawei.softclient.common.audioplayer.playback.callback.IAudioPlayerCallback;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.playback.controller.AudioPlayKeys;
import com.huawei.softclient.common.audioplayer.predownload.MusicPredownloader;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐播放引擎助手类。 提供音乐播放功能的接口,使用该类前必须先进行播放引擎的初始化。对于音频的各个操作必须在初始化成功后调用。
 */
public final class AudioPlayerHelper
{
    /**
     * Private constructor, so the class is used only through its static members.
     */
    private AudioPlayerHelper()
    {
    }

    /**
     * 根据名称获取播放列表
     * 
     * @param musicListName 列表名称
     * @return 对应名称列表
     */
    public static PlayList getPlayList(String musicListName)
    {
        // setPlayListPlayMode and getPlayListPlayMode treat a null result from this lookup as "no
        // such list".
        return PlayListHub.getPlayList(musicListName);
    }

    /**
     * 获取主要播放类表。每个应用必须有一个主要的播放列表。
     * 
     * @return 主播放列表
     */
    public static PlayList getMainPlayList()
    {
        return PlayListHub.getMainPlayList();
    }

    /**
     * 给指定的播放列表添加一组音乐。
     * 
     * @param musics 待添加的音乐列表
     * @param musicListName 指定的播放列表
     * @return 成功添加的歌曲数量
     */
    public static int addMuiscs(List<? extends Music> musics,
            String musicListName)
    {
        return PlayListHub.addMusics(musics, musicListName);
    }

    /**
     * 给指定播放列表添加一首歌曲。
     * 
     * @param music 待添加的音乐
     * @param position 添加位置
     * @param musicListName 指定的播放列表
     * @return 添加位置
     */
    public static int addMusic(Music music, int position, String musicListName)
    {
        return PlayListHub.addMusic(music, position, musicListName);
    }

    /**
     * 给指定播放列表添加一首歌曲，添加到列表末尾。
     * 
     * @param music 待添加的音乐
     * @param musicListName 指定的播放列表
     * @return 添加位置，列表末尾
     */
    public static int addMusic(Music music, String musicListName)
    {
        return PlayListHub.addMusic(music, musicListName);
    }

    /**
     * 播放指定名称的列表的指定歌曲。
     * 
     * @param musicListName 列表名称
     * @param position 指定歌曲在列表中的位置
     */
    public static void playPlayList(String musicListName, int position)
    {
        LogUtils.debug("AudioPlayerHelper -- playPlayList name:"
                + musicListName + "|pos:" + position);
        // This guard asks AudioPlayerHub, whereas isAudioPlayerInited asks AudioPlayKeys.
        if (!AudioPlayerHub.isInited())
        {
            LogUtils.error("player hub not inited");
            return;
        }
        // The position is forwarded unchanged; the removal methods below call this with -1.
        AudioPlayKeys.playList(musicListName, position);
    }

    /**
     * 播放指定名称的列表的指定歌曲，并且设置播放模式。
     * 
     * @param musicListName 列表名称
     * @param position 指定歌曲在列表中的位置
     * @param playMode 列表播放模式,详情{@link PlayMode }
     */
    public static void playPlayList(String musicListName, int position,
            PlayMode playMode)
    {
        LogUtils.debug("AudioPlayerHelper -- playPlayList name:"
                + musicListName + "|pos:" + position + "|playMode:" + playMode);
        if (!AudioPlayerHub.isInited())
        {
            LogUtils.error("player hub not inited");
            return;
        }
        // Same as the two-argument form, but the play mode is also handed to AudioPlayKeys.
        AudioPlayKeys.playList(musicListName, position, playMode);
    }

    /**
     * 初始化音频播放引擎，请在app初始化时初始化。
     * <ul>
     * <li>该方法是播放引擎的入口方法</li>
     * <li>只有在初始化成功后才可以使用其它播放引擎的接口对播放器进行操作</li>
     * </ul>
     * 
     * @param context 音频引擎中需要使用的上下文。使用方应确保该上下文生命周期的有效性
     * @param config 音频播放引擎的配置，详情{@link AudioPlayerConfig }
     */
    public static void init(Context context, AudioPlayerConfig config)
    {
        // This is the engine's entry point; everything that follows assumes it has run with a
        // context that stays valid.
        AudioPlayKeys.init(context, config);
    }

    /**
     * 获取播放引擎的初始化状态，详情{@link AudioPlayerHelper#init AudioPlayerHelper.init }
     * 
     * @return 初始化状态 true表示已初始化，false表示未初始化
     */
    public static boolean isAudioPlayerInited()
    {
        return AudioPlayKeys.isInited();
    }

    /**
     * 类似ActivityStack，每个应用必须有一个主要的播放列表。
     * 
     * @return 主播放列表名称
     */
    public static String getMainPlayListName()
    {
        // Fixed literal; delPlayList protects the main list through
        // PlayListHub.getMainPlayListName() instead, so the two names must match for that
        // protection to apply to this name.
        return "main_play_list";
    }

    /**
     * 获取播放列表中的所有歌曲。
     * 
     * @param musicListName 列表名称
     * @return 列表的所有歌曲
     */
    public static List<Music> getPlayListAllMusics(String musicListName)
    {
        return PlayListHub.getPlayListFullMusics(musicListName);
    }

    /**
     * 删除该指定播放列表。
     * 
     * @param musicListName 指定播放列表名称
     * @return 删除结果状态
     */
    public static boolean delPlayList(String musicListName)
    {
        // A null name or the main list's name returns false without touching anything, so the main
        // list cannot be deleted through this method.
        if (musicListName == null
                || musicListName.equals(PlayListHub.getMainPlayListName()))
        {
            return false;
        }
        // When the list being deleted is the one loaded for playback, AudioPlayKeys drops it
        // first, before PlayListHub removes its entry.
        if (musicListName.equals(AudioPlayKeys.getPlayListName()))
        {
            LogUtils.debug("AudioPlayerHelper del current PlayList:"
                    + musicListName);
            AudioPlayKeys.delPlayList();
        }
        LogUtils.debug("AudioPlayerHelper delPlayList:" + musicListName);
        return PlayListHub.delPlayList(musicListName);
    }

    /**
     * 移除播放列表中的指定位置的歌曲
     * 
     * @param musicListName 列表名称
     * @param pos 待移除的歌曲位置
     * @return 删除的歌曲，如果删除失败则返回null
     */
    public static Music removeMusic(String musicListName, int pos)
    {
        if (musicListName == null)
        {
            return null;
        }
        // curPos stays -1 unless the named list is the loaded one and AudioPlayKeys has a current
        // PlayList object.
        int curPos = -1;
        boolean sameList = false;
        boolean isCurrentMusic = false;
        // String.equals returns false when getPlayListName gives null, so no list is then treated
        // as the loaded one.
        if (musicListName.equals(AudioPlayKeys.getPlayListName()))
        {
            sameList = true;
            if (AudioPlayKeys.getCurPlayList() != null)
            {
                curPos = AudioPlayKeys.getCurPlayList().getSelectedPos();
                if (pos == curPos)
                {
                    isCurrentMusic = true;
                }
            }
        }
        // The selected position is read before the removal, so the comparison refers to the list
        // as it was. Example: loaded list "A" with selected pos 2; removeMusic("A", 2) sets
        // isCurrentMusic and replays, while removeMusic("A", 3) does not.
        Music music = PlayListHub.removeMusic(musicListName, pos);
        if (sameList && isCurrentMusic)
        {
            // Restarts the loaded list at -1 after its selected song was removed; playPlayList
            // returns silently if the hub is not inited.
            playPlayList(musicListName, -1);
        }
        return music;
    }

    /**
     * 删除播放列表中的指定歌曲
     * 
     * @param musicListName 列表名称
     * @param music 待删除的歌曲
     * @return 删除的歌曲，如果删除失败则返回null
     */
    public static Music removeMusic(String musicListName, Music music)
    {
        if (musicListName == null)
        {
            return null;
        }
        boolean sameList = false;
        boolean isCurrentMusic = false;
        if (musicListName.equals(AudioPlayKeys.getPlayListName()))
        {
            sameList = true;
            if (AudioPlayKeys.getCurPlayList() != null)
            {
                // This is an identity comparison, so only the exact selected Music instance counts
                // as current, not an equal copy.
                if (music == AudioPlayKeys.getCurPlayList().getSelectedMusic())
                {
                    isCurrentMusic = true;
                }
            }
        }
        boolean isRemoveSuccess = PlayListHub.removeMusic(musicListName, music);
        if (sameList && isCurrentMusic)
        {
            playPlayList(musicListName, -1);
        }
        // On success the caller's own argument is returned; on failure the result is null.
        if (isRemoveSuccess)
        {
            return music;
        }
        return null;
    }

    /**
     * 删除播放列表中的一组歌曲
     * 
     * @param playListName 列表名称
     * @param musics 待删除的歌曲
     * @return 删除成功歌曲列表
     */
    public static List<Music> removeMusics(String playListName,
            List<Music> musics)
    {
        LogUtils.debug("AudioPlayerHelper removeMusics begin:" + playListName);
        // Null is returned for a null name or a null or empty batch, whereas a valid call returns
        // a list that may be empty.
        if (playListName == null)
        {
            return null;
        }
        if (musics == null || musics.size() == 0)
        {
            return null;
        }
        int size = musics.size();
        List<Music> removedMusics = new ArrayList<Music>();
        Music music = null;
        boolean isColseCurrent = false;
        boolean isSameList = playListName.equals(AudioPlayKeys
                .getPlayListName());
        boolean isRemovePlayList = false;
        if (isSameList && AudioPlayKeys.getCurPlayList() != null)
        {
            PlayList playList = AudioPlayKeys.getCurPlayList();
            // The count is taken before any removal so that it can later be compared with the
            // number of songs removed.
            int count = playList.getCount();
            Music curMusic = playList.getSelectedMusic();
            for (int i = 0; i < musics.size(); i++)
            {
                music = musics.get(i);
                // The selected song is matched by identity and is stopped synchronously through
                // AudioPlayerHub before it is taken out of the list.
                if (curMusic == music)
                {
                    syncStop();
                    isColseCurrent = true;
                    LogUtils.debug("AudioPlayerHelper removeMusics stop");
                }
                if (PlayListHub.removeMusic(playListName, music))
                {
                    removedMusics.add(music);
                }
            }
            // If every song in the list was removed, no replay follows. Example: list of 3 and all
            // 3 removed, including the current one, gives no replay; with 2 of the 3 removed,
            // including the current one, the list is replayed at -1.
            if (removedMusics.size() == count)
            {
                isRemovePlayList = true;
            }
        }
        else
        {
            // For a list that is not loaded, songs are only removed, with no stop and no replay.
            for (int i = 0; i < musics.size(); i++)
            {
                music = musics.get(i);
                if (PlayListHub.removeMusic(playListName, music))
                {
                    removedMusics.add(music);
                }
            }
        }
        LogUtils.debug("AudioPlayerHelper removeMusics removeSize:" + size
                + "removedSize:" + removedMusics.size());
        // A replay happens only when the playing song was stopped and the list still has songs.
        if (isColseCurrent && !isRemovePlayList)
        {
            playPlayList(playListName, -1);
        }
        return removedMusics;
    }

    /**
     * 设置播放模式。
     * 
     * @param musicListName 列表名称
     * @param playMode 列表播放模式
     */
    public static void setPlayListPlayMode(String musicListName,
            PlayMode playMode)
    {
        // This is a no-op when no list has that name.
        PlayList list = getPlayList(musicListName);
        if (list != null)
        {
            list.setPlayMode(playMode);
        }
    }

    /**
     * 获取播放列表的播放模式，详情{@link PlayMode }
     * 
     * @param musicListName 列表名称
     * @return 列表的播放模式
     */
    public static PlayMode getPlayListPlayMode(String musicListName)
    {
        // Returns null when no list has that name, so callers must tell this apart from a real
        // mode.
        PlayList list = getPlayList(musicListName);
        if (list != null)
        {
            return list.getPlayMode();
        }
        else
        {
            return null;
        }
    }

    /**
     * 播放当前列表。
     */
    public static void play()
    {
        LogUtils.debug("AudioPlayerHelper -- play --");
        if (!AudioPlayerHub.isInited())
        {
            LogUtils.error("player hub not inited");
            return;
        }
        AudioPlayKeys.play();
    }

    /**
     * 播放单首歌曲。
     * 
     * @param music 待播放的歌曲，不为null
     */
    public static void playMusic(Music music)
    {
        LogUtils.debug("AudioPlayerHelper -- playMusic ");
        // Unlike play, this method has no init check.
        AudioPlayKeys.playMusic(music);
    }

    /**
     * 加载指定的列表并选中指定位置的歌曲。当播放列表数据变化时，需要刷新当前播放列表，可调用该方法。
     * 
     * @param playListName 播放列表名
     * @param index 指定歌曲的位置
     */
    public static void loadPlayList(String playListName, int index)
    {
        LogUtils.debug("AudioPlayerHelper -- loadPlayList name:" + playListName
                + " | pos:" + index);
        if (!AudioPlayerHub.isInited())
        {
            LogUtils.error("player hub not inited");
            return;
        }
        AudioPlayKeys.loadPlayList(playListName, index);
    }

    /**
     * 播放指定的列表并选中指定位置的歌曲,不播放。系统恢复该方法调用
     * 
     * @param playListName 播放列表名
     * @param index 指定位置
     */
    public static void restorePlayList(String playListName, int index)
    {
        LogUtils.debug("AudioPlayerHelper -- loadPlayList name:" + playListName
                + " | pos:" + index);
        // This method has no init check; it restores the selection without starting playback.
        AudioPlayKeys.restorePlayList(playListName, index);
    }

    /**
     * 播放列表中的上一首歌曲。
     */
    public static void prev()
    {
        LogUtils.debug("AudioPlayerHelper -- prev ");
        AudioPlayKeys.prev();
    }

    /**
     * 播放列表中的下一首歌曲。
     */
    public static void next()
    {
        LogUtils.debug("AudioPlayerHelper -- next ");
        if (!AudioPlayerHub.isInited())
        {
            LogUtils.error("player hub not inited");
            return;
        }
        AudioPlayKeys.next();
    }

    /**
     * 根据具体的应用播放时机停止播放歌曲。
     */
    public static void stop()
    {
        LogUtils.debug("AudioPlayerHelper stop");
        // Goes through AudioPlayKeys, whereas syncStop calls AudioPlayerHub.stop directly;
        // removeMusics uses syncStop.
        AudioPlayKeys.stop();
    }

    /**
     * 停止播放。直接调用停止接口，适用于资源释放。
     */
    public static void syncStop()
    {
        LogUtils.debug("AudioPlayerHelper syncStop");
        AudioPlayerHub.stop();
    }

    /**
     * 根据具体的应用播放时机暂停播放歌曲。
     */
    public static void pause()
    {
        LogUtils.debug("AudioPlayerHelper pause");
        AudioPlayKeys.pause();
    }

    /**
     * 获取播放引擎配置，详情{@link AudioPlayerConfig }。
     * 
     * @return 播放引擎配置
     */
    public static AudioPlayerConfig getConfig()
    {
        return AudioPlayerHub.getConfig();
    }

    /**
     * 跳转播放进度。
     * 
     * @param mSeconds 待跳转的进度位置
     */
    public static void seekAndPlay(int mSeconds)
    {
        LogUtils.debug("AudioPlayerHelper seekAndPlay:" + mSeconds);
        AudioPlayKeys.seekAndPlay(mSeconds);
    }

    /**
     * 跳转进度，不播放。系统恢复使用
     * 
     * @param mSeconds 待跳转的进度位置
     */
    public static void seek(int mSeconds)
    {
        LogUtils.debug("AudioPlayerHelper seek:" + mSeconds);
        AudioPlayKeys.seek(mSeconds);
    }

    /**
     * 注册音频播放引擎事件的监听。
     * 
     * @param announcement 音频事件监听实例
     */
    public static void registReceiver(IAudioPlayerCallback announcement)
    {
        LogUtils.debug("AudioPlayerHelper -- registReceiver:" + announcement);
        // Registration is delegated to AudioPlayerCallbackHub; release clears all listeners
        // through removeAllReceiver.
        AudioPlayerCallbackHub.registCallback(announcement);
    }

    /**
     * 移除音频播放引擎事件的监听。该方法参考
     * {@link AudioPlayerCallbackHub#removeCallback(IAudioPlayerCallback)}
     * 
     * @param announcement 音频事件监听实例
     */
    public static void removeReceiver(IAudioPlayerCallback announcement)
    {
        AudioPlayerCallbackHub.removeCallback(announcement);
    }

    /**
     * 移除多有的音频播放引擎事件的监听。一般在播放引擎释放时调用，
     * {@link AudioPlayerHelper#release AudioPlayerHelper.release}
     */
    public static void removeAllReceiver()
    {
        AudioPlayerCallbackHub.removeAll();
    }

    /**
     * 判断当前播放引擎mediaplayer的是否正在播放。
     * 
     * @return mediaplayer的播放状态, true表示正在播放
     */
    public static boolean isMediaPlayerPlaying()
    {
        return AudioPlayerHub.isMediaPlayerPlaying();
    }

    /**
     * 判断当前播放引擎是否处于seeking过程中。
     * 
     * @return seeking状态, true表示正在seeking
     */
    public static boolean isSeeking()
    {
        return AudioPlayerHub.isSeeking();
    }

    /**
     * 判断当前是否为播放状态。
     * 
     * @return 播放状态, true表示播放中
     */
    public static boolean isPlayingState()
    {
        int state = AudioPlayKeys.getState();
        PlayerHubState hubState = new PlayerHubState();
        hubState.setState(state);
        // The checks are tested in order, so a paused or stopped flag returns false even if a
        // playing or preparing flag is also set; otherwise preparing, playing or prepared returns
        // true.
        if (hubState.hasPaused())
        {
            return false;
        }
        else if (hubState.hasStoped())
        {
            return false;
        }
        else if (hubState.hasPreparing())
        {
            return true;
        }
        else if (hubState.hasPlaying())
        {
            return true;
        }
        else if (hubState.hasPrepared() && !hubState.hasPaused()
                && !hubState.hasStoped())
        {
            return true;
        }
        // This log line is reached only when none of the checked flags matched.
        LogUtils.debug("AudioPlayerHelper isPlayingState state:" + state);
        return false;
    }

    /**
     * 获取当前的播放状态
     * 
     * @return 当前播放状态
     */
    public static PlayerHubState getCurrentState()
    {
        int state = AudioPlayKeys.getState();
        PlayerHubState hubState = new PlayerHubState();
        // Each call builds a new PlayerHubState from the int read at this moment.
        hubState.setState(state);
        return hubState;
    }

    /**
     * 当前播放状态是否包含错误状态。
     * 
     * @return true 包含错误状态；false 不包含
     */
    public static boolean hasError()
    {
        int state = AudioPlayKeys.getState();
        boolean isErrorState = false;
        PlayerHubState hubState = new PlayerHubState();
        hubState.setState(state);
        if (hubState.hasError())
        {
            isErrorState = true;
        }
        return isErrorState;
    }

    /**
     * 获取当前错误状态码。
     * 
     * @return 错误码
     */
    public static int getErrorCode()
    {
        return AudioPlayKeys.getErrorCode();
    }

    /**
     * 判断当前状态是否为Prepare中。
     * 
     * @return prepare状态,true表示正在prepare
     */
    public static boolean isPrepareingState()
    {
        int state = AudioPlayKeys.getState();
        boolean isPreparing = false;
        PlayerHubState hubState = new PlayerHubState();
        hubState.setState(state);
        // This uses isPreparing, whereas isPlayingState uses hasPreparing; the two are different
        // predicates.
        if (hubState.isPreparing())
        {
            isPreparing = true;
        }
        return isPreparing;
    }

    /**
     * 释放播放引擎的资源，在退出播放引擎时可调用 {@link AudioPlayerHub#release}
     */
    public static void release()
    {
        // Listeners are removed before the engine is released.
        removeAllReceiver();
        AudioPlayerHub.release();
    }

    /**
     * 获取播放引擎的音量。
     * 
     * @return 当前音量 {@link AudioPlayKeys#getVolume}
     */
    public static int getVolume()
    {
        return AudioPlayKeys.getVolume();
    }

    /**
     * 设置播放引擎音量。 {@link AudioPlayKeys#setVolume}
     * 
     * @param volume 待设置的音量
     */
    public static void setVolume(int volume)
    {
        AudioPlayKeys.setVolume(volume);
    }

    public static Music getCurrentMusic()
    {
        // Unlike getCurrentPlayList, this method has no init check.
        return AudioPlayKeys.getCurMusic();
    }

    public static PlayList getCurrentPlayList()
    {
        // Returns null, not a list, when the hub is not inited.
        if (!AudioPlayerHub.isInited())
        {
            LogUtils.error("player hub not inited");
            return null;
        }
        return AudioPlayKeys.getCurPlayList();
    }

    public static Music getCurPreDownloadMusic()
    {
        // Reads the song that MusicPredownloader currently holds, independent of the playback
        // state.
        return MusicPredownloader.getCurPreDownldMusic();
    }

    /**
     * 关闭播放通知
     */
    public static void closePlayNotification()
    {
        AudioPlayerHub.closePlayNotification();
    }

    /**
     * 处理断网重连动作。
     */
    public static void handleNetowkReconnected()
    {
        LogUtils.debug("AudioPlayerHelper handleNetowkReconnected begin");
        Music curMusic = getCurrentMusic();
        Music downloadBreakedMusic = AudioPlayerHub.getDownloadBreakedMusic();
        // With no current song there is nothing to resume.
        if (curMusic == null)
        {
            LogUtils.debug("AudioPlayerHelper handleNetowkReconnected curMusic is null");
            return;
        }
        // A null broken download is only logged; because curMusic is non-null here, the identity
        // check below then returns.
        if (downloadBreakedMusic == null)
        {
            LogUtils.debug("AudioPlayerHelper handleNetowkReconnected downloadBreakedMusic is null");
        }
        // Identity comparison: the song is asked for again only if the current song is the same
        // instance whose download broke.
        if (curMusic != downloadBreakedMusic)
        {
            LogUtils.debug("AudioPlayerHelper handleNetowkReconnected curMusic != downloadBreakedMusic");
            return;
        }
        // 如果断线前正在播放
        if (isMediaPlayerPlaying())
        {
            // 重新请求该歌曲
            AskMusicFile.reAsk(curMusic, getConfig());
        }
    }

    public static void isOpenLog(boolean isOpen)
    {
        // Switches LogUtils debug output on or off.
        LogUtils.isOpenDebugLog(isOpen);
    }

    public static long getBufferSizeForFirstPlay()
    {
        // Returns a fixed value that is not read from AudioPlayerConfig.
        return 153600L;
    }
}
