/*
 * Makes a fixed number of threads meet: each waitOthers call counts down a shared counter under
 * one lock, and callers sleep on a condition until the count reaches zero, when the last arrival
 * wakes them all.
 */
package com.elrotec.framework.utils;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Blocks each caller of {@link #waitOthers()} until the given number of threads have called it.
 */
@AvailableAfterVersion("0.9.3")
public class Barrier {
    private static final String TAG = "Barrier";

    private final Lock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();
    private int threadNumber;

    public Barrier(int threadNumber) {
        this.threadNumber = threadNumber;
    }

    public void waitOthers() {
        lock.lock();

        try {
            threadNumber--;
            // The loop guards against spurious wakeups; once the count is zero, later calls pass
            // straight through without waiting.
            while (threadNumber > 0) {
                condition.await();
            }
            condition.signalAll();
        } catch (InterruptedException e) {
            Logger.w(TAG, "Barrier condition is interrupted");
        } finally {
            lock.unlock();
        }
    }
}
