/*
 * Base class for prioritized runnables. A global atomic counter stamps each instance when it is
 * constructed, so compareTo can order by priority, highest first, and break ties by creation
 * order.
 */
package com.huawei.ambp.ability.executor;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A unit of work for TaskExecutor. Its queue is a priority queue: a higher priority runs first,
 * equal priorities run in submission order.
 */
public abstract class Task implements Runnable, Comparable<Task> {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final long sequence = SEQUENCE.getAndIncrement();

    protected int priority;

    @Override
    public int compareTo(Task other) {
        if (priority != other.priority) {
            return priority > other.priority ? -1 : 1;
        }
        // Ties fall back to the construction stamp, so the task built earlier sorts first; the
        // result is zero only when a task is compared with itself.
        return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
    }
}
