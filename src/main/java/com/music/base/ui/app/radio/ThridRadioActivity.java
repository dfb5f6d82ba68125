/*
 * Shows a web page whose address comes from the configuration key "3rdradio", as a sliding-main
 * page. initViews looks up the WebView, configures its settings, chooses a cache mode from the
 * current connectivity and installs both clients. Each onResume and each retry click calls
 * loadPage. loadPage appends the session id as an sid query parameter, or shows the network error
 * view when no address is configured. The chrome client drives the activity's progress indicator,
 * and the back key walks the page history before it leaves the screen.
 */
package com.music.base.ui.app.radio;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.MusicBaseActivity;

/**
 * {@link Activity} for third radio.
 * 
 */
public class ThridRadioActivity extends MusicBaseActivity {
	/**
	 * Web view for thrid radio.
	 */
	private WebView webView;

	/**
	 * Web settings for thrid radio.
	 */
	private WebSettings webSettings;

	/**
	 * Account logic.
	 */
	private AccountLogic accountLogic = (AccountLogic) LogicCenter.getInstance()
			.getLogic(LogicCenter.LogicType.AccountLogic);

	@Override
	protected String getTag() {
		return "ThridRadioActivity";
	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.activity_thrid_radio_layout;
	}

	@Override
	protected int getTitleResId() {
		return R.string.gui_slidingmain_pagefield_thrid_radio_item;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void initViews(View content) {
		// The view must be looked up before anything else here touches webView, since
		// updateCacheMode below dereferences it.
		webView = (WebView) content.findViewById(R.id.thrid_radio_webview);
		// only for SDK 11-16
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// On API 11 through 16 these three named interfaces are removed right after lookup,
			// and PageWebViewClient removes them again at every page start.
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}
		webSettings = webView.getSettings();

		// Set WebView
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true); // DOM Storage
		webSettings.setAppCacheEnabled(true); // cache
		// The cap is 1024 * 1024 * 5 = 5,242,880 bytes.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		// File access stays off here, and from API 16 both file-URL access flags below are off as
		// well.
		webSettings.setAllowFileAccess(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		webSettings.setSavePassword(false);
		// This must follow the assignment of webSettings above, because updateCacheMode writes to
		// it. It runs only once, so the cache mode reflects connectivity when the views were
		// built, not at each later load.
		updateCacheMode();
		// ProgressChromeClient is a non-static inner class, so it can call the activity's
		// showProgress and hideProgress.
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setWebViewClient(new PageWebViewClient());
	}

	@Override
	protected String getPageName() {
		return getTitleText();
	}

	@Override
	public boolean isSlidingMainPage() {
		return true;
	}

	/**
	 * Method to deal with network availability.
	 */
	private void updateCacheMode() {
		// judge if network is not ok
		ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo can return null when there is no active network; the check below
		// treats that like an unavailable network.
		NetworkInfo netInfo = conn.getActiveNetworkInfo();

		if ((netInfo != null) && (netInfo.isAvailable())) {
			// net is ok
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.setNetworkAvailable(true);
		} else {
			// no net, prefer cache
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			// With LOAD_CACHE_ELSE_NETWORK, cached content is used even when stale, and the
			// network is tried only when nothing is cached.
			webView.setNetworkAvailable(false);
		}
	}

	@Override
	protected void initData() {
	}

	private void loadPage() {
		// An empty or missing value goes to the error branch, so no request is made.
		String url = ConfigManager.getInstance().getString("3rdradio"); // load from cfg
		if (TextUtils.isEmpty(url)) {
			Logger2.logDebug(getTag(), "thrid raido url = " + url);
			showNetworkError();
		} else {
			String sid = AppTool.encodeUrl(accountLogic.getSessionId());
			String urlExt;
			// If the address already has a query, sid is appended with "&", otherwise with "?".
			// For example, "x/p" becomes "x/p?sid=S" and "x/p?a=1" becomes "x/p?a=1&sid=S".
			if (url.contains("?")) {
				urlExt = url + "&sid=" + sid;
			} else {
				urlExt = url + "?sid=" + sid;
			}
			// The log shows the configured address without the sid parameter.
			Logger2.logDebug(getTag(), "load, thrid radio url = " + url);
			webView.loadUrl(urlExt);
		}
	}

	@Override
	protected void onRetryClick() {
		loadPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page reloads from the configured start on every resume, using the session id current
		// at that moment.
		loadPage();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// With no page history the event goes to the superclass, so back leaves the activity as
		// usual.
		if (webView != null && webView.canGoBack()) {
			int keyCode = event.getKeyCode();
			int action = event.getAction();
			// Only the first ACTION_DOWN of a press is consumed. ACTION_UP and auto-repeats of a
			// held key fall through to the superclass.
			if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				// BACK key, ignore long click event
				webView.stopLoading();
				webView.goBack();
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Client that removes unsafe JavaScript interfaces when a page starts loading.
	 */
	private static class PageWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView arg0, String arg1) {
			return super.shouldOverrideUrlLoading(arg0, arg1);
		}

		/**
		 * Method to deal with web page loading started.
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
			Logger2.logDebug("ThridRadioActivity", "onPageStarted, url = " + arg1);
			// only for sdk 11-16
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
					&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// Repeating the removal at each page start covers pages that navigation loads
				// after initViews.
				arg0.removeJavascriptInterface("searchBoxJavaBridge_");
				arg0.removeJavascriptInterface("accessibility");
				arg0.removeJavascriptInterface("accessibilityTraversal");
			}

			super.onPageStarted(arg0, arg1, arg2);
		}

		@Override
		public void onPageFinished(WebView arg0, String arg1) {
			super.onPageFinished(arg0, arg1);
		}

	}

	/**
	 * Progress below 90 shows the indicator and 90 or more hides it. For example, 89 shows it and
	 * 90 hides it, so the indicator goes away slightly before the load completes.
	 */
	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// progress bar
			if (newProgress < 90) {
				showProgress();
			} else {
				hideProgress();
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}
}
