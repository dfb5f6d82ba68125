/*
 * Account precondition for LoginAwareTask: the body runs when the account service reports a login,
 * and the pause reason offered to the callback is always Unlogin.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.callback.CallbackWrapper;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;

public abstract class LoginRequiredTask extends LoginAwareTask {
    /**
     * Looked up from LogicCenter as each task is constructed, so LogicCenter must already provide
     * the account logic by then.
     */
    protected AccountService accountLogic = (AccountService)
            LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    public LoginRequiredTask(CallbackWrapper callbackWeakReference) {
        super(callbackWeakReference);
    }

    @Override
    protected boolean checkLogin() {
        return accountLogic.isLoggedIn();
    }

    @Override
    protected PauseReason getLoginState() {
        return PauseReason.Unlogin;
    }
}
