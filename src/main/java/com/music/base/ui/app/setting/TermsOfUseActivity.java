/*
 * Shows the terms of use in a WebView, loading the URL held in the config under "term" and loading
 * it again on retry.
 */
package com.music.base.ui.app.setting;

import android.view.View;
import android.webkit.WebView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.music.base.ui.WebViewBaseActivity;

public class TermsOfUseActivity extends WebViewBaseActivity {

    private WebView webView;

    @Override
    protected void initViews(View view) {
        // Views come from the inflated layout passed in, and the page loads as soon as they are
        // set up, since initData is empty.
        webView = (WebView) view.findViewById(R.id.termsofuse_webview);

        initWebView();

        loadPage();
    }

    /**
     * Falls back to about:blank when the config has no URL, so the WebView is never handed a null
     * or empty URL. The progress indicator is shown before the load starts.
     */
    private void loadPage() {
        String url = ConfigManager.getInstance().getString("term");

        Logger2.logDebug(getTag(), "load, url: " + url);

        if (StringUtils.isEmpty(url)) {
            url = "about:blank";
        }

        showProgress();
        webView.loadUrl(url);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onRetryClick() {
        loadPage();
    }

    @Override
    protected String getPageName() {
        return getTitleText();
    }

    @Override
    protected void onBackClick() {
        // A blank page is loaded before the base back handling runs, so the terms page is no
        // longer shown when leaving.
        if (webView != null) {
            webView.loadUrl("about:blank");
        }

        super.onBackClick();
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_setting_pagetitle_about_terms_of_use;
    }

    /**
     * Hands the base class the same WebView that loadPage uses.
     */
    @Override
    protected WebView getWebView() {
        return webView;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getTag() {
        return "TermsOfUseActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_terms_of_use_layout;
    }

    @Override
    protected int getActivityBackgroundRes() {
        return R.drawable.activity_setting_bg;
    }

    @Override
    public boolean usesPageTitle() {
        return false;
    }
}
