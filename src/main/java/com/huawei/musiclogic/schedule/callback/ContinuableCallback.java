/*
 * CallbackWrapper that, once bound to a scheduler and a continue ID, sends each result to its own
 * callback and to every live callback registered in that scheduler under the continue ID. Equality
 * and hashing also take the continue ID into account.
 */
package com.huawei.musiclogic.schedule.callback;

import java.util.List;

public class ContinuableCallback extends CallbackWrapper {

    BaseScheduler scheduler;
    private String continueID;

    public ContinuableCallback() {
        super();
        this.scheduler = null;
        this.continueID = null;
    }

    public static ContinuableCallback create(ResultCallback real, String continuableID) {
        ContinuableCallback continuable = new ContinuableCallback();
        continuable.bind(real);
        continuable.continueID = continuableID;
        return continuable;
    }

    public void bindScheduler(BaseScheduler scheduler, String continueID) {
        this.scheduler = scheduler;
        this.continueID = continueID;
    }

    @Override
    public void onResult(CommandResult result, Object... args) {
        // The wrapper's own callback is notified first, then the ones registered under the tag.
        super.onResult(result, args);

        if (this.scheduler != null && this.continueID != null) {
            List<CallbackWrapper> wrappers = this.scheduler.pendingFor(this.continueID);
            // Null means no callbacks were ever registered under this tag.
            if (wrappers == null) {
                return;
            }
            for (CallbackWrapper wrapper : wrappers) {
                wrapper.onResult(result, args);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // once bound, the continue IDs must match before the wrapped callbacks are compared
        if (this.scheduler != null && this.continueID != null) {
            // A bound instance never equals a plain CallbackWrapper; an unbound one compares by
            // wrapped target only.
            if (!(o instanceof ContinuableCallback)) {
                return false;
            }
            String continueID = ((ContinuableCallback)o).continueID;
            if (this.continueID.equals(continueID)) {
                return super.equals(o);
            }
            return false;
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes by continue ID whenever one is set, even before a scheduler is bound.
        if (this.continueID != null) {
            return this.continueID.hashCode();
        }

        return super.hashCode();
    }
}
