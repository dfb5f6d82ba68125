/*
 * Adapter that sends page views, events, timings, transactions and crashes to Google Analytics
 * through its Android v3 API. The constructor takes a tracker for a key given by the caller or
 * read from manifest meta-data. It forces secure transport and sets a 15-second local dispatch
 * period. Every hit is gated by checkStatistics, which also needs the analytics instance. Enabling
 * crash reports installs GAErrorHandler as the process default handler; it sends the stack trace
 * as a fatal exception hit, then hands off to the previous handler.
 */
package com.belravia.mobadapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.belravia.BelraVia;
import com.belravia.util.RichMobLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public class GoogleTracker extends SimpleBelraVia{
    private Tracker tracker;

    private GoogleAnalytics analytics;

    private static final String DEFAULT_VALUE = "default";

    /**
     * Reads the GOOGLE_APPKEY string from the application's meta-data. If the manifest has no
     * meta-data block, ai.metaData is null and the resulting exception is caught, so the method
     * logs and returns null, as it does for a missing key.
     */
    private static String getAppkey(Context ctx) {
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                String value = ai.metaData.getString("GOOGLE_APPKEY");
                if(value!=null){
                    return value;
                }
                RichMobLogger
                        .i("Could not read APPKEY meta-data from AndroidManifest.xml.");
            }
        } catch (Exception e) {
            RichMobLogger
                    .i("Could not read APPKEY meta-data from AndroidManifest.xml.");
        }
        return null;
    }

    /**
     * Created only by setCrashReportEnabled(context, true); constructing it installs it at once.
     */
    private class GAErrorHandler implements Thread.UncaughtExceptionHandler{

        private Thread.UncaughtExceptionHandler srcExceptionHandler;
        private Context context;


        public GAErrorHandler(Context ctx){
            this.context = ctx.getApplicationContext();
            // Keeps the previous default handler so it can be chained in uncaughtException and put
            // back by resetErrorHandler.
            this.srcExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }


        /**
         * Restores the earlier handler only if one existed; when there was none, this handler
         * stays installed after reset.
         */
        public void resetErrorHandler(){
            Thread.UncaughtExceptionHandler oldHandler = this.srcExceptionHandler;
            if (oldHandler != null){
                Thread.setDefaultUncaughtExceptionHandler(oldHandler);
            }
        }

        @Override
        public void uncaughtException(final Thread t, final Throwable e) {
            // The hit is queued before the prior handler runs, because that handler may end the
            // process.
            handleErrorThrowable(e);

            Thread.UncaughtExceptionHandler oldHandler = srcExceptionHandler;
            if( oldHandler != null){
                oldHandler.uncaughtException(t, e);
            }
        }

        private void handleErrorThrowable(final Throwable e) {
            if (null == e){
                RichMobLogger.e( "Exception is null in handleException");
                return;
            }

            if(null == context){
                RichMobLogger.e("context is null in handleException");
                return;
            }

            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);

            e.printStackTrace(pw);

            // printStackTrace already includes the "Caused by" chain, so each cause's trace is
            // written again here.
            for(Throwable cause = e.getCause(); cause != null; cause = cause.getCause()){
                cause.printStackTrace(pw);
            }

            String errorString = errors.toString();
            pw.close();

            // The second argument marks the exception as fatal.
            tracker.send(MapBuilder.createException(errorString, true).build());
        }
    }

    /**
     * Non-null exactly while crash reporting is on; read and written only inside
     * synchronized(this).
     */
    GAErrorHandler errorHandler;

    public GoogleTracker(Context context) {
        analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.getTracker(getAppkey(context));
        tracker.set("useSecure", "1");
        // The dispatch period is in seconds, so queued hits go out at most every 15 seconds.
        GAServiceManager.getInstance().setLocalDispatchPeriod(15);
    }

    public GoogleTracker(Context context, String appKey) {
        analytics = GoogleAnalytics.getInstance(context);
        // A null key falls back to the manifest; if that is also missing, getTracker receives
        // null.
        if (appKey == null) {
            appKey = getAppkey(context);
        }
        tracker = analytics.getTracker(appKey);
        tracker.set("useSecure", "1");
        GAServiceManager.getInstance().setLocalDispatchPeriod(15);
    }

    @Override
    public void setLogEnabled(boolean enable){
        super.setLogEnabled(enable);
        GoogleAnalytics instance = this.analytics;
        if(instance != null) {
            if (enable) {
                instance.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            } else {
                instance.getLogger().setLogLevel(Logger.LogLevel.ERROR);
            }
        }
    }

    @Override
    public void setCrashReportEnabled(Context context, boolean enabled) {
        // Enabling twice keeps one handler, and disabling twice is harmless, because both branches
        // check errorHandler first.
        synchronized (this) {
            if (enabled) {
                if (errorHandler == null) {
                    errorHandler = new GAErrorHandler(context);
                }
            } else {
                if (errorHandler != null) {
                    errorHandler.resetErrorHandler();
                    errorHandler = null;
                }
            }
        }
    }

    @Override
    public void onResume(Context context) {
        if (checkStatistics()) {
            // The screen name is set only for this send and cleared afterward, so later events are
            // not tagged with it.
            tracker.set("&cd", context.getClass().getName());
            tracker.send(MapBuilder.createAppView().build());
            tracker.set("&cd", null);
        }
    }

    @Override
    public void onResume(Context context, String pageLabel) {
        if (checkStatistics()) {
            tracker.set("&cd", pageLabel);
            tracker.send(MapBuilder.createAppView().build());
            tracker.set("&cd", null);
        }
    }

    @Override
    public void setAppInstallerId(String appInstallerId) {
        if (checkStatistics()) {
            tracker.set("&aiid", appInstallerId);
        }
    }

    @Override
    public void setUid(String uid) {
        if (checkStatistics()) {
            tracker.set("&uid", uid);
        }
    }

    @Override
    public void setAppId(String appid) {
        if (checkStatistics()) {
            tracker.set("&aid", appid);
        }
    }

    @Override
    public void tagEvent(Context context, String eventId) {
        if (checkStatistics()) {
            // The event ID becomes the category, with "default" as action and no label or value.
            tracker.send(MapBuilder.createEvent(eventId, DEFAULT_VALUE, null, null).build());
        }
    }

    @Override
    public void tagEvent(Context context, String eventId, HashMap<String, String> attributes) {
        if (checkStatistics()) {
            if (attributes == null) {
                this.tagEvent(context, eventId);
            } else {

                String action = attributes.get(BelraVia.GOOGLE_EVENT_ACTION);
                String label = attributes.get(BelraVia.GOOGLE_EVENT_LABEL);
                String value = attributes.get(BelraVia.GOOGLE_EVENT_Value);

                action = action == null ? DEFAULT_VALUE : action;
                label = label == null ? DEFAULT_VALUE : label;

                // Long.parseLong throws for a missing or non-numeric value, and the catch leaves
                // valuel null. For example, {GoogleEventAction: "tap", GoogleEventValue: "3"}
                // sends action "tap", label "default" and value 3, while a value of "x" sends no
                // value.
                Long valuel = null;

                if(label != null){
                    try {
                        valuel = Long.parseLong(value);
                    } catch (Exception e) {
                    }
                }

                tracker.send(MapBuilder.createEvent(eventId, action, label, valuel).build());
            }
        }
    }

    @Override
    public void tagEvent(Context context, String eventId, int delayTime) {
        if (checkStatistics()) {
            // Sends a timing hit with the event ID as category and delayTime as milliseconds.
            tracker.send(MapBuilder.createTiming(eventId, (long) delayTime, null, null).build());
        }
    }

    @Override
    public void tagEvent(Context context, String eventId,
                         HashMap<String, String> attributes, int delayTime) {
        if (checkStatistics()) {
            // Produces two hits, an event and then a timing hit; each goes through checkStatistics
            // again.
            this.tagEvent(context, eventId, attributes);
            this.tagEvent(context, eventId, delayTime);
        }
    }

    @Override
    public void tagTransactionItem(String orderId, String itemSKU,
                                   String itemName, String category, Double price, Long quantity,
                                   String currentName) {
        if (checkStatistics()) {
            tracker.send(MapBuilder.createItem(
                    orderId, itemSKU, itemName, category, price, quantity, currentName
            ).build());
        }
    }

    @Override
    public void tagTransaction(String orderId, String storeName,
                               Double totalVal, Double taxVal, Double shipVal, String currentName) {
        if (checkStatistics()) {
            tracker.send(MapBuilder.createTransaction(
                    orderId, storeName, totalVal, taxVal, shipVal, currentName).build());
        }
    }

    @Override
    protected boolean checkStatistics() {
        // Both the base flag and the analytics instance are required; the base check logs a
        // warning when statistics are off.
        return super.checkStatistics() && (this.analytics != null);
    }

    @Override
    public void setUserId(String userId) {
        if (this.checkStatistics()) {
            if (userId == null || userId.length() == 0) {
                // Dimension 1 holds the user ID, and "visitor" stands in for a null or empty one.
                this.tracker.set(Fields.customDimension(1), "visitor");
            } else {
                this.tracker.set(Fields.customDimension(1), userId);
            }
        }
    }

    @Override
    public void setUserPackageName(String packageName) {
        if (this.checkStatistics()) {
            if (packageName != null && packageName.length() > 0) {
                // Dimension 2 holds the package name; a null or empty name leaves the previous
                // value in place.
                this.tracker.set(Fields.customDimension(2), packageName);
            }
        }
    }

    @Override
    public void setCustomDimension(int index, String value) {
        if (this.checkStatistics()) {
            if (value != null && value.length() > 0) {
                // A null or empty value is ignored rather than clearing the dimension.
                this.tracker.set(Fields.customDimension(index), value);
            }
        }
    }
}
