/*
 * Handles taps on push notifications. onReceive reads a PushMessageObject from the click intent,
 * and launchApplication then looks at the top activity in ActivityStackUtil's stack. From that it
 * chooses one of three paths: cold-start through LoadActivity, store the message while the load or
 * welcome screen is up, or route the message at once. dispatchPushMessage maps the numeric push
 * type to one handler per page kind; most handlers start their page from the current activity, and
 * first send a finish broadcast when that same page is already on top. Inbox and navigation pushes
 * instead unwind the stack down to the main screen and switch its menu. Each call to
 * dispatchPushMessage ends with a click report.
 */
package com.music.base.reciever;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.push.bean.PushMessageObject;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.MusicApplication;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.club.PushVipServiceActivity;
import com.music.base.ui.app.load.LoadActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.main.widget.SlidingMenuItems;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.ui.app.message.MessageActivity;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.app.push.PushUrlActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.util.ActivityStackUtil;

import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * 点击push消息广播接收器
 */

public class PushNotificationClickReceiver extends BroadcastReceiver {

    /**
     * Entry point for the click broadcast. The message comes from the "receive_push_msg_obj"
     * extra, and an intent without it is dropped before any page is touched.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessageObject pushMessageObject = intent.getParcelableExtra("receive_push_msg_obj");
        Logger2.logDebug("PushNotificationClickReceiver", "onReceive: " + pushMessageObject);
        if (pushMessageObject == null) {
            return;
        }
        launchApplication(pushMessageObject);
    }

    /**
     * 启动应用并处理推送消息
     *
     * @param pushMessageObject 推送消息对象
     */
    public static void launchApplication(final PushMessageObject pushMessageObject) {
        Logger2.logInfo("PushNotificationClickReceiver", "launchApplication, start launch Application");
        // Type -1 asks only for the main screen. Every other value goes through
        // dispatchPushMessage unless the load or welcome screen is on top.
        int type = pushMessageObject.getType();
        Activity currentActivity = null;
        // A RuntimeException from the stack lookup is logged and treated like an empty stack, so
        // the click then takes the cold-start path through LoadActivity.
        try {
            currentActivity = ActivityStackUtil.getTopActivity();
        } catch (RuntimeException e) {
            Logger2.logWarnWithThrowable("PushNotificationClickReceiver", "launchApplication, getCurActvity occur exception.", e);
        }

        if (currentActivity != null) {
            Logger2.logInfo("PushNotificationClickReceiver", "launchApplication, currentActivity==" + currentActivity.getClass().getSimpleName());
            //主界面显示
            if (type == -1) {
                //欢迎和引导页情况
                if (currentActivity.getClass() == LoadActivity.class || currentActivity.getClass() == WelcomeActivity.class) {
                    // For type -1 on the load or welcome screen, no message is stored;
                    // pullCurrentActivity receives only that screen.
                    SlidingMainActivity.pullCurrentActivity(currentActivity);
                } else { //其它页面则直接启动主界面
                    // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is
                    // required here; FLAG_ACTIVITY_CLEAR_TOP closes any activities above an
                    // existing SlidingMainActivity in that task.
                    Intent intent = new Intent(MusicApplication.getInstance().getApplicationContext(), SlidingMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MusicApplication.getInstance().getApplicationContext().startActivity(intent);
                    // The music home switch runs right after startActivity returns, before the new
                    // activity has started, so it works on whatever getInstance() returns at
                    // that moment.
                    SlidingMainActivity.getInstance().showMusicHome();
                }
                // Returning here keeps type -1 away from the pullCurrentActivity call and the
                // dispatch below.
                return;
            }
            //其它页面显示
            SlidingMainActivity.pullCurrentActivity(currentActivity);
            //欢迎和引导页情况
            if (currentActivity.getClass() == LoadActivity.class || currentActivity.getClass() == WelcomeActivity.class) {
                // While the load or welcome screen is on top, the message is only stored through
                // setPendingPushMessage and is not dispatched here; pullCurrentActivity above has
                // already run for that screen.
                SlidingMainActivity.setPendingPushMessage(pushMessageObject);
                return;
            }
            // Any other top activity becomes the context from which every handler starts its page.
            dispatchPushMessage(currentActivity, pushMessageObject);

        } else {
            // 当前没有任何MusicActivity页面情况
            // 启动新应用,在LoadActivity进行处理
            Logger2.logDebug("PushNotificationClickReceiver", "launchApplication, start new application.");
            // With no tracked activity, the app is cold-started at LoadActivity. The message rides
            // along under the same extra key that onReceive reads, and FLAG_ACTIVITY_NEW_TASK is
            // needed because the caller is the application context.
            Intent intent = new Intent(MusicApplication.getInstance().getApplicationContext(), LoadActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("receive_push_msg_obj", pushMessageObject);
            MusicApplication.getInstance().getApplicationContext().startActivity(intent);
        }

    }

    /**
     * Types 1 and 7 open the player for one song. Only the music code of a fresh MusicContent is
     * set from contentId, and JsonUtil serializes it to a string; the push type travels as
     * "key_push_type", and "key_is_from_push" is set.
     */
    private static void handlePushSong(final Activity currentActivity, String contentId, int pushType) {
        Logger2.logDebug("PushNotificationClickReceiver", "handlePushSong");
        String playActivityName = PlayerActivity.class.getSimpleName();
        if (currentActivity.getClass().getSimpleName().equals(playActivityName)) {
            // sendBroadcast with a permission delivers only to receivers holding the permission
            // from SystemUtil.getBroadcastPermission. The handlers below repeat this step for
            // their own page, each with its own action string.
            currentActivity.sendBroadcast(new Intent("playbackactivity.finishactivity"),
                    SystemUtil.getBroadcastPermission());
        }
        final Intent intent = new Intent(currentActivity, PlayerActivity.class);
        intent.putExtra("key_is_from_push", true);
        intent.putExtra("key_push_type", pushType);
        MusicContent content = new MusicContent();
        content.setMusicCode(contentId);
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(content));
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The start happens 100 ms later, after the finish broadcast above, and the
        // runnable holds the activity reference until then.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                currentActivity.startActivity(intent);
            }
        }, 100);
    }

    /**
     * Album pushes (type 2) open AlbumDetailActivity with the id under "key_album_id" plus the
     * "key_from_push" flag, after an album page already on top has been sent its finish action.
     */
    private static void handlePushAlbum(Activity currentActivity, String contentId) {
        Logger2.logDebug("PushNotificationClickReceiver", "handlePushAlbum, contentId: " + contentId);
        String activityName = AlbumDetailActivity.class.getSimpleName();
        if (currentActivity.getClass().getSimpleName().equals(activityName)) {
            currentActivity.sendBroadcast(new Intent("albummusiclistactivity.finishactivity"),
                    SystemUtil.getBroadcastPermission());
        }
        Intent intent = new Intent(currentActivity, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", contentId);
        intent.putExtra("key_from_push", true);
        currentActivity.startActivity(intent);
    }

    /**
     * Chart pushes (type 6) reuse ListDetailActivity with the thirdlist list type. Unlike the two
     * other list handlers, this one sets "key_list_type" and no creator flag.
     */
    private static void handlePushChart(Activity currentActivity, String contentId) {
        Logger2.logDebug("PushNotificationClickReceiver", "handlePushChart, contentId: " + contentId);
        String activityName = ListDetailActivity.class.getSimpleName();
        if (currentActivity.getClass().getSimpleName().equals(activityName)) {
            currentActivity.sendBroadcast(new Intent("ListDetailActivity.finishactivity"),
                    SystemUtil.getBroadcastPermission());
        }
        Intent intent = new Intent(currentActivity, ListDetailActivity.class);
        intent.putExtra("key_list_type", MusicEnums.MusicListType.thirdlist.getValue());
        intent.putExtra("key_list_id", contentId);
        intent.putExtra("key_need_refresh_listinfo", true);
        currentActivity.startActivity(intent);
    }

    /**
     * System playlists (type 3) differ from created lists only by "key_list_sublist_type". That
     * extra carries systemPlayList's value converted to a String, not an int.
     */
    private static void handlePushSystemList(Activity currentActivity, String contentId) {
        Logger2.logDebug("PushNotificationClickReceiver", "handlePushSystemList, contentId: " + contentId);
        String listDetailName = ListDetailActivity.class.getSimpleName();
        if (currentActivity.getClass().getSimpleName().equals(listDetailName)) {
            currentActivity.sendBroadcast(new Intent("ListDetailActivity.finishactivity"),
                    SystemUtil.getBroadcastPermission());
        }
        Intent intent = new Intent(currentActivity, ListDetailActivity.class);
        intent.putExtra("key_show_creator", true);
        intent.putExtra("key_list_sublist_type",
                String.valueOf(MusicEnums.PlayListType.systemPlayList.getValue()));
        intent.putExtra("key_list_id", contentId);
        intent.putExtra("key_need_refresh_listinfo", true);
        currentActivity.startActivity(intent);
    }

    /**
     * Created lists (type 4) send the creator flag, list id and refresh flag, but no list or
     * sublist type. This is one of the handlers that writes no log line.
     */
    private static void handlePushCreatedList(Activity currentActivity, String contentId) {
        String listDetailName = ListDetailActivity.class.getSimpleName();
        if (currentActivity.getClass().getSimpleName().equals(listDetailName)) {
            currentActivity.sendBroadcast(new Intent("ListDetailActivity.finishactivity"),
                    SystemUtil.getBroadcastPermission());
        }
        Intent intent = new Intent(currentActivity, ListDetailActivity.class);
        intent.putExtra("key_show_creator", true);
        intent.putExtra("key_list_id", contentId);
        intent.putExtra("key_need_refresh_listinfo", true);
        currentActivity.startActivity(intent);
    }

    /**
     * Singer pushes (type 5) open SingerDetailActivity with the id under "key_singer_id" and the
     * "key_from_push" flag.
     */
    private static void handlePushSinger(Activity currentActivity, String contentId) {
        Logger2.logDebug("PushNotificationClickReceiver", "handlePushSinger, contentId: " + contentId);
        String singerDetailActivity = SingerDetailActivity.class.getSimpleName();
        if (currentActivity.getClass().getSimpleName().equals(singerDetailActivity)) {
            currentActivity.sendBroadcast(new Intent("SingerDetailActivity.finishactivity"),
                    SystemUtil.getBroadcastPermission());
        }
        Intent intent = new Intent(currentActivity, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", contentId);
        intent.putExtra("key_from_push", true);
        currentActivity.startActivity(intent);
    }

    /**
     * Video types 9 and 14 both land here. The type is only logged, so PlayerMVActivity receives
     * just the music code and the "key_is_push_video_type" flag.
     */
    private static void handlePushVideo(Activity currentActivity, String contentId, int type) {
        Logger2.logDebug("PushNotificationClickReceiver", "handlePushVideo, contentId: " + contentId + ", type: " + type);
        String activityName = PlayerMVActivity.class.getSimpleName();
        if (currentActivity.getClass().getSimpleName().equals(activityName)) {
            currentActivity.sendBroadcast(new Intent("playermvactivity.finishactivity"),
                    SystemUtil.getBroadcastPermission());
        }
        Intent intent = new Intent(currentActivity, PlayerMVActivity.class);
        MusicContent content = new MusicContent();
        content.setMusicCode(contentId);
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(content));
        intent.putExtra("key_is_push_video_type", true);
        currentActivity.startActivity(intent);
    }

    private static void handlePushInbox(Activity currentActivity, int type) {
        // The "inboxpushnotification" key is always saved as the string "true". The type key holds
        // the push type only when it is positive: type 15 stores "15", while the -1 passed for an
        // empty contentId deletes any type left by an earlier push.
        GlobalDataStore.getInstance().saveString("inboxpushnotification", String.valueOf(true));
        if (type > 0) {
            GlobalDataStore.getInstance().saveString("push_into_inbox_type", String.valueOf(type));
        }
        //否则清除上次存在的类型
        else {
            GlobalDataStore.getInstance().deleteKey("push_into_inbox_type");
        }

        // 判断当前是否首页二级
        if (currentActivity.getClass().getSimpleName()
                .equals(SlidingMainActivity.class.getSimpleName())
                || ((MusicBaseActivity) currentActivity).isSlidingMainPage()) {
            Logger2.logDebug("PushNotificationClickReceiver", "handlePushNavigation, currentActivity is first level activity ");
            // When the main screen, or a page whose isSlidingMainPage returns true, is on top, the
            // message menu is selected in place and nothing is finished. The cast assumes the
            // current activity is a MusicBaseActivity.
            SlidingMenuManager.getInstance().showMenuByType(SlidingMenuItems.MenuActivityType.MessageActivity);
        } else {
            // 判断栈中是否有主界面或二级页面.
            Stack<Activity> activitys = ActivityStackUtil.getActivityStack();
            if (hasSlidingOrFirstLevelActivity(activitys)) {
                Logger2.logDebug("PushNotificationClickReceiver", "handlePushNavigation, application has sliding or first level activity ");
                // Walking from the highest index down, each activity is finished until the first
                // main-screen page is reached; that page and everything below it stay. For
                // example, a stack [Main, A, B] finishes B, then A, and stops at Main.
                int count = activitys.size() - 1;
                for (int i = count; i >= 0; i--) {
                    if (activitys.get(i).getClass() == SlidingMainActivity.class
                            || ((MusicBaseActivity) activitys.get(i))
                            .isSlidingMainPage()) {
                        break;
                    }
                    activitys.get(i).finish();
                }
                // The menu switch is issued right after the finish calls. finish() only requests
                // removal, so those pages may still be closing at this point.
                SlidingMenuManager.getInstance()
                        .showMenuByType(SlidingMenuItems.MenuActivityType.MessageActivity);
            }
            // 如果没有有二级页面则启动主主界面
            else {
                Logger2.logDebug("PushNotificationClickReceiver", "handlePushNavigation, no sliding or first level activity ");
                // With no main page anywhere in the stack, a plain SlidingMainActivity is started
                // and the current page finished. No menu is selected on this path; only the keys
                // saved above remain.
                currentActivity.startActivity(new Intent(currentActivity, SlidingMainActivity.class));
                currentActivity.finish();
            }
        }


    }

    /**
     * URL pushes (types 10 and 12) share PushUrlActivity and differ only by "key_push_type";
     * contentId and the title are passed as well.
     */
    private static void handlePushUrl(Activity currentActivity, String contentId, int type, String title) {
        Logger2.logDebug("PushNotificationClickReceiver", "handlePushUrl, contentId: " + contentId + ", type: " + type + ", title: " + title);
        String activityName = PushUrlActivity.class.getSimpleName();
        if (currentActivity.getClass().getSimpleName().equals(activityName)) {
            currentActivity.sendBroadcast(new Intent("pushurlactivity.finishactivity"),
                    SystemUtil.getBroadcastPermission());
        }
        Intent intent = new Intent(currentActivity, PushUrlActivity.class);
        intent.putExtra("key_content_id", contentId);
        intent.putExtra("key_push_type", type);
        intent.putExtra("key_push_title", title);
        currentActivity.startActivity(intent);
    }

    /**
     * VIP pushes (type 11) pass contentId as "key_package_id", together with the title and the
     * message content as "key_push_desc".
     */
    private static void handlePushVipService(Activity currentActivity, String contentId, String title, String desc) {
        String activityName = PushVipServiceActivity.class.getSimpleName();
        if (currentActivity.getClass().getSimpleName().equals(activityName)) {
            currentActivity.sendBroadcast(new Intent("PushVipServiceActivity.finishactivity"),
                    SystemUtil.getBroadcastPermission());
        }
        Intent intent = new Intent(currentActivity, PushVipServiceActivity.class);
        intent.putExtra("key_package_id", contentId);
        intent.putExtra("key_push_title", title);
        intent.putExtra("key_push_desc", desc);
        currentActivity.startActivity(intent);
    }


    /**
     * Navigation pushes (type 20) treat contentId as a menu id. They follow the same three cases
     * as handlePushInbox but call showContentMenuByPush instead of selecting the message menu.
     */
    private static void handlePushNavigation(final Activity currentActivity, PushMessageObject pushMessageObject) {
        String menuId = pushMessageObject.getContentId();
        // 判断当前是否首页二级
        if (currentActivity.getClass().getSimpleName()
                .equals(SlidingMainActivity.class.getSimpleName())
                || ((MusicBaseActivity) currentActivity).isSlidingMainPage()) {
            Logger2.logDebug("PushNotificationClickReceiver", "handlePushNavigation, currentActivity is first level activity ");
            SlidingMainActivity.getInstance().showContentMenuByPush(menuId);
        } else {
            // 判断栈中是否有主界面或二级页面.
            Stack<Activity> activitys = ActivityStackUtil.getActivityStack();
            // The unwinding loop below matches handlePushInbox: every page above the highest
            // main-screen page is finished, and then the menu is switched.
            if (hasSlidingOrFirstLevelActivity(activitys)) {
                Logger2.logDebug("PushNotificationClickReceiver", "handlePushNavigation, application has sliding or first level activity ");
                int count = activitys.size() - 1;
                for (int i = count; i >= 0; i--) {
                    if (activitys.get(i).getClass() == SlidingMainActivity.class
                            || ((MusicBaseActivity) activitys.get(i))
                            .isSlidingMainPage()) {
                        break;
                    }
                    activitys.get(i).finish();
                }
                SlidingMainActivity.getInstance().showContentMenuByPush(menuId);
            }
            // 如果没有有二级页面则启动主主界面
            else {
                Logger2.logDebug("PushNotificationClickReceiver", "handlePushNavigation, no sliding or first level activity ");
                final Intent intent = new Intent(currentActivity, SlidingMainActivity.class);
                // Here no main-screen page exists, so the whole message is stored with
                // setPendingPushMessage before the start call, instead of the menu being switched
                // now.
                SlidingMainActivity.setPendingPushMessage(pushMessageObject);
                currentActivity.startActivity(intent);
                currentActivity.finish();
            }
        }
    }

    /**
     * Returns true if any entry, scanned from index 0, is SlidingMainActivity or a
     * MusicBaseActivity whose isSlidingMainPage returns true. An empty stack gives false, and each
     * entry checked must be a MusicBaseActivity for the cast.
     */
    private static boolean hasSlidingOrFirstLevelActivity(
            Stack<Activity> activitys) {
        for (int i = 0; i < activitys.size(); i++) {
            if (activitys.get(i).getClass() == SlidingMainActivity.class
                    || ((MusicBaseActivity) activitys.get(i))
                    .isSlidingMainPage()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Type 21 lands here; the content id is logged and no page is started.
     */
    public static void handlePushHome(Activity currentActivity, String contentId) {
        Logger2.logDebug("PushNotificationClickReceiver", "handlePushHome, contentId: " + contentId);
    }

    /**
     * 根据推送类型跳转到对应页面
     *
     * @param pushMessageObject 推送详情
     */
    public static void dispatchPushMessage(Activity currentActivity, PushMessageObject pushMessageObject) {
        int type = pushMessageObject.getType();
        String contentId = pushMessageObject.getContentId();
        String title = pushMessageObject.getTitle();
        String desc = pushMessageObject.getContent();
        // An empty contentId overrides the type. Whatever the push type, the inbox path runs with
        // -1, after any MessageActivity on top has been sent its finish action.
        if (StringUtils.isEmpty(contentId)) {
            // 如果等于消息页面
            if (currentActivity.getClass().getSimpleName().equals(MessageActivity.class.getSimpleName())) {
                currentActivity.sendBroadcast(new Intent("messageactivity.finishactivity"),
                        SystemUtil.getBroadcastPermission());
            }
            handlePushInbox(currentActivity, -1);
        } else {
            // Types without a case, such as 8, 13 or 17 to 19, fall to default and open nothing,
            // but the click is still reported below.
            switch (type) {
                case 20:
                    handlePushNavigation(currentActivity, pushMessageObject);
                    break;
                case 21:
                    handlePushHome(currentActivity, contentId);
                    break;
                case 6:
                    handlePushChart(currentActivity, contentId);
                    break;
                case 3:
                    handlePushSystemList(currentActivity, contentId);
                    break;
                case 4:
                    handlePushCreatedList(currentActivity, contentId);
                    break;
                case 1:
                case 7:
                    handlePushSong(currentActivity, contentId, type);
                    break;
                case 9:
                case 14:
                    handlePushVideo(currentActivity, contentId, type);
                    break;
                case 2:
                    handlePushAlbum(currentActivity, contentId);
                    break;
                case 5:
                    handlePushSinger(currentActivity, contentId);
                    break;
                case 10:
                    handlePushUrl(currentActivity, contentId, type, title);
                    break;
                case 11:
                    handlePushVipService(currentActivity, contentId, title, desc);
                    break;
                case 12:
                    handlePushUrl(currentActivity, contentId, type, title);
                    break;
                case 15:
                case 16:
                    handlePushInbox(currentActivity, type);
                    break;
                default:
                    break;
            }
        }
        // Reporting runs after every branch, including an empty contentId and unknown types.
        reportPushClick(pushMessageObject);
    }

    /**
     * 上报点击事件
     */
    private static void reportPushClick(PushMessageObject pushMessageObject) {
        String title = pushMessageObject.getTitle();
        Logger2.logDebug("PushNotificationClickReceiver", "title:" + title);

        String desc = pushMessageObject.getContent();
        Logger2.logDebug("PushNotificationClickReceiver", "desc:" + desc);

        // The "pushmsg_click" event goes through GaTool with the message content first and the
        // title second, the same two fields logged just before.
        GaTool.submitEventWithLabel("pushmsg_click", desc, title);
    }

    /**
     * Returns the first entry whose column name, after normalizeColumnName, equals columnName
     * exactly. columnName itself is not normalized, so callers pass an already normalized value:
     * "tophits" matches "Top Hits". A null or empty list, or no match, yields a new empty
     * ColumnInfoEx rather than null, and entries with a null info or name are skipped.
     */
    public static ColumnInfoEx findColumnInfo(String columnName, List<ColumnInfoEx> columnInfos) {
        ColumnInfoEx columnInfo = new ColumnInfoEx();
        if (columnInfos == null || columnInfos.isEmpty()) {
            return columnInfo;
        }
        for (int i = 0; i < columnInfos.size(); ++i) {
            if (columnInfos.get(i).getColumnInfo() != null && columnInfos.get(i).getColumnInfo().getColumnName() != null
                    && columnName.equals(PushNotificationClickReceiver.normalizeColumnName(columnInfos.get(i).getColumnInfo().getColumnName()))) {
                return columnInfos.get(i);
            }
        }

        return columnInfo;
    }

    public static String normalizeColumnName(String name) {
        // Trims, lower-cases with Locale.US so the result does not depend on the device locale,
        // then deletes every space character: " Top Hits " becomes "tophits". Tabs and other
        // whitespace inside the name are kept, and null comes back as null.
        return name != null ? name.trim().toLowerCase(Locale.US).replaceAll(" ", "") : null;
    }

}
