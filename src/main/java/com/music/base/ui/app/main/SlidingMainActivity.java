/*
 * Hosts the app's main screen: a sliding menu whose content pane is chosen at start from the
 * network state or a launch promotion, and later from push and pull requests. On creation it
 * registers result callbacks with the account and subscription services, starts monitoring the
 * three download types, starts push and records version changes. onDestroy cancels those
 * registrations and monitors. Static fields set by other classes (a pull id and type, a pending
 * push message, a local file path) are read in onResume, which opens the matching screen.
 * Subscription tips, update prompts, pause and resume around phone calls, and back-key handling
 * complete the screen.
 */
package com.music.base.ui.app.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.crypto.Md5;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.DownloadStateListener;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.music.MusicEnums.PlayListType;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.push.PushController;
import com.huawei.musiclogic.service.push.bean.PushMessageObject;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.SalesPromotionContent;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;
import com.music.base.MusicApplication;
import com.music.base.reciever.PushNotificationClickReceiver;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.ui.app.main.widget.SlidingMenuItems.MenuActivityType;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.app.push.PushReceiverActivity;
import com.music.base.ui.app.push.PushUrlActivity;
import com.music.base.ui.app.setting.UpdateClientActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.util.ActivityStackUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.notification.DownloadNotification;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class SlidingMainActivity extends MusicBaseActivity
{
    /**
     * Also used as the owner of each TaskRequest and as the name passed to
     * ActivityStackUtil.hasActivity before any tip dialog is shown.
     */
    private static final String TAG = "SlidingMainActivity";

    /**
     * Static so another class can set it before this activity resumes. openPullPage reads it
     * together with pullType on each onResume.
     */
    private static String pullId;

    /**
     * A value of -1 means no pull is waiting; only a positive value makes openPullPage jump, and
     * it is reset to -1 after that one jump.
     */
    private static int pullType = -1;

    /**
     * Set through setPendingPushMessage. dispatchPendingPush hands it to the top activity on the
     * next onResume and then clears it, so each message is handled once.
     */
    private static PushMessageObject pendingPushMessage;

    /**
     * Read on every onResume by openLocalMusicFile; a null or empty path opens nothing.
     */
    private static String localMusicFilePath;

    /**
     * Each logic service is fetched once from LogicCenter when the activity object is built and
     * cast to its interface. The callback ids stored below belong to these services.
     */
    private final AccountService accountLogic = (AccountService)LogicCenter.getInstance().getLogic(LogicType.AccountLogic);

    private final SubscriptionService subscriptionLogic = (SubscriptionService)LogicCenter.getInstance()
        .getLogic(LogicType.SubscripionLogic);

    private final PlayerService playerLogic = (PlayerService)LogicCenter.getInstance().getLogic(LogicType.PlayerLogic);

    private final DownloadTaskService downloadLogic = (DownloadTaskService)LogicCenter.getInstance()
        .getLogic(LogicType.DownloadLogic);

    private final ApplicationService applicationLogic = (ApplicationService)LogicCenter.getInstance()
        .getLogic(LogicType.ApplicationLogic);

    private final PushController pushLogic = (PushController)LogicCenter.getInstance().getLogic(
        LogicType.PushLogic);

    /**
     * Only read and written through isPinned and setPinned in this class.
     */
    private boolean pinned = false;

    /**
     * Set from the update response in onUpdateChecked, and compared in promptAppUpgrade with the
     * stored version that must not be prompted again.
     */
    private String latestVersion;

    /**
     * Assigned only in registerPhoneStateListener.
     */
    private TelephonyManager telephonyManager;

    private int musicDownloadTaskId;

    private int ringToneDownloadTaskId;

    /**
     * Starts true. It is cleared the first time the subscription tips run from initViews or from
     * orderedPackageCallback, so those two paths show the tips at most once per activity.
     */
    private boolean isNeedCheckPackage = true;

    /**
     * Each id comes from registerCallback and stays 0 until registration; onDestroy passes all
     * four to cancelById.
     */
    private int userProfileRequestId = 0;

    private int assetsNumRequestId = 0;

    private int availablePackagesRequestId = 0;

    private int orderedPackagesRequestId = 0;

    /**
     * 单粒实例
     */
    private static SlidingMainActivity instance = new SlidingMainActivity();

    public static SlidingMainActivity getInstance()
    {
        return instance;
    }

    /**
     * Shared by the getUserProfile, queryAssetsNum and queryAvailablePackages registrations in
     * initData. Any successful result redraws the menus; a failed result is ignored.
     */
    SimpleHostedLogicCallback refreshMenuCallback = new SimpleHostedLogicCallback()
    {
        @Override
        public void onResult(CommandResult commandResult, Object... params)
        {
            if (commandResult.success)
            {
                Logger2.logDebug(TAG,
                    "refreshSlidingMenuCallback, start refresh slidingmenu");
                SlidingMenuManager.getInstance().refreshMenus();
            }
        }
    };

    /**
     * Registered in initViews for queryOrderedPackages. The menus are redrawn only on success, but
     * the tips check runs on the first result whether or not it succeeded.
     */
    SimpleHostedLogicCallback orderedPackageCallback = new SimpleHostedLogicCallback()
    {
        @Override
        public void onResult(CommandResult commandResult, Object... params)
        {
            Logger2.logDebug(TAG,
                "getOrderdPackageCallback | isNeedCheckPackage = " + isNeedCheckPackage);
            if (commandResult.success)
            {
                SlidingMenuManager.getInstance().refreshMenus();
            }

            // Already false when initViews showed the tips itself, which keeps them from appearing
            // twice.
            if (isNeedCheckPackage)
            {
                isNeedCheckPackage = false;
                showFreePackageTips();
                showNotSubscribeTips();
            }
        }
    };

    @Override
    protected void initViews(View root)
    {
        SlidingMenuManager.getInstance().initMenu(this);
        // Opens the home page on Wi-Fi and My Music otherwise, for example on mobile data or with
        // no network at all.
        SlidingMenuManager.getInstance().showMenuByType(
            NetworkUtils.isWifiConnected(this) ? MenuActivityType.MusicHomeActivity
                : MenuActivityType.MyMusicActivity);
        // A promotion from the launch intent may start a detail, player or web activity, or switch
        // the menu to the club page instead of the page chosen above.
        openSalesPromotionContent();


        // With no network, or with a subscription that is already valid, the tips are shown at
        // once, and only for a logged-in user. In every other case they wait for the
        // ordered-packages result; clearing isNeedCheckPackage first stops that callback from
        // repeating them.
        if (!NetworkUtils.isNetworkAvailable(this) || subscriptionLogic.isValid())
        {
            if(accountLogic.isLoggedIn()){
                isNeedCheckPackage = false;
                Logger2.logDebug(TAG, "initViewAndEventListeners | showNotSubscribeTips");
                showFreePackageTips();
                showNotSubscribeTips();
            }

        }

        // Registered in every case, so the menus are still redrawn when the ordered-packages
        // result arrives, even if the tips were already shown.
        orderedPackagesRequestId = subscriptionLogic.registerCallback("queryOrderedPackages",
            orderedPackageCallback);
    }

    @Override
    protected void initData()
    {
        // Registered here rather than in initViews; onDestroy removes the listener only when
        // telephonyManager was set.
        registerPhoneStateListener();
        // The three ids are kept so onDestroy can cancel them.
        userProfileRequestId = accountLogic.registerCallback("getUserProfile",
            refreshMenuCallback);
        assetsNumRequestId = accountLogic.registerCallback("queryAssetsNum",
            refreshMenuCallback);
        availablePackagesRequestId = subscriptionLogic.registerCallback("queryAvailablePackages",
            refreshMenuCallback);
        // Redraws once with cached data; the callbacks above redraw again as fresh results arrive.
        SlidingMenuManager.getInstance().refreshMenus();
        // Each call starts one monitor with its own listener; see startDownloadTask for the task
        // id field each one writes.
        startDownloadTask(DownloadType.MusicDownload);
        startDownloadTask(DownloadType.OfflineStreaming);
        startDownloadTask(DownloadType.RingTone);
        pushLogic.startPush();
        // An update event is sent only when a stored version exists and differs from the running
        // one. Example: stored 2.0 and current 2.1 sends one event, and a first run with nothing
        // stored sends none. The current name is then saved in both cases, so the event fires once
        // per change.
        String lastVersionName = GlobalDataStore.getInstance().getStoredString(
            "key_last_version_name");
        String currentVersionName = SystemUtil.getVersionName();

        if (!TextUtils.isEmpty(lastVersionName) && !lastVersionName.equals(currentVersionName))
        {
            GaTool.submitEventWithValue("updateversion", lastVersionName, currentVersionName, "1");
        }

        GlobalDataStore.getInstance().saveString("key_last_version_name",
            currentVersionName);
    }

    /**
     * Reads a JSON promotion from the launch intent extra and opens the screen that its content
     * form names, passing the content id under that screen's key. A missing intent, an empty extra
     * or JSON that does not parse to an object leaves the first page as it is.
     */
    private void openSalesPromotionContent()
    {
        Logger2.logDebug(TAG, "doClickLoadImage");
        String salesContentId, salesContentType, salesContentOperation;
        if (null == getIntent())
        {
            Logger2.logDebug(TAG, "doClickLoadImage , null == getIntent()");
            return;
        }

        String sptInfo = getIntent().getStringExtra("sales_promotion_content_info");
        if (StringUtils.isEmpty(sptInfo))
        {
            Logger2.logDebug(TAG, "doClickLoadImage , sptInfo is null or empty.");
            return;
        }

        SalesPromotionContent salesPromotionContent = JsonUtil.strToSalesPromotionContent(sptInfo);
        Logger2.logDebug(TAG, "doClickLoadImage , salesPromotionContent = "
            + salesPromotionContent);

        if (null == salesPromotionContent)
        {
            Logger2.logDebug(TAG, "doClickLoadImage , null == salesPromotionContent");
            return;
        }

        salesContentId = salesPromotionContent.getContentId();
        salesContentType = salesPromotionContent.getContentForm();
        salesContentOperation = salesPromotionContent.getOperationType();

        Logger2.logDebug(TAG, "doClickLoadImage salesContentId  = " + salesContentId
            + ", salesContentType = " + salesContentType + ", salesContentOperation = "
            + salesContentOperation);
        // All three fields must be non-empty, but only the id and the form choose the target; the
        // operation type is only checked and logged.
        if (!StringUtils.isEmpty(salesContentId) && !StringUtils.isEmpty(salesContentType)
            && !StringUtils.isEmpty(salesContentOperation))
        {
            // The comparisons are exact and case-sensitive, for example "URL" in capitals and
            // "album" in lower case. A form that matches none of them starts nothing but still
            // sends the click event below.
            if (salesContentType.equals("album"))
            {
                Logger2.logDebug(TAG, "doClickLoadImage,salesContentType == CONTENT_TYPE_ALBUM");
                Intent intent = new Intent(this, AlbumDetailActivity.class);
                intent.putExtra("key_album_id", salesContentId);
                startActivity(intent);
            }
            else if (salesContentType.equals("artist"))
            {
                Logger2.logDebug(TAG, "doClickLoadImage,salesContentType == CONTENT_TYPE_ARTIST");
                Intent intent = new Intent(this, SingerDetailActivity.class);
                intent.putExtra("key_singer_id", salesContentId);
                startActivity(intent);
            }
            else if (salesContentType.equals("page"))
            {
                Logger2.logDebug(TAG, "doClickLoadImage,salesContentType == CONTENT_TYPE_PAGE");

                SlidingMenuManager.getInstance().showMenuByType(MenuActivityType.MusicClubActivity);

            }
            else if (salesContentType.equals("userplaylist"))
            {
                // The three playlist forms differ only in the sublist type, which is passed as the
                // numeric value of the PlayListType converted to a string.
                Intent intent = new Intent(this, ListDetailActivity.class);
                intent.putExtra("key_list_id", salesContentId);
                intent.putExtra("key_list_sublist_type", String.valueOf(PlayListType.commonUserPlayList.getValue()));
                intent.putExtra("key_show_creator", true);
                intent.putExtra("key_need_refresh_listinfo", true);
                startActivity(intent);
            }
            else if (salesContentType.equals("djplaylist"))
            {
                Intent intent = new Intent(this, ListDetailActivity.class);
                intent.putExtra("key_list_id", salesContentId);
                intent.putExtra("key_list_sublist_type", String.valueOf(PlayListType.djPlayList.getValue()));
                intent.putExtra("key_show_creator", true);
                intent.putExtra("key_need_refresh_listinfo", true);
                startActivity(intent);
            }
            else if (salesContentType.equals("systemplaylist"))
            {
                Logger2.logDebug(TAG,
                    "doClickLoadImage,salesContentType == CONTENT_TYPE_SYSTEMPLAYLIST");
                Intent intent = new Intent(this, ListDetailActivity.class);
                intent.putExtra("key_list_id", salesContentId);
                intent.putExtra("key_list_sublist_type", String.valueOf(PlayListType.systemPlayList.getValue()));
                intent.putExtra("key_show_creator", true);
                intent.putExtra("key_need_refresh_listinfo", true);
                startActivity(intent);
            }
            else if (salesContentType.equals("song"))
            {
                Logger2.logDebug(TAG, "doClickLoadImage,salesContentType == CONTENT_TYPE_SONG");
                Intent intent = new Intent(this, PlayerActivity.class);
                intent.putExtra("key_push_type", 1);
                // A MusicContent holding only the music code is serialized to JSON and passed as
                // the player's content.
                MusicContent musicCnt = new MusicContent();
                musicCnt.setMusicCode(salesContentId);
                String musicContentStr = JsonUtil.musicContentToStr(musicCnt);
                intent.putExtra("key_musiccontent", musicContentStr);
                intent.putExtra("key_is_from_push", true);
                startActivity(intent);
            }
            else if (salesContentType.equals("URL"))
            {
                Logger2.logDebug(TAG, "doClickLoadImage,salesContentType == CONTENT_TYPE_URL");
                Intent intent = new Intent(this, PushUrlActivity.class);
                intent.putExtra("key_content_id", salesContentId);
                intent.putExtra("key_push_type", 12);
                startActivity(intent);
            }
            else if (salesContentType.equals("video"))
            {
                Logger2.logDebug(TAG, "doClickLoadImage,salesContentType == CONTENT_TYPE_VIDEO");
                Intent intent = new Intent(this, PlayerMVActivity.class);
                MusicContent musicCnt = new MusicContent();
                musicCnt.setMusicCode(salesContentId);
                String musicContentStr = JsonUtil.musicContentToStr(musicCnt);
                intent.putExtra("key_musiccontent", musicContentStr);
                intent.putExtra("key_is_push_video_type", true);
                startActivity(intent);
            }
            // The label joins the form and the id with an underscore, for example album_123.
            GaTool.submitEventWithLabel("loadingpage_click", null, salesContentType + "_"
                + salesContentId);
        }
        else
        {
            Logger2.logDebug(TAG,
                "doClickLoadImage salesContentId , salesContentType , salesContentOperation is null or empty.");
        }
    }

    /**
     * program to jump from the push to the interface
     */
    private void openPullPage()
    {
        Logger2.logDebug(TAG, "jumpToPullPage , mPullId = " + pullId + ", mPullType = "
            + pullType);
        // Only a positive pullType starts a jump. A value of 7 opens the video player and 3 opens
        // the singer page, each with pullId as the content. Any other positive value opens the
        // player with both pull values in its bundle.
        if (pullType > 0)
        {
            switch(pullType){
                case 7 :  {
                    Intent intent = new Intent(this, PlayerMVActivity.class);
                    MusicContent musicCnt = new MusicContent();
                    musicCnt.setMusicCode(pullId);
                    String musicContentStr = JsonUtil.musicContentToStr(musicCnt);
                    intent.putExtra("key_musiccontent", musicContentStr);
                    intent.putExtra("key_is_push_video_type", true);
                    startActivity(intent);}
                    break;
                case 3:{
                    Intent intent=new Intent(this, SingerDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_singer_id", pullId);
                    intent.putExtras(bundle);
                    startActivity(intent);}
                    break;
                default:{
                    Intent intent = new Intent(this, PlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pullId", pullId);
                    bundle.putInt("pullType", pullType);
                    intent.putExtras(bundle);
                    startActivity(intent);}
                    break;
            }

            // Reset so that the next onResume does not open the same page again. pullId stays set
            // but is ignored while pullType is -1.
            pullType=-1;
        }
    }

    /**
     * Needs a non-null order from getOrderInfo(false); without one nothing is shown. With an order
     * but no cached user info it calls queryUserProfile, whose logout callback calls this method
     * again on success.
     */
    private void showFreePackageTips()
    {
        // Without an order from getOrderInfo(false) neither tip is checked.
        UserOrderServiceInfo validFree = subscriptionLogic.getOrderInfo(false);
        if(validFree == null){
            return;
        }
        // When user info is cached, both tips are checked here. Otherwise the profile is fetched,
        // and its success callback calls this method again.
        UserInfo userInfo = accountLogic.getUserInfo();
        if (null == userInfo)
        {
            Logger2.logInfo(TAG, "showFreeSongsWelcome, userInfo is null");
            queryUserProfile();
            return;
        }

        showFreeSongsWelcome(userInfo);
        showFreePkgExpiringTips(validFree);
        return;
    }

    private void showFreeSongsWelcome(UserInfo userInfo)
    {
        // Defaults to 0 when the music user info is missing or its count is not a number, and a
        // count of 0 shows no welcome.
        int onlineStreamingTimes = 0;
        if (null != userInfo.getMusicUserInfo())
        {
            try
            {
                onlineStreamingTimes = Integer.parseInt(userInfo.getMusicUserInfo()
                    .getOnlineStreamingTimes());
            }
            catch (NumberFormatException e)
            {
                Logger2.logError(TAG, "parse onlineStreamingTimes exception:" + e.getMessage());
                onlineStreamingTimes = 0;
            }
        }

        Logger2.logDebug(TAG, "onlineStreamingTimes = " + onlineStreamingTimes);

        String freeSongWelcome = ConfigManager.getInstance().getString(
            "freesongswelcome");
        Logger2.logDebug(TAG, "freeSongWelcome = " + freeSongWelcome);

        // The welcome needs a positive count, configured text, no order at all, and this activity
        // still in the stack. Example: a count of "5" with the text set and no order shows it; a
        // count of "abc" parses to 0 and shows nothing.
        if (onlineStreamingTimes > 0 && !TextUtils.isEmpty(freeSongWelcome)
            && !subscriptionLogic.hasOrder() && ActivityStackUtil.hasActivity(TAG))
        {
            DialogUtil.showInfoDialog(this, freeSongWelcome, null);
        }
    }

    private void showFreePkgExpiringTips(UserOrderServiceInfo validFree)
    {
        //如果是自动续订 就不考虑过期提醒
        if(AppTool.isAutoRenewStrategy(validFree)){
            return ;
        }
        // The configured text is used as a format string that takes one integer, the number of
        // days shown.
        String freePkgExpiringTips = ConfigManager.getInstance().getString(
            "freepkgexpiringtips_all");
        Logger2.logDebug(TAG, "showFreePkgExpiringTips | freePkgExpiringTips = " + freePkgExpiringTips);

        if(TextUtils.isEmpty(freePkgExpiringTips))
        {
            return;
        }
        String endDate = validFree.getEndTime();
        int day = 0;
        Logger2.logDebug(TAG, "showFreePkgExpiringTips | ValidFree.getEndTime() = " + validFree.getEndTime());
        if (!TextUtils.isEmpty(endDate))
        {
            // getExpiringDay returns -1 on a parse error, which lies outside the accepted window
            // below.
            int difDate = getExpiringDay(endDate);
            Logger2.logDebug(TAG, "showFreePkgExpiringTips | expiringDay = " + difDate);
            // Only 0, 1 or 2 are accepted, and they are shown as 1 to 3 days. Example: 0 gives day
            // 1 and 2 gives day 3; a value of 3 or more, or any negative value, leaves day at 0
            // and shows no dialog.
            if (difDate >-1 && difDate <3)
            {
                day = difDate+1;
            }
        }

        if (day>0  && ActivityStackUtil.hasActivity(TAG))
        {
            DialogUtil.showUpdateToVipDialog(this, String.format(freePkgExpiringTips,day), this,
                    this, true, false, logicScheduler,
                    GaEvent.create(getPageName(), null));
        }
    }

    private void showNotSubscribeTips()
    {
        if (accountLogic.isLoggingOut())
        {
            return;
        }

        // Shown only when the subscription is expired; it is never shown while logging out.
        if (!subscriptionLogic.isExpired())
        {
            Logger2.logDebug(TAG, "showNotSubscribeTips, !mSubscriptionLogic.isShowNoPkgDialog()"
                + " return.");
            return;
        }

        String noSubscribeTips = ConfigManager.getInstance().getString(
            "notsubscribetips_all");
        Logger2.logDebug(TAG, "showNotSubscribeTips | noSubscribeTips = " + noSubscribeTips);

        // Nothing is shown when the config text is empty or this activity is no longer in the
        // stack.
        if (!StringUtils.isEmpty(noSubscribeTips) && ActivityStackUtil.hasActivity(TAG))
        {
            DialogUtil.showUpdateToVipDialog(this, noSubscribeTips, this, this, true, true,
                logicScheduler, GaEvent.create(this.getPageName(), null));
        }
    }

    /**
     * Parses the end time in the fixed yyyyMMddHHmmss pattern, using the device's default time
     * zone, and asks ClockUtil for the days between today, truncated to the day, and that moment.
     * Text that does not match the pattern returns -1.
     */
    private int getExpiringDay(String endDate)
    {
        final String sourceFormat = "yyyyMMddHHmmss";
        SimpleDateFormat timeFormat = new SimpleDateFormat(sourceFormat);
        try
        {
            Date ed = timeFormat.parse(endDate);
            Logger2.logDebug(TAG, "getExpiringDay | endDate = " + ed);
            Date curDate = ClockUtil.truncateToDay(new Date());
            Logger2.logDebug(TAG, "getExpiringDay | curDate = " + curDate);
            return ClockUtil.daysBetween(curDate, ed);
        }
        catch (ParseException e)
        {
            Logger2.logError(TAG, "getExpiringDay has exception:" + e);
            return -1;
        }
    }

    /**
     * Requests the user profile. On success it re-runs showFreePackageTips and redraws the menus; on
     * failure the error goes to the shared error handler.
     */
    private void queryUserProfile()
    {
        accountLogic.fetchUserInfo(new TaskRequest(TAG,
                new MusicBaseActivity.SimpleHostedLogicCallback()
                {
                    @Override
                    public void onResult(CommandResult result, Object... params)
                    {
                        // The cast happens before the success check, but only the failure branch
                        // uses the result.
                        ResponseResult userInfoResp = (ResponseResult)result;
                        if (result.success) {
                            showFreePackageTips();
                            SlidingMenuManager.getInstance().refreshMenus();
                        } else {
                            handleLogicError(userInfoResp);
                        }
                    }
                }));
    }

    /**
     * The message is dispatched to whatever activity is on top, which may be another screen above
     * this one.
     */
    private void dispatchPendingPush()
    {
        Logger2.logDebug(TAG, "pushMessageObject:" + pendingPushMessage);
        if (null != pendingPushMessage)
        {
            PushNotificationClickReceiver.dispatchPushMessage(ActivityStackUtil.getTopActivity(),
                pendingPushMessage);
            pendingPushMessage = null;
        }
    }

    /**
     * show push menu
     * 
     * @param contentId
     */
    public void showContentMenuByPush(String contentId)
    {
        Logger2.logDebug(TAG, "showContentMenuByPush | contentId is " + contentId);
        if (StringUtils.isEmpty(contentId))
        {
            Logger2.logDebug(TAG, "showContentMenuByPush | contentId is null");
            return;
        }
        // The keys are localized menu titles. Each is normalized with normalizeColumnName before
        // it is compared with contentId, and the loop stops at the first match.
        Iterator it = downloadMenuMap().entrySet().iterator();
        while (it.hasNext())
        {
            final Map.Entry entry = (Entry)it.next();

            if (contentId.equals(PushNotificationClickReceiver.normalizeColumnName((String)entry
                .getKey())))
            {

                // The menu switch is posted 100 ms later through a Handler built with no
                // arguments, which uses the calling thread's Looper. The caller therefore needs a
                // thread with a Looper, such as the main thread.
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        SlidingMenuManager.getInstance().showMenuByType(
                            (MenuActivityType)entry.getValue());
                    }
                }, 100);
                break;

            }
        }

    }

    /**
     * These static setters only store values; nothing happens until the next onResume of this
     * activity reads them.
     */
    public static void setPendingPushMessage(PushMessageObject pushMessageObject)
    {
        SlidingMainActivity.pendingPushMessage = pushMessageObject;
    }

    public static void setPullId(String publId)
    {
        SlidingMainActivity.pullId = publId;
    }

    public static void setPullType(int publType)
    {
        SlidingMainActivity.pullType = publType;
    }

    public static void setLocalMusicFilePath(String localFilePath)
    {
        SlidingMainActivity.localMusicFilePath = localFilePath;
    }

    /**
     * Built fresh on each call from the top activity's resources, so the titles follow that
     * activity's current language; the top activity must not be null.
     */
    private Map<String, MenuActivityType> downloadMenuMap()
    {
        Activity topActivity = ActivityStackUtil.getTopActivity();
        Map<String, MenuActivityType> map = new HashMap<String, MenuActivityType>();
        map.put(topActivity.getResources().getString(R.string.gui_slidingmain_pagefield_home_item),
            MenuActivityType.MusicHomeActivity);
        map.put(topActivity.getResources().getString(R.string.gui_slidingmain_pagefield_mymusic_item),
            MenuActivityType.MyMusicActivity);
        map.put(topActivity.getResources().getString(R.string.gui_userinfo_musicclub_pagetitle_musicclub),
            MenuActivityType.MusicClubActivity);
        map.put(topActivity.getResources().getString(R.string.gui_slidingmain_pagefield_setting_item),
            MenuActivityType.SettingActivity);
        return map;

    }

    /**
     * 拉起当前应用的Switch Activity
     */
    public static void pullCurrentActivity(Activity context) {
        Logger2.logDebug(TAG, "pullCurrentActivity");
        // Brings the app's root activity back to the front. If that activity is a sliding main
        // page or a PushReceiverActivity, SlidingMainActivity is started in its place.
        Activity currentActivity = ActivityStackUtil.getRootActivity(context); 

        Logger2.logDebug(TAG, "currentActivity:" + currentActivity);

        boolean isSlidingMainActivity = false;
        if (currentActivity instanceof MusicBaseActivity)
        {
            isSlidingMainActivity = ((MusicBaseActivity)currentActivity).isSlidingMainPage();
        }
        Class<?> cls = currentActivity.getClass();
        if (isSlidingMainActivity || cls == PushReceiverActivity.class)
        {
            cls = SlidingMainActivity.class;
        }

        Intent allTabsIntent = new Intent(MusicApplication.getInstance().getApplicationContext(),
            cls);
        // The activity is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK. SINGLE_TOP reuses an instance already at the top instead of
        // creating another.
        allTabsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        MusicApplication.getInstance().getApplicationContext().startActivity(allTabsIntent);
    }

    @Override
    protected int getContentLayoutRes()
    {
        return R.layout.activity_sliding_menu_layout;
    }

    @Override
    protected void setActivityBackground()
    {
        // Any failure while setting the menu background, including an OutOfMemoryError from
        // loading the drawable, is only logged and the background stays unset.
        try
        {
            SlidingMenuManager.getInstance().getSlidingMenu().getMenu()
                .setBackgroundResource(getActivityBackgroundRes());
        }
        catch (OutOfMemoryError oomError)
        {
            Logger2.logError(TAG, "setActivityBg, oomError:" + oomError.getMessage());
        }
        catch (Exception e)
        {
            Logger2.logError(TAG, "setActivityBg, Exception:" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy()
    {
        Logger2.logDebug(TAG, "onDestroy");
        super.onDestroy();
        SlidingMenuManager.getInstance().unregisterLoginReceiver();
        // Null when initData never ran; the listener is removed only when it was registered.
        if(telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Each stopMonitor call pairs a stored task id with a download type.
        downloadLogic.stopMonitor(musicDownloadTaskId, DownloadType.MusicDownload);
        downloadLogic.stopMonitor(ringToneDownloadTaskId, DownloadType.RingTone);
        // Cancels every request id submitted in initViews and initData, so a result does not
        // reach a destroyed activity.
        accountLogic.cancelById(userProfileRequestId);
        accountLogic.cancelById(assetsNumRequestId);
        subscriptionLogic.cancelById(orderedPackagesRequestId);
        subscriptionLogic.cancelById(availablePackagesRequestId);
    }

    /**
     * Public entry that switches the content pane to the home page.
     */
    public void showMusicHome() {
        SlidingMenuManager.getInstance().showMenuByType(MenuActivityType.MusicHomeActivity);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Logger2.logDebug(TAG, "onResume");
        // The menus are redrawn first. Then the local file, the pending push and the pull page are
        // checked in that order on every resume, and each may start a new activity.
        SlidingMenuManager.getInstance().refreshMenus();
        openLocalMusicFile();
        dispatchPendingPush();
        openPullPage();
    }

    private void openLocalMusicFile()
    {
        Logger2.logDebug(TAG, "doOpeanLocalMusicFile, mLocalMusicFilePath = " + localMusicFilePath);
        if (!TextUtils.isEmpty(localMusicFilePath))
        {
            Intent intent = new Intent(this, PlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key_other_opean_local_music_file_path", localMusicFilePath);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    protected void handleServiceMessage(ResponseResult responseDate)
    {
        // Service messages take the same path as logic errors.
        handleLogicError(responseDate);
    }

    @Override
    protected void onUpdateChecked(CheckUpdateRsp checkUpdateRsp) {
        // A null response or a missing network ends the check without any dialog.
        if (checkUpdateRsp == null) {
            Logger2.logWarn(TAG, "doUpgrade, checkUpdateRsp is null");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Logger2.logWarn(TAG, "doUpgrade, no network");
            return;
        }
        Logger2.logDebug(TAG, GlobalDataStore.getInstance().getString(
            "key_app_upgrade_info", true, false));
        // Kept for the remind check in promptAppUpgrade.
        latestVersion = checkUpdateRsp.getVersion();
        // Type 0 only tells the user that the running version is the latest. Types 1 and 2 both go
        // to promptAppUpgrade, and any other value is ignored.
        switch (checkUpdateRsp.getUpgradeType()) {
        case 0:
            DialogUtil.showAlertDialog(this, ConfigManager.getInstance().getString("about_latest_version_tip"), null);
            break;
        case 1:
        case 2:
            promptAppUpgrade(checkUpdateRsp.getAppId(), checkUpdateRsp.getPkgDigest());
            break;
        default:
            break;
        }
    }

    private void promptAppUpgrade(String appId, String md5Value) {
        Logger2.logDebug(TAG, "appId = " + appId + ", md5Value = " + md5Value);
        // With an empty appId or digest the local package check is skipped, and the flow goes
        // straight to the remind check and UpdateClientActivity.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(md5Value)) {
            // just write log, forward to UpdateClientActivity to deal with it
            ;
        } else {
            String downloadPath = GlobalDataStore.getInstance().getStoredString("key_app_upgrade_download_path");
            if (!TextUtils.isEmpty(downloadPath)) {
                Logger2.logDebug(TAG, "upgradAppPath = " + downloadPath);
                File localFile = new File(downloadPath);
                // A downloaded package is reused only if the file exists, appId equals the stored
                // app id, and its MD5 matches the server digest, ignoring case. On a mismatch
                // the file is deleted so it is downloaded again.
                if (localFile.exists() && appId.equals(applicationLogic.getAppId())) {
                    Logger2.logDebug(TAG, "Has App local file");
                    if (md5Value.equalsIgnoreCase(Md5.fileDigest(downloadPath))) {
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final String path = downloadPath; //This is path from GlobalDataStore

                                // Opens the stored file with the Android package archive MIME
                                // type, which hands it to the system installer.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        };
                        // The dialog's cancel button has no listener, while OK runs the listener
                        // above. The return that follows skips the update screen.
                        DialogUtil.createDialog(this, getString(R.string.gui_common_pagedialog_message_have_local_update_app), R.string.gui_common_pagedialog_btn_cancel, R.string.gui_common_pagedialog_btn_ok, null, onClickListener, null);
                        return;
                    }
                    else
                    {
                        Logger2.logDebug(TAG, "local file md5 is not equals server,delete local file.");
                        Logger2.logDebug(TAG, "delete old local apk reuslt:" + localFile.delete());
                    }
                }
            }
        }

        // When the stored remind version equals latestVersion, the update screen is not opened.
        // Example: stored 3.1 with latest 3.1 returns here, while stored 3.0 with latest 3.1 goes
        // on.
        String remindVersion = GlobalDataStore.getInstance().getStoredString(
                "key_need_remind_upgrade");
        if (!StringUtils.isEmpty(remindVersion) && remindVersion.equals(latestVersion))
        {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("isfromhome", true);
        Intent intent = new Intent(this, UpdateClientActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started with request code 1.
        startActivityForResult(intent, 1);// To Forward UpdateClientActivity
    }

    protected boolean needsSlidingMenu() {
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first back key-down is handled here; key-ups, repeats and other keys go to the
        // superclass. With the menu open, back sends the task to the background while music plays
        // and quits the app otherwise. With the menu closed, back opens it.
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (SlidingMenuManager.getInstance().isMenuOpen()) {
                if (playerLogic.isPlaying()) {
                    return moveTaskToBack(true);
                } else {
                    MusicApplication.getInstance().quit();
                }
            } else {
                SlidingMenuManager.getInstance().showMenu();
            }
            // Returns false without calling the superclass, so the default back handling never
            // runs for this key press.
            return false;
        }

        return super.dispatchKeyEvent(event);
    }

    private void registerPhoneStateListener(){
        telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        // Only call-state changes are requested.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Pauses playback during a call and resumes only when this listener paused it. Example: music
     * plays and the phone rings, so playback pauses and the flag is set. When the call is answered
     * nothing is playing and the event is ignored; when it ends, the idle state resumes playback
     * and clears the flag. A call that starts while nothing is playing leaves the flag false, so
     * nothing resumes afterwards.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        private boolean pausedByCall = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Logger2.logDebug(TAG, "onCallStateChanged");
            switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Logger2.logDebug(TAG, "phone state idle");
                if (pausedByCall) {
                    playerLogic.resumePlayer();
                    pausedByCall = false;
                }
                break;

            default:
                Logger2.logDebug(TAG, "phone state call");
                if (!playerLogic.isPlaying()) {
                    return;
                }
                pausedByCall = true;
                playerLogic.pause();
                break;
            }
        }

    };

    private void startDownloadTask(DownloadType downloadType) {
        // The request has no result callback; only the state listener reacts, mostly by updating
        // DownloadNotification.
        TaskRequest taskRequest = new TaskRequest(TAG, null);
        taskRequest.setStateListener(new DownloadStateListener() {
            @Override
            public void onStart(DownloadTask task) {
                Logger2.logDebug(TAG, "onStart");
            }

            @Override
            public void onProgress(DownloadTask task) {
                Logger2.logDebug(TAG, "onProgress");
                DownloadNotification.getInstance().updateProgress(task);
            }

            @Override
            public void onQueuing(DownloadTask task) {

            }

            @Override
            public void onPause(DownloadTask task) {
                Logger2.logDebug(TAG, "onPause");
            }

            @Override
            public void onConnError(DownloadTask task) {
                Logger2.logDebug(TAG, "onConnError");

                // Shows a tip toast built from a service path and the task's last connection error
                // code.
                ToastUtil.showTipToast("/pe/restservices/saes_pe/MusicProductManage/queryMusicDownURL", task.getLastConnErrCode());

                // For these two codes the task is cancelled under the MusicDownload type,
                // whichever type's monitor reported the error.
                if (task.getLastConnErrCode().equals("26304022")
                    || task.getLastConnErrCode().equals("26306032")) {
                    downloadLogic.cancelTask(DownloadType.MusicDownload, task.getTaskId());
                }

                DownloadNotification.getInstance().cancel();
                // The same error code is also passed to handleAccountKickedOut, with true as the
                // second argument.
                handleAccountKickedOut(task.getLastConnErrCode(), true);
            }

            @Override
            public void onComplete(DownloadTask task) {
                Logger2.logDebug(TAG, "onComplete");
                DownloadNotification.getInstance().showDownloadCompleted(task);
            }

            @Override
            public void onCancel(DownloadTask task) {
                Logger2.logDebug(TAG, "onCancel");
                DownloadNotification.getInstance().cancel();
            }
        });

        // Every call writes its result into musicDownloadTaskId, so after initData the field
        // holds the id for the last type started (RingTone).
        musicDownloadTaskId = downloadLogic.startMonitor(taskRequest, downloadType);
    }

    /**
     * Exposes the pinned flag; nothing in this class reads it.
     */
    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    protected boolean needsTitleBar() {
        // This screen has no title bar.
        return false;
    }

    @Override
    protected int getActivityBackgroundRes() {
        // Used by setActivityBackground for the sliding menu's own background.
        return R.drawable.bg_slidemenu_content;
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}
