/*
 * Routes HTTP tasks by request type to one of three task managers, each sized from HttpConfig, and
 * starts a WatchDog beside them. Cancel, pause and resume by ID go to every manager, because the
 * caller does not say which manager holds the task. Each manager keeps, under its own monitor, a
 * map of submitted tasks to their Futures, the IDs whose wrapper has begun, and a queue of paused
 * tasks. Cancelling swaps the task's callback for a wrapper that drops result and error events but
 * still delivers onCancel before onFinish. Pausing cancels the Future and parks the task; resuming
 * submits it again.
 */
package com.huawei.tep.component.net.http;

import android.annotation.SuppressLint;
import android.util.Pair;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * Runs HTTP tasks on separate task managers for common, download and upload requests.
 */
class HttpService {
    private static final String TAG = "HttpService";

    private HttpTaskManager httpTaskManager;

    private HttpTaskManager downloadTaskManager;

    private HttpTaskManager uploadTaskManager;

    /**
     * Receives this service, is started in the constructor and is interrupted by shutdownNow.
     */
    private WatchDog watchDog;

    /**
     * Created lazily by getInstance and cleared by shutdownNow, so the next getInstance call
     * builds new managers.
     */
    private static HttpService sInstance;

    HttpService(int commonThreadNum, int downloadThreadNum, int uploadThreadNum) {
        httpTaskManager = new HttpTaskManager(commonThreadNum, "HTTP #");
        downloadTaskManager = new HttpTaskManager(downloadThreadNum, "Download #");
        uploadTaskManager = new HttpTaskManager(uploadThreadNum, "Upload #");
        // Integer division truncates, e.g. a timeout of 1500 gives 1 and anything below 1000 gives
        // 0.
        watchDog = new WatchDog(this, HttpConfig.sProcessReportTimeout / 1000);
        watchDog.start();
    }

    /**
     * @return Return the instance
     */
    public synchronized static HttpService getInstance() {
        // The method is synchronized, so concurrent first calls create only one instance.
        if (null == sInstance) {
            sInstance = new HttpService(HttpConfig.getCommonHttpThreadNum(),
                HttpConfig.getDownloadThreadNum(), HttpConfig.getUploadThreadNum());
        }

        return sInstance;
    }

    WatchDog getWatchDog() {
        return watchDog;
    }

    /**
     * Add task.
     * 
     * @param type
     *            task type
     * @param task
     *            task object
     */
    void addTask(IHttpClient.RequestType type, ITask task) {
        // A null type makes the enum switch throw NullPointerException; for the three listed types
        // the task goes only to the matching manager.
        switch (type) {
            case COMMON:
                httpTaskManager.runTask(task);
                break;

            case DOWNLOAD:
                downloadTaskManager.runTask(task);
                break;

            case UPLOAD:
                uploadTaskManager.runTask(task);
                break;

            default:
                break;
        }
    }

    /**
     * Shutdown all task managers.
     */
    public void shutdownNow() {
        // Cleared first, so a later getInstance builds a new service instead of returning this one
        // with its managers shut down.
        sInstance = null;

        // Each manager is shut down in its own try, so a failure in one still lets the others and
        // the watchdog interrupt run.
        try {
            httpTaskManager.shutdownNow();
        }
        catch (Throwable e) {
            Logger2.logDebugWithThrowable(TAG,
                "Failed to showdown http-task-manager", e);
        }

        try {
            downloadTaskManager.shutdownNow();
        }
        catch (Throwable e) {
            Logger2.logDebugWithThrowable(TAG,
                "Failed to showdown download-task-manager", e);
        }

        try {
            uploadTaskManager.shutdownNow();
        }
        catch (Throwable e) {
            Logger2.logDebugWithThrowable(TAG,
                "Failed to showdown upload-task-manager", e);
        }

        watchDog.interrupt();
    }

    /**
     * Cancel a task by ID.
     * 
     * @param taskId task ID
     */
    public void cancelTask(int taskId) {
        // The ID is sent to all three managers; a manager that neither runs nor has paused that ID
        // does nothing.
        httpTaskManager.cancelTask(taskId);
        downloadTaskManager.cancelTask(taskId);
        uploadTaskManager.cancelTask(taskId);
    }

    /**
     * Cancel task for timeout by ID.
     *
     * @param taskId task ID
     */
    public void cancelTimeoutTask(int taskId) {
        // Only the download and upload managers are asked, so a task on the common manager is not
        // affected by this call.
        downloadTaskManager.cancelTimeoutTask(taskId);
        uploadTaskManager.cancelTimeoutTask(taskId);
    }

    /**
     * Pause a task by ID.
     * 
     * @param taskId task ID
     */
    public void pauseTask(int taskId) {
        httpTaskManager.pauseTask(taskId);
        downloadTaskManager.pauseTask(taskId);
        uploadTaskManager.pauseTask(taskId);
    }

    /**
     * Resume a task by ID.
     * 
     * @param taskId task ID
     */
    public void resumeTask(int taskId) {
        httpTaskManager.resumeTask(taskId);
        downloadTaskManager.resumeTask(taskId);
        uploadTaskManager.resumeTask(taskId);
    }

    class HttpTaskManager extends TaskManager {

        /**
         * ID to task and Future for each submitted task that is not yet finished, cancelled or
         * paused; entries leave through removeTask, cancelTask, cancelTimeoutTask or pauseTask.
         */
        @SuppressLint("UseSparseArrays")
        private Map<Integer, Pair<HttpRequestTask, Future<?>>> taskMap =
            new HashMap<Integer, Pair<HttpRequestTask, Future<?>>>();

        /**
         * Paused tasks that resumeTask can submit again, or that cancelTask can drop.
         */
        private Queue<HttpRequestTask> pausedTasks = new LinkedList<HttpRequestTask>();

        /**
         * IDs whose wrapper has started; pauseTask uses this to decide whether it or the wrapper
         * queues the paused task.
         */
        private Set<Integer> startedTasks = new HashSet<Integer>();

        /**
         * 
         * @param maxThreadNum
         *            maximum thread number
         */
        public HttpTaskManager(int maxThreadNum) {
            super(maxThreadNum);
        }

        /**
         * @param maxThreadNum
         *            maximum thread number
         * @param namePrefix
         *            prefix of thread name
         */
        public HttpTaskManager(int maxThreadNum, String namePrefix) {
            super(maxThreadNum, namePrefix);
        }

        /**
         * overwrite the super.runTask(ITask task) for put every task's Future to
         * taskMap
         */
        @Override
        public synchronized void runTask(ITask task) {
            // The task must be an HttpRequestTask, otherwise this cast throws ClassCastException.
            final HttpRequestTask httpTask = (HttpRequestTask) task;

            Future<?> future = mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // This block needs the manager's monitor, which runTask holds until its put is
                    // done, so the wrapper's removeTask cannot run before the entry exists.
                    synchronized (HttpTaskManager.this) {
                        startedTasks.add(httpTask.getId());
                        httpTask.setState(ITask.State.RUNNING);
                    }
                    // Any Throwable from the task is caught, so the cleanup below still runs.
                    try {
                        httpTask.run();
                    }
                    catch (Throwable e) {
                        e.printStackTrace();
                    }
                    removeTask(httpTask.getId());
                    // A task paused while running is queued here once run returns, since pauseTask
                    // skipped queuing it when its ID was in startedTasks.
                    if (httpTask.getState() == ITask.State.PAUSE) {
                        pausedTasks.add(httpTask);
                    }
                }
            });

            @SuppressWarnings("unchecked")
            Pair<HttpRequestTask, Future<?>> pair =
                new Pair<HttpRequestTask, Future<?>>(
                    httpTask, future);
            // Keyed by the task ID, so submitting the same ID again replaces the earlier entry.
            taskMap.put(task.getId(), pair);
        }

        /**
         * Cancel a task by ID
         * 
         * @param taskId
         *            task ID
         */
        public void cancelTask(int taskId) {
            synchronized (this) {
                Pair<HttpRequestTask, Future<?>> pair = taskMap.get(taskId);
                // No active entry means the task may be paused; dropping it from the queue stops a
                // later resumeTask from restarting it.
                if (pair == null) {
                    Iterator<HttpRequestTask> iterator = pausedTasks.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getId() == taskId) {
                            iterator.remove();
                            break;
                        }
                    }
                } else {
                    pair.first.setState(ITask.State.CANCEL);
                    // From here the running task's events reach the original callback only as
                    // onStart, onCancel and onFinish.
                    CanceldCallback callback = new CanceldCallback(pair.first.getCallback());
                    pair.first.setCallback(new HttpCallbackLogWrapper(CanceldCallback.TAG, callback));
                    // cancel(true) interrupts the worker if the wrapper is running and returns
                    // false if the Future has already completed; the result is only logged.
                    Logger2.logInfo(TAG, "Cancel " + taskId + " ret = " + pair.second.cancel(true));
                    taskMap.remove(taskId);
                }
            }
        }

        /**
         * Cancel a timeout task by ID
         *
         * @param taskId
         *            task ID
         */
        public synchronized void cancelTimeoutTask(int taskId) {
            // If the ID is not active in this manager, nothing happens and no onError is sent.
            Pair<HttpRequestTask, Future<?>> pair = taskMap.get(taskId);
            if (pair != null) {
                pair.first.setState(ITask.State.TIMEOUT);
                final HttpRequestTask task = pair.first;
                final IHttpCallback callback  = pair.first.getCallback();
                // The wrapper drops the task's own error and cancel events and forwards only
                // onStart and onFinish, so the timeout error below is the one error the original
                // callback receives.
                task.setCallback(new HttpCallbackLogWrapper(CanceldCallback.TAG, new TimeoutCanceldCallback(callback)));
                Logger2.logInfo(TAG, "Cancel timeout " + taskId + " ret = " + pair.second.cancel(true));
                taskMap.remove(taskId);

                // The original callback, not the wrapper, gets onError with a
                // SocketTimeoutException, on a new thread, so it runs outside this manager's lock
                // and the caller does not wait for it.
                new Thread() {
                    @Override
                    public void run() {
                        callback.onError(task.getHttpRequest(), new SocketTimeoutException("Canceled for timeout"));
                    }
                }.start();
            }
        }

        /**
         * Pause a task by ID
         * 
         * @param taskId
         *            task ID
         */
        public synchronized void pauseTask(int taskId) {
            Pair<HttpRequestTask, Future<?>> pair = taskMap.get(taskId);
            if (pair != null) {
                // The state is set before the Future is cancelled, so a running wrapper sees PAUSE
                // after run returns and queues the task itself.
                pair.first.setState(ITask.State.PAUSE);
                // A task whose wrapper has not started yet will never run it, so it is queued
                // here.
                if (!startedTasks.contains(taskId)) {
                    pausedTasks.add(pair.first);
                }
                // A wrapper that has not started will never run; a running one is interrupted.
                pair.second.cancel(true);
                taskMap.remove(taskId);
            }
        }

        /**
         * Resume a task by ID
         * 
         * @param taskId
         *            task ID
         */
        public void resumeTask(int taskId) {
            // Only a task found in pausedTasks is resumed; an unknown ID is ignored.
            synchronized (this) {
                Iterator<HttpRequestTask> iterator = pausedTasks.iterator();
                while (iterator.hasNext()) {
                    ITask task = iterator.next();
                    if (task.getId() == taskId) {
                        iterator.remove();
                        task.setState(ITask.State.RUNNING);
                        // Java monitors are reentrant, so calling the synchronized runTask here is
                        // allowed; it submits a new wrapper and stores a new Future under the same
                        // ID.
                        runTask(task);
                        break;
                    }
                }
            }
        }

        /**
         * Called by the wrapper after the task returns, so a later pause or cancel no longer finds
         * the ID.
         */
        private synchronized void removeTask(int taskId) {
            taskMap.remove(taskId);
            startedTasks.remove(taskId);
        }
    }

    /**
     * Drops progress, response, result, error and pause events, and forwards onStart, onCancel and
     * onFinish to the wrapped callback.
     */
    class CanceldCallback implements IHttpCallback {

        static final String TAG = "CanceldCallback";

        /**
         * Set by onCancel; onFinish checks it, so the wrapped callback gets onCancel once before
         * onFinish even if the task never calls onCancel.
         */
        private boolean mCallOnCancel = false;
        private IHttpCallback mWrappedCallback;

        public CanceldCallback(IHttpCallback callback) {
            mWrappedCallback = callback;
        }

        @Override
        public void onStart(IHttpRequest request) {
            mWrappedCallback.onStart(request);
        }

        @Override
        public void onProcess(IHttpRequest request, long totalLen, long currLen) {
        }

        @Override
        public void onResponseCode(IHttpRequest request, IResponse response) {
        }

        @Override
        public boolean onResponseHeader(IHttpRequest request, IResponse response) {
            // Returns true without calling the wrapped callback.
            return true;
        }

        @Override
        public void onResult(IHttpRequest request, IResponse response) {
        }

        @Override
        public void onError(IHttpRequest request, Throwable e) {
        }

        @Override
        public void onFinish(IHttpRequest request) {
            // make sure onCancel() is delivered before onFinish()
            if (!mCallOnCancel) {
                this.onCancel(request);
            }
            mWrappedCallback.onFinish(request);
        }

        @Override
        public void onPause(IHttpRequest request) {
        }

        @Override
        public void onCancel(IHttpRequest request) {
            mCallOnCancel = true;
            mWrappedCallback.onCancel(request);
        }

    }

    /**
     * Forwards only onStart and onFinish; cancel and error events from the task are dropped, so
     * the timeout error is delivered by cancelTimeoutTask.
     */
    class TimeoutCanceldCallback implements IHttpCallback {

        static final String TAG = "CanceldCallback";

        private IHttpCallback mWrappedCallback;

        public TimeoutCanceldCallback(IHttpCallback callback) {
            mWrappedCallback = callback;
        }

        @Override
        public void onStart(IHttpRequest request) {
            mWrappedCallback.onStart(request);
        }

        @Override
        public void onProcess(IHttpRequest request, long totalLen, long currLen) {
        }

        @Override
        public void onResponseCode(IHttpRequest request, IResponse response) {
        }

        @Override
        public boolean onResponseHeader(IHttpRequest request, IResponse response) {
            return true;
        }

        @Override
        public void onResult(IHttpRequest request, IResponse response) {
        }

        @Override
        public void onError(IHttpRequest request, Throwable e) {
        }

        @Override
        public void onFinish(IHttpRequest request) {
            mWrappedCallback.onFinish(request);
        }

        @Override
        public void onPause(IHttpRequest request) {
        }

        @Override
        public void onCancel(IHttpRequest request) {
        }
    }
}
