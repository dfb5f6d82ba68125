/*
 * Builds and keeps one ongoing media notification for the player library through
 * IPlayNotifySupport. getNotification creates the Notification (with a low-importance channel on
 * Android O and later) and stores the update handler. After that, each playback callback sets the
 * playing and buffering flags and rebuilds the notification's RemoteViews with track text, cover,
 * state icons and button intents, then posts a message to that handler. Until getNotification has
 * been called and onChange has supplied a track, refreshes do nothing. Tracks are also turned into
 * and back from Parcels as JSON strings.
 */
package com.music.base.widget.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.extrasupport.IPlayNotifySupport;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.music.base.MusicApplication;
import com.music.base.reciever.NotificationExitReciever;
import com.music.base.reciever.NotificationNextReciever;
import com.music.base.reciever.NotificationPlayOrPauseReciever;
import com.music.base.reciever.NotificationToAppReciever;

/**
 * 创建通知栏
 */

public class PlayerNotification implements IPlayNotifySupport {
    private Context context;
    private String packageName;
    private android.app.NotificationManager notificationManager;
    private Notification notification;
    private MusicPlayInfo playInfo;

    /**
     * Together with isBuffering this picks which of the three state icons is visible; every
     * callback sets both.
     */
    private boolean isPlaying = false;

    private boolean isBuffering = false;
    private Handler handler;
    /**
     * Channel id used both to create the channel and to build the notification on Android O and
     * later.
     */
    private static String channelId = "MusicPlay_id";
    private static String channelName = "MusicPlay_name";

    @Override
    public Notification getNotification(Handler updateHandler) {
        this.handler = updateHandler;
        context = MusicApplication.getInstance();
        notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    channelName, android.app.NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(context, channelId).build();
        } else {
            notification = new Notification();
        }

        // 设置通知显示的时间
        notification.when = System.currentTimeMillis();
        // 设置应用图标
        notification.icon = R.drawable.logo;

        packageName = MusicApplication.getInstance().getPackageName();
        // The context is replaced by the application context, which is the one later used for
        // intents and RemoteViews.
        this.context = MusicApplication.getInstance().getApplicationContext();

        GlobalConfig.getInstance().setContext(context);

        return notification;
    }

    public void onBuffer() {
        Logger2.logDebug("PlayNotifySupport", "onBuffer");
        isBuffering = true;
        refreshNotification();
    }

    public void onChange(String url, Music music) {
        Logger2.logDebug("PlayNotifySupport", "onChange music: " + music);
        isPlaying = false;
        // A newly selected track is shown as loading until onPlay or another state callback
        // arrives.
        isBuffering = true;
        if (music == null) {
            Logger2.logDebug("PlayNotifySupport", "onChange music is null");
        }

        // A null music leaves playInfo null, so refreshNotification returns early and the old
        // content stays up.
        playInfo = (MusicPlayInfo) music;
        refreshNotification();
    }

    public void onComplete() {
        Logger2.logDebug("PlayNotifySupport", "onComplete");
        isPlaying = false;
        isBuffering = false;
        refreshNotification();
    }

    public void onError(int code) {
        Logger2.logDebug("PlayNotifySupport", "onError:" + code);
        isPlaying = false;
        isBuffering = false;
        refreshNotification();
    }

    public void onPause() {
        Logger2.logDebug("PlayNotifySupport", "onPause");
        isPlaying = false;
        isBuffering = false;
        refreshNotification();
    }

    public void onPlay() {
        Logger2.logDebug("PlayNotifySupport", "onPlay");
        isPlaying = true;
        isBuffering = false;
        refreshNotification();
    }

    public void onStop() {
        Logger2.logDebug("PlayNotifySupport", "onStop");
        isPlaying = false;
        isBuffering = false;
        refreshNotification();
    }

    /**
     * Reads back the JSON string written by writeToParcel and turns it into a MusicPlayInfo.
     */
    public Music createFromParcel(Parcel in) {
        return JsonUtil.strToMusicPlayInfo(in.readString());
    }

    public void writeToParcel(Music dest, Parcel flags) {
        flags.writeString(JsonUtil.musicPlayInfoToStr((MusicPlayInfo) dest));
    }

    /**
     * Order matters: fillContentView creates a new RemoteViews, so state icons and click intents
     * must be applied after it or they would be lost.
     */
    private void refreshNotification() {
        if (notification == null) {
            return;
        }

        // 如果播放信息为空
        if (playInfo == null) {
            return;
        }

        fillContentView();

        updatePlayState();

        bindPendingIntents();

        sendUpdateMessage();
    }

    /**
     * Starts from the play/pause choice, then lets buffering win; for example isPlaying true with
     * isBuffering true leaves only the loading icon visible.
     */
    private void updatePlayState() {
        notification.contentView.setViewVisibility(R.id.song_loading, View.INVISIBLE);
        notification.contentView.setViewVisibility(R.id.song_playing, isPlaying ? View.VISIBLE : View.INVISIBLE);
        notification.contentView.setViewVisibility(R.id.song_pausing, isPlaying ? View.INVISIBLE : View.VISIBLE);
        if (isBuffering) {
            notification.contentView.setViewVisibility(R.id.song_playing, View.INVISIBLE);
            notification.contentView.setViewVisibility(R.id.song_pausing, View.INVISIBLE);
            notification.contentView.setViewVisibility(R.id.song_loading, View.VISIBLE);
        }
    }


    /**
     * All intents use request code 0, but each targets a different receiver class, so the
     * resulting PendingIntents stay separate.
     */
    private void bindPendingIntents() {
        // 打开应用程序主界面
        Intent intentReceiver = new Intent(context, NotificationToAppReciever.class);
        intentReceiver.addCategory(Intent.CATEGORY_LAUNCHER);
        // Tapping the notification body broadcasts to NotificationToAppReciever instead of opening
        // an activity directly.
        PendingIntent backIntent = PendingIntent.getBroadcast(MusicApplication.getInstance().getApplicationContext(),
                0, intentReceiver, PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = backIntent;

        // 播放/暂停
        intentReceiver = new Intent(context, NotificationPlayOrPauseReciever.class);
        PendingIntent clickIntent = PendingIntent.getBroadcast(MusicApplication.getInstance().getApplicationContext(),
                0, intentReceiver, PendingIntent.FLAG_IMMUTABLE);
        notification.contentView.setOnClickPendingIntent(R.id.song_pausing, clickIntent);
        notification.contentView.setOnClickPendingIntent(R.id.song_playing, clickIntent);
        notification.contentView.setOnClickPendingIntent(R.id.song_playing_area, clickIntent);

        // 退出
        intentReceiver = new Intent(context, NotificationExitReciever.class);
        clickIntent = PendingIntent.getBroadcast(MusicApplication.getInstance().getApplicationContext(),
                0, intentReceiver, PendingIntent.FLAG_IMMUTABLE);

        notification.contentView.setOnClickPendingIntent(R.id.notifi_player_exit_app_img, clickIntent);
        notification.contentView.setOnClickPendingIntent(R.id.notifi_player_exit_app_area, clickIntent);

        // 下一首
        intentReceiver = new Intent(context, NotificationNextReciever.class);
        clickIntent = PendingIntent.getBroadcast(MusicApplication.getInstance().getApplicationContext(),
                0, intentReceiver, PendingIntent.FLAG_IMMUTABLE);
        notification.contentView.setOnClickPendingIntent(R.id.play_next_area, clickIntent);
        notification.contentView.setOnClickPendingIntent(R.id.play_next, clickIntent);
    }


    private void fillContentView() {
        // A new RemoteViews every refresh means nothing from the previous track or state carries
        // over.
        notification.contentView = new RemoteViews(packageName, R.layout.view_notification_player_layout);

        // 设置为持续显示的通知
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        // 音乐名
        String title = "";

        title = playInfo.getMusicName();

        notification.contentView.setTextViewText(R.id.music_name, title);

        //艺人名
        String singerName;
        singerName = playInfo.getMusicInfoString();
        MusicContent extra = playInfo.getMusicContent();
        if (extra != null) {
            if (!StringUtils.isEmpty(extra.getUgcUser()) && extra.getUserInfo() != null && !TextUtils.isEmpty(extra.getUserInfo().getNickName())) {
                singerName = extra.getUserInfo().getNickName();
            }
        }

        notification.contentView.setTextViewText(R.id.artist_name, TextUtils.isEmpty(singerName) ? "" : singerName);
        // Live content hides both next controls, matching the disabled next button in the mini
        // player.
        if (ToolConstants.MediaTypes.MediaKind.LiveContent == playInfo.getMusicType()) {
            notification.contentView.setViewVisibility(R.id.play_next_area, View.GONE);
            notification.contentView.setViewVisibility(R.id.play_next, View.GONE);

        } else {
            notification.contentView.setViewVisibility(R.id.play_next_area, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.play_next, View.VISIBLE);
        }

        String picurl = AppTool.getMiddleWapIconUrlOfContent(playInfo.getMusicContent());

        Logger2.logDebug("PlayNotifySupport", "makeNormalNotification picurl:" + picurl);
        if (StringUtils.isEmpty(picurl)) {
            if (ToolConstants.MediaTypes.MediaKind.LiveContent == playInfo.getMusicType()) {
                notification.contentView.setImageViewResource(R.id.album_pic, R.drawable.logo_about);
            } else {
                notification.contentView.setImageViewResource(R.id.album_pic, R.drawable.player_default_icon);
            }

            // This return only leaves fillContentView; refreshNotification still applies state,
            // intents and the update message.
            return;
        }

        // The cover is loaded synchronously, so the calling thread waits for the image load.
        Bitmap bitmap = GlideUtils.loadBitmapSync(picurl);
        if (bitmap != null) {
            notification.contentView.setImageViewBitmap(R.id.album_pic, bitmap);
            // An update is posted as soon as the bitmap is set; refreshNotification posts a second
            // one at its end.
            sendUpdateMessage();
        } else {
            if (ToolConstants.MediaTypes.MediaKind.LiveContent == playInfo.getMusicType()) {
                notification.contentView.setImageViewResource(R.id.album_pic, R.drawable.logo_about);
            } else {
                notification.contentView.setImageViewResource(R.id.album_pic, R.drawable.player_default_icon);
            }
        }
    }


    /**
     * Posts message 8001 to the handler from getNotification; with no notification or handler yet,
     * nothing is sent.
     */
    private void sendUpdateMessage() {
        if (notification == null || handler == null) {
            return;
        }
        handler.sendEmptyMessage(8001);

    }
}
