/*
 * Drives an on/off switch made of two alternative child layouts and reports user changes to a
 * SwitchButtonListener. The constructor stores the starting state and options. createView inflates
 * the layout, shows the matching half and installs a click handler on the whole view. Turning off
 * happens at once, while turning on can first require confirmation in a message dialog built from
 * title and message. setChecked changes the shown state without calling the listener.
 */
package com.music.base.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.music.base.util.DialogUtil;

/**
 * Switch controller widget
 */
public class SwitchButtonWidget {
    private View onLayout;
    private View offLayout;

    /**
     * True means the on layout is shown.
     */
    private boolean checked;
    private boolean enabled = true;
    private boolean confirmRequired = false;

    private Context context;
    private String title;
    private String message;
    /**
     * Stats label for the next tap: "off" while checked and "on" while unchecked, that is, the
     * state a tap would move to.
     */
    private String currentState;
    private SwitchButtonListener listener;

    private GaEvent content;

    public interface SwitchButtonListener {
        void onTurnedOn();
        void onTurnedOff();
    }

    public SwitchButtonWidget(
            Context context,
            boolean checked,
            SwitchButtonListener listener,
            boolean confirmRequired,
            String title,
            String message,
            GaEvent content) {
        this.context = context;
        this.checked = checked;
        this.listener = listener;
        this.confirmRequired = confirmRequired;
        this.title = title;
        this.message = message;
        this.content = content;
    }

    public View createView() {
        if (context == null) {
            Logger2.logWarn("SwitchButtonWidget", "createView, context is null");
            return null;
        }

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_switch_control_layout, null);
        onLayout = view.findViewById(R.id.on_lay);
        offLayout = view.findViewById(R.id.off_lay);
        if (checked) {
            showOnLayout();
            currentState = "off";
        } else {
            showOffLayout();
            currentState = "on";
        }

        // The handler's constructor receives the label value set just above. Later assignments to
        // the field do not change the label it was given.
        view.setOnClickListener(new ViewClickListener(title, GaTool.actionOf(content), currentState) {
            @Override
            public void onClick(View v) {
                // Disabled switches return before the base handling, so no stats event is sent for
                // those taps.
                if (!enabled)
                    return;
                super.onClick(v);

                // Turning off needs no confirmation. State, label, layout and listener are updated
                // in that order.
                if (checked) {
                    checked = false;
                    SwitchButtonWidget.this.currentState = "on";
                    showOffLayout();
                    listener.onTurnedOff();
                } else {
                    requestTurnOn();
                }
            }

            private void requestTurnOn() {
                // With confirmation, the state changes only inside this listener's onClick, so
                // closing the dialog any other way leaves the switch off.
                if (confirmRequired) {
                    DialogUtil.showMessageDialog(
                            context, title, message, new PopMenuListener(title, "ok") {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    checked = true;
                                    currentState = "off";
                                    showOnLayout();
                                    listener.onTurnedOn();
                                    dialog.dismiss();
                                }
                            }, null);
                } else {
                    checked = true;
                    currentState = "off";
                    showOnLayout();
                    listener.onTurnedOn();
                }
            }
        });

        return view;
    }

    private void showOnLayout() {
        onLayout.setVisibility(View.VISIBLE);
        offLayout.setVisibility(View.GONE);
    }

    private void showOffLayout() {
        onLayout.setVisibility(View.GONE);
        offLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Updates only the stored flag and the shown layout. The listener is not notified, and the
     * stats label is left as it is.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            showOnLayout();
        } else {
            showOffLayout();
        }
    }
}
