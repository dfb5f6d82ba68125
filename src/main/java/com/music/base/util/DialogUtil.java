package com.music.base.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.request.bean.CardPaymentInfo;
import com.huawei.musicsdk.request.bean.ProjectInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.comment.CommentDialog;
import com.music.base.ui.music.detail.more.PhotoPickMenuItems;
import com.music.base.widget.popupmenu.PopupMenuDialog;
import com.music.base.widget.dialog.AlreadySignedDialog;
import com.music.base.widget.dialog.ButtonDialog;
import com.music.base.widget.dialog.ChooseProjectDialog;
import com.music.base.widget.dialog.ChooseRadioPkgDialog;
import com.music.base.widget.dialog.CustomAlertDialog;
import com.music.base.widget.dialog.FreeSongWelcomeDialog;
import com.music.base.widget.dialog.LoginPromptDialog;
import com.music.base.widget.dialog.LotterySuccessDialog;
import com.music.base.widget.dialog.OpenMusicClubDialog;
import com.music.base.widget.dialog.OrderInternationalPackageDialog;
import com.music.base.widget.dialog.SecondConfirmDialog;
import com.music.base.widget.dialog.SigninSuccessDialog;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.List;

/**
 * A tool class to display dialog.
 * This class provides various methods for creating dialogs.
 *
 */
public abstract class DialogUtil
{
    /**
     * Shows an alert dialog that does not offer an option to cancel
     *
     * @param context The Context in which the dialog is shown
     * @param message The message of the alert
     * @param pageInfo The page information.
     */
    public static void showAlertDialog(Context context, String message, GaEvent pageInfo)
    {
        // The dialog cannot be dismissed by touching outside it and has no cancel button, so the
        // only way out shown here is the ok button or the back key.
        final Dialog dialog = new Dialog(context, R.style.dialog_alert_style);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_alert_layout, null);
        TextView dialogDesp = (TextView) view.findViewById(R.id.dialog_desp);
        dialogDesp.setText(message);
        Button okButton = (Button) view.findViewById(R.id.regist_alert_assure);
        // The PopMenuListener super call records the "ok" label on the page info before the
        // dialog is dismissed.
        okButton.setOnClickListener(new PopMenuListener(GaTool.withLabel(pageInfo, "ok"))
        {
            @Override
            public void onClick(View v)
            {
                super.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows an alert dialog with a message, a cancel button and a positive button.
     *
     * @param context The Context in which this dialog to launch
     * @param message The message to display in the dialog
     * @param textName The resource id of string in the positive message
     * @param listener Click the listener and it can be null
     */
    public static void showConfirmDialog(Context context, String message, int textName,
            DialogInterface.OnClickListener listener , GaEvent pageInfo)
    {
        // The negative button always reads cancel and gets a null listener, so tapping it only
        // closes the dialog through the builder.
        new CustomAlertDialog.CustomAlertBuilder(context)
            .setTitle(null)
            .setMessage(message)
            .setNegativeButton(R.string.gui_common_pagedialog_btn_cancel, null)
            .setPositiveButton(textName, listener)
            .setTrackInfo(pageInfo)
            .create()
            .show();
    }

    /**
     * Shows an alert dialog with negative text and positive text.
     *
     * @param context The Context in which this dialog to launch
     * @param message The message to display in the dialog
     * @param textName The resource id of string in the positive message
     * @param listener Click the listener and it can be null
     */
    public static void showTwoButtonDialog(Context context, String message, int textName,
            int textName1, DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener listener1 , GaEvent pageInfo)
    {
        // The positive text and listener take the first text and listener; the negative ones take
        // textName1 and listener1, the reverse of their parameter order.
        new CustomAlertDialog.CustomAlertBuilder(context)
            .setTitle(null)
            .setMessage(message)
            .setNegativeButton(textName1, listener1)
            .setPositiveButton(textName, listener)
            .setTrackInfo(pageInfo)
            .create()
            .show();
    }

    /**
     * Shows an alert dialog with two buttons.
     *
     * @param context The Context in which this dialog to launch
     * @param title The title of the dialog
     * @param message The message to display in the dialog
     * @param listener Click the listener and it can be null
     */
    public static void showMessageDialog(Context context, String title, CharSequence message,
            DialogInterface.OnClickListener listener, GaEvent pageInfo)
    {
        new CustomAlertDialog.CustomAlertBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(R.string.gui_common_pagedialog_btn_cancel, null)
            .setPositiveButton(R.string.gui_common_pagedialog_btn_ok, listener)
            .setTrackInfo(pageInfo)
            .create()
            .show();
    }

    /**
     * Shows an alert dialog with one button whose cancelability can be chosen.
     *
     * @param context The Context in which this dialog to launch
     * @param title The title of the dialog
     * @param message The message to display in the dialog
     * @param listener Click the listener and it can be null
     * @param pageInfo The page info
     * @param cancelable True to let the dialog be cancelled and false not
     */
    public static void showCancelableMessageDialog(Context context, String title,
            CharSequence message, DialogInterface.OnClickListener listener, GaEvent pageInfo,
            boolean cancelable)
    {
        // There is no negative button, so without the back key a non-cancelable dialog can only be
        // closed through the positive button.
        CustomAlertDialog dialog = new CustomAlertDialog.CustomAlertBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.gui_common_pagedialog_btn_ok, listener)
            .setTrackInfo(pageInfo)
            .create();
        // Clearing the key listener happens before setCancelable so that a non-cancelable dialog
        // also drops any key handling the builder installed.
        if (!cancelable)
        {
            dialog.setOnKeyListener(null);
        }
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Creates an alert dialog with positive text, negative text and message,
     * and set action clicked listeners
     *
     * @param context The Context in which this dialog to launch
     * @param message The message to display in the dialog
     * @param textName The resource id of string in the negative message
     * @param textName1 The resource id of string in the positive message
     * @param listener Click the negative listener and it can be null
     * @param listener1 Click the positive listener and it can be null
     * @return custom alert dialog itself
     */
    public static CustomAlertDialog createDialog(Context context, CharSequence message,
            int textName, int textName1, DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener listener1, GaEvent pageInfo)
    {
        // The dialog is shown here and then returned, so callers can dismiss it or keep a handle
        // on it; the first text and listener go to the negative button.
        CustomAlertDialog dialog = new CustomAlertDialog.CustomAlertBuilder(context)
            .setTitle(null)
            .setMessage(message)
            .setNegativeButton(textName, listener)
            .setPositiveButton(textName1, listener1)
            .setTrackInfo(pageInfo)
            .create();
        dialog.show();
        return dialog;
    }

    /**
     * Shows an alert dialog with resource id.
     *
     * @param context The Context in which this dialog to launch
     * @param title The resource id of string in the dialog title
     * @param message The resource id of the message to display in the dialog
     * @param textName The resource id of string in the negative message
     * @param textName1 The resource id of string in the positive message
     * @param listener Click the listener and it can be null
     * @param pageInfo The page info
     * @param cancel True to let the dialog be cancelled and false not
     */
    public static void showResourceDialog(Context context, int title, int message, int textName,
            int textName1, DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener listener1, GaEvent pageInfo, boolean cancel)
    {
        // Here title and message are resource ids rather than strings; the negative button takes
        // textName and listener, the positive textName1 and listener1.
        CustomAlertDialog dialog = new CustomAlertDialog.CustomAlertBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(textName, listener)
            .setPositiveButton(textName1, listener1)
            .setTrackInfo(pageInfo)
            .create();
        // Same rule as in showCancelableMessageDialog: when cancel is false the key listener is
        // cleared as well as the cancelable flag.
        if (!cancel)
        {
            dialog.setOnKeyListener(null);
        }
        dialog.setCancelable(cancel);
        dialog.show();
    }

    /**
     * Shows an alert dialog with resource id.
     *
     * @param context The Context in which this dialog to launch
     * @param title The resource id of string in the dialog title
     * @param message The message to display in the dialog
     * @param textName The resource id of string in the negative message
     * @param textName1 The resource id of string in the positive message
     * @param listener Click the listener and it can be null
     * @param pageInfo The page info
     */
    public static void showResourceTitleDialog(Context context, int title, String message,
            int textName, int textName1, DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener listener1, GaEvent pageInfo)
    {
        DebugStatements.logStatement3();
        new CustomAlertDialog.CustomAlertBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(textName, listener)
            .setPositiveButton(textName1, listener1)
            .setTrackInfo(pageInfo)
            .create()
            .show();
    }

    /**
     * Shows an alert dialog with title, html message, positive text and one listener.
     *
     * @param context The Context in which this dialog to launch
     * @param title The title of the dialog
     * @param message The html message to display in the dialog
     * @param textName The resource id of string in the positive message
     * @param listener Click the listener and it can be null
     * @param pageInfo The page info
     */
    public static void showHtmlDialog(Context context, String title, String message, int textName,
            DialogInterface.OnClickListener listener, GaEvent pageInfo)
    {
        // The message is parsed as HTML, so markup in it is rendered and not shown as text.
        new CustomAlertDialog.CustomAlertBuilder(context)
            .setTitle(title)
            .setMessage(Html.fromHtml(message))
            .setNegativeButton(R.string.gui_common_pagedialog_btn_cancel, null)
            .setPositiveButton(textName, listener)
            .setTrackInfo(pageInfo)
            .create()
            .show();
    }

    /**
     * Shows an alert dialog with Message, positive text, negative text,
     * and two listeners.
     *
     * @param context The Context in which this dialog to launch
     * @param message The message to display in the dialog
     * @param textName The resource id of string in the negative message
     * @param textName1 The resource id of string in the positive message
     * @param listener Click the listener and it can be null
     * @param listener1 Click the listener and it can be null
     */
    public static void showSimpleDialog(Context context, String message, int textName,
            int textName1, DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener listener1)
    {
        // No tracking info is set, so clicks here are not tied to any page event.
        new CustomAlertDialog.CustomAlertBuilder(context)
            .setMessage(message)
            .setTitle(null)
            .setNegativeButton(textName, listener)
            .setPositiveButton(textName1, listener1)
            .create()
            .show();
    }

    /**
     * Shows a comment dialog
     *
     * @param context The Context in which this dialog to launch
     */
    public static void showCommentDialog(Context context)
    {
        new CommentDialog(context, R.style.dialog_alert_style).show();
    }

    /**
     * shows a dialog for the user to log in.
     *
     * @param context the context in which this dialog is to launch
     * @param desc the text shown above the buttons
     * @param loginText the login button's text; null or empty keeps the default
     * @param cancelText the cancel button's text; null or empty keeps the default
     * @param listener the callback for action
     * @param pageInfo the page information
     */
    public static void showPromptDialog(Context context, String desc, String loginText, String cancelText,
            LoginPromptDialog.LoginActionListener listener, GaEvent pageInfo)
    {
        // The listener and texts are set before show so the dialog has them when it is first
        // drawn.
        LoginPromptDialog iNeedLoginDialog = new LoginPromptDialog(
                context,
                R.style.dialog_alert_style);
        iNeedLoginDialog.setListener(listener);
        iNeedLoginDialog.setTexts(desc, loginText, cancelText);
        iNeedLoginDialog.setCallback(pageInfo);
        iNeedLoginDialog.show();
    }

    /**
     * show Info dialog
     *
     * @param context context
     * @param desc show desc
     * @param pageInfo page information
     */
    public static void showInfoDialog(Context context, String desc, GaEvent pageInfo)
    {
        FreeSongWelcomeDialog dialog = new FreeSongWelcomeDialog(context, R.style.dialog_alert_style);
        dialog.setDesc(desc);
        dialog.setCallback(pageInfo);
        dialog.show();
    }

    /**
     * Shows update to VIP dialog.
     *
     * @param context The Context in which this dialog to launch
     * @param desc The describe message
     * @param loadingListener The finish callback
     * @param loginListener The loading callback
     * @param showTrial Whether the request comes from online streaming
     * @param firstHand The flag passed to the dialog on creation
     * @param listenerHost The listener host
     * @param pageInfo The page information
     */
    public static void showUpdateToVipDialog(Context context, String desc,
            UpgradeVipDialog.FinishListener loadingListener,
            UpgradeVipDialog.LoadingListener loginListener, boolean showTrial,
            boolean firstHand, ListenerHost listenerHost, GaEvent pageInfo)
    {
        Logger2.logDebug("DialogUtil", "showUpdateToVIPDialog, isFromOnlineStreaming = "
                + showTrial);

        // The source and label are global tracking values set before the dialog opens; later
        // events read them until they are changed again.
        GaTool.setSource("other");
        GaTool.setLabel("tips");

        // firstHand is only passed to the constructor, so it cannot be changed after creation.
        UpgradeVipDialog dialog = new UpgradeVipDialog(context, R.style.dialog_alert_style, firstHand);
        dialog.setDesc(desc);
        dialog.setFinishListener(loadingListener);
        dialog.setLoadingListener(loginListener);
        dialog.setShowAttention(showTrial);
        dialog.setRequestHandler(listenerHost);
        dialog.setCallback(pageInfo);
        dialog.show();
    }

    /**
     * Shows payment dialog.
     *
     * @param context The Context in which this dialog to launch
     * @param service The service to pay for.See UserOrderServiceInfo class
     * @param card The payment info
     * @param desc The describe message
     */
    public static void showPaymentDialog(Context context, UserOrderServiceInfo service,
            CardPaymentInfo card, final String desc)
    {
        new OpenMusicClubDialog(context, service, card, desc).show();
    }

    /**
     * Shows projects chooser and when the user select project,
     * it will notice listener.
     *
     * @param context The Context in which this dialog to launch
     * @param projectList The project list
     * @param listener The project selection callback
     */
    public static void showChooseProjectDialog(Context context, List<ProjectInfo> projectList,
            ChooseProjectDialog.ProjectSelectListener listener)
    {
        Logger2.logDebug("DialogUtil", "showChooseProjectDialog");
        ChooseProjectDialog chooseProjectDialog = new ChooseProjectDialog(
                context,
                R.style.dialog_alert_style);
        chooseProjectDialog.setProjects(projectList);
        chooseProjectDialog.setListener(listener);
        // The chooser cannot be cancelled, so the user must pick a project through the listener.
        chooseProjectDialog.setCancelable(false);
        chooseProjectDialog.show();
    }

    /**
     * Shows user account menu.
     *
     * @param context The Context in which this dialog to launch
     */
    public static void showMyAccountDialog(Context context)
    {
        // The menu page info uses the localized "my account" title as its label.
        PhotoPickMenuItems items = new PhotoPickMenuItems(context,
                GaEvent.create(context.getString(R.string.gui_userinfo_pagetitle_my_account), null, null));
        PopupMenuDialog dialog = new PopupMenuDialog(context);
        dialog.setItems(items.getMenuItems());
        dialog.show();
        // The dialog is handed to the items only after show, so the menu items can dismiss the
        // dialog that is already open.
        items.setDialog(dialog);
    }

    /**
     * Shows an audition prompt dialog. The user can press the button
     * to close the dialog.
     *
     * @param context The Context in which this dialog to launch
     * @param message The message to display in the dialog
     * @param listener The ok listener.It can be null
     * @param pageInfo The page info.
     *
     */
    public static void showAuditionPromptDialog(Context context, String message,
            DialogInterface.OnClickListener listener, GaEvent pageInfo)
    {
        // When a listener is given, it is responsible for dismissing the dialog; only the null
        // case dismisses here.
        final Dialog dialog = new Dialog(context, R.style.dialog_alert_style);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_audition_prompt_layout, null);
        TextView dialog_tip_content = (TextView) view.findViewById(R.id.dialog_tip_content);
        dialog_tip_content.setText(message);
        Button regist_alert_assure = (Button) view.findViewById(R.id.dialog_btn_ok);
        regist_alert_assure.setOnClickListener(new PopMenuListener(GaTool.withLabel(pageInfo, "ok"))
        {
            @Override
            public void onClick(View v)
            {
                super.onClick(v);
                if (listener != null)
                {
                    // The listener receives the dialog and BUTTON_POSITIVE, as if the positive
                    // button of a standard alert were pressed.
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                else
                {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows an alert dialog with negative text and positive text.
     *
     * @param context The Context in which this dialog to launch
     * @param title The title of this dialog
     * @param message The message to display in the dialog
     * @param textName The resource id of string in the negative message
     * @param textName1 The resource id of string in the positive message
     * @param listener Click the negative listener and it can be null
     * @param listener1 Click the positive listener and it can be null
     * @param pageInfo The page info
     */
    public static void showTwoButtonMessageDialog(Context context, String title, String message,
            int textName, int textName1, DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener listener1, GaEvent pageInfo)
    {
        new CustomAlertDialog.CustomAlertBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(textName, listener)
            .setPositiveButton(textName1, listener1)
            .setTrackInfo(pageInfo)
            .create()
            .show();
    }

    /**
     * Shows an alert message dialog with two buttons.
     *
     * @param context The Context in which this dialog to launch
     * @param title The title of the dialog
     * @param message The message to display in the dialog
     * @param textName The resource id of string in the negative message
     * @param textName1 The resource id of string in the positive message
     * @param listener Click the listener and it can be null
     * @param listener1 Click the listener and it can be null
     * @param pageInfo The page info
     */
    public static void showSelectableDialog(Context context, String title, CharSequence message,
            int textName, int textName1, DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener listener1, GaEvent pageInfo)
    {
        // The call is logged before the dialog is built.
        DebugStatements.logStatement1();
        new CustomAlertDialog.CustomAlertBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(textName, listener)
            .setPositiveButton(textName1, listener1)
            .setTrackInfo(pageInfo)
            .create()
            .show();
    }

    /**
     * Shows an alert dialog with two buttons, and can listen to the key.
     *
     * @param context The Context in which this dialog to launch
     * @param title The title of the dialog
     * @param message The message to display in the dialog
     * @param textName The resource id of string in the negative message
     * @param textName1 The resource id of string in the positive message
     * @param listener Click the listener and it can be null
     * @param listener1 Click the listener and it can be null
     * @param key The key listener
     * @param pageInfo The page info
     */
    public static void showKeyDialog(Context context, String title, String message, int textName,
            int textName1, DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener listener1, DialogInterface.OnKeyListener key,
            GaEvent pageInfo)
    {
        // A caller-supplied key listener handles keys such as back instead of the default
        // handling.
        new CustomAlertDialog.CustomAlertBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(textName, listener)
            .setPositiveButton(textName1, listener1)
            .setOnKeyListener(key)
            .setTrackInfo(pageInfo)
            .create()
            .show();

    }

    /**
     * Shows a notice dialog. There is a notice message in the dialog.
     *
     * @param context The Context in which this dialog to launch
     * @param desc The describe message
     * @param pageInfo The page info
     */
    public static void showNoticeDialog(Context context, String desc, GaEvent pageInfo)
    {
        SigninSuccessDialog signinDialog = new SigninSuccessDialog(
                context,
                R.style.dialog_alert_style);
        signinDialog.setScoreText(desc);
        signinDialog.setPageInfo(pageInfo);
        signinDialog.show();
    }

    /**
     * show prize receive success dialog event.
     *
     * @param context context
     * @param key prize ID string
     * @param pageInfo the page information
     */
    public static void showTipDialog(Context context, String key, GaEvent pageInfo)
    {
        LotterySuccessDialog dialog = new LotterySuccessDialog(context, R.style.dialog_alert_style);
        dialog.setPrizeKey(key);
        dialog.setCallback(pageInfo);
        dialog.show();
    }

    /**
     * Shows an alert dialog with one button whose text is configured.
     * User can back to home by tapping the button.
     *
     * @param context The Context in which this dialog to launch
     * @param message The message to display in the dialog
     * @param listener Click the listener and it can be null
     * @param pageInfo The page info
     */
    public static void showBackToHomeDialog(Context context, String message,
            DialogInterface.OnClickListener listener, GaEvent pageInfo)
    {
        // Both the button text and its tracked label come from the "back_to_home_btn" config
        // value, which is read twice.
        final Dialog dialog = new Dialog(context, R.style.dialog_alert_style);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_alert_layout, null);
        TextView dialogDesp = (TextView) view.findViewById(R.id.dialog_desp);
        dialogDesp.setText(message);
        Button backToHomeButton = (Button) view.findViewById(R.id.regist_alert_assure);
        backToHomeButton.setText(ConfigManager.getInstance().getString("back_to_home_btn"));
        backToHomeButton.setOnClickListener(new PopMenuListener(GaTool.withLabel(pageInfo,
                ConfigManager.getInstance().getString("back_to_home_btn")))
        {
            @Override
            public void onClick(View v)
            {
                super.onClick(v);
                if (listener != null)
                {
                    // As in showAuditionPromptDialog, a non-null listener must dismiss the dialog
                    // itself.
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                else
                {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows the already-signed dialog with only page tracking info set.
     */
    public static void showPlainDialog(Context context, GaEvent pageInfo)
    {
        AlreadySignedDialog dialog = new AlreadySignedDialog(context, R.style.dialog_alert_style);
        dialog.setTrackInfo(pageInfo);
        dialog.show();
    }

    /**
     * Shows an exchange commodity dialog for the user to exchange commodity,
     * @param context The Context in which this dialog to launch
     * @param title exchange commodity dialog title
     * @param subTitle exchange commodity dialog subTitle
     * @param message exchange success message
     * @param subMessage the message
     * @param listener click the listener
     */
    public static void showExchangeCommodityDialog(Context context, String title, String subTitle,
            String message, String subMessage, final PopMenuListener listener)
    {
        final Dialog dialog = new Dialog(context, R.style.dialog_alert_style);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_exchange_commodity_layout, null);
        (((TextView) view.findViewById(R.id.alertdialog_tv_title))).setText(title);
        (((TextView) view.findViewById(R.id.alertdialog_tv_subtitle))).setText(subTitle);
        (((TextView) view.findViewById(R.id.alertdialog_tv_message))).setText(message);
        TextView subMessageView = (TextView) view.findViewById(R.id.alertdialog_tv_sub_message);
        // An empty or null sub message hides its view completely, so the layout closes up the gap.
        if (StringUtils.isEmpty(subMessage))
        {
            subMessageView.setVisibility(View.GONE);
        }
        else
        {
            subMessageView.setVisibility(View.VISIBLE);
            subMessageView.setText(subMessage);
        }

        final Button okButton = (Button) view.findViewById(R.id.alertdialog_btn_positiveButton);
        Button noButton = (Button) view.findViewById(R.id.alertdialog_btn_negativeButton);
        // Each button's tracked action is its layout text, read before any change to that text.
        okButton.setOnClickListener(new PopMenuListener(title, okButton.getText().toString())
        {
            @Override
            public void onClick(View v)
            {
                super.onClick(v);
                if (listener != null)
                {
                    // The ok button reports BUTTON_NEGATIVE to the listener, so listeners must not
                    // rely on that value to mean cancel.
                    listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                else
                {
                    dialog.dismiss();
                }
            }
        });
        noButton.setOnClickListener(new PopMenuListener(title, noButton.getText().toString())
        {
            @Override
            public void onClick(View v)
            {
                super.onClick(v);
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows an exchange fail dialog for the user to get something,
     * @param context The Context in which this dialog to launch
     * @param title exchange dialog title
     * @param message exchange dialog message
     * @param okButtonText the String of the okButton
     * @param listener click the listener
     */
    public static void showExchangeFailDialog(Context context, int resId, String title,
            String message, String okButtonText, final PopMenuListener listener)
    {
        final Dialog dialog = new Dialog(context, R.style.dialog_alert_style);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_exchange_fail_layout, null);
        ((ImageView) view.findViewById(R.id.alertdialog_icon_iv)).setImageResource(resId);
        ((TextView) view.findViewById(R.id.alertdialog_tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.alertdialog_tv_message)).setText(message);

        final Button okButton = (Button) view.findViewById(R.id.alertdialog_btn_positiveButton);
        // The text is set before the listener is built, so the tracked action is okButtonText.
        okButton.setText(okButtonText);
        okButton.setOnClickListener(new PopMenuListener(title, okButton.getText().toString())
        {
            @Override
            public void onClick(View v)
            {
                super.onClick(v);
                if (listener != null)
                {
                    // BUTTON_NEGATIVE is passed for the ok button here as well.
                    listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                else
                {
                    dialog.dismiss();
                }
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows the streaming tips dialog; the positive button opens the given url.
     *
     * @param context The Context in which this dialog to launch
     * @param showUrl The jump url to show
     * @param pageInfo The page information
     */
    public static void showGoToStreamDialog(final Context context, final String showUrl,
            GaEvent pageInfo)
    {
        String attension = ConfigManager.getInstance().getString("cp_selected_music_attention");

        PopMenuListener cancelListner = new PopMenuListener(GaTool.labelOf(pageInfo), context
                .getString(R.string.gui_common_pagedialog_btn_cancel_upper))
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                super.onClick(dialog, which);
                dialog.dismiss();
            }
        };
        // The ok action is tracked with an empty action name.
        PopMenuListener okListener = new PopMenuListener(GaTool.labelOf(pageInfo), "")
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                super.onClick(dialog, which);

                // With an empty url the positive button only closes the dialog and starts no
                // activity.
                if (!StringUtils.isEmpty(showUrl))
                {
                    Uri uri = Uri.parse(showUrl);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    // The url is opened with ACTION_VIEW; this throws if no activity can handle
                    // it.
                    context.startActivity(it);
                }
                dialog.dismiss();
            }
        };
        new ButtonDialog.ButtonDialogBuilder(context)
            .setTitle(R.string.gui_common_pagedialog_title_notice)
            .setMessage(attension)
            .setNegativeButton(R.string.gui_common_pagedialog_btn_cancel_upper, cancelListner)
            .setPositiveButton(R.string.gui_common_pagedialog_btn_go_to_stream, okListener)
            .setTrackInfo(pageInfo)
            .create()
            .show();
    }

    /**
     * Shows second confirm dialog with title and buttons.
     *
     * @param context The Context in which this dialog to launch
     * @param title The title of the dialog
     * @param positiveListener Positive button click listener
     * @param negativeListener Negative button click listener
     * @param pageInfo The page information
     * @param showTitle True to show the title only once, and False not
     */
    public static void showConfirmCancelDialog(Context context, String title,
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener, GaEvent pageInfo,
            boolean showTitle)
    {
        showHandlerDialog(context, title, positiveListener, negativeListener, pageInfo, showTitle,
                null);
    }

    /**
     * Shows second confirm dialog with title, buttons and call back by handler
     *
     * @param context the context
     * @param title the message of the dialog
     * @param positiveListener positive button click listener
     * @param negativeListener negative button click listener
     * @param pageInfo the page information
     * @param showTitle true to show the title only once, and false not
     * @param handler the call-back handler, notified when the dialog is cancelled
     */
    public static void showHandlerDialog(Context context, String title,
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener, GaEvent pageInfo,
            boolean showTitle, final Handler handler)
    {
        SecondConfirmDialog confirmDialog = new SecondConfirmDialog(context,
                R.style.dialog_alert_style);
        confirmDialog.setMessageText(title);
        confirmDialog.setPageInfo(pageInfo);
        confirmDialog.setShowTitleOnce(showTitle);
        confirmDialog.setPositiveListener(positiveListener);
        confirmDialog.setNegativeListener(negativeListener);
        // With a null handler no cancel listener is installed, and cancelling is silent.
        if (handler != null)
        {
            confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    // The same message code is sent when the live radio dialog is dismissed, so
                    // one handler can react to either dialog.
                    Message msg = handler.obtainMessage(157446148);
                    handler.sendMessage(msg);
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * show open club dialog when choose club, to notice use to open club first
     *
     * @param context context
     * @param pageInfo it is used to generate GaEvent
     */
    public static void showClubDialog(final Context context, GaEvent pageInfo)
    {
        DialogInterface.OnClickListener clubListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // jump to open club page
                dialog.dismiss();
                // The dialog is dismissed before the club page is started; the extra tells that
                // page it is not opened as a top-level page.
                Intent intent = new Intent(context, MusicClubActivity.class);
                intent.putExtra("is_not_first_level", true);
                context.startActivity(intent);
            }
        };

        new CustomAlertDialog.CustomAlertBuilder(context)
            .setTitle(context.getString(R.string.gui_common_pagedialog_title_notice))
            .setMessage(ConfigManager.getInstance().getString("packagewatisync"))
            .setNegativeButton(R.string.gui_common_pagedialog_btn_cancel, null)
            .setPositiveButton(R.string.gui_common_pagefield_push_vip_goto_join_premium,
                    clubListener)
            .setTrackInfo(pageInfo)
            .create()
            .show();
    }

    /**
     * show go to live radio dialog when user to subscribe.
     *
     * @param context The Context in which this dialog to launch
     * @param packageInfo The package desp such as subscribe state and package info
     * @param callback The call-back handler, notified when the dialog is dismissed
     * @param isStationListEmpty True if the station list is empty and false not
     */
    public static void showLiveRadioDialog(final Context context,
            List<UserOrderServiceInfo> packageInfo, final Handler callback, boolean isStationListEmpty)
    {

        ChooseRadioPkgDialog iof = new ChooseRadioPkgDialog(
                context,
                R.style.dialog_alert_style,
                packageInfo,
                callback,
                isStationListEmpty);
        GaTool.setSource("liveradio");
        GaTool.setLabel("tips");
        // This fires on every dismiss, including after a choice is made, so callback must be
        // non-null.
        iof.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Sends the same message code that showHandlerDialog sends on cancel.
                Message msg = callback.obtainMessage(157446148);
                callback.sendMessage(msg);
            }

        });
        iof.show();
    }

    /**
     * Shows information dialog to user about ordering packages.
     *
     * @param context The Context in which this dialog to launch
     * @param title The title of this dialog
     * @param message The message of this dialog
     * @param cancelListener The cancel listener.It can be null
     * @param confirmListener The confirm listener.It can be null
     * @param loadingListener The loading listener.It can be null
     * @param pageInfo The page information
     * @param listenerHost The listener host
     */
    public static void showInternationalPackageDialog(Context context, String title, String message,
            DialogInterface.OnClickListener cancelListener,
            UpgradeVipDialog.FinishListener confirmListener,
            UpgradeVipDialog.LoadingListener loadingListener, GaEvent pageInfo,
            ListenerHost listenerHost)
    {
        OrderInternationalPackageDialog projectDialog = new OrderInternationalPackageDialog(context);
        projectDialog.setTitle(title);
        projectDialog.setMessage(message);
        projectDialog.setCancelListener(cancelListener);
        projectDialog.setResultCallback(confirmListener);
        projectDialog.setProgressCallback(loadingListener);
        projectDialog.setConfirmListener(pageInfo);
        projectDialog.setTaskListener(listenerHost);
        projectDialog.show();
    }
}
