/*
 * Builds a common page title bar with a scrolling title, left and right icons, a small left marker
 * and an optional tips area, and forwards taps to a TitleWidgetListener. createView must run
 * first: it inflates the layout and sets every view field the setters use, or it logs and returns
 * null when the context is null. Only the right icon goes through ViewClickListener, with tag
 * "titleright" and no label. Left icon and tips taps call the listener directly. The setters then
 * adjust text, icons and visibility.
 */
package com.music.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.ViewClickListener;

/**
 * Common page title View
 */
public class TitleWidget {
    private ScrollAlwaysTextView titleText;
    private ImageView leftIcon;
    private ImageView leftTip;
    private ImageView rightIcon;
    private LinearLayout tipsLayout;
    private TextView tipText;
    private ImageView tipsIcon;

    private Context context;

    private GaEvent content;

    public interface TitleWidgetListener {
        void onLeftClick();

        void onRightClick();

        void onTipsClick();
    }

    /**
     * The listener is captured by the click handlers and must be non-null when a tap arrives.
     */
    public View createView(Context context, final TitleWidgetListener listener, GaEvent content) {
        if (context == null) {
            Logger2.logWarn("TitleWidget", "createView, context is null");
            return null;
        }
        this.context = context;
        this.content = content;
        LayoutInflater inflater = (LayoutInflater)
                this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_titlebar_common_layout, null);
        titleText = (ScrollAlwaysTextView)view.findViewById(R.id.title_text);
        leftIcon = (ImageView)view.findViewById(R.id.title_left_icon);
        leftTip = (ImageView)view.findViewById(R.id.title_left_tip);
        rightIcon = (ImageView)view.findViewById(R.id.title_right_icon);
        tipsLayout = (LinearLayout)view.findViewById(R.id.tips_layout);
        tipText = (TextView)view.findViewById(R.id.tip_text);
        tipsIcon = (ImageView)view.findViewById(R.id.tips_icon);

        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick();
            }
        });
        rightIcon.setOnClickListener(new ViewClickListener("titleright",
                GaTool.actionOf(content), null) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                listener.onRightClick();
            }
        });
        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTipsClick();
            }
        });

        return view;

    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setLeftIcon(int leftIconRes) {
        leftIcon.setImageResource(leftIconRes);
    }

    public void setLeftTipVisible(boolean visible) {
        leftTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightIcon(int rightIconRes) {
        // Non-positive ids are treated as no icon and hide it; for example, setRightIcon(0) hides
        // the right icon.
        if (rightIconRes <= 0) {
            rightIcon.setVisibility(View.GONE);
            return;
        }
        rightIcon.setImageResource(rightIconRes);
        rightIcon.setVisibility(View.VISIBLE);
    }

    /**
     * The tips area is always made visible. Its text and icon are then shown or hidden
     * independently.
     */
    public void setTips(int resId, String text, int iconId) {
        tipsLayout.setVisibility(View.VISIBLE);
        // A positive resource id wins over the string. Examples: (5, "x") shows resource 5, (0,
        // "x") shows "x", and (0, "") or (0, null) hides the text.
        if (resId > 0 || !TextUtils.isEmpty(text)) {
            tipText.setVisibility(View.VISIBLE);
            if (resId > 0) {
                tipText.setText(resId);
            } else {
                tipText.setText(text);
            }
        } else {
            tipText.setVisibility(View.GONE);
        }

        // Non-positive icon ids hide the icon.
        if (iconId <= 0) {
            tipsIcon.setVisibility(View.GONE);
        } else {
            tipsIcon.setVisibility(View.VISIBLE);
            tipsIcon.setImageResource(iconId);
        }
    }

    /**
     * Hides the text and icon together with their container. setTips makes the container visible
     * again.
     */
    public void hideTips() {
        tipsLayout.setVisibility(View.GONE);
    }
}
