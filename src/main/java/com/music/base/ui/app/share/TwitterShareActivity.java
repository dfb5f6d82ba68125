/*
 * Shares to Twitter by loading the tweet-intent web page in a WebView, with the share text and
 * link URL-encoded into its query. The WebView client watches for navigation to the intent's
 * update URL, which the page opens once the tweet is submitted. It sets a flag and reloads the
 * intent page. When that load finishes, a logged-in user is credited share score through the
 * application logic, and the side menus are refreshed on success. Progress is shown until the page
 * reports 90 percent loaded.
 */
package com.music.base.ui.app.share;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.encoding.UrlEncoder;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.util.WebViewUtils;

/**
 * Shares content to Twitter through the tweet intent web page.
 */
public class TwitterShareActivity extends MusicBaseActivity {
    private static final String TAG = "TwitterShareActivity";

    // webView, etc.
    private WebView webView;
    /**
     * Full intent URL built in loadShareUrl; reused to reload the page after a submit.
     */
    private String shareUrl;
    /**
     * Set when the submit URL is caught and cleared once score is awarded; it links the navigation
     * callback to the page-finished callback.
     */
    private boolean shareSubmitted;
    private AccountLogic accountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.AccountLogic);
    private ApplicationLogic applicationLogic = (ApplicationLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.ApplicationLogic);

    @Override
    protected int getTitleResId() {
        return R.string.gui_share_pagetitle_twitter_share;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_twitter_share_layout;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initViews(View rootView) {
        webView = (WebView) findViewById(R.id.webview);
        // On API 11 through 16 the platform adds these JavaScript interfaces to WebViews; they are
        // removed before the page script runs.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB &&
                Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new ShareWebViewClient());
        // JavaScript stays on because the tweet page needs it, while every kind of file access is
        // turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webView.getSettings().setSavePassword(false);
        WebViewUtils.configureWebView(webView);
    }

    @Override
    protected boolean needsTitleBar() {
        return false;
    }

    @Override
    protected String getPageName() {
        return getTitleText();
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("param_key_shareurl");
        String text = intent.getStringExtra("param_key_sharemsg");
        loadShareUrl(text, url);
    }

    private void loadShareUrl(String text, String url) {
        // Both parts are URL-encoded first; for example text "Hi all" becomes "Hi+all" or
        // "Hi%20all", depending on the encoder, so spaces and ampersands cannot split the query.
        shareUrl = "https://twitter.com/intent/tweet?" + "&text="
                + encodeUrl(text) + "&url=" + encodeUrl(url);
        Logger2.logDebug(TAG, "doShare, full url: " + shareUrl);
        webView.loadUrl(shareUrl);
    }

    private String encodeUrl(String url) {
        // Any encoding failure, a null input included, yields an empty string, so the URL is still
        // built, just with an empty parameter.
        String result = "";
        try {
            result = UrlEncoder.encodeUtf8(url);
        } catch (Exception error) {
            Logger2.logError(TAG, error.toString());
        }
        return result;
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int process) {
            Logger2.logInfo(TAG, "WebViewChromeClient, onProgressChanged: " + process);
            // Below 90 the spinner stays; at 90 or above it is hidden, without waiting for 100.
            if (process < 90) {
                showProgress();
            } else {
                hideProgress();
            }
            super.onProgressChanged(view, process);
        }
    }

    private class ShareWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger2.logDebug(TAG, "WebViewClient, load url: " + url);
            // This URL marks a submitted tweet. Returning true stops the WebView from loading it
            // itself, and the intent page is loaded again instead.
            if ("https://twitter.com/intent/tweet/update".equals(url)) {
                shareSubmitted = true;
                view.loadUrl(shareUrl);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger2.logDebug(TAG, "WebViewClient, onPageFinished, url: " + url);
            super.onPageFinished(view, url);
            // logged-in users get score for sharing
            if (shareSubmitted && accountLogic.isLoggedIn()) {
                shareSubmitted = false;
                addShareScore();
            }
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onPageStarted(WebView view, String url,
                Bitmap favicon) {
            // Repeats the interface removal on each page start, for the same API range as
            // initViews.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB &&
                    Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                view.removeJavascriptInterface("searchBoxJavaBridge_");
                view.removeJavascriptInterface("accessibility");
                view.removeJavascriptInterface("accessibilityTraversal");
            }
            super.onPageStarted(view, url, favicon);
        }
    }

    private void addShareScore() {
        TaskRequest request = new TaskRequest(null,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult result, Object... params) {
                        ResponseResult tmpResult = (ResponseResult) result;
                        if (tmpResult.success) {
                            SlidingMenuManager.getInstance().refreshMenus();
                        } else {
                            handleLogicError(tmpResult);
                        }
                    }
                });
        // On success the menus are refreshed so they show the new score; on failure the result
        // goes to handleLogicError.
        applicationLogic.addUserScore(request, 3);
    }

    @Override
    protected void onBackClick() {
        if (webView != null) {
            // Loads a blank page before leaving, so the Twitter page stops loading and running
            // scripts.
            webView.loadUrl("about:blank");
        }
        super.onBackClick();
    }

    @Override
    protected String getTag() {
        return "TwitterShareActivity";
    }
}
