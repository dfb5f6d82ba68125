/*
 * Shared base for the logic schedulers. It keeps tagged result callbacks in a CallbackStore. It
 * lets a CommandContext link its callback to this scheduler under a continue ID, so results fan
 * out to the callbacks registered with that tag. It also turns a continue ID back into a paused
 * Command, which it then resumes or aborts. Events go out through an optional EventDispatcher and
 * come in through onEvent, which subclasses override.
 */
package com.huawei.musiclogic.schedule.callback;

import com.huawei.ambp.ability.log.Logger2;

import java.util.List;

public abstract class BaseScheduler implements Scheduler {

    private CallbackStore store;
    private EventDispatcher handler = null;

    public BaseScheduler() {
        this.store = new CallbackStore();
    }

    @Override
    public int registerCallback(String tag, ResultCallback callback) {
        // Wrapping decides how the callback is held: Activities, Fragments, Views, adapters and
        // hosted listeners are held only weakly, as set out in SafeCallback.
        CallbackWrapper wrapper = CallbackWrapper.wrap(callback);

        // The returned id is the one cancelById takes; ids come from the store's own counter and
        // start at 1.
        return this.store.add(wrapper, tag);
    }

    @Override
    public void cancelById(int id) {
        this.store.remove(id);
    }

    protected void dispatchTo(CommandContext context, String continueID) {
        if (context == null) {
            return;
        }
        // After binding, each onResult on the context's callback also reaches every live callback
        // registered with continueID as its tag.
        context.bindTo(this, continueID);
    }

    /**
     * Package-private hook for ContinuableCallback; the lookup also prunes callbacks whose targets
     * are gone, and returns null for an unknown tag.
     */
    List<CallbackWrapper> pendingFor(String continueID) {
        return this.store.listFor(continueID);
    }


    /**
     * Continue the process for the continue ID, or cancel it when isContinue is false
     */
    public void continueProcess(String continueID, boolean isContinue) {
        Logger2.logDebug("ScheduleMech", "begin to continue process, continueID:" + continueID + ", isContinue:" + isContinue);
        // pick removes the command from the registry, so a continue ID works at most once; a stale
        // or malformed ID yields null.
        Command command = ContinueRegistry.getInstance().pick(continueID);
        if (command == null) {
            Logger2.logInfo("ScheduleMech", "can NOT continue, command not found, continueID:" + continueID);
            return;
        }

        if (!isContinue) {
            // abort passes the command's last pause reason to its callback's onCancel; the command
            // is not run again.
            command.abort();
            return;
        }

        command.resume();
    }

    public void setHandler(EventDispatcher handler) {
        this.handler = handler;
    }

    public void dispatch(EventDispatcher.ScheduleEvent event) {
        // With no handler set, events are silently dropped.
        if (this.handler != null) {
            this.handler.dispatch(event);
        }
    }

    public void onEvent(EventDispatcher.ScheduleEvent event) {
        // default implementation is nothing
    }
}
