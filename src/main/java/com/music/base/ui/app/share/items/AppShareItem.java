/*
 * Supplies the share content for the application itself. The link template, message and logo come
 * from configuration keys, and the display name comes from a string resource. There is no content
 * id, code or description. ShareItemBase calls these hooks when it builds the share link and the
 * message.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;
import android.text.TextUtils;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.tools.config.ConfigManager;

public class AppShareItem extends ShareItemBase {

    public AppShareItem(Context context) {
        super(context);
    }

    @Override
    protected String getShareTemplateUrl() {
        return ConfigManager.getInstance().getString(
                   "appsharetemplate_url");
    }

    @Override
    protected String getShareMessage() {
        String shareMsg = ConfigManager.getInstance().getString(
                              "appsharetemplate_msg");
        if (TextUtils.isEmpty(shareMsg)) {
            return "";
        }
        // Angle brackets are stripped only when the last '<' comes before the last '>', e.g. "Get
        // it <here>" becomes "Get it here". ShareItemBase later wraps the link itself in angle
        // brackets after this message.
        if ((shareMsg.lastIndexOf("<") >= 0)
                && (shareMsg.lastIndexOf(">") >= 0)) {
            if (shareMsg.lastIndexOf("<") < shareMsg.lastIndexOf(">")) {
                return shareMsg.replace("<", "").replace(">", "");
            }
        }
        return shareMsg;
    }

    @Override
    protected String getLogTag() {
        return "ShareClientMoreItems";
    }

    @Override
    protected String getContentCode() {
        return "";
    }

    @Override
    protected String getIdPlaceholder() {
        // An empty placeholder always matches in ShareItemBase.share, so this template goes
        // through every substitution.
        return "";
    }

    @Override
    protected String getContentName() {
        return context.getString(R.string.gui_common_pagefield_app_name);
    }

    @Override
    protected String getPictureUrl() {
        return ConfigManager.getInstance().getString(
                   "applogo");
    }

    @Override
    protected String getContentDesc() {
        return "";
    }

}
