/*
 * A command that checks an account precondition before running its body. doExecute runs execute at
 * once when no callback is attached, when ignoreLogin was called, or when checkLogin passes.
 * Otherwise it asks the callback to decide, passing the pause reason from getLoginState.
 * resumeExecute later reruns the body directly if the pause state still matches that reason, and
 * otherwise goes through proceed.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.callback.CallbackWrapper;
import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.schedule.callback.PauseDecision;
import com.huawei.musiclogic.schedule.callback.PauseReason;

public abstract class LoginAwareTask extends Command {
    private boolean skipLoginCheck = false;

    public LoginAwareTask(CallbackWrapper callbackWeakReference) {
        super();
        this.withCallback(callbackWeakReference);
    }

    /**
     * Bypasses checkLogin for this instance and returns the command for chaining.
     */
    public Command ignoreLogin() {
        skipLoginCheck = true;
        return this;
    }

    @Override
    protected void doExecute(Object... args) {
        if (callback == null) {
            execute(args);
            return;
        }

        if (skipLoginCheck || checkLogin()) {
            execute(args);
            return;
        }

        PauseDecision decision = callback.decide(this, getLoginState());
        // Only WAIT suspends the task; any other decision runs the body even though the
        // precondition failed.
        if (decision == PauseDecision.WAIT) {
            return;
        }

        execute(args);
    }

    @Override
    protected void resumeExecute(Object... args) {
        PauseReason loginState = getLoginState();

        if (state == loginState) {
            execute(args);
        } else {
            proceed(args);
        }
    }

    protected void proceed(Object... args) {
        execute(args);
    }

    protected abstract PauseReason getLoginState();

    protected abstract boolean checkLogin();

    protected abstract void execute(Object... args);

}
