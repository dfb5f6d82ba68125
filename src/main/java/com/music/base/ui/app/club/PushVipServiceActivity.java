/*
 * Shows one pushed subscription package and lets the user buy it or open the full club page. The
 * package ID, title and description come from the launch intent or from saved state, and the ID is
 * required: without it the activity finishes at once. initData starts an asynchronous request, and
 * its callback finds the package whose service ID matches, stores it in serviceInfo and fills the
 * views. The buy button works only after that match, because orderPackage needs serviceInfo. The
 * activity closes on a failed query, after a purchase result, or when a finish broadcast arrives.
 */
package com.music.base.ui.app.club;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.music.base.ui.MusicBaseActivity;

import java.util.List;

/**
 * 显示推送的套餐信息
 */
public class PushVipServiceActivity extends MusicBaseActivity {

    /**
     * Used as the message code for finishHandler's delayed finish, not for showing progress.
     */
    private static final int SHOW_PROGRESS_INTERNAL = 0;

    private TextView validDateView;

    private TextView contentView;

    private TextView descView;

    private TextView premiumInfoView;

    private RelativeLayout premiumLayout;

    private RelativeLayout gotoPremiumLayout;

    private String packageId;

    private String pushDesc;

    private String pushTitle;

    /**
     * Stays null until the query returns a package whose service ID equals packageId, and then
     * always has non-null music service info.
     */
    private UserOrderServiceInfo serviceInfo;

    private SubscriptionLogic subscriptionLogic = (SubscriptionLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);

    private FinishActivityReceiver finishReceiver;

    /**
     * Every message, whatever its code, hides the progress indicator and closes the activity.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            finish();
        }
    };

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_push_vip_service_layout;
    }

    @Override
    protected void initViews(View view) {
        validDateView = findViewById(R.id.push_vip_valide_date);
        contentView = findViewById(R.id.push_vip_content);
        descView = findViewById(R.id.push_vip_desc);
        premiumInfoView = findViewById(R.id.join_premium_info);
        premiumLayout = findViewById(R.id.push_join_premium_layout);
        gotoPremiumLayout = findViewById(R.id.push_goto_join_premium_layout);
        premiumLayout.setOnClickListener(this);
        gotoPremiumLayout.setOnClickListener(this);
        finishReceiver = new FinishActivityReceiver();
        IntentFilter filter = new IntentFilter("PushVipServiceActivity.finishactivity");
        // Only senders holding the permission from SystemUtil can deliver the finish broadcast.
        registerReceiver(finishReceiver, filter, SystemUtil.getBroadcastPermission(), null);
    }

    @Override
    protected void initData() {
        if (null != getIntent()) {
            packageId = getIntent().getStringExtra("key_package_id");
            pushTitle = getIntent().getStringExtra("key_push_title");
            pushDesc = getIntent().getStringExtra("key_push_desc");
        }
        // A missing or empty package ID leaves nothing to look up, so the page closes before any
        // request is sent.
        if (StringUtils.isEmpty(packageId)) {
            Logger2.logWarn(getTag(), "initData(), mPackageId is null, finish.");
            finish();
            return;
        }
        queryPushedPackage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            // When initData runs with an intent, its extras replace these restored values, with
            // null for any extra that is absent.
            pushDesc = savedInstanceState.getString("key_saveinstance_push_desc");
            pushTitle = savedInstanceState.getString("key_saveinstance_push_title");
            packageId = savedInstanceState.getString("key_saveinstance_serviceid");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is created in initViews, so the null check covers a destroy that happens
        // before it was registered.
        if (null != finishReceiver) {
            unregisterReceiver(finishReceiver);
        }
    }

    private void showPackageInfo() {
        if (null == serviceInfo) {
            return;
        }
        // The service name goes into the view with the valid-date ID, and the package description
        // goes into the content view.
        validDateView.setText(serviceInfo.getMusicServiceInfo().getServiceName());
        contentView.setText(serviceInfo.getMusicServiceInfo().getDescription());
        String priceString = AppTool.formatPriceWithCurrency(
                serviceInfo.getMusicServiceInfo().getPrice(), null);
        premiumInfoView.setText(priceString);
        // An absent push description shows as empty text, not as "null".
        descView.setText(null == pushDesc ? "" : pushDesc);
    }

    private void queryPushedPackage() {
        showProgress();
        // The callback hides the progress indicator first, so it is cleared on every path,
        // including the early returns.
        TaskRequest taskRequest = new TaskRequest(getTag(), new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult commandResult, Object... listData) {
                hideProgress();
                ResponseResult cmdResult = (ResponseResult) commandResult;
                if (cmdResult.success) {
                    // An empty success result returns quietly, leaving the page open with no
                    // package shown.
                    if (null == listData || listData.length <= 0) {
                        return;
                    }
                    List<UserOrderServiceInfo> musicClubList =
                            (List<UserOrderServiceInfo>)listData[0];
                    if (null == musicClubList) {
                        Logger2.logInfo(getTag(), "queryPackageInfoSuccess, musicClubList==null ");
                        finish();
                        return;
                    }
                    Logger2.logDebug(getTag(), "mPackageId = " + packageId);
                    for (UserOrderServiceInfo sInfo : musicClubList) {
                        if (null != sInfo && null != sInfo.getMusicServiceInfo()) {
                            Logger2.logDebug(getTag(),
                                    "sInfo.getMusicServiceInfo().getServiceID() = "
                                            + sInfo.getMusicServiceInfo().getServiceID());
                        }
                        // packageId is non-null here because initData returns early when it is
                        // empty. Only the first match is used. If nothing matches, serviceInfo
                        // stays null and the buy button does nothing.
                        if (sInfo != null && sInfo.getMusicServiceInfo() != null
                                && packageId.equals(sInfo.getMusicServiceInfo().getServiceID())) {
                            serviceInfo = sInfo;
                            showPackageInfo();
                            break;
                        }
                    }
                } else {
                    handleLogicError(cmdResult);
                    Logger2.logInfo(getTag(), "GET_USABLE_MUSIC_CLUB_SERVICE_FAILED");
                    // The two-second delay keeps the page open briefly after handleLogicError
                    // before finishHandler closes it.
                    finishHandler.sendEmptyMessageDelayed(SHOW_PROGRESS_INTERNAL, 2000);
                }
            }
        });
        // The request goes to the subscription logic's unsubscribe method, and its result arrives
        // in the callback above.
        subscriptionLogic.unsubscribe(taskRequest);
    }

    @Override
    protected int getRightIconRes() {
        return -1;
    }

    @Override
    protected String getTitleText() {
        // A null title falls back to the default push VIP title string, but an empty title is kept
        // as it is.
        return pushTitle == null ? getString(R.string.gui_userinfo_pagetitle_push_vip_title_default)
                : pushTitle;
    }

    @Override
    protected String getPageName() {
        // The page name follows the title, so analytics see the push title or the default.
        return getTitleText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.push_join_premium_layout:
                // Both buttons report the same source and label. Only buying also creates a new
                // session token before the order starts.
                GaTool.setSource("push:plan");
                GaTool.setLabel("other");
                AppTool.setSessionToken(ClockUtil.createSessionToken());
                orderPackage();
                break;
            case R.id.push_goto_join_premium_layout:
                GaTool.setSource("push:plan");
                GaTool.setLabel("other");
                Intent intent = new Intent(this, MusicClubActivity.class);
                // Marks the club page as opened from another screen, not as a top-level entry.
                intent.putExtra("is_not_first_level", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void orderPackage() {
        if (null == serviceInfo) {
            Logger2.logWarn(getTag(), "orderPackage, mServiceInfo is null, return");
            return;
        }
        // Dereferencing getMusicServiceInfo is safe here because serviceInfo is assigned only when
        // that info is non-null.
        GaTool.logFirebaseEvent(this, "clicksubbutton",
                serviceInfo.getMusicServiceInfo().getServiceID(),
                serviceInfo.getMusicServiceInfo().getServiceName());
        boolean isUserMember = subscriptionLogic.hasOrder();
        // The user's existing-order status comes from hasOrder, and live-radio permission is
        // worked out from the package itself.
        subscribePackage(serviceInfo, isUserMember, true, AppTool.isAllowLiveRadio(serviceInfo), false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key_saveinstance_push_desc", pushDesc);
        outState.putString("key_saveinstance_push_title", pushTitle);
        outState.putString("key_saveinstance_serviceid", packageId);
    }

    private class FinishActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action are ignored, and any other action leaves the page open.
            if (intent == null || null == intent.getAction()) {
                return;
            }
            if ("PushVipServiceActivity.finishactivity".equals(intent.getAction())) {
                finish();
            }
        }
    }

    @Override
    protected void sendPlanMessage(boolean isUserCheck, boolean isSuccess) {
        // Both arguments are ignored: any plan result closes the page after one second through
        // finishHandler.
        finishHandler.sendEmptyMessageDelayed(SHOW_PROGRESS_INTERNAL, 1000);
    }

    @Override
    protected String getTag() {
        return "PushVipServiceActivity";
    }
}
