/*
 * Shows a web page whose address is read from the system config key "mobileBulletinUrl" and is
 * loaded into one WebView. initViews finds that WebView and calls initWebView, and getWebView
 * hands the same view back to the base class. The page is loaded again on every resume and on
 * every retry. When the configured URL is empty, the empty state is shown instead of a load.
 */
package com.music.base.ui.music.fuse;

import android.view.View;
import android.webkit.WebView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.music.base.ui.WebViewBaseActivity;

/**
 * Fuse page, shown in a web view.
 */
public class FuseActivity extends WebViewBaseActivity {

    private WebView fuseWebView;
    ApplicationService applicationLogic = (ApplicationService) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    /**
     * Private and never reassigned, so isSlidingMainPage always returns true; the boxed value is
     * unboxed on return.
     */
    private Boolean titleBarEnabled = true;
    @Override
    public boolean isSlidingMainPage() {
        return titleBarEnabled;
    }

    @Override
    protected String getPageName() {
        return getMenuTitle();
    }

    // load fuse page
    private void loadFusePage() {
        // The URL goes to handleNoPlayerUrl before the emptiness test, so that call also sees
        // empty values.
        String url = applicationLogic.getSysConfig("mobileBulletinUrl");
        handleNoPlayerUrl(url);
        Logger2.logDebug("FuseActivity", "load, url: " + url);
        if (StringUtils.isEmpty(url)) {
            showEmptyState();
        } else {
            // Progress is shown before loadUrl so the wait for the page is visible.
            showProgress();
            fuseWebView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means each return to the activity fetches the page again; fuseWebView
        // must already be set by initViews.
        loadFusePage();
    }

    @Override
    protected void onRetryClick() {
        loadFusePage();
    }

    @Override
    protected void initViews(View contentView) {
        fuseWebView = (WebView) findViewById(R.id.myfuse);
        initWebView();
    }

    @Override
    protected WebView getWebView() {
        return fuseWebView;
    }

    @Override
    protected String getTag() {
        return "FuseActivity";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_fuse_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_fuse_pagetitle_mtnfuse;
    }
}
