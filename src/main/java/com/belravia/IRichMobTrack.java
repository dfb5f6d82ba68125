/*
 * Defines the set of analytics operations that each platform adapter supports. BelraVia forwards
 * its static calls to it one for one. SimpleBelraVia implements every method as an empty body or a
 * stored flag, so an adapter overrides only what its platform supports.
 */
package com.belravia;

import android.content.Context;

import java.util.HashMap;

public interface IRichMobTrack {
    void setServerAddress( String zoneName);

    void setLogEnabled( boolean enable);

    void setCrashReportEnabled(Context context, boolean enable);

    void setErrorCallback(RichMobErrorListener listener);

    /**
     * In MobileAgentTracker the Long is the error time and the boolean says whether to upload.
     */
    void handleErorLog(Context context, Long count, boolean b);

    void setStatisticsEnabled(Context context, boolean enabled);

    void onResume(Context context);

    void onResume(Context context, String pageLabel);

    void onPause(Context context);

    void tagEvent(Context context, String eventId);

    void tagEvent(Context context, String eventId, HashMap<String, String> attributes);

    /**
     * delayTime is in milliseconds; MobileAgentTracker turns it into whole seconds.
     */
    void tagEvent(Context context, String eventId, int delayTime);

    void tagTransaction(String orderId, String storeName, Double totalVal, Double taxVal, Double shipVal, String currentName);

    void tagTransactionItem(String orderId, String itemSKU, String itemName, String category, Double price, Long quantity, String currentName);

    void tagEvent(Context context, String eventId, HashMap<String, String> attributes, int delayTime);

    void setAppId(String appId);

    void setAppInstallerId(String appIid);

    void setUid(String uid);

    void setUserId(String userId);

    void setUserPackageName(String packageName);

    void setCustomDimension(int index, String value);
}
