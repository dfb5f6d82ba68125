/*
 * Answers connectivity questions from ConnectivityManager's active NetworkInfo. activeInfo is the
 * single lookup, isNetworkAvailable and getNetworkType add the connected check, and the Wi-Fi,
 * mobile and class queries build on getNetworkType. Each call queries the system afresh, so the
 * two lookups in getNetworkClass can see different networks if connectivity changes between them.
 */
package com.huawei.ambp.ability.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state read from ConnectivityManager.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    private static NetworkInfo activeInfo(Context context) {
        // A null context yields null, so every public method reports offline instead of throwing.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        // isNetworkConnected and isOnline are plain aliases of isNetworkAvailable.
        return isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        return getNetworkType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    /** ConnectivityManager type of the connected network (0 mobile, 1 Wi-Fi), -1 when offline. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // Requiring isConnected makes a connecting or suspended network count as offline (-1), so
        // isWifiConnected and isMobileConnected are false then.
        return (info != null && info.isConnected()) ? info.getType() : -1;
    }

    /** Mobile generation: 0 for 2G, 1 for 3G, 2 for 4G and later, -1 when not on mobile data. */
    public static int getNetworkClass(Context context) {
        // The mobile check runs first so that activeInfo below normally returns a network; that
        // second call repeats the system query.
        if (!isMobileConnected(context)) {
            return -1;
        }
        // getSubtype gives one of the TelephonyManager.NETWORK_TYPE_* codes.
        switch (activeInfo(context).getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 0;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // NETWORK_TYPE_NR is a compile-time int constant, so this builds for every device, and
            // devices without 5G simply never report it.
            case TelephonyManager.NETWORK_TYPE_NR:
                return 2;
            // Any subtype not listed, including UMTS, HSPA, EVDO and unknown codes, counts as 3G.
            default:
                return 1;
        }
    }
}
