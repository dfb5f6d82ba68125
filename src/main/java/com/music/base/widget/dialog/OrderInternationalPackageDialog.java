/*
 * Runs a package subscription from a confirm dialog. The positive button sets a session token and
 * asks the subscription service for order info for the marketing service ID. The first returned
 * order then either goes straight to subscribeService or, when an account request returns an
 * amount other than "0", through a second confirmation first. A pause for an unbound phone leads
 * to a card-payment query, which opens a payment dialog or a bind-phone prompt. Every request
 * wraps the shared taskListener and reports through the optional progress and result callbacks.
 * Failures go to handleError.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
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

public class OrderInternationalPackageDialog extends Dialog {
    private static final String TAG = "OrderInternationalPackageDialog";

    private String title;
    private String message;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;

    private DialogInterface.OnClickListener cancelListener;
    private UpgradeVipDialog.LoadingListener progressCallback;
    private UpgradeVipDialog.FinishListener resultCallback;
    /**
     * Handed to the second-confirm dialog built in showSecondConfirm; it is not used anywhere else
     * in this class.
     */
    private GaEvent confirmListener;

    private Context context;
    /**
     * Every HostedListenerBase created for a request wraps this host, so replacing it through
     * setTaskListener only affects requests started afterwards.
     */
    private ListenerHost taskListener;
    /**
     * Written from the order-info response and read later by queryCardPayment, which has no other
     * way to reach the chosen order.
     */
    private UserOrderServiceInfo orderInfo;
    /**
     * Both services are looked up once, when the dialog object is built, and reused by every
     * request it starts.
     */
    private SubscriptionService subscriptionLogic = (SubscriptionService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.SubscripionLogic);
    private AccountService accountLogic = (AccountService) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.AccountLogic);

    public OrderInternationalPackageDialog(Context context) {
        super(context, R.style.dialog_alert_style);
        this.context = context;
        // A fresh host is the default, so requests still have a listener host when setTaskListener
        // is never called.
        this.taskListener = new ListenerHost();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_international_package_layout);

        // initViews copies title and message into the views, so setTitle and setMessage must be
        // called before the dialog is first shown to have any visible effect.
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.order_dialog_title);
        messageView = findViewById(R.id.order_dialog_msg);
        negativeButton = findViewById(R.id.order_dialog_btn_negativeButton);
        positiveButton = findViewById(R.id.order_dialog_btn_positiveButton);

        titleView.setText(title);
        messageView.setText(message);

        negativeButton.setOnClickListener(new PopMenuListener(null,
                context.getString(R.string.gui_common_pagedialog_btn_cancel)) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // A caller-supplied cancel listener fully replaces the default, so it must dismiss
                // the dialog itself if it wants it closed.
                if (cancelListener != null) {
                    cancelListener.onClick(OrderInternationalPackageDialog.this, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dismiss();
                }
            }
        });

        positiveButton.setOnClickListener(new PopMenuListener(null,
                context.getString(R.string.gui_common_pagedialog_btn_ok)) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // The session token is stamped before the query so that the requests started below
                // run under the new token.
                AppTool.setSessionToken(ClockUtil.currentTime());
                queryOrderInfo();
                // Dismissing right after starting the query is fine because the callbacks only use
                // the stored context, the listener host and the caller's callbacks, never this
                // dialog's views.
                dismiss();
            }
        });
    }

    /**
     * This only stores the text; it is an overload taking String, so the view is filled in
     * initViews rather than by Dialog's own title handling.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Null is ignored, so once a callback is set it cannot be cleared, only replaced;
     * setResultCallback follows the same rule.
     */
    public void setProgressCallback(UpgradeVipDialog.LoadingListener progressCallback) {
        if (progressCallback != null) {
            this.progressCallback = progressCallback;
        }
    }

    public void setResultCallback(UpgradeVipDialog.FinishListener resultCallback) {
        if (resultCallback != null) {
            this.resultCallback = resultCallback;
        }
    }

    public void setConfirmListener(GaEvent confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setTaskListener(ListenerHost taskListener) {
        this.taskListener = taskListener;
    }

    public void setCancelListener(DialogInterface.OnClickListener mCancelListener) {
        this.cancelListener = mCancelListener;
    }

    private void notifyResultCallback() {
        if (resultCallback != null) {
            resultCallback.onFinish();
        }
    }

    /**
     * Starts loading, then requests order info for the marketing service ID. Only the first order
     * in the returned list is used, and only when it carries music service info.
     */
    private void queryOrderInfo() {
        if (progressCallback != null) {
            progressCallback.onLoadingStart();
        }

        final String serviceID = AppTool.getMarketingServiceId();
        subscriptionLogic.updateOrder(new TaskRequest(TAG, new HostedListenerBase(taskListener) {
            @Override
            public void onCancel(PauseReason reason) {
                hideProgress();
            }

            @Override
            public void onResult(CommandResult result, Object... datos) {
                ResponseResult res = (ResponseResult) result;
                hideProgress();
                // On success with no data, or with an empty list, loading has already ended and
                // the flow stops without any message.
                if (res.success2) {
                    if (datos == null || datos.length <= 0) {
                        hideProgress();
                        return;
                    }

                    List<UserOrderServiceInfo> orderInfos = (List<UserOrderServiceInfo>) datos[0];
                    if (orderInfos == null || orderInfos.isEmpty()) {
                        return;
                    }

                    orderInfo = orderInfos.get(0);
                    if (orderInfo != null && orderInfo.getMusicServiceInfo() != null) {
                        final String serviceName = orderInfo.getMusicServiceInfo().getServiceName();

                        GaTool.logFirebaseEvent(context, "clicksubbutton", serviceID, serviceName);

                        // The answer here decides whether a second confirmation is needed. A
                        // cancel, a pause or an unsuccessful result all skip the confirmation and
                        // subscribe directly.
                        accountLogic.deleteFavorite(
                                new TaskRequest(TAG, new HostedListenerBase(taskListener) {
                                    @Override
                                    public void onCancel(PauseReason reason) {
                                        subscribeService(serviceID, orderInfo);
                                    }

                                    @Override
                                    public void onResult(CommandResult result, Object... datos) {
                                        ResponseResult res = (ResponseResult) result;
                                        if (res.success2 && datos != null && datos.length > 0) {
                                            String amount = (String) datos[0];
                                            // Only the exact string "0" skips the confirmation;
                                            // for example "0.00" or "5" both open
                                            // showSecondConfirm.
                                            if (amount.equals("0")) {
                                                subscribeService(serviceID, orderInfo);
                                            } else {
                                                showSecondConfirm(serviceID, serviceName, orderInfo);
                                            }
                                        } else {
                                            subscribeService(serviceID, orderInfo);
                                        }
                                    }

                                    @Override
                                    public void onPause(PauseReason cause, String message, Object... datos) {
                                        subscribeService(serviceID, orderInfo);
                                    }
                                }), "0");
                    }
                } else {
                    handleError(res);
                }
            }

            @Override
            public void onPause(PauseReason cause, String message, Object... datos) {
            }
        }), serviceID, false);
    }

    private void hideProgress() {
        if (progressCallback != null) {
            progressCallback.onLoadingEnd();
        }
    }

    private void showProgress() {
        if (progressCallback != null) {
            progressCallback.onLoadingStart();
        }
    }

    /**
     * The confirm text prefers the service's "service-info-more" extension. If that is absent or
     * empty, it falls back to the configured "second_confirm_message" plus a space and the service
     * name. For example, "Subscribe to" and "Gold" give "Subscribe to Gold".
     */
    private void showSecondConfirm(final String serviceID, final String serviceName, final UserOrderServiceInfo orderInfo) {
        String confirmMsg;
        Map<String, String> extInfo = orderInfo.getMusicServiceInfo().getExtensionInfo();
        if (extInfo != null && extInfo.containsKey("service-info-more")) {
            confirmMsg = extInfo.get("service-info-more");
            if (TextUtils.isEmpty(confirmMsg)) {
                confirmMsg = ConfigManager.getInstance().getValue("second_confirm_message") + " " + serviceName;
            }
        } else {
            confirmMsg = ConfigManager.getInstance().getValue("second_confirm_message") + " " + serviceName;
        }

        DialogUtil.showConfirmCancelDialog(context,
                confirmMsg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        subscribeService(serviceID, orderInfo);
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining ends any loading still shown and subscribes to nothing.
                        hideProgress();
                        dialog.dismiss();
                    }
                }, confirmListener, true);
    }

    /**
     * Refreshes the order for the service. The result type decides the outcome: a query-type
     * success refreshes the sliding menu and fires the result callback, while an update-type
     * success logs the event and shows a success toast.
     */
    private void subscribeService(final String serviceID, final UserOrderServiceInfo userOrderServiceInfo) {
        // An empty service ID does nothing at all: no progress, no event and no request.
        if (!StringUtils.isEmpty(serviceID)) {
            showProgress();
            GaTool.submitEventWithLabel("subs_package", GaTool.getSource(), GaTool.getLabel());

            subscriptionLogic.refreshOrder(new TaskRequest(TAG, new HostedListenerBase(taskListener) {
                @Override
                public void onPause(PauseReason cause, final String message, Object... datos) {
                    // An unbound phone goes on to payment or binding, with the pause message
                    // passed on as the continue id; any other pause ends loading.
                    if (PauseReason.UnbindPhone == cause) {
                        //手机未绑定
                        queryCardPayment(message);
                    } else {
                        hideProgress();
                    }
                }

                @Override
                public void onResult(CommandResult result, Object... datos) {
                    hideProgress();
                    ResponseResult res = (ResponseResult) result;
                    if (res.success2) {
                        if (ResponseResult.CommandType.ForQueryCommand == res.type) {
                            // Refresh the sliding menu
                            SlidingMenuManager.getInstance().refreshMenus();
                            notifyResultCallback();
                        } else if (ResponseResult.CommandType.ForUpdateCommand == res.type) {
                            GaTool.logFirebaseEvent(context, "sub_success", serviceID, userOrderServiceInfo.getMusicServiceInfo().getServiceName());

                            String ocCurCycleFirstSub = "";
                            Map<String, String> extInfo = userOrderServiceInfo.getMusicServiceInfo().getExtensionInfo();
                            // The toast gets one string with the success text and the configured
                            // unsubscribe text joined by "&&". For example, "Done" and "Send STOP"
                            // give "Done&&Send STOP".
                            final String smsUnsubscribe = ConfigManager.getInstance().getString("smsunsubscribe");

                            if (extInfo != null && extInfo.containsKey("service-info-more")) {
                                ocCurCycleFirstSub = extInfo.get("service-info-more");
                            }
                            if (StringUtils.isEmpty(ocCurCycleFirstSub)) {
                                ocCurCycleFirstSub = ConfigManager.getInstance().getValue("toast_confirm_success") + " " + userOrderServiceInfo.getMusicServiceInfo().getServiceName();
                            }
                            ToastUtil.showClubToast(ocCurCycleFirstSub + "&&" + smsUnsubscribe, R.drawable.toast_order_package_suc_icon);
                        }
                    } else if (ResponseResult.CommandType.ForUpdateCommand == res.type && "26301179".equals(res.resultCode)) {
                        GaTool.logFirebaseEvent(context, "sub_success", serviceID, userOrderServiceInfo.getMusicServiceInfo().getServiceName());
                        ToastUtil.showRetentionToast(ConfigManager.getInstance().getString("purchase_pkg_retention_period"), R.drawable.pkg_retention_notice);
                    } else {
                        // Only update-type failures log "sub_failed"; every remaining failure also
                        // goes to handleError for its toast and the account check.
                        if (ResponseResult.CommandType.ForUpdateCommand == res.type) {
                            GaTool.logFirebaseEvent(context, "sub_failed", serviceID, userOrderServiceInfo.getMusicServiceInfo().getServiceName());
                        }
                        handleError(res);
                    }
                }

                @Override
                public void onCancel(PauseReason reason) {
                    hideProgress();
                }
            }).setTag(userOrderServiceInfo.getMusicServiceInfo().getServiceName()), serviceID);
        }
    }

    /**
     * Queries card payment with argument "2". Every outcome except a successful result whose
     * CardPaymentInfo has enable flag exactly "1" falls back to the bind-phone prompt. The
     * continue ID from the unbind pause is passed along either way.
     */
    private void queryCardPayment(final String continueID) {
        subscriptionLogic.removeOrder(new TaskRequest(TAG, new HostedListenerBase(taskListener) {
            @Override
            public void onPause(PauseReason cause, String message, Object... datos) {

            }

            @Override
            public void onResult(CommandResult result, Object... datos) {
                hideProgress();
                ResponseResult res = (ResponseResult) result;
                if (res.success2) {
                    if (datos == null || datos.length <= 0) {
                        showBindPhoneDialog(continueID);
                        return;
                    }

                    // Only the first data element is read, and it must be a CardPaymentInfo.
                    final CardPaymentInfo cardPaymentInfo = (CardPaymentInfo) datos[0];
                    if (cardPaymentInfo.getEnableFlag().equals("1")) {
                        DialogUtil.showPaymentDialog(context, orderInfo, cardPaymentInfo, continueID);
                    } else {
                        showBindPhoneDialog(continueID);
                    }
                } else {
                    showBindPhoneDialog(continueID);
                }
            }

            @Override
            public void onCancel(PauseReason reason) {

            }
        }), "2");
    }

    /**
     * The prompt text comes from the "premium_bind_phone" config key. Only the OK button has a
     * listener here; it opens phone binding with the continue ID so the bind screen can resume
     * this subscription.
     */
    private void showBindPhoneDialog(final String continueID) {
        String tips = ConfigManager.getInstance().getString("premium_bind_phone");
        DialogUtil.showResourceTitleDialog(context, R.string.gui_common_pagedialog_title_confirm,
                tips,
                R.string.gui_common_pagedialog_btn_cancel,
                R.string.gui_common_pagedialog_btn_ok,
                null,
                new PopMenuListener(context.getString(R.string.gui_common_pagedialog_title_confirm),
                        context.getString(R.string.gui_common_pagedialog_btn_ok)) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        Intent intent = new Intent(context, BindPhoneNumActivity.class);
                        intent.putExtra("key_bounded_continueid", continueID);
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                }, null);
    }

    /**
     * Progress ends even when the result is null; a null result shows no toast and skips the
     * account check.
     */
    private void handleError(ResponseResult responseResult) {
        hideProgress();

        if (responseResult == null) {
            return;
        }
        ToastUtil.tryShowResult(responseResult);
        handleAccountKickedOut(responseResult.resultCode);
    }

    /**
     * Any code outside these six returns at once. A matching code logs out with no result
     * listener, finishes every activity on the stack and restarts at the welcome screen.
     */
    private void handleAccountKickedOut(String code) {
        if (!"26301131".equals(code) && !"26301132".equals(code) && !"26301133".equals(code)
                && !"26301134".equals(code) && !"26301135".equals(code) && !"26100007".equals(
                code)) {
            return;
        }

        Logger2.logDebug(TAG, "handleAccountKickedout resultCode = " + code);

        accountLogic.logout(new TaskRequest(TAG, null));
        // Finishing the stack before starting WelcomeActivity leaves the welcome screen as the
        // only activity.
        ActivityStackUtil.finishAll();
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }
}
