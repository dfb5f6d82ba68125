/*
 * Runs tasks on one shared static thread pool whose work queue is a BoundedPriorityQueue, and
 * reports rejection as false rather than as an exception.
 */
package com.huawei.ambp.ability.executor;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static ThreadPoolExecutor pool;

    public static void initPool(int coreSize, int maxSize, int queueCapacity) {
        // Threads beyond coreSize are started only once the queue refuses a task, and they exit
        // after 60 ms idle.
        pool = new ThreadPoolExecutor(coreSize, maxSize, 60L,
                TimeUnit.MILLISECONDS, new BoundedPriorityQueue(queueCapacity));
    }

    public static boolean submit(Task task) {
        if (pool == null) {
            // Lazily creates a default pool of 5 core threads, 10 max threads and 50 queued tasks
            // on the first submit.
            initPool(5, 10, 50);
        }

        try {
            pool.execute(task);
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }
}
