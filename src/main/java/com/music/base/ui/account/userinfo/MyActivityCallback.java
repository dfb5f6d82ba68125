/*
 * Callback for account requests made from MyActivity. It shows the result, then on success redraws
 * that activity's profile and refreshes the sliding menu, or on failure passes the error to the
 * activity's handler.
 */
package com.music.base.ui.account.userinfo;

import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.util.ToastUtil;

class MyActivityCallback extends MusicBaseActivity.SimpleHostedLogicCallback {
    /**
     * Kept so that onResult can reach the activity's methods.
     */
    final MyActivity activity;

    MyActivityCallback(MyActivity activity) {
        // the callback is an inner class of the hosting activity
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(CommandResult result, Object... params) {
        ResponseResult musicResult = (ResponseResult) result;
        ToastUtil.tryShowResult(musicResult);
        if (result.success) {
            activity.showUserProfile();
            SlidingMenuManager.getInstance().refreshMenus();
        } else {
            activity.handleLogicError(musicResult);
        }
    }
}
