/*
 * Reacts to a broadcast by checking network availability and, only when a network is up, telling
 * AudioPlayerHelper that the connection came back.
 */
package com.huawei.softclient.common.audioplayer.playback.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;

/**
 * 网络状态监听
 *
 * 网络可用时通知播放器重新请求
 *
 */
public class AudioPlayerMsgReceiver extends BroadcastReceiver
{
    /**
     * 收到广播后回调 {@inheritDoc}
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The intent is not read, so every broadcast this receiver gets triggers the same check.
        if(NetworkUtils.isNetworkAvailable(context))
        {
            AudioPlayerHelper.handleNetowkReconnected();
        }
    }
}
