/*
 * Shows one web page in a WebView. initData reads the title, URL and sid flag from the intent,
 * sets the title and loads the page; a missing URL shows the network error state, and retry
 * repeats the same load. Link navigation goes through handleUrlLoading, which uses the hit-test
 * type to decide whether to load the URL itself and whether to add a session id.
 */
package com.music.base.ui.music.home;

import android.annotation.TargetApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.WebViewBaseActivity;

/**
 * Act that displays web content
 *
 */
public class BannerWebViewActivity extends WebViewBaseActivity {
    private static final String TAG = "BannerWebViewActivity";

    /**
     * Title text; stays null unless both the name and URL extras are present.
     */
    private String webName;

    private String url;

    /**
     * Off by default; while false, appendSid returns every URL unchanged.
     */
    private boolean needSid;

    private WebView bannerWebView;

    @TargetApi(11)
    @Override
    protected void initViews(View view) {
        setLeftIconRes(R.drawable.title_bar_left_del_icon_selector);
        bannerWebView = (WebView) view.findViewById(R.id.banner_webview);
        initWebView();
    }

    @Override
    protected WebView getWebView() {
        return bannerWebView;
    }

    private void loadPage() {
        if (!TextUtils.isEmpty(url)) {
            bannerWebView.loadUrl(url);
        } else {
            Logger2.logWarn(TAG, "load web, url is null or empty.");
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
        // Both extras must be present; if either is missing, name and URL both stay null and
        // loadPage shows the error state.
        if (getIntent() != null && getIntent().getStringExtra("key_web_name") != null
                && getIntent().getStringExtra("key_web_url") != null) {
            webName = getIntent().getStringExtra("key_web_name");
            url = getIntent().getStringExtra("key_web_url");
        }

        needSid = getIntent().getBooleanExtra("key_need_sid", false);


        if (url != null) {
            handleNoPlayerUrl(url);
        }

        // The title is set before the load starts, so it shows even when the URL is missing.
        refreshTitle();
        loadPage();
    }

    @Override
    protected String getTitleText() {
        return webName;
    }

    /**
     * Adds the stored sid only when the flag is on, the sid is non-empty, the URL has no "?sid=",
     * and it has the same host as the starting URL in the field. Example: "page" becomes
     * "page?sid=S", and "page?a=1" becomes "page?a=1&sid=S".
     */
    private String appendSid(String url) {
        String sid = AppTool.encodeUrl(GlobalDataStore.getInstance().getStoredString("key_sid"));
        if (!needSid || TextUtils.isEmpty(sid) || url.contains("?sid=") || !AppTool.isSameHost(this.url, url)) {
            return url;
        }
        if (!url.contains("?")) {
            url = url + "?sid=" + sid;
        } else {
            url = url + "&sid=" + sid;
        }
        return url;
    }

    /**
     * Returns true when it loads the URL itself and false to let the WebView go on. A null hit
     * result or UNKNOWN_TYPE gets the sid appended, anchor taps load as they are, and any other
     * type falls through.
     */
    @Override
    protected boolean handleUrlLoading(WebView view, String url) {
        WebView.HitTestResult hitTestResult = view.getHitTestResult();
        if (hitTestResult == null) {
            Logger2.logInfo(TAG, "no hit result");
            url = appendSid(url);
            bannerWebView.loadUrl(url);
            return true;
        }

        int type = hitTestResult.getType();

        if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            Logger2.logDebug(TAG, "loadUrl, HitTestResult.SRC_ANCHOR_TYPE");
            view.loadUrl(url);
            return true;
        }

        if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
            Logger2.logInfo(TAG, "loadUrl, HitTestResult.UNKNOWN_TYPE");
            url = appendSid(url);
            view.loadUrl(url);
            return true;
        }

        Logger2.logDebug(TAG, "shouldOverrideUrlLoading");
        return false;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_banner_webview_layout;
    }
}
