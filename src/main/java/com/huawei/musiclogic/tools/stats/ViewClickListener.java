/*
 * View click handler that sends one analytics event through GaTool.submitEventWithLabel, which
 * normalizes the event id and drops the event while analytics is off. The three fields are fixed
 * at construction. A null GaEvent leaves all three null, and the null id is then passed through
 * unchanged.
 */
package com.huawei.musiclogic.tools.stats;

import android.view.View;

public class ViewClickListener implements View.OnClickListener {

    private String eventId;

    private String action;

    private String label;

    public ViewClickListener(String eventId, String action, String label) {
        this.eventId = eventId;
        this.action = action;
        this.label = label;
    }

    public ViewClickListener(GaEvent gaEvent) {
        if (gaEvent != null) {
            this.eventId = gaEvent.getEventId();
            this.action = gaEvent.getAction();
            this.label = gaEvent.getLabel();
        }
    }

    @Override
    public void onClick(View view) {
        GaTool.submitEventWithLabel(eventId, action, label);
    }

}
