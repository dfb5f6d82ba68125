/*
 * Formats performance reports and sends them out. logReport and logSamples write warning-level
 * lines tagged "UXPerformance" right away on the caller's thread. showWarning posts its work to
 * the given handler, so the toast is built and shown on that handler's looper thread. Every line
 * carries the count in brackets, so a delay report, its warning and its stack samples share one
 * number.
 */
package com.huawei.musiclogic.tools.performance;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.config.GlobalConfig;

import java.util.List;

/**
 *stack sample info report model
 *
 */
class PerfReporter {
    private Handler mainHandler;

    /**
     * The handler is used only by showWarning, to move toast display onto its looper.
     */
    PerfReporter(Handler looperHandler) {
        this.mainHandler = looperHandler;
    }

    /**
     * Warning
     *
     * @param strMessage String
     * @param count long
     */
    void showWarning(final String strMessage, final long count) {
        // toast report
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String toast = "W[" + count + "]:" + strMessage;

                Context context = GlobalConfig.getInstance().getContext();

                // With no context configured, the warning is dropped silently.
                if (context != null) {
                    Toast t = Toast.makeText(context, toast, Toast.LENGTH_SHORT);
                    t.show();
                }
            }
        });
    }

    /**
     * log report
     *
     * @param strMessage string
     * @param count long
     */
    void logReport(final String strMessage, final long count) {
        String strOutPut = "Report[" + count + "]:" + strMessage;
        Logger2.logWarn("UXPerformance", strOutPut);
    }

    /**
     * report sample info
     *
     * @param satkcSamples list
     * @param count long
     */
    void logSamples(List<String> satkcSamples, long count) {
        // Samples are numbered from 1 in list order, so three stacks under count 4 log "Report[4],
        // sample:1" through "sample:3".
        int i = 0;
        for (String stack : satkcSamples) {
            i++;
            String strOutPut = "Report[" + count + "], sample:" + i + ", stack:" + stack;
            Logger2.logWarn("UXPerformance", strOutPut);
        }
    }
}
