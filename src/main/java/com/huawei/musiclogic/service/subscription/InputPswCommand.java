/*
 * Abstract login-aware task whose login check always fails after logging a debug line, and whose
 * reported login state is always PauseReason.InputPsw; subclasses build on LoginAwareTask with the
 * CallbackWrapper passed in.
 */
package com.huawei.musiclogic.service.subscription;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CallbackWrapper;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.service.common.LoginAwareTask;

public abstract class InputPswCommand extends LoginAwareTask {

    public InputPswCommand(CallbackWrapper callback) {
        super(callback);
    }

    @Override
    protected boolean checkLogin() {
        Logger2.logDebug("CommandWithInputPsw", "doCheck");
        return false;
    }

    @Override
    protected PauseReason getLoginState() {
        return PauseReason.InputPsw;
    }

}
