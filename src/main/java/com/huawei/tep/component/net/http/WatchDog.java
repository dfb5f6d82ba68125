/*
 * Thread that times out transfers. Each tracked request ID has a countdown that is lowered by one
 * every second, and the service's cancelTimeoutTask runs when it reaches zero. onStart sets the
 * countdown to the maximum, onProcess adds time back, and onFinish stops tracking the request. All
 * map access is synchronized on the WatchDog itself. Interrupting the thread is the only way to
 * end its loop.
 */
package com.huawei.tep.component.net.http;

import android.annotation.SuppressLint;

import com.huawei.ambp.ability.log.Logger2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 统计接口超时，接口超时后取消对应任务
 *
 */
class WatchDog extends Thread {
    /**
     * Starting countdown in one-second ticks, and also the cap for the extension in onProcess.
     */
    private int mMaxWaitTime;
    private HttpService mService;
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Integer> mTimeMap = new HashMap<Integer, Integer>();

    WatchDog(HttpService httpWorker, int maxWaitTime) {
        this.mService = httpWorker;
        this.mMaxWaitTime = maxWaitTime;
    }

    @Override
    public void run() {
        while (true) {
            try {
                // Each loop is one tick, so countdown values are roughly seconds.
                sleep(1000);
                countDown();
            } catch (InterruptedException e) {
                // Drops the service reference when the thread exits on interrupt.
                mService = null;
                Logger2.logInfo("WatchDog", "exit");
                break;
            }

        }
    }

    private void countDown() {
        synchronized (this) {
            Iterator<Map.Entry<Integer, Integer>> iterator = mTimeMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Integer> entry = iterator.next();
                Integer value = entry.getValue();
                value = value - 1;
                // A request started with 3 is cancelled on its third tick (2, 1, 0). A maximum of
                // 0 or less cancels on the first tick.
                if (value <= 0) {
                    int reqID = entry.getKey();
                    mService.cancelTimeoutTask(reqID);
                    // Removed through the iterator so the loop over the same map can continue.
                    iterator.remove();
                } else {
                    entry.setValue(value);
                }
            }
        }
    }

    synchronized void onStart(int reqID) {
        mTimeMap.put(reqID, mMaxWaitTime);
    }

    synchronized void onProcess(int reqID) {
        if (mTimeMap.containsKey(reqID)) {
            int latestTime = mTimeMap.get(reqID);
            // Each progress event adds 5 ticks, capped at the maximum. With a maximum of 30: 27
            // becomes 30 and 10 becomes 15. IDs that were never started are ignored.
            int newWaitTime = Math.min(mMaxWaitTime, latestTime + 5);

            mTimeMap.put(reqID, newWaitTime);
        }
    }

    synchronized void onFinish(int reqID) {
        mTimeMap.remove(reqID);
    }
}
