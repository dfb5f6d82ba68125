/*
 * A titled dialog assembled in code: a title bar, a body and a bottom button bar stacked in a
 * relative layout inside a horizontally padded scroll view, over a transparent window. Each part
 * can be supplied through a setter. Any part left null is built from the DialogLayoutParameter
 * values, and initView reads that object even when every part is supplied, so it and any supplied
 * views must be set before the dialog is first shown, when onCreate builds everything once. Select
 * type produces confirm and cancel buttons, alert type a single close button. Confirm closes only
 * when doOk returns true or no callback is set; cancel or close always closes after an optional
 * doCancel.
 */
package com.huawei.softclient.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.ambp.ability.display.DensityUtil;

/**
 * 自定义弹层.
 * 
 *
 */
public class CustomDialog extends Dialog
{

    /**
     * 选择弹层
     */
    public static final int SELECT_TYPE = 0;

    /**
     * 提示弹层
     */
    public static final int ALERT_TYPE = 1;

    /**
     * 弹层左边距dp.
     */
    private static final int MAIN_PADDING_LEFT_DP = 10;

    /**
     * 弹层右边边距dp.
     */
    private static final int MAIN_PADDING_RIGHT_DP = 10;

    /**
     * 弹层按钮区域高度dp.
     */
    private static final int BTN_AREA_HEIGHT_DP = 54;

    /**
     * 弹层按钮间距dp.
     */
    private static final int BTN_MARGIN_DP = 10;

    /**
     * bodyView左右边距(dp).
     */
    private static final int BODY_PADDING_LEFT_RIGHT_DP = 24;

    /**
     * bodyView上下边距(dp).
     */
    private static final int BODY_PADDING_TOP_BOTTOM_DP = 20;

    /**
     * 标题视图
     */
    private View titleView;

    /**
     * 内容视图
     */
    private View bodyView;

    /**
     * 底部按钮视图
     */
    private View bottomView;

    /**
     * 回调对象
     */
    private DialogCallback dialogCallback;

    /**
     * 自定义布局参数
     */
    private DialogLayoutParameter layoutParameter;

    /**
     * 最外围滚动布局
     */
    private ViewGroup mainLayout;

    /**
     * 顶层布局
     */
    private ViewGroup topLevelLayout;

    /**
     * 确定按钮
     */
    private Button confirmButton;

    /**
     * 取消按钮
     */
    private Button cancelButton;

    /**
     * 关闭按钮
     */
    private Button closeButton;

    /**
     * 构造方法.
     * 
     * @param context
     *            上下文
     */
    public CustomDialog(final Context context)
    {
        // Nothing else is prepared here; all views are built in onCreate.
        super(context);
    }

    /**
     * 获取DialogCallback对象.
     * 
     * @return DialogCallback对象
     */
    public DialogCallback getDialogCallback()
    {
        // The callback is read at click time, so replacing it while the dialog is shown takes
        // effect on the next tap.
        return dialogCallback;
    }

    /**
     * 获取DialogLayoutParameter对象.
     * 
     * @return DialogLayoutParameter对象
     */
    public DialogLayoutParameter getLayoutParameter()
    {
        // Returns the object itself, so changes to its fields after onCreate do not alter views
        // already built.
        return layoutParameter;
    }

    /**
     * 设置bodyView.
     * 
     * @param bodyView_
     *            bodyView
     */
    public void setBodyView(final View bodyView_)
    {
        // Views passed to this and the other view setters are only picked up if set before
        // onCreate runs; later calls change the field but not the shown dialog.
        bodyView = bodyView_;
    }

    /**
     * 设置bottomView.
     * 
     * @param bottomView_
     *            bottomView
     */
    public void setBottomView(final View bottomView_)
    {
        bottomView = bottomView_;
    }

    /**
     * 设置DialogCallback对象.
     * 
     * @param dialogCallback_
     *            DialogCallback对象
     */
    public void setDialogCallback(final DialogCallback dialogCallback_)
    {
        dialogCallback = dialogCallback_;
    }

    /**
     * 设置DialogLayoutParameter对象.
     * 
     * @param layoutParameter_
     *            DialogLayoutParameter对象
     */
    public void setLayoutParameter(final DialogLayoutParameter layoutParameter_)
    {
        layoutParameter = layoutParameter_;
    }

    /**
     * 设置标题视图.
     * 
     * @param titleView_
     *            标题视图
     */
    public void setTitleView(final View titleView_)
    {
        titleView = titleView_;
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Builds the full view tree once for this dialog instance.
        initView();
    }

    /**
     * 添加事件监听.
     */
    private void addEventListeners()
    {
        // 确定按钮监听
        if (confirmButton != null)
        {
            // Buttons exist only when this dialog built the bottom bar itself; with a
            // caller-supplied bottomView all three button fields stay null and no click handling
            // is attached here.
            confirmButton.setOnClickListener(new ConfirmClickListener());
        }
        // 取消按钮监听
        if (cancelButton != null)
        {
            cancelButton.setOnClickListener(new CancelClickListener());
        }
        // 关闭按钮监听
        if (closeButton != null)
        {
            // The alert close button shares the cancel behaviour, so it also reports doCancel.
            closeButton.setOnClickListener(new CancelClickListener());
        }

        // 搜索键监听
        setOnKeyListener(new OnKeyListener()
        {
            /**
             * @param dialog
             *            dialog
             * @param keyCode
             *            keyCode
             * @param event
             *            event
             * @return if event is KEYCODE_SEARCH return true, else return false
             */
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event)
            {
                // The search key is consumed so it does nothing while the dialog is open; every
                // other key, Back included, falls through to the default handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH)
                {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 创建按钮.
     * 
     * @return Button对象
     */
    private Button createButton()
    {
        // Every button gets the same styling from layoutParameter; only its text differs.
        final Button button = new Button(getContext());
        // 文字颜色
        if (layoutParameter.buttonTextColorStateResId != 0)
        {
            // A non-zero colour state list id takes priority over the plain colour, letting the
            // text colour follow the button's pressed and focused states.
            button.setTextColor(getContext().getResources().getColorStateList(
                    layoutParameter.buttonTextColorStateResId));
        }
        else
        {
            // Used only when no state list id is set, giving one colour for all states.
            button.setTextColor(layoutParameter.buttonTextColor);
        }

        // 文字大小
        button.setTextSize(layoutParameter.buttonTextSize);
        // 文字阴影
        button.setShadowLayer(layoutParameter.buttonShadowRadius, layoutParameter.buttonShadowDx,
                layoutParameter.buttonShadowDy, layoutParameter.buttonShadowColor);
        // 文字单行
        button.setSingleLine(layoutParameter.buttonSingleLine);
        // 按钮背景
        button.setBackgroundResource(layoutParameter.buttonBgResId);
        return button;
    }

    /**
     * 获取body视图.
     * 
     * @return body视图
     */
    private View getBodyView()
    {
        // The body is built only when the caller supplied none; the result is cached in the field.
        if (bodyView == null)
        {
            // Text, size and colour come from layoutParameter; an int size passed to setTextSize
            // is taken in sp.
            final TextView tmpView = new TextView(getContext());
            // 内容
            tmpView.setText(layoutParameter.bodyText);
            // 文字大小
            tmpView.setTextSize(layoutParameter.bodyTextSize);
            // 文字颜色
            tmpView.setTextColor(layoutParameter.bodyTextColor);
            // 居左居右
            if (layoutParameter.normalLang)
            {
                // normalLang true aligns the text left, false aligns it right.
                tmpView.setGravity(Gravity.LEFT);
            }
            else
            {
                tmpView.setGravity(Gravity.RIGHT);
            }

            // The text sits in a frame padded 24 dp left and right and 20 dp top and bottom, and
            // the frame carries the body background.
            final FrameLayout layout = new FrameLayout(getContext());
            // Id 2 lets the bottom bar be placed below the body by a RelativeLayout rule; the
            // built title uses id 1.
            layout.setId(2);
            // 设置背景
            layout.setBackgroundResource(layoutParameter.bodyBgResId);
            // 将文字视图加入到FrameLayout
            layout.addView(tmpView);
            // 设置内边距
            layout.setPadding(DensityUtil.dpToPx(getContext(), (float) BODY_PADDING_LEFT_RIGHT_DP),
                    DensityUtil.dpToPx(getContext(), (float) BODY_PADDING_TOP_BOTTOM_DP),
                    DensityUtil.dpToPx(getContext(), (float) BODY_PADDING_LEFT_RIGHT_DP),
                    DensityUtil.dpToPx(getContext(), (float) BODY_PADDING_TOP_BOTTOM_DP));

            bodyView = layout;
        }
        return bodyView;
    }

    /**
     * 获取bottom视图.
     * 
     * @return bottom视图
     */
    private View getBottomView()
    {
        // The bar is built only when the caller supplied none; the result is cached in the field.
        if (bottomView == null)
        {
            // Buttons are centred in the bar, whose background comes from bottomBgResId.
            final LinearLayout layout = new LinearLayout(getContext());
            // 最内层按钮内容居中
            layout.setGravity(Gravity.CENTER);
            // 设置按钮所在的布局图片
            layout.setBackgroundResource(layoutParameter.bottomBgResId);

            // Type 0 (SELECT_TYPE) gives confirm and cancel, type 1 (ALERT_TYPE) a single close
            // button; any other type leaves the bar empty.
            if (layoutParameter.type == 0)
            {// 如果是选择,则有两个按钮
                // 确定按钮
                confirmButton = createButton();
                confirmButton.setText(layoutParameter.confirmBtnText);
                // buttonWidth and buttonHeigth are used directly as pixel sizes.
                final LinearLayout.LayoutParams confirmLp = new LinearLayout.LayoutParams(
                        layoutParameter.buttonWidth, layoutParameter.buttonHeigth);
                layout.addView(confirmButton, confirmLp);

                // 取消按钮
                cancelButton = createButton();
                cancelButton.setText(layoutParameter.cancelBtnText);

                // 设置外边距
                final FrameLayout margin = new FrameLayout(getContext());
                margin.setBackgroundColor(Color.TRANSPARENT);
                // A transparent spacer BTN_MARGIN_DP wide and one button high separates the two
                // buttons.
                layout.addView(margin, new ViewGroup.LayoutParams(DensityUtil.dpToPx(getContext(), (float) BTN_MARGIN_DP),
                        layoutParameter.buttonHeigth));
                // The cancel button reuses the confirm button's layout params, so both buttons get
                // the same size.
                layout.addView(cancelButton, confirmLp);

            }
            else if (layoutParameter.type == 1)
            {// alert提示窗只有一个按钮
                // 关闭按钮
                closeButton = createButton();
                // The close button shows cancelBtnText; confirmBtnText is not used for alerts.
                closeButton.setText(layoutParameter.cancelBtnText);
                final LinearLayout.LayoutParams confirmLp = new LinearLayout.LayoutParams(
                        layoutParameter.buttonWidth, layoutParameter.buttonHeigth);
                layout.addView(closeButton, confirmLp);
            }
            // 按钮填充
            bottomView = layout;
        }
        return bottomView;
    }

    /**
     * 获取标题View.
     * 
     * @return 标题View
     */
    private View getTitleView()
    {
        // The title is built only when the caller supplied none; the result is cached in the
        // field.
        if (titleView == null)
        {
            final TextView tView = new TextView(getContext());
            // Id 1 anchors the body's BELOW rule in initView.
            tView.setId(1);
            // 文字居中
            tView.setGravity(Gravity.CENTER);
            // 标题内容
            tView.setText(layoutParameter.title);
            // 文字颜色
            tView.setTextColor(layoutParameter.titleTxtColor);
            // 文字尺寸
            tView.setTextSize(layoutParameter.titleTxtSize);
            // 标题文字阴影
            tView.setShadowLayer(layoutParameter.titleTxtShadowRadius, layoutParameter.titleTxtShadowDx,
                    layoutParameter.titleTxtShadowDy, layoutParameter.titleTxtShadowColor);
            // 标题背景
            tView.setBackgroundResource(layoutParameter.titleBgResId);
            titleView = tView;
        }
        return titleView;
    }

    /**
     * 初始化View视图
     */
    private void initView()
    {
        // 处理滚动视图
        mainLayout = new ScrollView(getContext());
        // Transparent so only the parts' own backgrounds show.
        mainLayout.setBackgroundColor(Color.TRANSPARENT);
        // 设置滚动条
        mainLayout.setVerticalScrollBarEnabled(true);
        // 左右边距
        mainLayout.setPadding(DensityUtil.dpToPx(getContext(), (float) MAIN_PADDING_LEFT_DP), 0,
                DensityUtil.dpToPx(getContext(), (float) MAIN_PADDING_RIGHT_DP), 0);

        // 设置填充布局的尺寸(全屏)
        final ViewGroup.LayoutParams maxLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // 设置滚动视图为Dialog的填充布局
        addContentView(mainLayout, maxLayoutParams);

        // 处理布局和按钮
        topLevelLayout = new RelativeLayout(getContext());
        // The content spans the full width and wraps its height, centred within the scroll view.
        final FrameLayout.LayoutParams topLpParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topLpParams.gravity = Gravity.CENTER;
        // 将顶层布局视图加入ScrollView
        mainLayout.addView(topLevelLayout, topLpParams);

        // 标题部分
        // 初始化标题视图
        final View title = getTitleView();
        // The title height comes from layoutParameter.titleHeight in pixels, even for a
        // caller-supplied title view.
        final RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, layoutParameter.titleHeight);
        // 将标题视图加入到顶层布局中
        topLevelLayout.addView(title, titleLayout);

        // 内容部分
        final View body = getBodyView();
        final RelativeLayout.LayoutParams bodyLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The body is stacked under whatever id the title view carries; the built title uses 1.
        bodyLayout.addRule(RelativeLayout.BELOW, title.getId());
        topLevelLayout.addView(body, bodyLayout);

        // 按钮部分
        // 初始化按钮视图
        final View bottom = getBottomView();
        // 将按钮加入顶层布局
        final RelativeLayout.LayoutParams bottomLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dpToPx(getContext(), (float) BTN_AREA_HEIGHT_DP));
        // The bottom bar sits under the body's id, 2 for the built body, and its height is fixed
        // at BTN_AREA_HEIGHT_DP converted to pixels, for example 81 px if dpToPx scales 54 dp by
        // 1.5.
        bottomLayout.addRule(RelativeLayout.BELOW, body.getId());
        topLevelLayout.addView(bottom, bottomLayout);

        // 设置背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 添加事件监听
        addEventListeners();
    }

    /**
     * 自定义弹层参数对象.
     * 
     *
     */
    public static class DialogLayoutParameter
    {

        /**
         * 标题高度(px)
         */
        public int titleHeight;

        /**
         * 标题背景的RescourseId
         */
        public int titleBgResId;
        /**
         * 标题内容
         */
        public String title;

        /**
         * 标题字体大小
         */
        public int titleTxtSize;

        /**
         * 标题字体颜色
         */
        public int titleTxtColor;

        /** 标题字体阴影半径. */
        public float titleTxtShadowRadius;

        /** 标题字体阴影偏移X. */
        public float titleTxtShadowDx;

        /** 标题字体阴影偏移Y. */
        public float titleTxtShadowDy;

        /** 标题字体阴影颜色. */
        public int titleTxtShadowColor;

        /**
         * 内容
         */
        public String bodyText;

        /**
         * 内容字体大小
         */
        public int bodyTextSize;

        /**
         * 内容字体颜色
         */
        public int bodyTextColor;

        /**
         * 正常语言居左,否则居右
         */
        public boolean normalLang = true;

        /**
         * BodyView背景
         */
        public int bodyBgResId;

        /**
         * 底部的背景
         */
        public int bottomBgResId;

        /**
         * 按钮背景
         */
        public int buttonBgResId;

        /** 按钮宽度. */
        public int buttonWidth;

        /** 按钮高度. */
        public int buttonHeigth;

        /** 按钮字体大小. */
        public int buttonTextSize;

        /** 按钮字体颜色. */
        public int buttonTextColor;

        /** 字体颜色(使用状态的颜色值). */
        public int buttonTextColorStateResId;

        /** 单行显示. */
        public boolean buttonSingleLine;

        /** 按钮字体阴影半径. */
        public int buttonShadowRadius;

        /** 按钮字体偏移X. */
        public int buttonShadowDx;

        /** 按钮字体偏移Y. */
        public int buttonShadowDy;

        /** 按钮字体阴影颜色. */
        public int buttonShadowColor;

        /**
         * 确定按钮文本
         */
        public String confirmBtnText;

        /**
         * 取消按钮文本
         */
        public String cancelBtnText;

        /** 弹窗类型. */
        public int type = SELECT_TYPE;

    }

    /**
     * 弹层回调接口.
     * 
     *
     */
    public interface DialogCallback
    {
        /**
         * 弹层确认执行回调
         * 
         * @param customDialog
         *            CustomDialog
         * @return true终止dialog,false不终止dialog
         */
        boolean doOk(final CustomDialog customDialog);
    }

    /**
     * 弹层可取消回调接口.
     * 
     *
     */
    public interface DialogCancelableCallback extends DialogCallback
    {
        /**
         * 弹层取消执行回调
         * 
         * @param customDialog
         *            CustomDialog
         */
        void doCancel(final CustomDialog customDialog);
    }

    /**
     * 确定按钮监听
     * 
     *
     */
    private class ConfirmClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(final View v)
        {
            // With no callback the confirm button simply closes the dialog.
            if (getDialogCallback() != null)
            {
                // doOk returning false keeps the dialog open.
                if (getDialogCallback().doOk(CustomDialog.this))
                {
                    dismiss();
                }
            }
            else
            {
                dismiss();
            }
        }
    }

    /**
     * 取消按钮监听
     * 
     *
     */
    private class CancelClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(final View v)
        {
            // A plain DialogCallback has no cancel hook, so only DialogCancelableCallback
            // implementations are told.
            if ((getDialogCallback() != null) && (getDialogCallback() instanceof DialogCancelableCallback))
            {
                final DialogCancelableCallback dialogCancelableCallback = (DialogCancelableCallback) getDialogCallback();
                dialogCancelableCallback.doCancel(CustomDialog.this);
            }
            // Cancel and close always close the dialog, whatever the callback does.
            dismiss();
        }
    }
}
