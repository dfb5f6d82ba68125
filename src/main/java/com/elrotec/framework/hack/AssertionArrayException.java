/*
 * Exception that collects failure descriptions and reports them all in its message; an empty
 * instance means every lookup succeeded.
 */
package com.elrotec.framework.hack;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects every failed lookup of SysHacks.defineAndVerify, so one exception names all the
 * android internals that this system lacks.
 */
public class AssertionArrayException extends Exception {
    private static final long serialVersionUID = 1L;

    private final List<String> failures = new ArrayList<String>();

    public AssertionArrayException(String message) {
        super(message);
    }

    void addFailure(String failure) {
        failures.add(failure);
    }

    boolean isEmpty() {
        return failures.isEmpty();
    }

    public List<String> getFailures() {
        return failures;
    }

    @Override
    public String getMessage() {
        // Appends the list, so a message reads like "Hack assertion failed: [class
        // android.app.LoadedApk, field null.mResources]".
        return super.getMessage() + ": " + failures;
    }
}
