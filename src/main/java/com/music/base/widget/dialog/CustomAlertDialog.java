/*
 * Builds an alert dialog with an optional title, a body that is a message, a text input or a
 * custom view, and up to two buttons. CustomAlertBuilder stores the settings. create() inflates
 * the layout, sets view visibility and button backgrounds, wires click tracking through
 * PopMenuListener, installs key handling, and links the dialog back to the builder. In edit mode,
 * a text watcher copies every change into the dialog's inputText. The dialog's dismiss asks the
 * linked builder to hide the soft keyboard before closing.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;

/*
 *自定义弹框
 */
public class CustomAlertDialog extends Dialog
{
    // 输入框文本
    private String inputText;
    
    //builder对象
    private CustomAlertBuilder builder;
    
    /**
     * A dialog made directly with this constructor has no builder, so dismiss skips hiding the
     * keyboard.
     */
    public CustomAlertDialog(Context context, int theme)
    {
        super(context, theme);
    }
    
    /**
     * @param inputText inputText
     */
    protected void setInputText(String inputText)
    {
        // Called by the builder's text watcher on every edit, so it always holds the field's
        // current text.
        this.inputText = inputText;
    }
    
    /**
     * @param builder builder
     */
    protected void setBuilder(CustomAlertBuilder builder)
    {
        // Called at the end of create(); this link is what lets dismiss reach hideSoftInput.
        this.builder = builder;
    }
    
    @Override
    public void dismiss()
    {
        // Hiding the keyboard first keeps the soft input from staying up after the dialog and its
        // field are gone.
        if (builder != null)
        {
            builder.hideSoftInput();
        }
        super.dismiss();
    }
    
    // 构造类CustomAlertBuilder
    public static class CustomAlertBuilder
    {
        private Context context;

        /**
         * Set only when create() runs in edit mode; hideSoftInput checks it for null.
         */
        private EditText editText;

        private CharSequence title;

        private CharSequence message;

        /**
         * Used only when there is no message and edit mode is off; it replaces everything inside
         * the content layout.
         */
        private View customView;

        private CharSequence negativeText;

        private CharSequence positiveText;

        private CharSequence hint;

        private OnClickListener positiveListener;

        private OnClickListener negativeListener;

        /**
         * Only the exact value dialog_show_edit_flag turns on edit mode; any other value,
         * including null, shows the message body.
         */
        private String editMode;

        /**
         * Passed to setCancelable in create(); as a Java boolean it is false until assigned.
         */
        private boolean cancelable;

        private int layoutRes;

        /**
         * Set by setOnKeyListener. When present, it replaces the built-in back-key handling
         * entirely.
         */
        private OnKeyListener cancelKeyListener;

        private OnKeyListener keyListener;

        /**
         * Holds the dialog from the latest create(); the click and text handlers reach the dialog
         * through this field.
         */
        private CustomAlertDialog dialog;
        
        private GaEvent trackInfo;
        
        /**
         * CustomAlertBuilder构造方法
         * @param activityContext activityContext
         */
        public CustomAlertBuilder(Context activityContext)
        {
            context = activityContext;
        }
        
        /**
         * setMessage
         * @param msg msg
         * @return CustomAlertBuilder
         */
        public CustomAlertBuilder setMessage(CharSequence msg)
        {
            message = msg;
            return this;
        }
        
        /**
         * setMessage
         * @param msg msg
         * @return CustomAlertBuilder
         */
        public CustomAlertBuilder setMessage(int msg)
        {
            // The string resource is resolved immediately, so it reflects the configuration in
            // effect at this call.
            message = context.getText(msg);
            return this;
        }
        
        /**
         * setTitle
         * @param titleId titleId
         * @return CustomAlertBuilder
         */
        @SuppressWarnings("unused")
        public CustomAlertBuilder setTitle(int titleId)
        {
            // Resolved eagerly. An empty resulting text hides the title and shows no_title_view
            // instead.
            title = context.getText(titleId);
            return this;
        }
        
        /**
         * setTitle
         * @param title title
         * @return CustomAlertBuilder
         */
        public CustomAlertBuilder setTitle(CharSequence title)
        {
            this.title = title;
            return this;
        }
        
        /**
         * 设置GA埋点对象 
         * @param trackInfo trackInfo
         * @return CustomAlertBuilder
         */
        public CustomAlertBuilder setTrackInfo(GaEvent trackInfo)
        {
            this.trackInfo = trackInfo;
            return this;
        }
        
        /**
         * setPositiveButton
         * @param okText okText
         * @param mPositiveListener mPositiveListener
         * @return CustomAlertBuilder
         */
        public CustomAlertBuilder setPositiveButton(int okText,
            OnClickListener mPositiveListener)
        {
            // Resolved eagerly. A null listener keeps the button, which then only dismisses.
            positiveText = context.getText(okText);
            positiveListener = mPositiveListener;
            return this;
        }
        
        /**
         * setNegativeButton
         * @param okText okText
         * @param mNegativeListener mNegativeListener
         * @return CustomAlertBuilder
         */
        public CustomAlertBuilder setNegativeButton(int okText,
            OnClickListener mNegativeListener)
        {
            // Ids of zero or below leave the builder unchanged, so no negative button is added by
            // this call.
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
         * @return CustomAlertBuilder
         */
        public CustomAlertBuilder setNegativeButton(CharSequence okText,
            OnClickListener mNegativeListener)
        {
            negativeText = okText;
            negativeListener = mNegativeListener;
            return this;
        }
        
        /**
         * setOnKeyListener
         * @param mKeyListener mKeyListener
         * @return CustomAlertBuilder
         */
        public CustomAlertBuilder setOnKeyListener(OnKeyListener mKeyListener)
        {
            // The given listener becomes the dialog's key listener. Back presses are then handled
            // only by it, with no automatic dismiss.
            cancelKeyListener = mKeyListener;
            return this;
        }
        
        /**
         * @return CustomAlertDialog
         */
        public CustomAlertDialog create()
        {
            LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new CustomAlertDialog(context, R.style.dialog_alert_style);
            // With cancelable false, the framework's own back-key cancel is off, and the default
            // key listener below does the dismissing.
            dialog.setCancelable(cancelable);
            final View view;
            if (layoutRes > 0)
            {
                view = inflater.inflate(layoutRes, null);
            }
            else
            {
                view = inflater.inflate(R.layout.dialog_custom_alert_layout, null);
            }
            final String gaAction;
            // no_title_view is shown only when there is no title, and title and spacer are always
            // toggled opposite each other.
            if (title != null && !String.valueOf(title).equals(""))
            {
                view.findViewById(R.id.alertdialog_tv_title).setVisibility(View.VISIBLE);
                view.findViewById(R.id.no_title_view).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.alertdialog_tv_title)).setText(title);
                gaAction = String.valueOf(title);
            }
            else
            {
                view.findViewById(R.id.alertdialog_tv_title).setVisibility(View.GONE);
                view.findViewById(R.id.no_title_view).setVisibility(View.VISIBLE);
                // Without a title, both buttons are tracked under the action taken from trackInfo.
                gaAction = GaTool.actionOf(trackInfo);
            }
            if (positiveText != null)
            {
                Button positiveButton = (Button) view.findViewById(R.id.alertdialog_btn_positiveButton);
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(new PopMenuListener(gaAction, String
                    .valueOf(positiveText))
                {
                    @Override
                    public void onClick(View view)
                    {
                        super.onClick(view);
                        if (positiveListener != null)
                        {
                            // With a listener set, closing the dialog is up to that listener.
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
                // When only the negative button remains, the divider is hidden and that button
                // gets the single-button background. The negative branch below does the mirror
                // case.
                view.findViewById(R.id.alertdialog_btn_positiveButton).setVisibility(View.GONE);
                view.findViewById(R.id.dialog_slip_line).setVisibility(View.GONE);
                view.findViewById(R.id.alertdialog_btn_negativeButton).setBackgroundResource(
                    R.drawable.self_dialog_single_btn_bg_selector);
            }
            if (negativeText != null)
            {
                Button negativeButton = (Button) view.findViewById(R.id.alertdialog_btn_negativeButton);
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
                // If neither text is set, both buttons and the divider end up hidden, and the
                // background changes have no visible effect.
                view.findViewById(R.id.alertdialog_btn_negativeButton).setVisibility(View.GONE);
                view.findViewById(R.id.dialog_slip_line).setVisibility(View.GONE);
                view.findViewById(R.id.alertdialog_btn_positiveButton).setBackgroundResource(
                    R.drawable.self_dialog_single_btn_bg_selector);

            }
            // Edit mode hides the message view and shows the input layout; message and customView
            // are then ignored.
            if ("dialog_show_edit_flag".equals(editMode))
            {
                view.findViewById(R.id.alertdialog_tv_message).setVisibility(View.GONE);
                view.findViewById(R.id.alertdialog_edit_layout).setVisibility(View.VISIBLE);
                editText = (EditText) view.findViewById(R.id.alertdialog_edit_text);
                editText.setHint(hint);
                final View delIcon = view.findViewById(R.id.alertdialog_edit_text_del_icon);
                
                editText.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void onTextChanged(CharSequence text, int start, int before, int count)
                    {
                        // Typing "a" shows the clear icon; deleting back to zero characters hides
                        // it again.
                        if (text.length() > 0)
                        {
                            delIcon.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            delIcon.setVisibility(View.GONE);
                        }
                        // Keeps the dialog's inputText in step on every change, including a change
                        // to empty.
                        dialog.setInputText(text.toString());
                    }
                    
                    @Override
                    public void beforeTextChanged(CharSequence text, int start, int count, int after)
                    {
                    }
                    
                    @Override
                    public void afterTextChanged(Editable editable)
                    {
                        
                    }
                });
                delIcon.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        // Setting empty text fires onTextChanged with length 0, which hides the
                        // icon and sets inputText to "".
                        editText.setText("");
                    }
                });
            }
            else
            {
                // message takes priority over customView. If both are null, the layout's message
                // view keeps its default text.
                view.findViewById(R.id.alertdialog_edit_layout).setVisibility(View.GONE);
                if (message != null)
                {
                    ((TextView) view.findViewById(R.id.alertdialog_tv_message)).setText(message);
                }
                else if (customView != null)
                {
                    ((ViewGroup) view.findViewById(R.id.alertdialog_layout_content)).removeAllViews();
                    ((ViewGroup) view.findViewById(R.id.alertdialog_layout_content)).addView(customView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            if (keyListener != null)
            {
                dialog.setOnKeyListener(new OnKeyListener()
                {
                    
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keycode, KeyEvent keyevent)
                    {
                        keyListener.onKey(dialogInterface, keycode, keyevent);
                        // 一旦暴露点击事件就表示处理完了自己关闭即可
                        dialogInterface.dismiss();
                        return false;
                    }
                    
                });
            }
            
            // A Dialog holds one key listener, so the listener set here is the one in effect.
            if (cancelKeyListener != null)
            {
                dialog.setOnKeyListener(cancelKeyListener);
            }
            else
            {
                dialog.setOnKeyListener(new OnKeyListener()
                {
                    
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keycode, KeyEvent keyevent)
                    {
                        // Only the key-down of BACK dismisses, so the matching key-up does not
                        // trigger a second dismiss.
                        if (keyevent.getAction() == KeyEvent.ACTION_DOWN
                            && keycode == KeyEvent.KEYCODE_BACK)
                        {
                            // 一旦暴露点击事件就表示处理完了自己关闭即可
                            dialogInterface.dismiss();
                        }
                        // Returning false leaves the event unconsumed, so the dialog's default key
                        // handling still runs afterwards.
                        return false;
                    }
                    
                });
            }
            dialog.setContentView(view);
            // The link is set after the edit field exists, so dismiss can hide the keyboard for
            // that field.
            dialog.setBuilder(this);
            return dialog;
        }
        
        /**
         * 隐藏键盘
         */
        protected void hideSoftInput()
        {
            // Acts only in edit mode and when both context and editText exist; otherwise there is
            // no field whose keyboard needs hiding.
            if ("dialog_show_edit_flag".equals(editMode))
            {
                if (null != context && null != editText)
                {
                    SystemUtil.hideKeyboard(context, editText);
                }
            }
        }
    }
}
