/*
 * Click handler, usable on both views and dialogs, that sends a "popmenu" event with a fixed
 * action and label through GaTool.submitEventWithLabel. When built from a GaEvent it copies only
 * action and label, and a null GaEvent leaves both null. The dialog's which argument is ignored,
 * so every button sends the same event.
 */
package com.huawei.musiclogic.tools.stats;

import android.content.DialogInterface;
import android.view.View;

public class PopMenuListener implements DialogInterface.OnClickListener, View.OnClickListener {

    private String action;

    private String label;

    public PopMenuListener(String action, String label) {
        this.action = action;
        this.label = label;
    }

    public PopMenuListener(GaEvent gaEvent) {
        if (gaEvent != null) {
            this.action = gaEvent.getAction();
            this.label = gaEvent.getLabel();
        }
    }

    @Override
    public void onClick(View view) {
        GaTool.submitEventWithLabel("popmenu", action, label);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTool.submitEventWithLabel("popmenu", action, label);
    }
}
