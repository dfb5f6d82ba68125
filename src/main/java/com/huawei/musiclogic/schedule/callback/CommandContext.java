/*
 * Carries a request payload and the caller's callback, wrapped as a ContinuableCallback with no
 * continue ID; bindTo later links it to a scheduler so results fan out under that ID.
 */
package com.huawei.musiclogic.schedule.callback;

public class CommandContext {

    protected ContinuableCallback callback;
    protected Object payload;

    public CommandContext(Object payload, ResultCallback callback) {
        this.payload = payload;
        this.callback = ContinuableCallback.create(callback, null);
    }

    public void bindTo(BaseScheduler scheduler, String continueID) {
        this.callback.bindScheduler(scheduler, continueID);
    }

    public CallbackWrapper getCallback() {
        return this.callback;
    }

    public Object getPayload() {
        return this.payload;
    }

}
