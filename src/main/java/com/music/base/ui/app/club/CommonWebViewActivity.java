/*
 * Shows a web page whose address arrives in the launching intent under "key_web_url", inside the
 * WebView handed to the base activity through getWebView. initViews finds the WebView, may replace
 * its user agent from config, and then calls initWebView. initData later reads the URL, passes it
 * to handleNoPlayerUrl, refreshes the title and loads the page. A missing URL shows the
 * network-error view, and the retry action runs the same loadPage path. Link clicks go through
 * handleUrlLoading, which loads anchors and unknown targets in this same view.
 */
package com.music.base.ui.app.club;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.music.base.ui.WebViewBaseActivity;
import com.music.base.util.DebugStatements;

public class CommonWebViewActivity extends WebViewBaseActivity {
    /**
     * Assigned in initViews and returned by getWebView, so the base class and loadPage both work
     * on this one view.
     */
    private WebView bannerWebView;
    private String url;

    @Override
    protected int getContentLayoutRes() {
        DebugStatements.logStatement1();
        return R.layout.activity_banner_webview_layout;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initViews(View view) {
        setLeftIconRes(R.drawable.title_bar_left_del_icon_selector);
        bannerWebView = view.findViewById(R.id.banner_webview);
        // The flag is read from the "is_support_change_user_agent" config key whatever the local
        // name says; only when it is true is the user agent replaced with the configured
        // "third_pay_useragent" string.
        boolean isSupportThirdPay =
                ConfigManager.getInstance().getBoolean("is_support_change_user_agent", false);
        Logger2.logDebug(getTag(), "isSupportThirdPay = " + isSupportThirdPay);
        if (isSupportThirdPay) {
            String useragent = ConfigManager.getInstance().getString("third_pay_useragent");
            Logger2.logDebug(getTag(), "useragent = " + useragent);
            bannerWebView.getSettings().setUserAgentString(useragent);
        }

        initWebView();
    }

    @Override
    protected WebView getWebView() {
        return bannerWebView;
    }

    private void loadPage() {
        // A null or empty url counts as missing: nothing loads and the error view appears, and its
        // retry tap comes back into this method.
        if (!TextUtils.isEmpty(url)) {
            bannerWebView.loadUrl(url);
        } else {
            Logger2.logWarn(getTag(), "load web, url is null or empty.");
            showNetworkError();
        }
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        loadPage();
    }

    @Override
    protected void initData() {
        if (getIntent().getStringExtra("key_web_url") != null && getIntent() != null) {
            url = getIntent().getStringExtra("key_web_url");
        }
        // handleNoPlayerUrl runs only when a URL was supplied; refreshTitle and loadPage always
        // run, and loadPage deals with the missing case.
        if (url != null) {
            handleNoPlayerUrl(url);
        }
        refreshTitle();
        loadPage();
    }

    @Override
    protected boolean handleUrlLoading(WebView view, String url) {
        // Returning true reports the navigation as handled after loading it into this same view;
        // other hit types, such as images, return false so the caller's default handling applies.
        WebView.HitTestResult result = view.getHitTestResult();
        if (null == result) {
            Logger2.logInfo(getTag(), "no hit result");
            view.loadUrl(url);
            return true;
        }
        int type = result.getType();
        if(type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            Logger2.logDebug(getTag(), "loadUrl, HitTestResult.SRC_ANCHOR_TYPE");
            view.loadUrl(url);
            return true;
        } else if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
            Logger2.logInfo(getTag(), "loadUrl, HitTestResult.UNKNOWN_TYPE");
            view.loadUrl(url);
            return true;
        } else {
            Logger2.logDebug(getTag(), "shouldOverrideUrlLoading");
            return false;
        }
    }

    @Override
    protected String getTag() {
        return "CommonWebViewActivity";
    }
}
