package com.huawei.musiclogic.tools.performance;

import android.os.Handler;
import android.os.Looper;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;

/**
 * Report looper message
 */
final class LooperMonitor {

    // stack sample info list
    private List<String> stackSamples = new ArrayList<>();

    // long delay message count
    private long longDelayCount = 0;

    // total delay
    private long totalDelay = 0;

    // total message count
    private long messageCount = 0;

    // unit: ms
    private long thresholdMs = 0;

    // stack sampler handler
    private Handler samplerHandler = null;

    // stack sample interval, unint: ms
    private int sampleIntervalMs = 100;

    // annalyse info count report interval
    private int reportEvery = 1000;

    // main looper handler
    private Handler mainHandler;

    // report model
    private PerfReporter reporter;

    /**
     * constructor
     *
     * @param looperHandler Handler
     * @param threshold long
     */
    LooperMonitor(Handler looperHandler, long threshold) {
        this.mainHandler = looperHandler;
        this.thresholdMs = threshold;
        this.reporter = new PerfReporter(looperHandler);
    }


    /**
     * start
     *
     */
    void start() {
        // The sampler thread sets its handler asynchronously; until it does, samples and delay
        // records are silently dropped.
        startSamplerThread();
        mainHandler.getLooper().setMessageLogging(new MessageLogger(thresholdMs));
    }

    /**
     * Start stack sampler thread
     *
     */
    private void startSamplerThread() {
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                // Created on this thread's own looper, so every sample and record task runs
                // serially here and the sample list needs no extra locking.
                samplerHandler = new Handler();
                Looper.loop();
            }
        }.start();

    }

    /**
     * schedule sample
     * @param strDispatch
     */
    private void scheduleSample(final String strDispatch) {

        if (samplerHandler == null) {
            return;
        }

        samplerHandler.post(new Runnable() {
            @Override
            public void run() {
                // if ignore，no sample
                if (isIgnoredFrame(strDispatch)) {
                    return;
                }

                // start sample
                samplerHandler.postDelayed(new StackSampler(), sampleIntervalMs);
            }
        });

    }

    /**
     * record and report
     *
     * @param isLong boolean
     * @param delay long
     * @param count long
     * @param sendMsg String
     */
    private void recordDelay(final boolean isLong, final long delay, final long count, final String sendMsg) {

        // Delay record task
        if (samplerHandler == null) {
            return;
        }

        // Remove stack sample task and report task and post a new one
        samplerHandler.removeCallbacksAndMessages(null);

        // Record task
        samplerHandler.post(new Runnable() {
            @Override
            public void run() {
                totalDelay += delay;
                ++messageCount;

                // Report delay every reportEvery message
                if (messageCount % reportEvery == 0 && messageCount > 0) {
                    final String avgOfDelay = "Avg Delay:" + totalDelay / messageCount;
                    reporter.logReport(avgOfDelay, -1);
                }

                // Ignore frame, then return
                if (isIgnoredFrame(sendMsg)) {
                    return;
                }

                // If long message, report unit message first and then report sample info
                if (isLong) {
                    final String delayReportInfo = "Long Delay:" + delay + ", detail:" + sendMsg;
                    reporter.logReport(delayReportInfo, count);

                    final String warningInfo = "Long Delay:" + delay;
                    reporter.showWarning(warningInfo, count);

                    reporter.logSamples(stackSamples, count);
                }
                // After report samples, clear samples
                stackSamples.clear();
            }
        });


    }

    /**
     * Check message valid
     *
     * @param strDispatch the dispatch log line of the message
     * @return If ignore，return true, else，return false
     *
     */
    private boolean isIgnoredFrame(String strDispatch) {
        // 若包括FrameHandler，ViewRootHandler or ActivityThread，return true and ignore message
        return (-1 != strDispatch.indexOf("FrameHandler"))
                || (-1 != strDispatch.indexOf("ViewRootHandler"))
                || (-1 != strDispatch.indexOf("ActivityThread"));
    }

    /**
     * a message logger and sample manager
     *
     */
    private class MessageLogger implements Printer {
        private boolean started = false;
        private long startTime = 0;
        private long thresholdMs = 0;
        private String lastMessage;

        /**
         * Constructor
         *
         * @param threshold long
         */
        MessageLogger(long threshold) {
            this.thresholdMs = threshold;
        }

        private int phase;
        /**
         * println
         *
         * @param x String
         */
        @Override
        public void println(String x) {
            // determine the initial phase from the first logged line
            checkDispatchStart(x);

            // The looper prints one line before and one after each dispatch; even phases are
            // starts and odd phases are ends.
            if (phase % 2 == 0) {
                // Store the start time
                startTime = System.currentTimeMillis();
                // Store the detail info of start dispatch message, for check the long delay message
                this.lastMessage = x;
                // Start stack sample task
                scheduleSample(x);
            } else if (startTime != 0) {
                // Calculate delay, unit: ms
                long delay = System.currentTimeMillis() - startTime;

                // Check delay, beyond threshold, repot
                if (delay > this.thresholdMs) {
                    recordDelay(true, delay, longDelayCount, lastMessage);
                    // Count plus
                    ++longDelayCount;
                } else {
                    // if < threshold recordDelay，record details will be ignored by recordDelay
                    recordDelay(false, delay, -1, "");
                }
            }
            phase++;
        }

        /**
         * check message start dispatch
         */
        private void checkDispatchStart(String x) {
            if (!started) {
                // If the first line seen is not a dispatch start, the phase starts at 1 so the
                // next line is treated as a start.
                if (-1 != x.indexOf(">>>>> Dispatching")) {
                    phase = 0;
                }
                else {
                    phase = 1;
                }
                started = true;
            }
        }
    }

    /**
     * Stack sampler
     * class
     *
     */
    private class StackSampler implements Runnable {
        StackSampler() {

        }

        // run task
        @Override
        public void run() {
            // Get main thread stack
            StackTraceElement[] stacks = mainHandler.getLooper().getThread().getStackTrace();

            StringBuilder stringBuffer = new StringBuilder();
            // Splice stack info
            for (int i = 0; i < stacks.length; i++) {
                stringBuffer.append("\n" + stacks[i].toString());
            }

            stackSamples.add(stringBuffer.toString());

            // Store stack sample info, and post a stack sample task
            if (samplerHandler != null) {
                // Reschedules itself every interval until removeCallbacksAndMessages in
                // recordDelay stops it.
                samplerHandler.postDelayed(this, sampleIntervalMs);
            }
        }
    }
}
