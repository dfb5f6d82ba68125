/*
 * Non-instantiable holder of a setup step to run on a WebView before use.
 */
package com.music.base.util;

import android.os.Build;
import android.webkit.WebView;

/**
 * WebView helpers.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    /**
     * Removes the JavaScript interfaces that the system exposes on API 11 to 16.
     */
    public static void configureWebView(WebView webView) {
        // The check covers API 11 up to but not including 17. Below 11 removeJavascriptInterface
        // does not exist, and from 17 on the calls are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }
}
