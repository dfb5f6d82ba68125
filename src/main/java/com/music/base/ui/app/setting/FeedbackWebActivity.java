/*
 * Shows the feedback web page in a WebView. initViews configures the WebView, sets the network
 * flag from current connectivity and registers a connectivity receiver. initData then loads the
 * URL from the config key feedbackurl, with the session id attached as the sid parameter. Each
 * connectivity broadcast re-runs updateCacheMode, and page progress below 80 percent shows the
 * activity's progress indicator. onDestroy blanks the page and unregisters the receiver. URLs are
 * logged with their query removed, so the sid value stays out of the debug log.
 */
package com.music.base.ui.app.setting;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.music.base.ui.MusicBaseActivity;

/**
 * 意见反馈（Web）
 */
public class FeedbackWebActivity extends MusicBaseActivity {

    // 反馈页面控件
    private WebView webView;

    /**
     * Held so updateCacheMode can set the cache mode again whenever connectivity changes.
     */
    private WebSettings webSettings;

    /**
     * Non-null only between registerNetworkReceiver and unregisterNetworkReceiver.
     */
    private NetworkChangeReceiver feedbackNetworkReceiver;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_feedback_web_layout;
    }

    @Override
    protected int getActivityBackgroundRes() {
        return R.drawable.activity_setting_bg;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_setting_pagetitle_feedback;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }


    @Override
    protected void initViews(View container) {

        webView = (WebView) container.findViewById(R.id.my_feedback);

        //移除系统注入的JS接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Applies only to API levels 11 through 16. The same three names are removed again in
            // onPageStarted for every page load.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        webView.setWebChromeClient(new ProgressChromeClient());

        webSettings = webView.getSettings();
        // support JavaScript
        webSettings.setJavaScriptEnabled(true);

        //开启DOM storage
        webSettings.setDomStorageEnabled(true);
        // The later setAllowFileAccess(false) call replaces this value, so file access ends up
        // disabled.
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // 5242880 bytes is 5 * 1024 * 1024.
        webSettings.setAppCacheMaxSize(5242880L);//小于等于5M缓存大小

        //页面优先加载， 默认为RenderPriority.NORMAL NORMAL < HIGH < HIGH
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportZoom(true); // support zoom controls

        //自动缩放到屏幕大小
        webSettings.setUseWideViewPort(true);

        // 不要保存密码
        webSettings.setSavePassword(false);

        // disable access to the filesystem
        webSettings.setAllowFileAccess(false);

        //禁止file URL访问其他来源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // Cache mode and network flag have to be set before initData loads the URL.
        updateCacheMode();
        webView.setWebViewClient(new PageWebViewClient());
        // Starts listening for connectivity changes. unregisterNetworkReceiver unregisters the receiver in
        // onDestroy.
        registerNetworkReceiver();
    }

    private void updateCacheMode() {
        // 判断当前是否有网络连接
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetWorkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing active network and one reported as not available both count as offline. Both
        // branches set LOAD_NO_CACHE, so only the setNetworkAvailable value depends on
        // connectivity.
        if (activeNetWorkInfo == null || !activeNetWorkInfo.isAvailable()) {
            // 不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // 设置标志位，记录当前是否有网络
            webView.setNetworkAvailable(false);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            // 设置标志位，记录当前是否有网络
            webView.setNetworkAvailable(true);
        }
    }

    @Override
    protected void initData() {
        String url = ConfigManager.getInstance().getString("feedbackurl");
        // A missing or empty URL loads about:blank instead of a feedback page.
        if (StringUtils.isEmpty(url)) {
            webView.loadUrl("about:blank");
        } else {
            //编码后作为sid参数
            String encodedSessionId = AppTool.encodeUrl(((AccountService) LogicCenter.getInstance()
                    .getLogic(LogicCenter.LogicType.AccountLogic)).getSessionId());
            //将占位的sid=xxxxx替换为实际值，否则追加sid参数
            String realUrl = url.contains("sid=xxxxx") ? url.replace("sid=xxxxx", "sid=" + encodedSessionId) : url.contains("?") ? url + "&sid="
                    + encodedSessionId : url + "?sid=" + encodedSessionId;
            // The sid is placed in one of three ways. Every sid=xxxxx placeholder is replaced.
            // Otherwise, a URL that already has a '?' gets &sid= appended, so /fb?lang=en becomes
            // /fb?lang=en&sid=<encoded id>. A URL with no query gets ?sid= appended.
            webView.loadUrl(realUrl);
        }
    }

    private void registerNetworkReceiver() {
        //注册广播接收机
        feedbackNetworkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Only broadcasts from senders holding the permission from
        // SystemUtil.getBroadcastPermission are delivered. The null handler makes onReceive run on
        // the main thread.
        registerReceiver(feedbackNetworkReceiver, filter, SystemUtil.getBroadcastPermission(), null);
    }

    /**
     * Only unregisters the network receiver. Nulling the field makes a
     * second call a no-op and prevents an IllegalArgumentException.
     */
    private void unregisterNetworkReceiver() {
        if (feedbackNetworkReceiver != null) {
            unregisterReceiver(feedbackNetworkReceiver);
            feedbackNetworkReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page is replaced with about:blank after the base teardown and before the receiver is
        // unregistered.
        webView.loadUrl("about:blank");
        unregisterNetworkReceiver();
    }

    @Override
    protected String getTag() {
        return "FeedbackWebActivity";
    }

    /**
     * Static, so it holds no reference to the activity. It logs each page start with the query
     * removed and keeps every navigation inside this WebView.
     */
    private static class PageWebViewClient extends WebViewClient {

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 不记录查询参数，其中含有sid
            int queryStart = url == null ? -1 : url.indexOf('?');
            // Everything from the first '?' onward is dropped, so a URL ending in /fb?sid=abc is
            // logged as /fb. A null URL gives -1 and is logged as null.
            Logger2.logDebug("FeedbackWebActivity", "onPageStarted , url = "
                    + (queryStart >= 0 ? url.substring(0, queryStart) : url));

            //移除系统注入的JS接口
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                view.removeJavascriptInterface("searchBoxJavaBridge_");
                view.removeJavascriptInterface("accessibility");
                view.removeJavascriptInterface("accessibilityTraversal");
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself rather than handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Non-static because it calls the activity's showProgress and hideProgress.
     */
    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 50 shows the indicator, while 80 or more hides it, so the indicator can go
            // away before the page reaches 100.
            if (newProgress < 80) {     // 加载中
                FeedbackWebActivity.this.showProgress();
            } else {                    // 加载完毕
                FeedbackWebActivity.this.hideProgress();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * 网络状况变化监听器
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a null action is ignored. Only CONNECTIVITY_ACTION, the one action
            // registered, triggers updateCacheMode.
            if (null == intent || intent.getAction() == null) {
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                updateCacheMode();
            }
        }
    }

}
