/*
 * Holds one menu option: an icon resource, text, a click listener and a GaEvent. PopupMenuDialog
 * shows the option through PopupMenuAdapter and calls its listener when the row is clicked.
 * execute reports the option's event through GaTool, using the id from buildKey. dismiss closes
 * the dialog given by setDialog.
 */
package com.music.base.widget.popupmenu;

import android.content.Context;

import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.music.base.util.AccountErrorUtil;

/**
 * Menu option base class
 */
public class PopupMenuItem {
    /**
     * Option icon
     */
    private int iconRes;

    /**
     * Parent dialog
     */
    public PopupMenuDialog dialog;

    /**
     * Context
     */
    public Context context;

    /**
     * Option text
     */
    private String text;

    /**
     * Option click listener
     */
    private ClickListener listener;

    /**
     * GA event
     */
    protected GaEvent source;

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes later dismiss calls do nothing until setDialog is
            // called again.
            dialog = null;
        }
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ClickListener getListener() {
        return listener;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setClickListener(ClickListener listener) { setListener(listener); }

    public void setSource(ClickListener listener) { setListener(listener); }

    /**
     * The argument's static type is GaEvent, so this resolves to setSource(GaEvent) and stores the
     * event, not a listener.
     */
    public void setPlayParams(GaEvent source) { setSource(source); }

    /**
     * Set GA event
     *
     * @param source menu data
     */
    public void setSource(GaEvent source) {
        this.source = source;
    }

    /**
     * Submits the GA event of this option
     */
    public void execute() {
        // With no source set, buildKey returns null and null is passed as the event id.
        GaTool.submitEventWithLabel(buildKey(), GaTool.actionOf(source),
            GaTool.labelOf(source));
    }

    /**
     * Protected so subclasses can supply a different event id.
     */
    protected String buildKey() {
        if (source != null) {
            return GaTool.eventIdOf(source);
        }
        return null;
    }

    /**
     * Handles an error response
     *
     * @param resp Response
     */
    protected void showError(ResponseResult resp) {
        // Passes the public context field as it stands; nothing in this class assigns it, so
        // callers set it.
        AccountErrorUtil.redirectOnServiceCode(resp, context);
    }

    /**
     * Option click listener
     */
    public interface ClickListener {
        /**
         * Click on the function
         */
        void onAction();
    }
}
