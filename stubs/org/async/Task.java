/*
 * Stands for Task of the outside org.async library (no registry serves it): a small working
 * replacement. One step of a task chain: start() runs the chain on the worker pool of
 * org.sdk.SdkInitializer, each task's exec result is the next task's input. A task that cancels
 * itself (or throws) stops the chain; every task after it gets onCanceled(reason, reasonCode)
 * instead of exec. inFlight() counts the chains started and not yet ended.
 */
package org.async;

import android.util.Log;

import org.sdk.SdkInitializer;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class Task {
    /** exec threw. */
    public static final int REASON_ERROR = 0;
    /** connect or read timed out. */
    public static final int REASON_TIMEOUT = 2;
    /** the connection failed. */
    public static final int REASON_CONNECT = 4;
    /** the answer is longer than the allowed maximum. */
    public static final int REASON_TOO_LARGE = 5;

    private static final AtomicInteger inFlight = new AtomicInteger();

    private Task next;
    private volatile boolean canceled;
    private volatile String cancelReason;
    private volatile int cancelCode;

    protected abstract Object exec(Object input);

    protected void onCanceled(String reason, int reasonCode) {
    }

    public void setNext(Task next) {
        this.next = next;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public void cancel(String reason, int reasonCode) {
        cancelReason = reason;
        cancelCode = reasonCode;
        canceled = true;
    }

    /** Runs this task and the ones linked after it on the worker pool; returns this task. */
    public Task start() {
        inFlight.incrementAndGet();
        SdkInitializer.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runChain(Task.this);
                } finally {
                    inFlight.decrementAndGet();
                }
            }
        });
        return this;
    }

    /** Chains started and not yet ended, queued or running. */
    public static int inFlight() {
        return inFlight.get();
    }

    private static void runChain(Task task) {
        Object data = null;
        while (task != null) {
            if (!task.canceled) {
                try {
                    data = task.exec(data);
                } catch (RuntimeException e) {
                    Log.w("Task", task.getName() + " failed", e);
                    task.cancel(String.valueOf(e), REASON_ERROR);
                }
            }
            if (task.canceled) {
                for (Task t = task.next; t != null; t = t.next) {
                    t.onCanceled(task.cancelReason, task.cancelCode);
                }
                return;
            }
            task = task.next;
        }
    }
}
