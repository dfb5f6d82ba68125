/*
 * Shows a pushed web page in a WebView, titled from the push, and closes when a finish broadcast
 * arrives. initViews configures the WebView and installs the client. initData then registers the
 * receiver, sets the title and loads the URL from the key_content_id extra. The client turns
 * mtnmusicplus: links into native screens and reloads other navigations itself. It appends the
 * stored session id only for URLs on the same host as the pushed one.
 */
package com.music.base.ui.app.push;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.musicshow.UGCNewUploadedActivity;
import com.music.ui.common.R;

public class PushUrlActivity extends MusicBaseActivity
{
	
	private WebView webView;
	
	private FinishActivityReceiver finishActivityReceiver;
	
	/**
	 * Also serves as the page name. It falls back to the app name when the push gave no title.
	 */
	private String mTitle;
	
	@Override
	protected String getTag()
	{
		return "PushUrlActivity";
	}
	
	@Override
	protected int getContentLayoutRes()
	{
		return com.base.softclient.music.baseline.R.layout.activity_push_webview_layout;
	}
	
	@Override
	protected void initViews(final View rootView)
	{
		initWebView();
	}
	
	/**
	 * load faq url
	 */
	private void loadFaq(String url)
	{
		Logger2.logDebug("PushUrlActivity", "loadFAQ , url = " + url);
		showProgress();
		// An invalid or null URL never reaches the WebView. The progress shown above is hidden and
		// the empty state shown instead, because no page load will call onPageFinished to hide it.
		if (URLUtil.isValidUrl(url))
		{
			webView.loadUrl(url);
		}
		else
		{
			hideProgress();
			showEmptyState();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The receiver exists only once initData has run, so it is unregistered only when it was
		// created.
		if (null != finishActivityReceiver)
		{
			unregisterReceiver(finishActivityReceiver);
		}
	}
	
	@Override
	protected void initData()
	{
		finishActivityReceiver = new FinishActivityReceiver();
		IntentFilter filter = new IntentFilter("pushurlactivity.finishactivity");
		// Registered with the permission from SystemUtil, so only senders that hold it can deliver
		// the finish action.
		registerReceiver(finishActivityReceiver, filter, SystemUtil.getBroadcastPermission(), null);
		String url = this.getIntent().getStringExtra("key_content_id");
		mTitle = this.getIntent().getStringExtra("key_push_title");
		if (TextUtils.isEmpty(mTitle))
		{
			mTitle = getString(R.string.app_name);
		}
		// Called only after mTitle is set, because getTitleText returns mTitle.
		refreshTitle();
		loadFaq(url);
	}
	
	/**
	 * Returns the URL unchanged unless it shares a host with the pushed URL. Then it appends the
	 * URL-encoded stored sid, joined with "&" if a query already exists. Example: a same-host path
	 * "/p" becomes "/p?sid=X", and "/p?a=1" becomes "/p?a=1&sid=X". An empty session id leaves the
	 * URL as it is.
	 */
	private String appendSessionId(String url)
	{
		if (!AppTool.isSameHost(this.getIntent().getStringExtra("key_content_id"), url))
		{
			return url;
		}
		String sessionId = GlobalDataStore.getInstance().getStoredString("key_sid");
		sessionId = AppTool.encodeUrl(sessionId);
		if (!StringUtils.isEmpty(sessionId))
		{
			if (url.contains("?"))
			{
				url = url + "&sid=" + sessionId;
			}
			else
			{
				url = url + "?sid=" + sessionId;
			}
		}
		return url;
	}
	
	@Override
	protected String getPageName()
	{
		return getTitleText();
	}
	
	@Override
	protected String getTitleText()
	{
		return mTitle;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initWebView()
	{
		webView = (WebView) findViewById(com.base.softclient.music.baseline.R.id.webview);
		
		// On API levels 11 through 16 these named JavaScript interfaces are removed as soon as the
		// view is found. onPageStarted repeats the removal for every page.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		
		// 开启 DOM storage API 功能
		settings.setDomStorageEnabled(true);
		
		settings.setAppCacheEnabled(false);
		
		settings.setAppCacheMaxSize(5242880L);
		
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		// 设置是否支持缩放
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		
		// 设置是否允许webview使用File协议
		settings.setAllowFileAccess(false);
		// The two file-URL access switches exist only from API 16, hence the guard.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
		{
			// 设置是否允许在File使用脚本
			settings.setAllowFileAccessFromFileURLs(false);
			// 设置是否允许在跨域使用脚本
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		settings.setSavePassword(false);
		// Cache mode and network availability are set once here, from the network state when the
		// view is created.
		this.configureNetwork(settings);
		
		webView.setWebViewClient(new UrlOverrideWebViewClient());
		
		CookieManager.getInstance().setAcceptCookie(true);
	}
	
	/**
	 * A missing or unavailable active network marks the WebView offline. In both branches the
	 * cache mode is LOAD_NO_CACHE.
	 */
	private void configureNetwork(final WebSettings webSettings)
	{
		ConnectivityManager connectivityManager =
		(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null || !info.isAvailable())
		{
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.setNetworkAvailable(false);
		}
		else
		{
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.setNetworkAvailable(true);
		}
	}
	
	private class UrlOverrideWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Logger2.logDebug("PushUrlActivity", "shouldOverrideUrlLoading url:" + url);
			if (url.startsWith("mtnmusicplus:"))
			{
				Logger2.logDebug("PushUrlActivity", "shouldOverrideUrlLoading | url = " + url);
				// 13 is the length of the "mtnmusicplus:" prefix, so specificPart starts at the
				// two slashes.
				String specificPart = url.substring(13);
				Logger2.logDebug("PushUrlActivity", "shouldOverrideUrlLoading | specificPart = " + specificPart);
				int pullType = -1;
				if (specificPart.startsWith("//song?"))
				{
					pullType = 1;
				}
				else if (specificPart.startsWith("//album?"))
				{
					pullType = 2;
				}
				else if (specificPart.startsWith("//myplaylist?"))
				{
					pullType = 4;
				}
				else if (specificPart.startsWith("//singer?"))
				{
					pullType = 3;
				}
				else if (specificPart.startsWith("//sysplaylist?"))
				{
					pullType = 5;
				}
				else if (specificPart.startsWith("//page?"))
				{
					pullType = 6;
				}
				String outPullId = "";
				// The id is searched in the whole URL, with "?id=" tried before "&id=", and is cut
				// at the next "&". With no id it stays empty.
				int idIndex = url.indexOf("?id=");
				Logger2.logDebug("PushUrlActivity", "shouldOverrideUrlLoading | idIndex = " + idIndex);
				if (idIndex == -1)
				{
					idIndex = url.indexOf("&id=");
				}
				if (idIndex > -1)
				{
					outPullId = url.substring(idIndex + 4);
					if (outPullId.contains("&"))
					{
						outPullId = outPullId.substring(0, outPullId.indexOf("&"));
					}
				}
				Logger2.logDebug("PushUrlActivity", "shouldOverrideUrlLoading | outPullId = " + outPullId);
				// A page link opens a screen only for id "ugc". Other page ids do nothing, but
				// true is still returned.
				if (pullType == 6)
				{
					if ("ugc".equals(outPullId))
					{
						startActivity(new Intent(PushUrlActivity.this, UGCNewUploadedActivity.class));
					}
				}
				else if (pullType == 3)
				{
					Intent intent = new Intent(PushUrlActivity.this, SingerDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("key_singer_id", outPullId);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else
				{
					// Song, album, both playlist kinds and unknown hosts (pullType -1) all open
					// the player with pullId and pullType.
					Intent intent = new Intent(PushUrlActivity.this, PlayerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("pullId", outPullId);
					bundle.putInt("pullType", pullType);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				return true;
			}
			// Other URLs are routed by hit type. With no hit result or an unknown type, the URL is
			// reloaded with the session id appended. An anchor link is reloaded unchanged. Any
			// other type returns false, so the WebView loads it itself.
			WebView.HitTestResult hit = view.getHitTestResult();
			if (hit == null)
			{
				Logger2.logDebug("PushUrlActivity", "no hit result");
				String sessionUrl = appendSessionId(url);
				webView.loadUrl(sessionUrl);
				return true;
			}
			int hitType = hit.getType();
			if (hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE)
			{
				Logger2.logDebug("PushUrlActivity", "shouldOverrideUrlLoading | 7");
				view.loadUrl(url);
				return true;
			}
			if (hitType == WebView.HitTestResult.UNKNOWN_TYPE)
			{
				Logger2.logDebug("PushUrlActivity", "shouldOverrideUrlLoading | 0");
				String sessionUrl = appendSessionId(url);
				view.loadUrl(sessionUrl);
				return true;
			}
			Logger2.logDebug("PushUrlActivity", "shouldOverrideUrlLoading | 11");
			return false;
		}
		
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			Logger2.logDebug("PushUrlActivity", "onPageStarted url=" + url);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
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
			Logger2.logDebug("PushUrlActivity", "onPageFinished url=" + url);
			// Hides the progress shown by loadFaq. This runs for every finished page, including
			// pages reached through links.
			hideProgress();
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale)
		{
		}
	}
	
	/**
	 * Closes the activity when the finish action arrives. The action is checked again even though
	 * the filter admits only that action.
	 */
	private class FinishActivityReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Logger2.logDebug("PushUrlActivity", "FinishActivityReceiver | onReceive");
			if (null != intent && null != intent.getAction()
			&& "pushurlactivity.finishactivity".equals(intent.getAction()))
			{
				Logger2.logDebug("PushUrlActivity", "FinishActivityReceiver | BROADCAST_FINISHACTIVITY");
				finish();
			}
		}
	}
}
