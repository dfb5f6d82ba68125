/*
 * Decides whether HTTP connections should go through an HTTP proxy, and supplies that proxy.
 * getHttpProxy asks isNeedProxy, which reuses a cached answer for up to INTERVAL milliseconds and
 * otherwise re-runs innerIsNeedProxy against the active network. On a mobile network that check
 * reads the preferred APN row and stores its host and port in the static fields that getHttpProxy
 * then uses. setContext must be called first, or no proxy is ever reported.
 */
package com.huawei.tep.component.net.http;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger2;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * <p>Title: ProxyManager</p>
 * <p>Description: 代理管理</p>
 */
public class ProxyManager {
    /** tag */
    private static final String TAG = "ProxyManager";

    /**
     * Default proxy endpoint. Replaced when a mobile APN row gives a non-empty host, and kept for
     * later checks.
     */
    private static String hostUrl = "10.0.0.172";
    private static int hostPort = 80;

    /** 上下文 */
    private static Context context;

    /**
     * -1 makes the first isNeedProxy call always run the check, because any current time minus -1
     * exceeds INTERVAL.
     */
    private static long lastTime = -1;

    /**
     * 检查代理的时间间隔（单位：毫秒）
     */
    private static final long INTERVAL = 1000L;

    /** 是否需要代理 */
    private static boolean needProxy = false;

    /**
     * Stored statically. Until this is called, innerIsNeedProxy returns false, so no proxy is
     * used.
     */
    public static void setContext(Context context) {
        ProxyManager.context = context;
    }

    /**
     * Returns null when no proxy is needed or the check throws, so callers should treat null as a
     * direct connection.
     */
    public synchronized static Proxy getHttpProxy() {
        try {
            if (isNeedProxy()) {
                return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(hostUrl,
                        hostPort));
            }
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "getHttpProxy", e);
        }
        return null;
    }

    public static boolean isNeedProxy() {
        long currentTime = System.currentTimeMillis();
        // Throttle example: calls at t=1000 and t=1800 share one result, while a call at t=2001
        // re-checks because 1001 > 1000.
        if ((currentTime - lastTime) > INTERVAL) {
            lastTime = currentTime;
            needProxy = innerIsNeedProxy();
        }

        return needProxy;
    }

    /**
     * 检测本地网络，是否需要代理
     *
     * @return 需要true，不需要false
     */
    private static boolean innerIsNeedProxy() {
        if (null == context) {
            return false;
        }

        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = conn.getActiveNetworkInfo();
        if (info == null)
            return false;

        String typeName = info.getTypeName();
        // Wi-Fi returns false. Only a type named "MOBILE" consults the APN, and every other type
        // falls through to the final false.
        if (typeName.equalsIgnoreCase("WIFI")) {
            return false;
        } else if (typeName.equalsIgnoreCase("MOBILE")) {
            Cursor c = null;
            try {
                c = context.getContentResolver().query(
                        Uri.parse("content://telephony/carriers/preferapn"),
                        null,
                        null,
                        null,
                        null);
                // An empty cursor makes moveToFirst false, which ends in the false return after
                // the finally block.
                if (c != null && c.moveToFirst()) {
                    // Column indexes 9 and 10 of the preferred-APN row are read as the proxy host
                    // and the port text.
                    String proxyStr = c.getString(9);
                    String portStr = c.getString(10);
                    // Both values are needed. A host with an empty port leaves the previous
                    // hostUrl and hostPort in place and returns false.
                    if (!TextUtils.isEmpty(proxyStr)
                            && !TextUtils.isEmpty(portStr)) {
                        // The host is assigned before the port is parsed. An unparseable port
                        // therefore leaves the new host paired with the old port, and the method
                        // returns false.
                        hostUrl = proxyStr;
                        try {
                            hostPort = Integer.parseInt(portStr);
                        } catch (Exception e) {
                            return false;
                        }
                        return true;
                    }
                }
            } catch (Exception e) {
                Logger2.logWarnWithThrowable(TAG, "innerIsNeedProxy", e);
            } finally {
                // Runs on every path, including the early returns, so the cursor is always closed
                // once it is opened.
                if (c != null) {
                    c.close();
                }
            }
            return false;
        }

        return false;
    }
}
