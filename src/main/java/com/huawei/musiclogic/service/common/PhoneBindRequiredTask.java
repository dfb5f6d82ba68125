/*
 * Precondition for LoginAwareTask that passes when the account service reports isVip. When it
 * fails, the reason depends on login: a logged-out user gets Unlogin and a logged-in one gets
 * UnbindPhone.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.callback.CallbackWrapper;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;

public abstract class PhoneBindRequiredTask extends LoginAwareTask {
    protected AccountService accountLogic = (AccountService)
            LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    public PhoneBindRequiredTask(CallbackWrapper callbackWeakReference) {
        super(callbackWeakReference);
    }

    @Override
    protected boolean checkLogin() {
        return accountLogic.isVip();
    }

    @Override
    protected PauseReason getLoginState() {
        // Example: a user who is logged in but for whom isVip is false gives UnbindPhone.
        return accountLogic.isLoggedIn() ? PauseReason.UnbindPhone : PauseReason.Unlogin;
    }
}
