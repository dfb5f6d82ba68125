/*
 * A placeholder service that PlayBackService.onUnbind starts so that the process keeps a started
 * service; it only logs its lifecycle and returns null from onBind, so it cannot be bound.
 */
package com.huawei.softclient.common.audioplayer.playback.playbackservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class PlayLogicService extends Service {
    private static final String TAG = "PlayLogicService";

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind:" + intent);
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind:" + intent);
        return super.onUnbind(intent);
    }
}
