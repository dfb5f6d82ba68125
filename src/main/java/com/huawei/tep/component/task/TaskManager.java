/*
 * Runs ITask objects on a fixed-size thread pool. The second constructor names each pool thread
 * with the prefix followed by a counter starting at 1, so prefix "dl-" gives dl-1, dl-2.
 */
package com.huawei.tep.component.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskManager {

    protected ExecutorService mExecutor;

    public TaskManager(int poolSize) {
        // poolSize must be at least 1, or the pool factory throws IllegalArgumentException.
        mExecutor = Executors.newFixedThreadPool(poolSize);
    }

    public TaskManager(int poolSize, final String threadPrefix) {
        mExecutor = Executors.newFixedThreadPool(poolSize, new ThreadFactory() {
            
            // Atomic because threads may be created from different submitting threads.
            private final AtomicInteger mCount = new AtomicInteger(1);
            
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, threadPrefix + mCount.getAndIncrement());
            }
        });
    }

    public void runTask(ITask task) {
        this.mExecutor.execute(task);
    }

    public void shutdown() {
        mExecutor.shutdown();
    }

    public void shutdownNow() {
        // Unlike shutdown, this tries to interrupt running tasks, and the list of queued tasks it
        // returns is discarded.
        mExecutor.shutdownNow();
    }
}
