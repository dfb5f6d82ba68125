/*
 * Shows a help web page inside a WebView, chosen by a "key_faq_url_type" intent extra from three
 * configured addresses. faqUrl is the root page. The page client compares each started URL against
 * it to keep onFaqPage and canGoBack up to date. The back key and the title-bar back action use
 * those flags to reload the root page instead of leaving while the user is on another page. The
 * chrome client shows the progress indicator only while the root page loads and hides it once
 * progress reaches 80.
 */
package com.music.base.ui.app.setting;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.security.IntentUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.music.base.ui.MusicBaseActivity;

public class FAQActivity extends MusicBaseActivity {

    private String faqUrl;
    private WebView webView;
    /**
     * True while a page other than faqUrl is loading or shown; it picks the title-bar left icon
     * and what the back action does.
     */
    private boolean canGoBack = false;
    /**
     * Set in onPageStarted together with canGoBack, always to the opposite value. dispatchKeyEvent
     * reads it to decide whether the back key leaves the page.
     */
    private Boolean onFaqPage = true;
    /**
     * Holds the URL of the page that most recently started loading, whether or not it fails;
     * onProgressChanged compares it with faqUrl.
     */
    private String errorUrl;
    private int urlType;

    @Override
    @TargetApi(11)
    protected void initViews(View rootView) {
        try {
            // When the extra is absent the default 0 is used. If reading the intent throws, the
            // error is logged and urlType keeps its field default of 0, which also selects the
            // main FAQ address.
            urlType = IntentUtils.getIntExtra(IntentUtils.requireIntent(this), "key_faq_url_type", 0);
        } catch (Exception e) {
            Logger2.logError("FAQActivity", e.getMessage());
        }
        showProgress();
        webView = (WebView) findViewById(R.id.faq_webview);
        // On API levels 11 to 16 it removes three JavaScript interfaces that those platform
        // WebViews expose to pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        // Scripts and DOM storage are on so the pages can run. Saved passwords and file access are
        // off, and from API 16 file URLs may not read other files or other origins.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        loadFaqUrl();
    }

    private void loadFaqUrl() {
        String faqThirdPageUrl = null;
        // 0 and any unknown value load "faqpageurl", 1 loads "faq_support_contact_url", and 2
        // loads "fag_unsubscribe_package_url".
        switch (urlType) {
        case 0:
            faqThirdPageUrl = ConfigManager.getInstance().getString("faqpageurl");
            break;

        case 1:

            faqThirdPageUrl = ConfigManager.getInstance().getString("faq_support_contact_url");
            break;

        case 2:

            faqThirdPageUrl = ConfigManager.getInstance().getString("fag_unsubscribe_package_url");
            break;
        default:
            faqThirdPageUrl = ConfigManager.getInstance().getString("faqpageurl");
            break;

        }

        // A missing or empty address shows the network-error state. An address that
        // URLUtil.isValidUrl rejects hides the progress indicator and shows the empty state, with
        // no request made.
        if (!StringUtils.isEmpty(faqThirdPageUrl)) {
            faqUrl = faqThirdPageUrl;
            Logger2.logDebug("FAQActivity", "mFAQUrl = " + faqUrl);
            boolean isValid = URLUtil.isValidUrl(faqUrl);
            if (isValid) {
                webView.loadUrl(faqUrl);
            } else {
                hideProgress();
                showEmptyState();
            }

        } else {
            showNetworkError();
        }

    }

    @Override
    protected void onRetryClick() {
        // Retrying repeats the whole lookup, so a config value that changed in the meantime is
        // picked up.
        loadFaqUrl();
    }

    @Override
    protected void updateLeftIcon() {
        Logger2.logDebug("FAQActivity", "refreshTitleLeftIconResId");
        // Off the root page the left icon changes, marking that the back action will return to the
        // root page rather than close the screen.
        titleBar.setLeftIcon(canGoBack ? R.drawable.title_bar_left_del_icon_selector : R.drawable.title_bar_back_icon_selector);
    }

    @Override
    protected String getPageName() {
        return getTitleText();
    }

    @Override
    protected void onBackClick() {
        // On another page, back stops the current load and reloads the root page. Off it, the
        // WebView is set to about:blank before the base back handling runs.
        if (canGoBack) {
            webView.stopLoading();
            Logger2.logDebug("FAQActivity", "Load:" + faqUrl);
            webView.loadUrl(faqUrl);
            canGoBack = false;
            updateLeftIcon();

        } else {
            if (webView != null) {
                webView.loadUrl("about:blank");
            }
            super.onBackClick();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int keyAction = event.getAction();
        // Only the first press of the back key is handled; key-up events and auto-repeats go
        // straight to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyAction == KeyEvent.ACTION_DOWN)
                && (event.getRepeatCount() == 0)) {
            if (onFaqPage) {
                Logger2.logDebug("FAQActivity", "back | is faqPage");

            } else {

                Logger2.logDebug("FAQActivity", "back | is not faqPage");
                webView.stopLoading();
                // Consumes the key after reloading the root page, so the activity is not closed by
                // this press.
                webView.loadUrl(faqUrl);
                canGoBack = false;
                updateLeftIcon();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            Logger2.logDebug("FAQActivity", "shouldOverrideUrlLoading url:" + url);
            // The hit-test result separates user taps from redirects. When it is null the
            // navigation is dropped, because the method still returns true.
            WebView.HitTestResult result = view.getHitTestResult();
            Logger2.logDebug("FAQActivity", "result:" + result);
            if (result != null) {
                // A redirect while on the root page (no user hit) becomes the new root page.
                if (onFaqPage && result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    faqUrl = url;
                }
                // The URL is loaded by this WebView itself, and returning true stops the default
                // loading, so every link stays inside this screen.
                webView.loadUrl(url);
            }
            return true;
        }

        @TargetApi(11)
        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            Logger2.logInfo("FAQActivity", "onPageStarted = " + url);
            // Recorded for onProgressChanged, which shows the progress indicator only for
            // root-page loads.
            errorUrl = url;
            // Example: with faqUrl set to the root address, starting that address sets onFaqPage
            // true and canGoBack false. Starting any other address sets the reverse, and the left
            // icon is refreshed either way.
            if (faqUrl != null && faqUrl.equals(url)) {
                Logger2.logDebug("FAQActivity", "onPageStarted cannot go back");
                onFaqPage = true;
                canGoBack = false;
                updateLeftIcon();
            } else {
                onFaqPage = false;
                canGoBack = true;
                updateLeftIcon();
                Logger2.logDebug("FAQActivity", "onPageStarted can go back");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The same three interfaces are removed again on every page start, for the same
                // API levels as in initViews.
                view.removeJavascriptInterface("searchBoxJavaBridge_");
                view.removeJavascriptInterface("accessibility");
                view.removeJavascriptInterface("accessibilityTraversal");
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            Logger2.logInfo("FAQActivity", "onPageFinished = " + url);
            // The progress indicator is hidden on finish and on error alike, so a failed load does
            // not leave it showing.
            hideProgress();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description,
                final String failingUrl) {
            Logger2.logInfo("FAQActivity", "onReceivedError");
            hideProgress();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            Logger2.logDebug("FAQActivity", "onProgressChanged, newProgress = " + newProgress);
            // Example: progress 50 on the root page shows the indicator, progress 50 on another
            // page leaves it as it is, and 85 on any page hides it.
            if (newProgress < 80) {
                Logger2.logDebug("FAQActivity", "erroUrl = " + errorUrl);
                if (faqUrl != null && faqUrl.equals(errorUrl)) {
                    showProgress();
                }

            } else {
                hideProgress();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(final WebView view, final String title) {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    protected String getTag() {
        return "FAQActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_faq_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_setting_pagefield_faq;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }
}
