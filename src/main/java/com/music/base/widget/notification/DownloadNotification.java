/*
 * Shows one status-bar notification for music download progress, reached through a shared instance
 * that is created on first use. updateProgress updates and re-posts the notification held in the
 * notification field while that field is set; when it is null, showProgressNotification builds and
 * posts a new one. Both paths use tag MUSIC_DOWNLD_NOTIFI_TAG and id 100001. cancel and
 * showDownloadCompleted remove that notification and clear the field, so the next progress update
 * starts a fresh one. createNotification needs notificationManager assigned before it runs.
 */
package com.music.base.widget.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.model.DownloadTask;
import com.music.base.MusicApplication;
import com.music.base.ui.mymusic.purchase.PurchaseSongListActivity;

/**
 * Download notification
 */
public class DownloadNotification {

    /**
     * Created on the first getInstance call and then reused, so the fields below are shared by
     * every caller.
     */
    private static DownloadNotification instance;

    /**
     * Channel id registered on API 26 and later; the Builder in createNotification must be given
     * the same id for its posts to land in this channel.
     */
    private static String channelId = "MusicDown_id";

    private static String channelName = "MusicDown_name";

    private Intent intent;

    private PendingIntent pendingIntent;

    /**
     * Non-null only while a progress notification has been built and not yet cancelled;
     * updateProgress uses it to choose between updating and building.
     */
    private Notification notification;

    /**
     * Assigned only in showProgressNotification and in the delayed completion task, so it stays
     * null until one of them has run, which is why cancel checks it.
     */
    private NotificationManager notificationManager;

    /**
     * Singleton
     */
    public static synchronized DownloadNotification getInstance() {
        // The method is synchronized on the class, so two threads making the first call cannot
        // each create an instance.
        if (instance == null) {
            instance = new DownloadNotification();
        }
        return instance;
    }

    /**
     * Removes the progress notification by the same tag and id it was posted with, since both must
     * match; clearing the field makes the next updateProgress build a new notification.
     */
    public void cancel() {
        if (notificationManager != null) {
            notificationManager.cancel("MUSIC_DOWNLD_NOTIFI_TAG", 100001);
        }
        notification = null;
    }

    /**
     * Download completed
     *
     * @param task DownloadTask
     */
    public void showDownloadCompleted(final DownloadTask task) {
        // The cancel runs only while a progress notification is tracked, and notificationManager
        // was set when that notification was built.
        if (notification != null) {
            notificationManager.cancel("MUSIC_DOWNLD_NOTIFI_TAG", 100001);
            notification = null;
        }

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread; the completion notification is built 500 ms later
        // on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Context context = MusicApplication.getInstance();
                // Tapping the notification opens the purchased song list; FLAG_ACTIVITY_NEW_TASK
                // is needed to start an activity from the application context.
                intent = new Intent(context, PurchaseSongListActivity.class);
                intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // Request code 0 with an equal intent gives back the same PendingIntent each time,
                // so the progress and completion notifications share it.
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                // createNotification() calls createNotificationChannel on notificationManager,
                // so it is assigned first.
                notificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
                createNotification();
                // Uses the completed icon, where showProgressNotification uses the in-progress
                // one.
                notification.icon = R.drawable.notifi_status_bar_downld_ok_icon;
                notification.when = System.currentTimeMillis();
                notification.contentView =
                    new RemoteViews(context.getPackageName(), R.layout.view_notification_download_layout);
                notification.contentIntent = pendingIntent;
                // FLAG_NO_CLEAR keeps the user's clear-all action from removing the notification,
                // so only the code's own cancel calls remove it.
                notification.flags |= Notification.FLAG_NO_CLEAR;
                // Filled in the contentView
                notification.contentView.setTextViewText(R.id.download_text,
                    context.getString(R.string.gui_mymusic_download_message_notifi_process,
                        task.getMusic().getMusicName()));
                // Max and progress are both 100, so the bar is shown full; false makes it
                // determinate.
                notification.contentView.setProgressBar(R.id.download_processbar, 100, 100, false);
                // Posted under its own tag and id 100002, so it does not replace the progress
                // notification posted as 100001.
                notificationManager.notify("MUSIC_DOWNLD_OK_NOTIFI_TAG", 100002, notification);
                notificationManager.cancel("MUSIC_DOWNLD_OK_NOTIFI_TAG", 100002);
                // Leaves the field null so a later updateProgress builds a new progress
                // notification.
                notification = null;
            }
        }, 500);
    }

    /**
     * Update Download Progress
     *
     * @param task DownloadTask
     */
    public void updateProgress(DownloadTask task) {
        Logger2.logDebug("MusicDownldNotification", "notifyDownldProgress begin");
        final Context context = MusicApplication.getInstance();

        // Integer percent, e.g. 3 of 12 bytes gives 300 / 12 = 25. A total of 0 or less gives 0.
        int progress = task.getTotal() > 0 ? (int) (task.getCurrent() * 100 / task.getTotal()) : 0;
        // Check if the notification is null for display
        if (notification != null) {
            // Filled in the contentView
            notification.contentView.setTextViewText(R.id.download_text,
                context.getString(R.string.gui_mymusic_download_message_notifi_process,
                    task.getMusic().getMusicName()));
            // Max of 100 matches the percent scale computed above.
            notification.contentView.setProgressBar(R.id.download_processbar, 100, progress,
                false);
            // Posting again with the same tag and id replaces the notification on screen instead
            // of adding a second one.
            notificationManager.notify("MUSIC_DOWNLD_NOTIFI_TAG", 100001, notification);
        } else {
            // Reached on the first update after construction, after cancel, or after completion.
            showProgressNotification(progress, context, task.getMusic().getMusicName());
        }
        Logger2.logDebug("MusicDownldNotification", "notifyDownldProgress end");
    }

    /**
     * Builds the progress notification, stores it in the notification field, and posts it under
     * tag MUSIC_DOWNLD_NOTIFI_TAG and id 100001, the pair that cancel removes.
     */
    private void showProgressNotification(int progress, Context context, String musicName) {
        intent = new Intent(context, PurchaseSongListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Must be assigned before createNotification, which registers the channel through it on
        // API 26 and later.
        notificationManager = (NotificationManager) context.getSystemService(
            Context.NOTIFICATION_SERVICE);
        createNotification();
        notification.icon = R.drawable.notifi_status_bar_downld_icon;
        notification.when = System.currentTimeMillis();
        notification.contentView =
            new RemoteViews(context.getPackageName(), R.layout.view_notification_download_layout);
        notification.contentIntent = pendingIntent;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Filled in the contentView
        notification.contentView.setTextViewText(R.id.download_text,
            context.getString(R.string.gui_mymusic_download_message_notifi_process, musicName));
        notification.contentView.setProgressBar(R.id.download_processbar, 100, progress,
            false);
        notificationManager.notify("MUSIC_DOWNLD_NOTIFI_TAG", 100001, notification);
    }

    /**
     * On API 26 and later a post needs a channel, so this registers a low-importance channel,
     * which shows without sound, and builds a bare notification bound to it; registering an id
     * that already exists does not add a duplicate. Older versions use the plain Notification
     * constructor. Callers fill in the icon, view and intent afterward.
     */
    private void createNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MusicApplication musicApplication = MusicApplication.getInstance();
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(musicApplication, channelId)
                .build();
        } else {
            notification = new Notification();
        }
    }
}
