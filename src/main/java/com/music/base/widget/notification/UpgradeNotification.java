/*
 * Shows a progress notification while the client upgrade package downloads, through one shared
 * instance. updateProgress turns the task's byte counts into a percent. It then either updates the
 * notification held in the notification field or, when that field is null, builds and posts one in
 * showProgressNotification. Every post and cancel uses tag UPGRADE_DOWNLD_NOTIFI_TAG with id
 * 10003. cancel and cancelOnStart clear the field so that the next update builds anew, and tapping
 * the notification opens UpdateClientActivity.
 */
package com.music.base.widget.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musiclogic.model.DownloadTask;
import com.music.base.MusicApplication;
import com.music.base.ui.app.setting.UpdateClientActivity;

/**
 * Client upgrade installation package download notification
 */
public class UpgradeNotification {

    private static UpgradeNotification instance;

    private static String channelId = "upgrade_id";

    private static String channelName = "upgrade_name";

    private Intent intent;

    private PendingIntent pendingIntent;

    /**
     * Non-null while the upgrade notification has been built and not cancelled; updateProgress
     * uses it to decide between updating and building.
     */
    private Notification notification;

    private NotificationManager notificationManager;

    /**
     * Singleton
     */
    public static synchronized UpgradeNotification getInstance() {
        if (instance == null) {
            instance = new UpgradeNotification();
        }
        return instance;
    }

    /**
     * Cancels by tag and id. A notification posted with the tag
     * "UPGRADE_DOWNLD_NOTIFI_TAG" is matched by id and tag together, so this call passes both
     * the tag and id 10003.
     */
    public void cancel() {
        if (notificationManager != null) {
            notificationManager.cancel("UPGRADE_DOWNLD_NOTIFI_TAG", 10003);
        }
        notification = null;
    }

    /**
     * Does nothing unless a notification is tracked, in which case notificationManager has already
     * been set; the task argument is not read.
     */
    public void cancelOnStart(DownloadTask task) {
        if (notification != null) {
            notificationManager.cancel("UPGRADE_DOWNLD_NOTIFI_TAG", 10003);
            notification = null;
        }
    }

    /**
     * Download Progress
     *
     * @param task DownloadTask
     */
    public void updateProgress(DownloadTask task) {
        Logger2.logDebug("NotificationUpgrade", "notifyDownldProgress begin");
        final Context context = MusicApplication.getInstance();
        // Returning before the division prevents a divide by zero; the notification on screen is
        // left unchanged.
        if (task.getTotal() == 0) {
            return;
        }
        // Example: 45 of 60 bytes gives 4500 / 60 = 75, which is shown as "75%".
        int progressPercent = (int) (task.getCurrent() * 100 / task.getTotal());
        //Check if the notification is null for display
        if (notification != null) {
            // Filled in the contentView
            notification.contentView.setTextViewText(R.id.download_text,
                context.getString(R.string.gui_mymusic_download_message_notifi_process,
                    progressPercent + "%"));
            notification.contentView.setProgressBar(R.id.download_processbar, 100,
                progressPercent,
                false);
            // The same tag and id replace the notification on screen in place.
            notificationManager.notify("UPGRADE_DOWNLD_NOTIFI_TAG", 10003, notification);
        } else {
            showProgressNotification(progressPercent, context, progressPercent + "%");
        }
        Logger2.logDebug("NotificationUpgrade", "notifyDownldProgress end");
    }

    private void showProgressNotification(int progressPercent, Context context,
        String progressPercentInfo) {
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the application context.
        intent = new Intent(context, UpdateClientActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Must be assigned before createNotification, which registers the channel through it.
        notificationManager = (NotificationManager) context.getSystemService(
            Context.NOTIFICATION_SERVICE);
        createNotification();
        notification.icon = R.drawable.notifi_status_bar_downld_icon;
        notification.when = System.currentTimeMillis();
        notification.contentView =
            new RemoteViews(context.getPackageName(), R.layout.view_notification_download_layout);
        notification.contentIntent = pendingIntent;
        // FLAG_NO_CLEAR keeps the user's clear-all action from removing it, so it goes away only
        // through cancel or cancelOnStart.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Filled in the contentView
        notification.contentView.setTextViewText(R.id.download_text,
                context.getString(R.string.gui_mymusic_download_message_notifi_process,
                        progressPercentInfo));
        notification.contentView.setProgressBar(R.id.download_processbar, 100, progressPercent,
                false);
        notificationManager.notify("UPGRADE_DOWNLD_NOTIFI_TAG", 10003, notification);
    }

    /**
     * On API 26 and later this registers the low-importance upgrade channel and builds a
     * notification tied to that id using GlobalConfig's context; older versions use the plain
     * constructor. Callers fill in the icon, views and intent.
     */
    private void createNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(GlobalConfig.getInstance().getContext(),
                channelId).build();
        } else {
            notification = new Notification();
        }
    }

}
