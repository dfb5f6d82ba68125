/*
 * Shows a configured score-rule web page in a WebView, with the URL-encoded session id added as
 * the sid query parameter. initViews sets up the WebView settings and installs UpgradePageClient,
 * which shows progress while a page loads and hides it when loading finishes. loadScoreRuleUrl
 * then builds and loads the address. The back action steps back through the WebView history before
 * leaving the activity.
 */
package com.music.base.ui.account.userpoint;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.MusicBaseActivity;

public class LevelUpgradeActivity extends MusicBaseActivity {
	private static final String TAG = "LevelUpgradeActivity";

	private WebView webView;
	private String scoreRuleUrl;
	private AccountService accountLogic = (AccountService)LogicCenter.getInstance().getLogic(LogicType.AccountLogic);

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
	protected void initViews(View view) {
		Logger2.logDebug(TAG, "initViewAndEventListeners");
		webView = (WebView) view.findViewById(R.id.upgrade_webview);
		// On API 11 through 16 the platform registers these named JavaScript interfaces by
		// default, so they are removed here. removeJavascriptInterface exists only from API 11,
		// which sets the lower bound.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB &&
				android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}
		webView.setWebViewClient(new UpgradePageClient());
		// JavaScript and DOM storage are on for the page, while file access, cross access from
		// file URLs and password saving are off. The two file-URL setters exist only from API 16,
		// so they are gated.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setAllowFileAccess(false);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		loadScoreRuleUrl();
	}

	/**
	 * The URL is read from config on each call, so sid is appended only once per load. The
	 * separator depends on whether a query already exists: a URL ending in rule becomes
	 * rule?sid=X, and one ending in rule?a=1 becomes rule?a=1&sid=X.
	 */
	private void loadScoreRuleUrl() {
	    scoreRuleUrl = ConfigManager.getInstance().getString("scoreruleurl");
	    if (scoreRuleUrl != null) {
            String sessionId = accountLogic.getSessionId();
            sessionId = AppTool.encodeUrl(sessionId);
            if (scoreRuleUrl.contains("?")) {
	           scoreRuleUrl = scoreRuleUrl + "&sid=" + sessionId;
	        }else{
	           scoreRuleUrl = scoreRuleUrl + "?sid=" + sessionId;
	        }
	        Logger2.logDebug(TAG, "load url:" + scoreRuleUrl);
	        webView.loadUrl(scoreRuleUrl);
		} else {
		    ServerResourceManager.getInstance().refresh();
		}
	}

	private class UpgradePageClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
		public void onPageStarted (WebView view, String url, Bitmap favicon) {
			// Progress appears at every page start, including links followed inside the WebView,
			// and onPageFinished hides it.
			showProgress();
			// Repeats the interface removal at each page start on the same API range.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB &&
					android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
				view.removeJavascriptInterface("accessibility");
				view.removeJavascriptInterface("accessibilityTraversal");
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		    super.onPageFinished(view, url);
			hideProgress();
		}
	}

	@Override
	protected void onBackClick() {
		super.onBackClick();
		// Walks back through the WebView history when possible; only when there is no history does
		// it fall through to the activity's back handling.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

    @Override
    protected void initData() {
        
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_level_upgrade;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_point_pagetitle_sign_rule;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }
}
