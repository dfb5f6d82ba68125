/*
 * Wraps a ResultCallback and delivers onPause, onResult and onCancel through MainThread.post. That
 * uses the main Handler once MainThread.init has run and calls inline otherwise. Each method reads
 * the wrapped callback first and does nothing once it is gone. decide lets a running command park
 * itself in ContinueRegistry and hand the continue ID to the callback.
 */
package com.huawei.musiclogic.schedule.callback;

import com.huawei.ambp.ability.log.Logger2;

public class CallbackWrapper extends SafeCallback<ResultCallback> {

    public static CallbackWrapper wrap(ResultCallback callback) {
        final CallbackWrapper wrapper = new CallbackWrapper();
        wrapper.bind(callback);
        return wrapper;
    }

    /**
     * Returns CONTINUE without parking anything when the callback has been collected. Otherwise it
     * keeps the command and returns WAIT, telling the command to stop until continueProcess
     * resumes or aborts it.
     */
    public PauseDecision decide(Command command, final PauseReason reason, final Object... args) {
        final ResultCallback callback = this.get();
        if (callback == null) {
            return PauseDecision.CONTINUE;
        }

        // keep records the reason as the command's state and returns an ID of the form
        // commandId:seq, for example 7:0 for the first pause of command 7.
        final String continueID = command.keep(reason);

        Logger2.logDebug("ScheduleMech", "command will wait to preprocess, reason:" + reason + ", id:" + command.getId());

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onPause(reason, continueID, args);
            }

            @Override
            public String toString() {
                // Labels the posted Runnable with the action and the wrapped target, which helps
                // when it shows up in logs.
                return describe("onPause");
            }
        });
        return PauseDecision.WAIT;
    }

    /**
     * dispatch and submitResult both route through onResult, so a subclass override of onResult,
     * as in ContinuableCallback, applies to them too.
     */
    public void dispatch(CommandResult result, Object... args) {
        onResult(result, args);
    }

    public void submitResult(CommandResult result, Object... args) {
        onResult(result, args);
    }

    public void onResult(final CommandResult result, final Object... args) {
        // The target is captured on the caller's thread, so the posted Runnable keeps it reachable
        // until it runs.
        final ResultCallback callback = this.get();
        if (callback == null) {
            return;
        }

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result, args);
            }

            @Override
            public String toString() {
                return describe("onResult");
            }
        });
    }

    public void cancel(final PauseReason reason) {
        final ResultCallback callback = this.get();
        if (callback == null) {
            return;
        }

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel(reason);
            }

            @Override
            public String toString() {
                return describe("onCancel");
            }
        });
    }
}
