/*
 * Shows a payment-choice dialog for one music service and sends the user's confirm tap into one of
 * two flows. The constructor stores the service, a single card-payment entry and a continue ID.
 * onCreate inflates the layout, and initViews wires the radio group and the two buttons. The radio
 * listener records the chosen button in checkedId. onConfirmClick reads checkedId and either calls
 * requestOrderAuth, whose success opens a web page at a built payment URL, or shows a second HTML
 * dialog that leads to BindPhoneNumActivity. Each path ends by dismissing this dialog.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.CardPaymentInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.music.base.ui.account.bind.BindPhoneNumActivity;
import com.music.base.ui.app.club.CommonWebViewActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OpenMusicClubDialog extends Dialog
{

    private UserOrderServiceInfo serviceInfo;

    private List<CardPaymentInfo> cardPaymentInfos;

    /**
     * ID of the radio button last reported by the group's listener. It stays 0 until the user
     * changes the selection, and onConfirmClick handles 0 the same way as the mtnRadioId button.
     */
    private int checkedId;

    private int mtnRadioId;

    private Context context;

    /**
     * Fetched from LogicCenter when the dialog object is built, before onCreate runs;
     * requestOrderAuth calls cancelOrder on it.
     */
    private SubscriptionService subscriptionLogic =
        (SubscriptionService)LogicCenter.getInstance().getLogic(LogicType.SubscripionLogic);

    private String continueId;

    /**
     * First card-payment entry whose enable flag is "1". It stays null when no entry qualifies,
     * and in that case the debit button is removed.
     */
    private CardPaymentInfo selectedPayment;

    private TextView priceText;

    private String describe;

    public OpenMusicClubDialog(Context context, UserOrderServiceInfo serviceInfo, CardPaymentInfo items,
        String continueId)
    {
        super(context, R.style.dialog_alert_style);
        this.context = context;
        this.serviceInfo = serviceInfo;
        // Only one entry is ever added here, so the loop in initViews checks at most this one
        // item; a null argument is logged and skipped there.
        cardPaymentInfos = new ArrayList<CardPaymentInfo>();
        cardPaymentInfos.add(items);
        this.continueId = continueId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_third_pay);
        initViews();
    }

    protected void initViews()
    {
        priceText = (TextView)findViewById(R.id.third_pay_price_tv);
        // A non-empty configured text replaces the layout's price text; an empty or missing value
        // keeps the layout's text.
        describe = ConfigManager.getInstance().getString("key_third_pay_describe");
        if (!StringUtils.isEmpty(describe))
        {
            priceText.setText(describe);
        }
        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.third_pay_radio_group);
        RadioButton debitBtn = (RadioButton)findViewById(R.id.third_pay_radio_btn_debit);
        mtnRadioId = ((RadioButton)findViewById(R.id.third_pay_radio_btn_mtn)).getId();
        for (CardPaymentInfo cardPaymentInfo : cardPaymentInfos)
        {
            if (null == cardPaymentInfo)
            {
                Logger2.logWarn("OpenMusicClubDialog", "cardPaymentInfo is null");
                continue;
            }
            Logger2.logDebug("OpenMusicClubDialog", "cardPaymentInfo.getEnableFlag() = " + cardPaymentInfo.getEnableFlag());
            // Only the exact string "1" counts as enabled, and the loop stops at the first match.
            if (cardPaymentInfo.getEnableFlag().equals("1"))
            {
                selectedPayment = cardPaymentInfo;
                break;
            }
        }
        if (null == selectedPayment)
        {
            // Without an enabled card payment, the debit option is taken out of the group and the
            // other buttons stay.
            radioGroup.removeView(debitBtn);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                OpenMusicClubDialog.this.checkedId = checkedId;
                Log.d("OpenMusicClubDialog", "mCheckedID = " + OpenMusicClubDialog.this.checkedId);
            }
        });
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onConfirmClick();
            }
        });
        findViewById(R.id.close_join_premium_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    private void onConfirmClick()
    {
        // Any checked button other than the mtnRadioId one goes to requestOrderAuth. An untouched
        // group (checkedId 0) or the mtnRadioId button falls through to the bind-phone prompt.
        if (checkedId != 0 && checkedId != mtnRadioId)
        {
            requestOrderAuth();
            return;
        }
        // The confirm button of the follow-up dialog opens BindPhoneNumActivity, passing
        // continueId under key_bounded_continueid, and then closes that dialog. It uses this
        // dialog's stored context, because this dialog has already been dismissed by the time the
        // button is tapped.
        PopMenuListener bindPhoneNum = new PopMenuListener("",
            context.getString(R.string.gui_userinfo_musicclub_pagedialog_unsubscribed_order_ok_btn))
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                super.onClick(dialog, which);
                Intent intent = new Intent(context, BindPhoneNumActivity.class);
                intent.putExtra("key_bounded_continueid", continueId);
                context.startActivity(intent);
                dialog.dismiss();
            }
        };

        String tip = ConfigManager.getInstance().getString("musicclub_bind_phone");
        if (!TextUtils.isEmpty(tip))
        {
            // Every %content% placeholder in the configured tip becomes the service name; an empty
            // or missing tip is passed on unchanged.
            tip = tip.replace("%content%", serviceInfo.getMusicServiceInfo().getServiceName());
        }

        DialogUtil.showHtmlDialog(context, null, tip, R.string.gui_userinfo_musicclub_pagedialog_bind_account_ok_btn,
            bindPhoneNum, GaEvent.create("", null));
        // This dialog closes right after showing the HTML dialog, which stays up on its own.
        dismiss();
    }

    private void requestOrderAuth()
    {
        // The result arrives asynchronously in onResult. onPause and onCancel do nothing, so in
        // those cases the dialog stays open. The trailing arguments are "1" and the service ID.
        subscriptionLogic.cancelOrder(new TaskRequest("OpenMusicClubDialog", new ResultCallback()
        {
            @Override
            public void onResult(CommandResult result, Object... lables)
            {
                ResponseResult responseResult = (ResponseResult)result;
                if (responseResult.success)
                {
                    String url = ConfigManager.getInstance().getString("paymenturl");
                    String sid = GlobalDataStore.getInstance().getString("key_sid", true, false);
                    Log.d("OpenMusicClubDialog", "sid = " + sid);
                    Logger2.logDebug("OpenMusicClubDialog", "userOperateAuth url = " + url);
                    // With no configured payment URL, the flow only closes the dialog.
                    if (StringUtils.isEmpty(url))
                    {
                        dismiss();
                        return;
                    }
                    // The separator is chosen so the parameters either join an existing query with
                    // '&' or start one with '?'. Only sid goes through encodeUrl; contentID is
                    // appended exactly as the service info returns it.
                    if (url.contains("?"))
                    {
                        url += "&contentID=" + serviceInfo.getMusicServiceInfo().getServiceID()
                            + "&contentType=1" + "&sid=" + AppTool.encodeUrl(sid);
                    }
                    else
                    {
                        url += "?contentID=" + serviceInfo.getMusicServiceInfo().getServiceID()
                            + "&contentType=1" + "&sid=" + AppTool.encodeUrl(sid);
                    }
                    Logger2.logDebug("OpenMusicClubDialog", "userOperateAuth after append param, url = " + url);
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("key_web_url", url);
                    context.startActivity(intent);
                    dismiss();
                }
                else
                {
                    // On failure, the response is shown as a toast and the dialog closes.
                    ToastUtil.tryShowResult(responseResult);
                    dismiss();
                }
            }

            @Override
            public void onPause(PauseReason pauseReason, String id, Object... lables)
            {
            }

            @Override
            public void onCancel(PauseReason cancelReason)
            {
            }
        }), "1", serviceInfo.getMusicServiceInfo().getServiceID());
    }

}
