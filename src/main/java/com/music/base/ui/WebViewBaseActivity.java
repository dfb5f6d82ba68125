/*
 * Hosts a web page in a WebView that a subclass supplies through getWebView, and ties that page to
 * the activity's player, title, progress indicator and back key. A subclass calls initWebView once
 * its layout exists; that method attaches a page client, a chrome client and a download listener,
 * then applies the WebView settings and cache mode. The page client records whether the page can
 * go back each time a load finishes, and dispatchKeyEvent reads that flag to choose between page
 * history, the sliding menu and the normal back action. Subclasses adjust behavior through
 * handleUrlLoading, notifyPageStarted and usesPageTitle, and may call handleNoPlayerUrl.
 */
package com.music.base.ui;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.ambp.ability.utils.strings.StringUtils;

public abstract class WebViewBaseActivity extends MusicBaseActivity{

    /**
     * Looked up once when the activity is constructed; handleNoPlayerUrl pauses playback through
     * it.
     */
    private com.huawei.musiclogic.service.player.PlayerService playerLogic = (com.huawei.musiclogic.service.player.PlayerService) com.huawei.musiclogic.schedule.core.LogicCenter.getInstance()
            .getLogic(com.huawei.musiclogic.schedule.core.LogicCenter.LogicType.PlayerLogic);
    private WebView webView;
    private WebSettings webSettings;
    /**
     * Snapshot of webView.canGoBack() taken in onPageFinished; it stays false until the first page
     * has finished loading.
     */
    private boolean pageCanGoBack;

    /**
     * When getWebView gives null, this returns after a warning and leaves webView null;
     * dispatchKeyEvent checks for that, so the back key then gets the default handling.
     */
    protected void initWebView() {
        webView = getWebView();
        if (webView == null) {
            com.huawei.ambp.ability.log.Logger2.logWarn(getTag(), "initWebView, no webview.");
            return;
        }

        // Remove the JavaScript interfaces that the system exposes on these API levels
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB // 3.0
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        // Each client is an inner class, so its callbacks reach this activity's fields and hook
        // methods directly.
        webView.setWebChromeClient(new ChromeEventClient());
        webView.setWebViewClient(new PageEventClient());
        webView.setDownloadListener(new DownloadStarter());

        // webSettings must be assigned here before updateCacheMode runs, since that method reads it
        // without a null check.
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setSupportZoom(true);
        webSettings
                .setUseWideViewPort(true);

        // Password saving and file-scheme access are turned off for every page shown in this
        // WebView.
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);

        // The two file-URL access setters exist only from API 16, so older releases skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        updateCacheMode();
    }

    /**
     * Chooses the cache mode depending on whether a network is available.
     */
    private void updateCacheMode() {
        // Being private and called only from initWebView, this runs once per setup, so the chosen
        // mode reflects connectivity at that moment; a null NetworkInfo counts as no network, and
        // then cached copies are preferred over a network load.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable())
        {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.setNetworkAvailable(true);
        } else
        {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.setNetworkAvailable(false);
        }
    }

    /**
     * Subclasses return false to keep their own bar title instead of the page title passed to
     * onReceivedTitle.
     */
    public boolean usesPageTitle ()
    {
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only intercepts while the WebView reports live history; otherwise the key goes to the
        // superclass untouched.
        if (webView != null && webView.canGoBack())
        {
            int keyCode = event.getKeyCode();
            int keyAction = event.getAction();
            boolean isKeyDown = (keyAction == KeyEvent.ACTION_DOWN);
            // Requiring a repeat count of zero treats a held back key as one press, so only one
            // step is taken.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && isKeyDown
                    && event.getRepeatCount() == 0)
            {
                // This uses the flag cached at the last finished load rather than the live check
                // above; while a new page is still loading the two can differ, and the press then
                // goes to the menu or onBackClick.
                if (pageCanGoBack)
                {
                    webView.goBack();
                }
                else if(isSlidingMainPage())
                {
                    openSlidingMenu();
                }
                else
                {
                    onBackClick();
                }
                // The press is consumed in all three branches so the superclass does not also
                // handle it.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * handle No Player Url
     *
     * @param url
     */
    protected void handleNoPlayerUrl(String url)
    {
        // Both a '?' and the text noplayer=1 must appear; for example a URL ending in
        // ?id=5&noplayer=1 pauses playback and hides the mini player, while one ending in ?id=5
        // shows it.
        if (!StringUtils.isEmpty(url)
                && url.contains("?")
                && url.contains("noplayer=1"))
        {
            playerLogic.pause();
            hideMiniPlayer();
        }
        else {
            showMiniPlayer();
        }
    }

    /**
     * Empty hook called from PageEventClient.onPageStarted before the default handling runs.
     */
    public void notifyPageStarted(WebView view, String url, Bitmap favicon)
    {}

    /**
     * Returning false lets the WebView load the URL itself; a subclass returns true when it has
     * handled the URL.
     */
    protected boolean handleUrlLoading(WebView view, String url)
    {
        return false;
    }

    /**
     * initWebView calls this once and keeps the result, so it must return the view already in the
     * layout.
     */
    protected abstract WebView getWebView();

    private class PageEventClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            return handleUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            com.huawei.ambp.ability.log.Logger2.logInfo(getTag(), "onPageStarted, url = " + url);
            notifyPageStarted(view, url, favicon);

            // On these API levels the same interfaces are removed again at every page start, not
            // only at setup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB // 3.0
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                view.removeJavascriptInterface("searchBoxJavaBridge_");
                view.removeJavascriptInterface("accessibility");
                view.removeJavascriptInterface("accessibilityTraversal");
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Cached here for dispatchKeyEvent, after the finished load has updated the history.
            pageCanGoBack = view.canGoBack();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error)
        {
            super.onReceivedSslError(view, handler, error);
            // Every certificate error ends in cancel, so such a page is not shown.
            handler.cancel();
        }
    }

    private class DownloadStarter implements DownloadListener
    {
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength)
        {
            // Downloads are handed to whatever app handles ACTION_VIEW for the URL. When no app
            // matches, the download is skipped and a warning is logged.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                com.huawei.ambp.ability.log.Logger2.logWarn(getTag(), "onDownloadStart, no activity to open url.");
            }
        }
    }

    private class ChromeEventClient extends WebChromeClient
    {

        @SuppressWarnings("deprecation")
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // Below 60 percent the progress indicator is shown; for example 45 shows it, while 60
            // or 100 hides it.
            if (newProgress < 60)
            {
                showProgress();
            } else
            {
                hideProgress();
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);
            // The page title replaces the bar title only while usesPageTitle returns true, which is
            // the default.
            if (usesPageTitle()) {
                setTitleText(title);
            }
        }

    }
}
