/*
 * Single shared holder for a start time, an end time, and active and completed flags, created
 * eagerly and reached through getInstance. It does no timing of its own: callers set each field
 * and read it back, and reset returns all four to zero and false. All callers share one instance,
 * so one caller's reset clears the state the others see.
 */
package com.huawei.musiclogic.tools.stats;

public class ProgressTracker {

    private long startTime;

    private long endTime;

    private boolean active;

    private boolean completed;

    private static ProgressTracker instance = new ProgressTracker();

    public static ProgressTracker getInstance() {
        return instance;
    }

    public void reset() {
        setStartTime(0);
        setEndTime(0);
        setActive(false);
        setCompleted(false);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
