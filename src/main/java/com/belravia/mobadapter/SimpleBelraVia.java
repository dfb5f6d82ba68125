/*
 * Base adapter whose operations do nothing, apart from keeping the statistics flag and the global
 * log flag. Subclasses override the calls their platform supports and wrap them in
 * checkStatistics.
 */
package com.belravia.mobadapter;

import android.content.Context;

import com.belravia.IRichMobTrack;
import com.belravia.RichMobErrorListener;
import com.belravia.util.RichMobLogger;

import java.util.HashMap;

public class SimpleBelraVia implements IRichMobTrack {

    /**
     * Starts false; BelraVia also sets it false right after creating a tracker.
     */
    protected boolean mStatisticsEnable = false;

    @Override
    public void setServerAddress(String zoneName) {

    }

    @Override
    public void setLogEnabled(boolean enable) {
        // Writes the static flag that RichMobLogger reads, so it affects all logging, not only
        // this tracker.
        RichMobLogger.logEnable = enable;
    }

    @Override
    public void setCrashReportEnabled(Context context, boolean enable) {

    }

    @Override
    public void setErrorCallback(RichMobErrorListener listener) {

    }

    @Override
    public void handleErorLog( Context context, Long errorTime, boolean upload) {

    }

    @Override
    public void setStatisticsEnabled( Context context, boolean enabled) {
        this.mStatisticsEnable = enabled;
    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onResume(Context context, String pageLabel) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void tagEvent(Context context, String eventId) {

    }

    @Override
    public void tagEvent(Context context, String eventId, HashMap<String, String> attributes) {

    }

    @Override
    public void tagEvent(Context context, String eventId, int delayTime) {

    }

    @Override
    public void tagTransaction(String orderId, String storeName, Double totalVal, Double taxVal, Double shipVal, String currentName) {

    }

    @Override
    public void tagTransactionItem(String orderId, String itemSKU, String itemName, String category, Double price, Long quantity, String currentName) {

    }

    @Override
    public void tagEvent( Context context, String eventId, HashMap<String, String> attributes, int delayTime) {

    }

    /**
     * Logs a warning on every call made while statistics are off, so each skipped page or event
     * shows in the log.
     */
    protected boolean checkStatistics() {
        if (!mStatisticsEnable) {
            RichMobLogger.w("page or event is ignored since statistics funtion is off !");
        }
        return mStatisticsEnable;
    }

    @Override
    public void setAppId(String appid) {

    }

    @Override
    public void setAppInstallerId(String appIid) {

    }

    @Override
    public void setUid(String uid) {

    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void setUserPackageName(String packageName) {

    }

    @Override
    public void setCustomDimension(int dimensionIndex, String dimension) {

    }
}
