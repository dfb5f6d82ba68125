/*
 * Adapter that forwards calls to the static MobileAgent API. Enabling crash reports registers this
 * object as MobileAgent's error callback, and onErrorDetected relays each error to the listener
 * stored by setErrorCallback. setStatisticsEnabled updates both the local flag and MobileAgent's
 * own switch. Page and event calls check the flag, while the server, crash and error-log calls do
 * not.
 */
package com.belravia.mobadapter;

import android.content.Context;

import com.mobileagent.android.MobileAgent;
import com.mobileagent.android.MobileAgentErrorCallback;
import com.belravia.RichMobErrorListener;

import java.util.HashMap;

public class MobileAgentTracker extends SimpleBelraVia
        implements MobileAgentErrorCallback {

    private RichMobErrorListener listener = null;

    @Override
    public void setServerAddress(String zoneName) {
        MobileAgent.setServerAddress( zoneName);
    }

    @Override
    public void setLogEnabled(boolean enable) {
        super.setLogEnabled(enable);
        MobileAgent.setPrintLogEnabled(enable);
    }

    @Override
    public void onErrorDetected( long time, String error) {
        // Read into a local so that the check and the call see the same listener even if
        // setErrorCallback changes it meanwhile.
        final RichMobErrorListener listener = this.listener;
        if (listener != null) {
            listener.onErrorDetected( time, error);
        }
    }

    @Override
    public void setCrashReportEnabled(Context context, boolean enable) {
        // Disabling makes no MobileAgent call, so an earlier registration stays in effect.
        if (enable) {
            MobileAgent.onError(context, this);
        }
    }

    @Override
    public void setErrorCallback(RichMobErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleErorLog( Context context, Long errorTime, boolean upload) {
        MobileAgent.handleErrorLog( context, errorTime, upload);
    }

    @Override
    public void setStatisticsEnabled(Context context, boolean enabled) {
        // The base flag gates the calls below, and MobileAgent is told as well so its own
        // collection matches.
        super.setStatisticsEnabled(context, enabled);

        MobileAgent.setStatisticFunctionEnable(context, enabled);
    }

    @Override
    public void onResume(Context context) {
        if (checkStatistics()) {
            MobileAgent.onResume(context);
        }
    }

    @Override
    public void onPause(Context context) {
        if (checkStatistics()) {
            MobileAgent.onPause(context);
        }
    }

    @Override
    public void tagEvent(Context context, String eventId) {
        if (checkStatistics()) {
            MobileAgent.onEvent(context, eventId);
        }
    }

    @Override
    public void tagEvent(Context context, String eventId, HashMap<String, String> attributes) {
        if (checkStatistics()) {
            MobileAgent.onEvent(context, eventId, attributes);
        }
    }

    private static final int ONE_SECOND = 1000;

    @Override
    public void tagEvent(Context context, String eventId, int delayTime) {
        if (checkStatistics()) {
            // Integer division gives whole seconds: 2500 ms becomes 2, and 999 ms becomes 0.
            MobileAgent.onEvent(context, eventId, delayTime / ONE_SECOND);
        }
    }

    @Override
    public void tagEvent(Context context, String eventId, HashMap<String, String> attributes, int delayTime) {
        if (checkStatistics()) {
            MobileAgent.onEvent(context, eventId, attributes, delayTime / ONE_SECOND);
        }
    }
}
