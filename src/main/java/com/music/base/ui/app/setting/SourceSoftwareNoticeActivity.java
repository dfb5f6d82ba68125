/*
 * Shows the open-source software notice by loading a page packaged in the app's assets into a
 * WebView, on the settings background with no mini player, no right icon and no page title.
 */
package com.music.base.ui.app.setting;

import android.view.View;
import android.webkit.WebView;

import com.base.softclient.music.baseline.R;
import com.music.base.ui.WebViewBaseActivity;

public class SourceSoftwareNoticeActivity extends WebViewBaseActivity {

  private WebView webView;

  @Override
  protected int getContentLayoutRes() {
    return R.layout.activity_terms_of_use_layout;
  }

  @Override
  protected int getTitleResId() {
    return R.string.gui_setting_pagefield_about_open_source_software_notice;
  }

  @Override
  protected int getRightIconRes() {
    return 0;
  }

  @Override
  protected int getActivityBackgroundRes() {
    return R.drawable.activity_setting_bg;
  }

  @Override
  protected boolean needsMiniPlayer() {
    return false;
  }

  @Override
  protected String getTag() {
    return "SourceSoftwareNoticeActivity";
  }

  @Override
  protected void initViews(View view) {
    // Assigned before initWebView and loadPage, because loadPage reads this field and getWebView
    // hands it out; until this line it is null.
    webView = (WebView) view.findViewById(R.id.termsofuse_webview);
    initWebView();
    loadPage();
  }

  private void loadPage() {
    webView.loadUrl("file:///android_asset/help.html");
  }

  @Override
  protected void initData() {

  }

  @Override
  protected String getPageName() {
    return getTitleText();
  }

  @Override
  public boolean usesPageTitle() {
    return false;
  }

  @Override
  protected void onBackClick() {
    super.onBackClick();
  }

  @Override
  protected WebView getWebView() {
    return webView;
  }
}
