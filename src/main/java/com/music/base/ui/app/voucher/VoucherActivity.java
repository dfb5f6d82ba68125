/*
 * Shows the voucher web page whose address comes from the "voucherpageurl" config key. It adds the
 * stored session id as a sid query parameter whenever the page, or a link being opened, is on the
 * same host as that configured page. initViews resolves and loads the URL, onResume reloads it,
 * and the retry path goes through loadPage. handleUrlLoading intercepts link navigation so that
 * links on the same host also carry the session id.
 */
package com.music.base.ui.app.voucher;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.music.base.ui.WebViewBaseActivity;

/**
 * voucher activity
 *
 */
public class VoucherActivity extends WebViewBaseActivity {

    private WebView webView;

    /**
     * Page address after the session id was appended in initViews; onResume and loadPage reload
     * this value.
     */
    private String url;

    @Override
    protected WebView getWebView() {
        return webView;
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initViews(View contentView) {
        webView = contentView.findViewById(R.id.activity_voucher_webview);
        // The page URL comes from config and may be empty; loadPage treats that as a network
        // error.
        url =
            ConfigManager.getInstance().getString("voucherpageurl");
        initWebView();
        // The session id is appended only after initWebView has run, and only if the configured
        // URL's host matches itself and a sid is stored.
        url = appendSessionId(url);
        webView.loadUrl(url);
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        loadPage();
    }

    /**
     * Reloads the stored page every time the activity resumes; the null checks skip this until
     * initViews has set both the view and the URL.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initData() {
        handleNoPlayerUrl(url);
        refreshTitle();
    }



    /**
     * Used by retry; an empty URL shows the network error view instead of loading.
     */
    private void loadPage() {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            Logger2.logWarn(getTag(), "load web, url is null or empty.");
            showNetworkError();
        }
    }

    /**
     * The url parameter hides the field, so the reassignments here change only this link's
     * address, never the stored page URL. Links with no hit result or an unknown hit type get the
     * session id added. Anchor links load as they are. Returning true means the link was loaded
     * here; other hit types return false and are left to the caller.
     */
    @Override
    protected boolean handleUrlLoading(WebView view, String url) {
        WebView.HitTestResult hitResult = view.getHitTestResult();
        if (hitResult == null) {
            Logger2.logInfo(getTag(), "no hit result");
            url = appendSessionId(url);
            updateLeftIcon();
            webView.loadUrl(url);
            return true;
        }

        int hitType = hitResult.getType();
        updateLeftIcon();

        if (hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            Logger2.logDebug(getTag(), "loadUrl, HitTestResult.SRC_ANCHOR_TYPE");
            view.loadUrl(url);
            return true;
        } else if (hitType == WebView.HitTestResult.UNKNOWN_TYPE) {
            Logger2.logInfo(getTag(), "loadUrl, HitTestResult.UNKNOWN_TYPE");
            url = appendSessionId(url);
            view.loadUrl(url);
            return true;
        }
        Logger2.logDebug(getTag(), "shouldOverrideUrlLoading");
        return false;
    }

    private String appendSessionId(String url) {
        String sid =
            AppTool.encodeUrl(GlobalDataStore.getInstance().getStoredString("key_sid"));
        // The stored sid is URL-encoded first, so an empty or missing sid leaves the URL as it is.
        if (!TextUtils.isEmpty(sid) && isVoucherHost(url)) {
            if (!url.contains("?sid=")) {
                if (!url.contains("?")) {
                    url += "?sid=" + sid;
                } else {
                    url += "&sid=" + sid;
                }
            }
        }
        return url;
    }

    /**
     * Compares the hosts of the target and the configured voucher URL, ignoring case. It returns
     * false when either string is empty or the configured URL has no host.
     */
    private boolean isVoucherHost(String target) {
        String base = ConfigManager.getInstance().getString("voucherpageurl");
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(target)) {
            return false;
        }
        String baseHost = Uri.parse(base).getHost();
        String targetHost = Uri.parse(target).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(targetHost);
    }

    @Override
    protected String getTag() {
        return "VoucherActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_voucher_layout;
    }

    @Override
    protected int getTitleResId() {
        return -1;
    }

    @Override
    public boolean usesPageTitle() {
        return false;
    }

    @Override
    public boolean isSlidingMainPage() {
        return true;
    }
}
