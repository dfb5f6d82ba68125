/*
 * Sends the user back to the welcome screen after a logout when a service response carries one of
 * six listed result codes. A null response or any other code leaves the session alone. When a code
 * matches, the steps are: log out, finish the other activities, start the welcome screen, then
 * finish the current activity.
 */
package com.music.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.music.base.ui.app.welcome.WelcomeActivity;

/**
 *  handle error during account
 * */
public abstract class AccountErrorUtil
{
    /**
     * handle returned code.
     * @param pt the pt result
     * @param context the context
     * */
    public static void redirectOnServiceCode(ResponseResult pt, Context context)
    {
        AccountLogic logic = (AccountLogic)LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.AccountLogic);

        if (pt == null)
        {
            return;
        }

        String eventCode = pt.resultCode;
        // Any code outside this list returns early without logging out.
        if (!"26301131".equals(eventCode)
                && !"26301132".equals(eventCode)
                && !"26301133".equals(eventCode)
                && !"26301134".equals(eventCode)
                && !"26301135".equals(eventCode)
                && !"26100007".equals(eventCode))
        {
            return;
        }

        logic.logout(new TaskRequest(null, null));

        // The context must be an Activity; otherwise this cast throws, after the logout has
        // already been sent.
        Activity activity = (Activity)context;
        ActivityStackUtil.finishOthers(activity);
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
        // This activity is finished only after it has started the welcome screen.
        activity.finish();
    }
}
