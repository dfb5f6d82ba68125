/*
 * Builds a dialog with an optional title and message and up to two buttons, using a fluent
 * builder. The setters only store values. create() inflates the layout, hides each view whose
 * value is missing, and wires each present button to a PopMenuListener. The tracking action for
 * the buttons is the title text, or the trackInfo action when there is no title. A click calls the
 * supplied DialogInterface listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE; if no
 * listener was given, the click just dismisses the dialog. Every create() call builds a new dialog
 * and stores it in the builder.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;

/*
 *
 *自定义弹框
 */
public class ButtonDialog extends Dialog
{
    /**
     * Plain pass-through to Dialog; the builder always passes dialog_alert_style as the theme.
     */
    public ButtonDialog(Context context, int theme)
    {
        super(context, theme);
    }

    // 构造类ButtonDialogBuilder
    public static class ButtonDialogBuilder
    {
        private Context context;

        /**
         * A null or zero-length title hides the title view and switches the tracking action to
         * trackInfo.
         */
        private CharSequence title;

        private CharSequence message;

        /**
         * A null value hides the negative button in create().
         */
        private CharSequence negativeText;

        /**
         * A null value hides the positive button in create().
         */
        private CharSequence positiveText;

        /**
         * When set, this listener must dismiss the dialog itself, because the default dismiss
         * happens only when it is null.
         */
        private OnClickListener positiveListener;

        private OnClickListener negativeListener;

        /**
         * A value above zero replaces dialog_custom_button_layout in create(). The replacement
         * layout must contain the same view ids, since create() looks all of them up.
         */
        private int layoutRes;

        /**
         * Used for the tracking action only when the title is empty.
         */
        private GaEvent trackInfo;

        /**
         * Holds the dialog from the latest create() call. The click handlers read this field, and
         * the listener fields, at click time rather than copying them.
         */
        private ButtonDialog dialog;

        /**
         * ButtonDialogBuilder构造方法
         * @param activityContext activityContext
         */
        public ButtonDialogBuilder(Context activityContext)
        {
            context = activityContext;
        }

        /**
         * setMessage
         * @param msg msg
         * @return ButtonDialogBuilder
         */
        public ButtonDialogBuilder setMessage(CharSequence msg)
        {
            message = msg;
            return this;
        }

        /**
         * setTitle
         * @param titleId titleId
         * @return ButtonDialogBuilder
         */
        public ButtonDialogBuilder setTitle(int titleId)
        {
            // The resource is resolved right away, so an invalid id fails here rather than in
            // create().
            title = context.getText(titleId);
            return this;
        }

        /**
         * 设置GA埋点对象 
         * @param trackInfo trackInfo
         * @return ButtonDialogBuilder
         */
        public ButtonDialogBuilder setTrackInfo(GaEvent trackInfo)
        {
            this.trackInfo = trackInfo;
            return this;
        }

        /**
         * setPositiveButton
         * @param okText okText
         * @param mPositiveListener mPositiveListener
         * @return ButtonDialogBuilder
         */
        public ButtonDialogBuilder setPositiveButton(int okText, OnClickListener mPositiveListener)
        {
            // Resolved eagerly, like setTitle. Passing a null listener keeps the button, which
            // then only dismisses the dialog.
            positiveText = context.getText(okText);
            positiveListener = mPositiveListener;
            return this;
        }

        /**
         * setNegativeButton
         * @param okText okText
         * @param mNegativeListener mNegativeListener
         * @return ButtonDialogBuilder
         */
        public ButtonDialogBuilder setNegativeButton(int okText, OnClickListener mNegativeListener)
        {
            // Ids of zero or below are treated as "no button". The builder is returned unchanged,
            // so any negative text set earlier stays.
            if (okText > 0)
            {
                return setNegativeButton(context.getText(okText), mNegativeListener);
            }
            else
            {
                return this;
            }
        }

        /**
         * setNegativeButton
         * @param okText okText
         * @param mNegativeListener mNegativeListener
         * @return ButtonDialogBuilder
         */
        public ButtonDialogBuilder setNegativeButton(CharSequence okText,
            OnClickListener mNegativeListener)
        {
            // A null okText hides the negative button, even if a listener is supplied.
            negativeText = okText;
            negativeListener = mNegativeListener;
            return this;
        }

        /**
         * @return ButtonDialog
         */
        public ButtonDialog create()
        {
            LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog is always cancelable, so the back key closes it without any button
            // listener running.
            dialog = new ButtonDialog(context, R.style.dialog_alert_style);
            dialog.setCancelable(true);
            final View view;
            if (layoutRes > 0)
            {
                // Inflating with a null parent drops the layout root's own LayoutParams;
                // setContentView sizes the view afterwards.
                view = inflater.inflate(layoutRes, null);
            }
            else
            {
                view = inflater.inflate(R.layout.dialog_custom_button_layout, null);
            }
            final String gaAction;
            // String.valueOf is used so any CharSequence, including styled text, is compared by
            // its plain characters.
            if (title != null && !String.valueOf(title).equals(""))
            {
                view.findViewById(R.id.buttondialog_tv_title).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.buttondialog_tv_title)).setText(title);
                // A title of "Delete" gives both buttons the tracking action "Delete", each
                // labelled with its own button text.
                gaAction = String.valueOf(title);
            }
            else
            {
                view.findViewById(R.id.buttondialog_tv_title).setVisibility(View.GONE);
                gaAction = GaTool.actionOf(trackInfo);
            }
            if (message != null && !String.valueOf(message).equals(""))
            {
                view.findViewById(R.id.buttondialog_tv_message).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.buttondialog_tv_message)).setText(message);
            }
            else
            {
                view.findViewById(R.id.buttondialog_tv_message).setVisibility(View.GONE);
            }
            // Only the positive button is hidden here; the negative button keeps its normal
            // background.
            if (positiveText != null)
            {
                Button positiveButton = (Button) view.findViewById(R.id.buttondialog_btn_positiveButton);
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(new PopMenuListener(gaAction, String
                    .valueOf(positiveText))
                {
                    @Override
                    public void onClick(View view)
                    {
                        super.onClick(view);
                        // When the caller passes a listener, the dialog stays open unless that
                        // listener calls dismiss.
                        if (positiveListener != null)
                        {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        else
                        {
                            dialog.dismiss();
                        }
                    }
                });
            }
            else
            {
                view.findViewById(R.id.buttondialog_btn_positiveButton).setVisibility(View.GONE);
            }
            if (negativeText != null)
            {
                Button negativeButton = (Button) view.findViewById(R.id.buttondialog_btn_negativeButton);
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(new PopMenuListener(gaAction, String
                    .valueOf(negativeText))
                {
                    @Override
                    public void onClick(View view)
                    {
                        super.onClick(view);
                        if (negativeListener != null)
                        {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        else
                        {
                            dialog.dismiss();
                        }
                    }
                });
            }
            else
            {
                view.findViewById(R.id.buttondialog_btn_negativeButton).setVisibility(View.GONE);
            }
            // The content view is attached only after every visibility change and listener has
            // been applied.
            dialog.setContentView(view);
            return dialog;
        }
    }
}
