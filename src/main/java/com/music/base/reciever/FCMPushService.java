/*
 * Turns each incoming Firebase message into a custom status-bar notification that opens the push
 * landing screen. onMessageReceived reads contentid and type from the data payload and title and
 * body from the notification part, and drops messages whose type is outside 1 to 21. It then fills
 * a RemoteViews layout that includes a timestamp from formatTime. The tap target is a
 * PendingIntent to PushReceiverActivity that carries the same fields both as separate extras and
 * inside a PushMessageObject.
 */
package com.music.base.reciever;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.service.push.bean.PushMessageObject;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.music.base.MusicApplication;
import com.music.base.ui.app.push.PushReceiverActivity;
import com.music.base.util.DebugStatements;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FCMPushService extends FirebaseMessagingService {

    /**
     * Every notification this service posts on Android 8.0 and later uses this one channel id, so
     * registering it again on each message does not add channels.
     */
    private static String channelId = "FCMPush_id";
    private static String channelName = "FCMPush_name";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Logger2.logDebug("FCMPushService", "From: " + remoteMessage.getFrom());
        // These start as empty strings, so a message with no data or notification part still logs
        // and reaches the type check, which rejects an empty type.
        String title = "";
        String content = "";
        String type = "";
        String contentid = "";
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            Logger2.logDebug("FCMPushService", "Message data payload: " + remoteMessage.getData());
            contentid = remoteMessage.getData().get("contentid");
            type = remoteMessage.getData().get("type");
        }

        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            content = remoteMessage.getNotification().getBody();
        }
        Logger2.logDebug("FCMPushService", "onMessage, parse push message, type: " + type +
                ", contentid: " + contentid + ", title: " + title + ", body: " + content);

        // The message is dropped before any notification work is done; isValidType sets the
        // accepted range.
        if (!isValidType(type)) {
            Logger2.logDebug("FCMPushService", "onMessage, Invalid type.");
            return;
        }
        NotificationManager notificationManager = (NotificationManager) MusicApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        // On API 26 and later a notification must name a channel, so the channel is registered
        // before the builder uses it; older versions use the bare Notification constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            mChannel.enableLights(false);
            notificationManager.createNotificationChannel(mChannel);
            notification = new Notification.Builder(GlobalConfig.getInstance().getContext(), channelId).build();
        } else {
            notification = new Notification();
        }

        // set the icon of status bar
        notification.icon = com.base.softclient.music.baseline.R.drawable.notification_logo;
        // set the show time
        notification.when = System.currentTimeMillis();
        notification.tickerText = title;

        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // set the defaults
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // The custom layout replaces the standard template, and its three text views receive the
        // title, the body and the time.
        notification.contentView = new RemoteViews(this.getApplicationContext().getPackageName(), com.base.softclient.music.baseline.R.layout.view_push_custom_layout);
        DebugStatements.logStatement1();
        notification.contentView.setTextViewText(com.base.softclient.music.baseline.R.id.push_custom_title, title);
        notification.contentView.setTextViewText(com.base.softclient.music.baseline.R.id.push_custom_content, content);
        // Both dates in formatTime are read at almost the same instant, so the short HH:mm form is
        // the usual result here.
        String timeStr = formatTime(Calendar.getInstance().getTime());
        notification.contentView.setTextViewText(com.base.softclient.music.baseline.R.id.push_time, timeStr);

        DebugStatements.logStatement1();
        // consturct the souce object

        PushMessageObject objMessage = new PushMessageObject();
        objMessage.setContentId(contentid);
        objMessage.setContent(content);
        objMessage.setTitle(title);
        // This uses the same conversion as the type extra below, so the object and the extra carry
        // equal values, with -1 for an empty type.
        objMessage.setType(StringUtils.isEmpty(type) ? -1 : Integer.parseInt(type));
        DebugStatements.logStatement1();
        Intent notificationIntent = new Intent(this, PushReceiverActivity.class);
        notificationIntent.putExtra("receive_push_type", StringUtils.isEmpty(type) ? -1 : Integer.parseInt(type));
        notificationIntent.putExtra("receive_push_contentid", contentid);
        notificationIntent.putExtra("receive_push_title", title);
        notificationIntent.putExtra("receive_push_msg_obj", objMessage);

        DebugStatements.logStatement1();
        // The request code comes from the current time cut to an int, so each notification gets
        // its own PendingIntent. With FLAG_UPDATE_CURRENT, a shared code would overwrite the
        // extras of an earlier notification.
        PendingIntent pintent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentIntent = pintent;
        DebugStatements.logStatement1();
        // The id is the hash of the current millisecond time, so a later message posts a separate
        // notification instead of replacing the previous one.
        int notifactionID = Long.valueOf(System.currentTimeMillis()).hashCode();
        Logger2.logDebug("FCMPushService", "onMessage, start notify, notification id:" + notifactionID);
        notificationManager.notify(notifactionID, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only a non-empty type whose parsed value lies from 1 to 21 passes. For example, "7" passes
     * while "0" and "22" fail, and anything parseIntOrZero turns into 0 is rejected as below 1.
     */
    private boolean isValidType(String type) {
        if (StringUtils.isEmpty(type)) {
            return false;
        }
        int iType = StringUtils.parseIntOrZero(type);
        if (iType < 1 || iType > 21) {
            return false;
        }
        return true;
    }

    /**
     * Formats with HH:mm when the date is on the same day as now and with yyyy-MM-dd HH:mm
     * otherwise, both in the default locale; for example, 09:30 today versus a full date followed
     * by 09:30.
     */
    private String formatTime(Date pushDate) {
        String timeStr;
        Date curDate = Calendar.getInstance().getTime();
        if (ClockUtil.isSameDay(pushDate, curDate)) {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            timeStr = timeFormat.format(pushDate);
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            timeStr = dateFormat.format(pushDate);
        }
        return timeStr;
    }
}
