/*
 * Base unit of work, run on CommandExecutor's pool. start submits the command, and run then calls
 * doExecute for a fresh start or resumeExecute after a resume, chosen by the executeSource flag
 * the executor sets. Commands chain with append, and runNext hands new args to the next one and
 * submits it. A command that pauses through CallbackWrapper.decide is parked in ContinueRegistry,
 * and continueProcess later calls resume or abort on it.
 */
package com.huawei.musiclogic.schedule.callback;

import com.huawei.ambp.ability.log.Logger2;

public abstract class Command implements Runnable{

    /**
     * Shared by all commands and pre-incremented, so the first command gets id 0.
     */
    private static int idCounter = -1;

    protected int id = -1;
    /**
     * Set by keep to the latest pause reason and passed to onCancel on abort.
     */
    protected PauseReason state = PauseReason.Nothing;
    protected CallbackWrapper callback = null;
    private Object[] args = null;
    private Command next = null;

    /**
     * Bumped by ContinueRegistry.keep on each pause, so the first pause has sequence 0; only a
     * continue ID carrying the current sequence is accepted.
     */
    int continueSeq = -1;
    /**
     * 0 for a start and 1 for a resume, written by CommandExecutor just before queuing; it stays
     * -1 until the first submit.
     */
    int executeSource = -1;

    public Command() {
        ++idCounter;
        this.id = idCounter;
    }

    public Command(CommandContext context) {
        this();
        // Takes the context's ContinuableCallback, so results also fan out once the context is
        // bound to a scheduler.
        this.callback = context.getCallback();
    }

    public int getId() {
        return this.id;
    }

    public Command withCallback(CallbackWrapper callback) {
        this.callback = callback;
        return this;
    }

    public Command append(Command next) {
        // Recurses to the tail, so a.append(b).append(c) runs a, b, c in that order.
        if (this.next == null) {
            this.next = next;
        } else {
            this.next.append(next);
        }
        return this;
    }

    public void runNext(Object... args) {
        if (this.next == null) {
            Logger2.logDebug("ScheduleMech", "there is no next command to execute");
            return;
        }
        Logger2.logDebug("ScheduleMech", "start to execute next command, id:" + this.next.id);
        this.next.args = args;
        // A next command without its own callback inherits this one's, so results from later steps
        // of a chain still reach the original caller.
        if (this.next.callback == null) {
            this.next.callback = this.callback;
        }

        CommandExecutor.getInstance().submitRun(this.next);
    }

    @Override
    public void run() {
        if (this.executeSource == 0) {
            doExecute(this.args);
        }else if (this.executeSource == 1) {
            resumeExecute(this.args);
        }
        else {
            Logger2.logError("ScheduleMech", "unkonwn execute source, command not running, id:" + this.id);
        }
    }

    /**
     * Starts the command: its body runs once on the pool.
     */
    public void start(Object... args) {
        Logger2.logDebug("ScheduleMech", "start to execute command, id:" + this.id);
        this.args = args;

        CommandExecutor.getInstance().submitRun(this);
    }

    void resume(Object... newArgs) {
        Logger2.logDebug("ScheduleMech", "resume to execute command, id:" + this.id);
        // Empty or missing args keep the arguments from the earlier start.
        if (hasArgs(newArgs)) {
            Logger2.logDebug("ScheduleMech", "change command args, id:" + this.id);
            this.args = newArgs;
        }

        CommandExecutor.getInstance().submitResume(this);
    }

    void abort() {
        // Without a callback, an aborted command is simply dropped.
        if (this.callback == null) {
            return;
        }
        this.callback.cancel(this.state);
    }

    /**
     * By default this restarts the body from the top with the current args; subclasses override it
     * to continue from the pause point.
     */
    protected void resumeExecute(Object... args) {
        doExecute(args);
    }

    protected abstract void doExecute(Object... args);

    String keep(PauseReason pr) {
        this.state = pr;
        return ContinueRegistry.getInstance().keep(this);
    }

    protected boolean hasArgs(Object... args) {
        return args != null && args.length != 0;
    }
}
