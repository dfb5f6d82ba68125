package com.huawei.musiclogic.service.player;

import com.huawei.musiclogic.model.UserAuditionLog;
import com.huawei.musiclogic.schedule.callback.Scheduler;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.player.info.PlayInfoTypes;
import com.huawei.musiclogic.service.player.info.ProgressInfo;
import com.huawei.musiclogic.service.player.listener.PlayerListener;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;

import java.util.List;

/**
 * 播放器服务类
 */
public interface PlayerService extends Scheduler{
    /**
     * 播放或暂停
     */
    void playOrPause();
    /**
     * 播放听点
     *
     * @param data      : 听点内容
     * @param songId    : 听点来源歌曲id
     * @param musicPos  : 听点来源歌曲信息
     * @param firstAudition : 是否是第一次试听
     */
    void reportListen(long data, String songId, MusicPlayInfo musicPos, boolean firstAudition);

    /**
     * 设置播放列表
     * @param playList      : 播放列表
     */
    void setPlayList(MusicPlayList playList);
    /**
     * 播放音乐列表
     * @param playList      : 播放列表
     */
    void play(MusicPlayList playList);

    /**
     * 设置状态
     * @param state
     */
    void setPlayState(PlayInfoTypes.PlayState state);


    /**
     * 是否为当前音乐
     * @param code      : 音乐Code
     */
    boolean isCurrentMusic(String code);

    /**
     * Pauses playback; stopAndClear also empties the list.
     */
    void pause();

    void resumePlayer();

    /**
     * Frees the player; reset returns it to its initial state.
     */
    void release();

    void switchPlayMode();

    /**
     * Marks the player active or inactive.
     */
    void setPlayerReady(boolean active);

    /**
     * 重新加载歌词
     */
    void reloadLyric();

    /**
     * 播放下一首
     */
    void clearAuditionLogs();

    /**
     * 停止播放器
     */
    void stop();

    /**
     * Plays the entry at the given position in the current list.
     */
    void seekTo(int index);

    /**
     * Changes the position of one list entry; the meaning of location comes from the
     * implementation.
     */
    void setProgress(int index, int location);
    /**
     * 插入到播放列表
     * @param musicInfos
     */
    void updateContents(List<MusicContent> musicInfos);
    /**
     * 获取当前音乐信息
     * @return 当前音乐信息
     */
    MusicPlayInfo getCurrentMusic();

    /**
     * 获取播放列表
     * @return 播放列表
     */
    List<MusicPlayInfo> getPlayList();

    /**
     * @return 播放列表名称
     */
    String getPlayListName();

    /**
     * @return 播放时所在列表的位置
     */
    int getPlayIndex();

    /**
     * @return 获取播放模式
     */
    PlayMode getPlayMode();

    /**
     * 获取播放音乐进度
     * @return 返回音乐播放进度
     */
    ProgressInfo getCurrentInfo();

    /**
     * @return 返回是否在播放
     */
    boolean isPlaying();

    /**
     * @return 获取播放器状态
     */
    PlayInfoTypes.PlayState getPlayerState();

    /**
     * 设置播放器模式
     * @param playMode : 播放模式
     */
    void changePlayMode(PlayMode playMode);

    /**
     * 设置播放器配置
     * @param config ：播放器配置
     */
    void setConfig(AudioPlayerConfig config);

    /**
     * 清空当前播放列表
     */
    void clearCurrentPlayList();

    /**
     * @return 歌曲准备后回调返回true
     */
    boolean isPrepared();

    /**
     * @return 返回是否在播放电台
     */
    boolean isRadioPlaying();

    /**
     * 获取听点日志
     * @return 获取听点日志
     */
    List<UserAuditionLog> getAuditionLogs();

    /**
     * 是否为直播内容
     * @return  是否为直播内容
     */
    boolean isLiveContent();

    /**
     * 播放下一个音视频
     */
    void next();

    /**
     * 播放上一个音视频
     */
    void previous();

    /**
     * 添加状态监听器
     * @param listener  : 状态监听器
     */
    void addListener(PlayerListener listener);
    /**
     * 移除状态监听器
     * @param listener  : 状态监听器
     */
    void removeListener(PlayerListener listener);
}
