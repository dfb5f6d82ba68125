/*
 * An Android Service that hosts playback. Binding returns a PlayBackServiceKeys implementation
 * whose do* methods forward to the static PlayerEngine. Change and state callbacks are moved onto
 * a single worker thread, where they lazily build the notification from the IPlayNotifySupport and
 * forward each event to it. Foreground status is switched on the main-thread handler, and only
 * after playback has started at least once. setNotificationClassName must run before the first
 * callback, because the handlers call the support object without a null check. On unbind, the
 * service starts PlayLogicService, kills its own process or stops itself, depending on the release
 * and task-removed flags.
 */
package com.huawei.softclient.common.audioplayer.playback.playbackservice;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.softclient.common.audioplayer.extrasupport.IPlayNotifySupport;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.controller.IPlayBackServiceCallBack;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.controller.PlayBackServiceKeys;
import com.huawei.softclient.common.audioplayer.playback.playerengine.PlayerEngine;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayBackService extends Service {
    public static final int MSG_BASE = 8000;
    public static final int MSG_SET_SERVICE_FOREGROUND = 8001;
    public static final int MSG_STOP_SERVICE_FOREGROUND = 8002;
    private static final int MUSIC_DOWNLD_NOTIFI_ID = 100001;
    private static final int MUSIC_PLAY_NOTIFI_ID = 100002;
    private static String channelName = "PlayBackService";
    private static IPlayNotifySupport mPlayNotifySupport;
    private boolean isReleased;
    private boolean isTaskRemoved;
    private int mBindCount;
    private Music mCurMusic;
    public int mCustomNotifiId;
    private boolean mIsPlayed;
    private String mNotifiClassName;
    private Notification mPlayNote;
    String MUSIC_DOWNLD_NOTIFI_TAG = "MUSIC_DOWNLD_NOTIFI_TAG";
    /**
     * Returned from every onBind, so all clients share this one controller.
     */
    private PlayBackServiceKeys mController = new PlayBackServiceKeysImpl();
    /**
     * Runs the notification's updates in call order off the caller's thread, as this service's own process
     * would: the notification loads its cover with a blocking Glide call, which throws on the main thread. The
     * caller does not wait, since that Glide call itself waits for the main looper.
     */
    private ExecutorService mNotifyThread = Executors.newFixedThreadPool(1);
    /**
     * Created while the service is constructed, which Android does on the main thread, so this
     * looper-less Handler binds to the main looper and startForeground or stopForeground run
     * there. PlayerEngine and the notification support also receive it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (MSG_SET_SERVICE_FOREGROUND == message.what) {
                // Ignored until a play state has set mIsPlayed and a notification exists, so a
                // blank notification is never promoted.
                if (!mIsPlayed || mPlayNote == null) {
                    return;
                }
                LogUtils.debug("PlayBackService handler-- startForeground ");
                PlayBackService playBackService = PlayBackService.this;
                playBackService.startForeground(1, playBackService.mPlayNote);
            } else if (MSG_STOP_SERVICE_FOREGROUND == message.what) {
                if (!mIsPlayed || mPlayNote == null) {
                    return;
                }
                LogUtils.debug("PlayBackService handler-- stopForeground ");
                stopForeground(true);
            }
        }
    };

    private final class PlayBackServiceKeysImpl extends PlayBackServiceKeys {

        @Override
        public void doRefreshTime() {
            PlayerEngine.refreshTime();
        }

        @Override
        public void doSetVolume(float volume) {
            PlayerEngine.setVolume(volume);
        }

        private PlayBackServiceKeysImpl() {
        }

        @Override
        public void onChange(String str, Music music) {
            // Stored on the calling thread before the notification work is queued, so getCurMusic
            // sees the new track even while handleChange is still pending.
            PlayBackService.this.mCurMusic = music;
            mNotifyThread.execute(new Runnable() {
                @Override
                public void run() {
                    handleChange(str, music);
                }
            });
        }

        @Override
        public void onStateChange(int state, int errorCode) {
            mNotifyThread.execute(new Runnable() {
                @Override
                public void run() {
                    PlayBackService.this.handleStateChange(state, errorCode);
                }
            });
        }

        @Override
        public void release() {
            LogUtils.debug("PlayBackService -- release -- ");
            cancelAllMsgs();
            PlayerEngine.exit();
            // Makes the next onUnbind kill the process instead of restarting the logic service.
            PlayBackService.this.isReleased = true;
        }

        /**
         * The class needs an accessible no-argument constructor and must implement
         * IPlayNotifySupport. Otherwise the previously set support is kept, because the field is
         * static and is only assigned on success.
         */
        @Override
        public void setNotificationClassName(String className) {
            LogUtils.debug("PlayBackService -- setNotificationClassName ");
            PlayBackService.this.mNotifiClassName = className;
            try {
                Object newInstance = Class.forName(mNotifiClassName).newInstance();
                if (newInstance instanceof IPlayNotifySupport) {
                    mPlayNotifySupport = (IPlayNotifySupport) newInstance;
                }
            } catch (ClassNotFoundException e) {
                LogUtils.error(mNotifiClassName + " class not found");
            } catch (IllegalAccessException e) {
                LogUtils.error(mNotifiClassName + " access failed");
            } catch (InstantiationException e) {
                LogUtils.error(mNotifiClassName + " init failed");
            }
        }

        @Override
        protected int doGetElapsedTime() {
            LogUtils.debug("PlayBackService -- doGetElapsedTime");
            return PlayerEngine.getPlayTime();
        }

        @Override
        protected void doInit(IPlayBackServiceCallBack iPlayBackServiceCallBack, PlayEngineParams playEngineParams) {
            LogUtils.debug("PlayBackService -- doInit " + iPlayBackServiceCallBack);
            // Clearing the cached notification makes the next change or state callback build a
            // fresh one through initNotification.
            PlayBackService.this.mPlayNote = null;
            PlayerEngine.init(iPlayBackServiceCallBack, playEngineParams, PlayBackService.this.mHandler);
        }

        @Override
        protected void doPause() {
            LogUtils.debug("PlayBackService -- doPause ");
            PlayerEngine.pause();
        }

        @Override
        protected void doPlay() {
            LogUtils.debug("PlayBackService -- doPlay ");
            PlayerEngine.play();
        }

        @Override
        protected void doPrepare() {
            LogUtils.debug("PlayBackService -- doPrepare ");
            PlayerEngine.prepare();
        }

        @Override
        protected void doReady() {
            LogUtils.debug("PlayBackService -- doReady ");
            PlayerEngine.ready();
        }

        @Override
        protected void doResetDataSourceAndSeek(int position) {
            LogUtils.debug("PlayBackService -- resetDataSourceAndSeek ");
            PlayerEngine.resetDataSourceAndSeek(position);
        }

        @Override
        protected void doSeek(int position) {
            LogUtils.debug("PlayBackService -- doSeek ");
            PlayerEngine.seek(position);
        }

        @Override
        protected void doSetDataSource(String source, long offset) {
            LogUtils.debug("PlayBackService -- doSetDataSource -- source = " + source);
            PlayerEngine.setDataSource(source, offset);
        }

        @Override
        protected void doStop() {
            LogUtils.debug("PlayBackService -- doStop ");
            PlayerEngine.stop();
        }

        @Override
        public void stopServiceForeground() {
            LogUtils.debug("PlayBackService -- stopForeground ");
            // The handler stops foreground only when mIsPlayed is set and a notification exists.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_STOP_SERVICE_FOREGROUND);
            }
        }

        @Override
        public int getPlayState() {
            return PlayerEngine.getPlayState();
        }

        @Override
        public Music getCurMusic() {
            return mCurMusic;
        }

        @Override
        public int getDuration() {
            return PlayerEngine.getDuration();
        }

        @Override
        public void setCustomNotifiId(int notifiId) {
            mCustomNotifiId = notifiId;
        }
    }

    public static IPlayNotifySupport getPlayNotifySupport() {
        return mPlayNotifySupport;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.debug("PlayBackService -- onBind ");
        // Counted up here and down in onUnbind, but not read anywhere in this class.
        mBindCount++;
        return mController;
    }

    @Override
    public void onCreate() {
        LogUtils.debug("PlayBackService -- onCreate ");
        super.onCreate();
        // From Android O on, a started service must call startForeground quickly. A
        // minimum-importance channel is created, with the notification id as its channel id, and a
        // blank notification is posted under MUSIC_PLAY_NOTIFI_ID until the real one is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(MUSIC_PLAY_NOTIFI_ID), channelName, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.enableLights(false);
            notificationManager.createNotificationChannel(notificationChannel);
            startForeground(MUSIC_PLAY_NOTIFI_ID, new Notification.Builder(this, String.valueOf(MUSIC_PLAY_NOTIFI_ID)).build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        LogUtils.debug("PlayBackService -- onDestroy ");
        PlayerEngine.exit();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.debug("PlayBackService -- onUnbind ");
        // Three outcomes: still in use, so PlayLogicService is started and the default unbind
        // result is kept; released by the client, so the whole process is killed; task removed, so
        // only this service stops.
        mController.cancelAllMsgs();
        mBindCount--;
        if (!isReleased && !isTaskRemoved) {
            LogUtils.debug("PlayBackService -- onUnbind start play logic service");
            Intent logicServiceIntent = new Intent();
            logicServiceIntent.setClass(this, PlayLogicService.class);
            startService(logicServiceIntent);
            return super.onUnbind(intent);
        } else if (isReleased) {
            forceStop();
            return false;
        } else {
            stopSelf();
            return false;
        }
    }

    /**
     * killProcess ends this process, so code after a call to forceStop does not run.
     */
    private void forceStop() {
        try {
            Logger2.logDebug("PlayBackService", "forceStop");
            Process.killProcess(Process.myPid());
        } catch (RuntimeException e) {
            Logger2.logWarn("close app error", e.toString());
        }
    }

    void handleChange(String str, Music music) {
        LogUtils.debug("PlayBackService -- handleChange ");
        initNotification();
        mPlayNotifySupport.onChange(str, music);
    }

    /**
     * Maps engine states to callbacks: 8 sets mIsPlayed and calls onPlay, 23 calls onPause, 39
     * onStop, 64 onBuffer and 128 onError with errorCode. 0 drops foreground and clears mIsPlayed,
     * and 1 calls onComplete. Any other state only ensures that the notification exists.
     */
    void handleStateChange(int state, int errorCode) {
        LogUtils.debug("PlayBackService -- handleStateChange ");
        initNotification();
        if (state != 8) {
            if (state != 23) {
                if (state != 39) {
                    if (state != 64) {
                        if (state != 128) {
                            switch (state) {
                                case 0:
                                    stopForeground(true);
                                    mIsPlayed = false;
                                    break;
                                case 1:
                                    mPlayNotifySupport.onComplete();
                                    break;
                            }
                        } else {
                            mPlayNotifySupport.onError(errorCode);
                        }
                    } else {
                        mPlayNotifySupport.onBuffer();
                    }
                } else {
                    mPlayNotifySupport.onStop();
                }
            } else {
                mPlayNotifySupport.onPause();
            }
        } else {
            if (!mIsPlayed) {
                mIsPlayed = true;
            }
            mPlayNotifySupport.onPlay();
        }
        // Re-requests foreground after each event once playback has started, except state 39. For
        // example, state 23 after an earlier 8 calls onPause and then posts
        // MSG_SET_SERVICE_FOREGROUND, provided the notification has a contentView.
        if (mIsPlayed && mPlayNote != null && mPlayNote.contentView != null && state != 39) {
            mHandler.sendEmptyMessage(MSG_SET_SERVICE_FOREGROUND);
        }
    }

    private void initNotification() {
        // Built only once per doInit, on the worker thread.
        if (mPlayNote == null) {
            mPlayNote = mPlayNotifySupport.getNotification(this.mHandler);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onTaskRemoved(Intent intent) {
        LogUtils.debug("PlayBackService onTaskRemoved paramIntent : " + intent);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            int customNotifiId = this.mCustomNotifiId;
            // mCustomNotifiId stays 0 unless setCustomNotifiId gave a positive id, so nothing is
            // cancelled by default.
            if (customNotifiId > 0) {
                notificationManager.cancel(customNotifiId);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.cancel(MUSIC_PLAY_NOTIFI_ID);
            }
        }
        clearDownLoadNotification();
        String model = Build.MODEL;
        PlayerEngine.exit();
        forceStop();
        isTaskRemoved = true;
    }

    /**
     * Cancels by tag and id together, so it matches only a notification posted with both
     * MUSIC_DOWNLD_NOTIFI_TAG and MUSIC_DOWNLD_NOTIFI_ID.
     */
    private void clearDownLoadNotification() {
        ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(this.MUSIC_DOWNLD_NOTIFI_TAG, MUSIC_DOWNLD_NOTIFI_ID);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 2 is Service.START_NOT_STICKY, so the system does not recreate the service after killing
        // it.
        return 2;
    }
}
