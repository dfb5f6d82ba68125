package com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.callback;

/**
 * 监听器回调
 *
 */
public interface ListenerCallBack
{
    /**
     * 播放完成
    * void onCompletion
    * @return void
     */
    void onCompletion();
    /**
     * 缓冲加载更新
    * void onBuffering
    * @param percent
    * @return void
     */
    void onBuffering(int percent);
    /**
     * 准备成功
    * void onPrepared
    * @return void
     */
    void onPrepared();
    /**
     * 设置播放进度完成回调接口
    * void onSeekComplete
    * @return void
     */
    void onSeekComplete();
    /**
     * 播放错误回调
    * void onError
    * @param whatError
    * @param extra
    * @return void
     */
    void onError(int whatError, int extra);
    /**
     * 播放信息回调
    * void onInfo
    * @param what
    * @param extra
    * @return void
     */
    void onInfo(int what, int extra);
}
