/*
 * Offers a premium subscription and drives the order flow after a join tap. A first request lists
 * the order services, and the first entry's ID and name feed a second request. That request
 * chooses between subscribing at once and asking for confirmation, and subscribing may pause for
 * card payment or phone binding. Loading and finish events go to optional listeners, and every
 * request is hosted by requestHandler. When showAttention is set and the user leaves without
 * joining, a follow-up dialog offers the flow once more.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musicsdk.request.bean.CardPaymentInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.music.base.ui.account.bind.BindPhoneNumActivity;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.util.ActivityStackUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * Premium flow dialog
 */
public class UpgradeVipDialog extends Dialog {
    private TextView descView;
    private Button joinBtn;

    private GaEvent callback;

    private Context context;

    /**
     * Both services are fetched from LogicCenter when the dialog object is constructed, not when
     * it is shown.
     */
    private SubscriptionService subscriptionLogic = (SubscriptionService)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
    private AccountService accountLogic = (AccountService)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private FinishListener finishListener;
    private LoadingListener loadingListener;
    /**
     * Each HostedListenerBase captures this value when its request is built, so setRequestHandler
     * only affects requests started after the call.
     */
    private ListenerHost requestHandler = new ListenerHost();
    /**
     * Null until an order query succeeds with a non-empty list; it is then the first entry, later
     * handed to the payment dialog in checkPaymentInfo.
     */
    private UserOrderServiceInfo selectedService;

    private String desc;
    private boolean showAttention;
    /**
     * Sent with the deleteFavorite request and never reassigned in this class, so the value passed
     * is always "0".
     */
    private String payMode = "0";

    /**
     * Lets the dismiss listener tell a join from a plain close, so the attention dialog appears
     * only when the user left without joining.
     */
    private boolean joined;
    /**
     * Picks one of two layouts in onCreate; both must contain every view ID that initViews looks
     * up.
     */
    private boolean isWelcome;

    public UpgradeVipDialog(Context context, int themeResId,boolean isWelcome) {
        super(context, themeResId);
        this.context = context;
        this.isWelcome = isWelcome;
    }

    public void setCallback(GaEvent callback) {
        this.callback = callback;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Null is ignored, so an earlier listener stays in place.
     */
    public void setFinishListener(FinishListener finishListener) {
        if(finishListener != null){
            this.finishListener = finishListener;
        }
    }

    public void setRequestHandler(ListenerHost requestHandler) {
        this.requestHandler = requestHandler;
    }

    /**
     * Null is ignored, so an earlier listener stays in place.
     */
    public void setLoadingListener(LoadingListener loadingListener) {
        if(loadingListener != null){
            this.loadingListener = loadingListener;
        }
    }

    public void setShowAttention(boolean showAttention) {
        this.showAttention = showAttention;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isWelcome){
            setContentView(R.layout.dailog_upgrade_to_vip_welcome);
        }else {
            setContentView(R.layout.dailog_upgrade_to_vip);
        }
        initViews();
    }

    protected void initViews(){
        descView = (TextView) findViewById(R.id.join_premium_desc);
        // A null or empty description shows as an empty string.
        descView.setText(StringUtils.isEmpty(desc) ? "" : desc );
        // The close button skips PopMenuListener handling, but the OnDismissListener still runs,
        // so the attention logic applies.
        findViewById(R.id.close_join_premium_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        joinBtn = (Button) findViewById(R.id.join_premium_btn);
        // The label passed to PopMenuListener is read from the button's layout text when the
        // listener is created.
        joinBtn.setOnClickListener(new PopMenuListener(GaTool
                .actionOf(callback),String.valueOf(joinBtn.getText())) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // joined is set before dismiss so the dismiss listener sees it and skips the
                // attention dialog. The order flow starts first; its callbacks use context and
                // requestHandler rather than this dialog's views.
                joined = true;
                // The session token is set to the current time before every order flow start, both
                // here and in the attention dialog's join button.
                AppTool.setSessionToken(ClockUtil.currentTime());
                startOrderFlow();
                dismiss();
            }
        });
        // Runs on every dismissal, including after a join; the showAttention && !joined check
        // limits it to closes without joining. When showAttention is false, finishListener is
        // never notified from here.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(showAttention && !joined){
                    String attentionText = ConfigManager.getInstance().getString("freesongendattention1");
                    // An empty attention text skips the follow-up dialog and reports finish
                    // straight away.
                    if(StringUtils.isEmpty(attentionText)){
                        notifyFinish();
                    }else{
                        // In the follow-up dialog, the left button and a back key press both
                        // dismiss it and report finish. The right button instead restarts the
                        // order flow without reporting finish.
                        DialogUtil.showKeyDialog(context, context.getString(R.string.gui_common_pagedialog_play_mobile_data_not_support_title),
                                attentionText, R.string.gui_common_pagedialog_playmusic_cancel_join_premium_leftbtn_txt,
                                R.string.gui_common_pagedialog_playmusic_cancel_join_premium_rightbtn_txt,
                                new PopMenuListener(context.getString(R.string.gui_common_pagedialog_play_mobile_data_not_support_title),
                                        context.getString(R.string.gui_common_pagedialog_playmusic_cancel_join_premium_leftbtn_txt)) {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                        dialog.dismiss();
                                        notifyFinish();
                                    }
                                }, new PopMenuListener(context.getString(R.string.gui_common_pagedialog_play_mobile_data_not_support_title),
                                        context.getString(R.string.gui_common_pagedialog_playmusic_cancel_join_premium_rightbtn_txt)) {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                        // Finish for this path comes only if the later
                                        // subscription query returns a ForQueryCommand success.
                                        AppTool.setSessionToken(ClockUtil.currentTime());
                                        startOrderFlow();
                                        dialog.dismiss();
                                    }
                                }, new OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if ( keyCode == KeyEvent.KEYCODE_BACK
                                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                                            dialog.dismiss();
                                            notifyFinish();
                                        }
                                        // Returning false lets the back key continue to the
                                        // dialog's default handling after this listener runs.
                                        return false;
                                    }
                                }, null);
                    }

                }
            }
        });
    }


    /**
     * Loading is shown before the query; the query callbacks and the later steps are responsible
     * for hiding it again.
     */
    private void startOrderFlow(){
        showLoading();
        queryUserOrder();
    }

    /**
     * The order service list arrives as params[0] of the result of subscriptionLogic.unsubscribe.
     */
    private void queryUserOrder(){
        TaskRequest request = new TaskRequest("OpenMusicClubDialog",
                new HostedListenerBase(requestHandler) {
                    @Override
                    public void onResult(CommandResult result, Object... params) {
                        ResponseResult hubRet = (ResponseResult)result;
                        // Loading is hidden as soon as the first result arrives, whatever its
                        // outcome.
                        hideLoading();
                        if(hubRet.success){
                            if(params != null && params.length > 0){
                                List<UserOrderServiceInfo> serviceList = (List<UserOrderServiceInfo>)params[0];
                                // An empty list, a null first entry or missing service info ends
                                // the flow silently, with loading already hidden.
                                if(serviceList == null || serviceList.isEmpty()){
                                    return;
                                }else {
                                    // Only the first service entry is used; later entries are
                                    // ignored.
                                    selectedService = serviceList.get(0);
                                    if(selectedService == null || selectedService.getMusicServiceInfo() == null){
                                        return;
                                    }
                                    final String specialId = selectedService.getMusicServiceInfo().getServiceName();
                                    final String serviceID = selectedService.getMusicServiceInfo().getServiceID();
                                    GaTool.logFirebaseEvent(context,"clicksubbutton",serviceID,specialId);
                                    // "0" subscribes directly, any other value asks for a second confirmation
                                    TaskRequest request = new TaskRequest("OpenMusicClubDialog",
                                            new HostedListenerBase(requestHandler) {
                                                @Override
                                                public void onPause(PauseReason reason, String info, Object... values) {
                                                    subscribeService(serviceID,specialId);
                                                }

                                                @Override
                                                public void onResult(CommandResult result, Object... params) {
                                                    ResponseResult hubRet = (ResponseResult)result;
                                                    if (hubRet.success && 
                                                        (params != null && params.length > 0)){
                                                        String needConfirm = (String) params[0];
                                                        if (needConfirm.equals("0")){
                                                            subscribeService(serviceID,specialId);
                                                        }else{
                                                            showSecondConfirm(serviceID,specialId,selectedService);
                                                        }
                                                    }else{
                                                        subscribeService(serviceID,specialId);
                                                    }
                                                }

                                                @Override
                                                public void onCancel(PauseReason pauseReason) {
                                                    subscribeService(serviceID,specialId);
                                                }
                                            });
                                    // The confirmation-mode request is sent through
                                    // accountLogic.deleteFavorite with payMode.
                                    accountLogic.deleteFavorite(request, payMode);
                                }
                            }else {
                                hideLoading();
                            }
                        }else{
                            // A failed query shows the error and may log the user out through
                            // handleError.
                            handleError(hubRet);
                        }

                    }

                    // A pause is ignored here, so loading stays until a result or a cancel
                    // arrives.
                    @Override
                    public void onPause(PauseReason reason, String info, Object... values) {

                    }

                    @Override
                    public void onCancel(PauseReason pauseReason) {
                        hideLoading();
                    }
                });
        subscriptionLogic.unsubscribe(request);
    }

    /**
     * The message comes from the service's "service-info-more" extension when that value is
     * non-empty. Otherwise it is the config "second_confirm_message" plus a space and the service
     * name; for example, "Confirm subscribing to" and "Premium" give "Confirm subscribing to
     * Premium". Both buttons hide loading, and only the positive button subscribes.
     */
    private void showSecondConfirm(String serviceID, String specialId,UserOrderServiceInfo service){
        String secondMessage;
        Map<String, String> extensionInfo = service.getMusicServiceInfo().getExtensionInfo();
        if(extensionInfo != null && extensionInfo.containsKey("service-info-more")){
            String exInfo = extensionInfo.get("service-info-more");
            secondMessage = TextUtils.isEmpty(exInfo) ? ConfigManager.getInstance()
                    .getValue("second_confirm_message") + " " + specialId : exInfo;
        }else{
            secondMessage = ConfigManager.getInstance()
                    .getValue("second_confirm_message") + " " + specialId;
        }
        DialogUtil.showConfirmCancelDialog(context, secondMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideLoading();
                subscribeService(serviceID,specialId);
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideLoading();
                dialog.dismiss();
            }
        }, null,true);
    }

    /**
     * An empty service ID returns before loading is shown or any event is submitted.
     */
    private void subscribeService(String serviceID, String specialId){
        if(StringUtils.isEmpty(serviceID)){
            return;
        }

        showLoading();
        GaTool.submitEventWithLabel("subs_package", GaTool.getSource(), GaTool.getLabel());
        TaskRequest request = new TaskRequest("OpenMusicClubDialog",
                new HostedListenerBase(requestHandler) {
                    @Override
                    public void onPause(PauseReason reason, String info, Object... values) {
                        // An UnbindPhone pause passes info as the continue ID to checkPaymentInfo
                        // and leaves loading visible until that request's result arrives. Any
                        // other pause reason hides loading.
                        if(PauseReason.UnbindPhone == reason){
                            checkPaymentInfo(info);
                        }else{
                            hideLoading();
                        }
                    }

                    @Override
                    public void onResult(CommandResult result, Object... params) {
                        ResponseResult hubRet = (ResponseResult)result;
                        hideLoading();
                        if(hubRet.success){
                            // On success, a ForQueryCommand refreshes the sliding menus and
                            // reports finish, while a ForUpdateCommand only logs sub_success. Any
                            // other command type does nothing.
                            if(ResponseResult.CommandType.ForQueryCommand == hubRet.type){
                                SlidingMenuManager.getInstance().refreshMenus();
                                notifyFinish();
                            }else if(ResponseResult.CommandType.ForUpdateCommand == hubRet.type){
                                GaTool.logFirebaseEvent(context,"sub_success",serviceID,specialId);
                            }
                        }else {
                            // An update failure with result code 26301179 logs sub_success, shows
                            // the retention toast and returns before handleError, so no error
                            // toast or logout check runs.
                            if(ResponseResult.CommandType.ForUpdateCommand == hubRet.type
                                    && "26301179".equals(hubRet.resultCode)){
                                GaTool.logFirebaseEvent(context,"sub_success",serviceID,specialId);
                                ToastUtil.showRetentionToast(
                                        ConfigManager.getInstance().getString("purchase_pkg_retention_period"),
                                        R.drawable.pkg_retention_notice);
                                return;
                            }

                            // Other update failures log sub_failed before handleError; failures of
                            // other command types go straight to handleError.
                            if(ResponseResult.CommandType.ForUpdateCommand == hubRet.type){
                                GaTool.logFirebaseEvent(context,"sub_failed",serviceID,specialId);
                            }
                            handleError(hubRet);
                        }
                    }

                    @Override
                    public void onCancel(PauseReason pauseReason) {
                        hideLoading();
                    }
                }).setTag(specialId);

        // The subscription request is sent through refreshOrder with the service ID.
        subscriptionLogic.refreshOrder(request, serviceID);
    }

    /**
     * Card payment info arrives as params[0] of the removeOrder(request, "2") result. An enable
     * flag of "1" opens the payment dialog with selectedService and the continue ID. A failure, a
     * missing param or any other flag shows the bind-phone prompt instead.
     */
    private void checkPaymentInfo(final String continueId) {
        //get card payment info
        TaskRequest request = new TaskRequest("OpenMusicClubDialog",
                new HostedListenerBase(requestHandler) {

                    @Override
                    public void onResult(CommandResult result, Object... params) {
                        hideLoading();
                        ResponseResult hubRet = (ResponseResult) result;
                        if (hubRet.success) {
                            if (params != null && params.length > 0) {
                                CardPaymentInfo cardPaymentInfo = (CardPaymentInfo) params[0];

                                if (cardPaymentInfo.getEnableFlag().equals("1")) {
                                    DialogUtil.showPaymentDialog(context,selectedService,cardPaymentInfo,continueId);
                                } else {
                                    showBindPhoneDialog(continueId);
                                }
                            } else {
                                showBindPhoneDialog(continueId);
                            }
                        } else {
                            showBindPhoneDialog(continueId);
                        }
                    }

                    @Override
                    public void onPause(PauseReason reason, String info, Object... values) {

                    }

                    @Override
                    public void onCancel(PauseReason pauseReason) {

                    }
                });
        // Loading is hidden only in onResult; the onPause and onCancel handlers of this request do
        // nothing.
        subscriptionLogic.removeOrder(request, "2");
    }

    /**
     * The OK button opens BindPhoneNumActivity with the continue ID under
     * "key_bounded_continueid"; the cancel button has no listener.
     */
    private void showBindPhoneDialog(final String continueId) {
        final String book = ConfigManager.getInstance().getString("premium_bind_phone");
        DialogUtil.showResourceTitleDialog(context, R.string.gui_common_pagedialog_title_confirm,
                book, R.string.gui_common_pagedialog_btn_cancel, R.string.gui_common_pagedialog_btn_ok, null,
                new PopMenuListener(context.getString(R.string.gui_common_pagedialog_title_confirm),
                        context.getString(R.string.gui_common_pagedialog_btn_ok)) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        Intent intent = new Intent(context, BindPhoneNumActivity.class);
                        intent.putExtra("key_bounded_continueid", continueId);
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                }, null);
    }


    /**
     * The loading and finish listeners are optional, so each of these helpers does nothing when
     * its listener was never set.
     */
    private void hideLoading(){
        if(loadingListener != null){
            loadingListener.onLoadingEnd();
        }
    }

    private void showLoading(){
        if(loadingListener != null){
            loadingListener.onLoadingStart();
        }
    }

    private void notifyFinish(){
        if(finishListener != null){
            finishListener.onFinish();
        }
    }

    public interface FinishListener {
        void onFinish();
    }

    public interface LoadingListener {
        void onLoadingStart();
        void onLoadingEnd();
    }

    /**
     * Loading is hidden even for a null result. A non-null result is shown through ToastUtil and
     * then checked for the logout codes.
     */
    private void handleError(ResponseResult errorData) {
        hideLoading();
        if (errorData == null) {
            return;
        }

        ToastUtil.tryShowResult(errorData);

        String resultCode = errorData.resultCode;
        handleKickedOut(resultCode);
    }

    private void handleKickedOut(String resultCode) {
        // Only these six result codes trigger the logout. That path sends a logout request with no
        // listener, finishes every activity in the stack and starts WelcomeActivity from the
        // stored context. Any other code leaves the app as it is.
        if ("26301131".equals(resultCode) || "26301132".equals(resultCode)
                || "26301133".equals(resultCode) || "26301134".equals(resultCode)
                || "26301135".equals(resultCode) || "26100007".equals(resultCode)) {
            Logger2.logDebug("OpenMusicClubDialog", "handleAccountKickedout resultCode = " + resultCode);
            accountLogic.logout(new TaskRequest("OpenMusicClubDialog", null));
            ActivityStackUtil.finishAll();
            Intent intent = new Intent(context, WelcomeActivity.class);
            context.startActivity(intent);
        }
    }

}
