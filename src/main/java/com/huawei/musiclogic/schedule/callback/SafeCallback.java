/*
 * Holds a callback either strongly or through a WeakReference, chosen on bind from its type, so UI
 * objects are not kept alive by pending work. get reads whichever reference is set and returns
 * null once a weak target is collected. Equality compares targets by identity.
 */
package com.huawei.musiclogic.schedule.callback;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;

public class SafeCallback<E> {

    private WeakReference<E> weakRef = null;
    private E strongRef = null;

    public boolean isAlive() {
        return this.get() != null;
    }

    protected SafeCallback() {

    }

    protected void bind(E real) {
        // Binding null stores nothing, since neither branch keeps a value, so get then returns
        // null.
        if (shouldHoldStrongly(real)) {
            this.strongRef = real;
        }else {
            this.weakRef = new WeakReference<E>(real);
        }
    }

    protected E get() {
        if (this.strongRef != null) {
            return this.strongRef;
        }

        if (this.weakRef == null) {
            return null;
        }

        return this.weakRef.get();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof SafeCallback)) {
            return false;
        }
        E theE = this.get();
        Object otherE = ((SafeCallback) o).get();
        // Two wrappers whose targets are both gone compare equal.
        if (theE == null && otherE == null) {
            return true;
        }

        if (theE == null || otherE == null) {
            return false;
        }

        // Compares by identity, not by the target's own equals.
        return theE == otherE;
    }

    @Override
    public int hashCode() {
        if (this.get() != null) {
            return this.get().hashCode();
        }

        // Falls back to the identity hash, so a wrapper's hash changes once its weak target is
        // collected.
        return super.hashCode();
    }

    protected String describe(String methodName) {
        return new StringBuffer("SafeCallback.").append(methodName).append(", actual:").append(this.get()).toString();
    }

    private boolean shouldHoldStrongly(E real) {
        if (real instanceof Activity) {
            return false;
        }

        if (real instanceof Fragment) {
            return false;
        }

        if (real instanceof View) {
            return false;
        }

        if (real instanceof BaseAdapter) {
            return false;
        }

        if (real instanceof HostedListener) {
            // A hosted listener with no host has nothing else keeping it reachable, so it is held
            // strongly.
            return !((HostedListener)real).isHasValidHost();
        }

        return true;
    }
}
