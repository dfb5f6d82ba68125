package com.music.base.util;

import android.content.Context;
import android.content.DialogInterface;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.PopMenuListener;

/**
 * Utility class for handling external URL jumps. It jumps to
 * the externl URL from kits, activities or some other page.
 *
 */
public abstract class ExternalUrlUtil
{
    /**
     * It provides callback to be invoked when finishing to
     * jump to the externl URL.
     *
     */
    public interface OnExternalUrlCallback
    {
        /**
         * When the jump finished, invoke this function.
         */
        void onFinished();
    }

    /**
     * Jumps to the specified external URL. It will prompt when connecting the
     * internet with data transfer.
     *
     * @param context The Context in which to launch such activities
     * @param url The external URL to jump to
     * @param callback The callback when required page is launched
     */
    public static void jumpToExternalUrl(final Context context, final String url,
            OnExternalUrlCallback callback)
    {
        // Jumps to the url without prompting when there is no network or when on Wi-Fi, and asks
        // first only on mobile data.
        Logger2.logDebug("ExternalUrlUtil", "jumpToExternalUrl");

        if (callback == null)
        {
            // A null callback is replaced with a no-op so the later calls need no null checks.
            callback = new NoOpCallback();
        }

        // 1.check network status
        if (!NetworkUtils.isNetworkAvailable(context) || NetworkUtils.isWifiConnected(context))
        {
            Logger2.logDebug("ExternalUrlUtil", "isWifiConnected");
            callback.onFinished();
            return;
        }

        // 2.check notify status
        String externalUrlNotifyContent = ConfigManager.getInstance().getString(
                "datafeeattention");
        // With no config text to show, the jump goes ahead without a prompt.
        if (StringUtils.isEmpty(externalUrlNotifyContent))
        {
            Logger2.logDebug("ExternalUrlUtil", "externalurlnotifycontent is not configrated");
            callback.onFinished();
            return;
        }

        // 3.prompt user to confirm
        final OnExternalUrlCallback finishCallback = callback;
        PopMenuListener listener = new PopMenuListener(url, "ok")
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                super.onClick(dialog, which);
                // The jump proceeds only on ok; cancel dismisses the dialog without calling
                // onFinished.
                finishCallback.onFinished();
                dialog.dismiss();
            }
        };
        DialogUtil.showMessageDialog(
                context,
                context.getResources().getString(R.string.gui_common_pagedialog_title_notice),
                externalUrlNotifyContent, listener, GaEvent.create(url, null));
    }

    /**
     * External Url callback which does nothing.
     *
     */
    private static class NoOpCallback implements OnExternalUrlCallback
    {
        @Override
        public void onFinished()
        {
        }
    }
}
