/*
 * Shows a ring-back web page in a WebView, taking its title and start URL from the intent extras
 * or, when opened from the sliding menu, from ConfigManager. Before the first load the start URL
 * gets the encrypted phone number, music name and singer name appended as query parameters, and
 * later in-page loads may get a stored sid. The showQuitIcon flag links navigation to the title
 * bar: following a link sets it, which swaps the left icon, and a back or menu press while it is
 * set reloads the start URL instead of leaving. Because url is overwritten with the parameterised
 * value, that is the page both back handling and the same-host check compare against.
 */
package com.music.base.ui.music.ringback;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.crypto.AesCrypt;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.WebViewBaseActivity;

public class SetRingBackShowActivity extends WebViewBaseActivity {
    private final static String TAG = "SetRingBackShowActivity";

    private String musicName;
    private String singerName;
    private String titleName;
    /**
     * Start page; after initViews it holds the URL with parameters appended, which back handling
     * reloads and appendSid uses as the host reference.
     */
    private String url;

    private WebView ringBackWebView;
    private AccountService accountService = (AccountService) LogicCenter.getInstance().getLogic(
        LogicCenter.LogicType.AccountLogic);
    /**
     * Defaults to true, so a missing intent or a missing extra means the sliding-menu case, with
     * title and URL taken from config.
     */
    private boolean fromSlidingMenu = true;
    /**
     * When set, notifyPageStarted checks whether the next page start is the start URL and then
     * clears it.
     */
    private boolean needsBackCheck;
    /**
     * True while the user has left the start page through a touched link; selects the delete-style
     * left icon and makes back and menu presses return to the start URL.
     */
    private boolean showQuitIcon = false;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initViews(View view) {
        readIntentExtras();
        // Without a URL nothing else is set up and ringBackWebView stays unassigned, so getWebView
        // returns null.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        handleNoPlayerUrl(url);
        setTitleText(titleName);
        // Non-menu entries switch to the back icon now, since showQuitIcon is still false at this
        // point.
        if (!fromSlidingMenu) {
            updateLeftIcon();
        }

        ringBackWebView = (WebView) findViewById(R.id.ring_back_show_webview);
        initWebView();

        // Parameters are appended once, on the initial load; the stored url keeps them, so later
        // reloads send the same query.
        url = appendParams(url);
        ringBackWebView.loadUrl(url);
    }

    @Override
    protected WebView getWebView() {
        return ringBackWebView;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            musicName = intent.getStringExtra("key_music_name");
            singerName = intent.getStringExtra("key_singer_name");
            titleName = intent.getStringExtra("key_title_name");
            url = intent.getStringExtra("key_url");
            Logger2.logDebug(TAG, "mMusicName = " + musicName + ", mSingerName = " + singerName);
            fromSlidingMenu = intent.getBooleanExtra("key_is_from_sliding_menu", true);
            // Config values replace whatever title and URL the intent carried, even non-null ones.
            if (fromSlidingMenu) {
                titleName = ConfigManager.getInstance().getString("ringbackshowname");
                url = ConfigManager.getInstance().getString("ringbackshowURL");
            }
        }
    }

    @Override
    protected String getPageName() {
        return getMenuTitle();
    }

    @Override
    public boolean handleUrlLoading(WebView view, final String url) {
        // A null hit result is handled as a load not tied to a touched element: the quit icon is
        // cleared and the URL is loaded with the sid appended.
        WebView.HitTestResult result = view.getHitTestResult();
        if (null == result) {
            Logger2.logInfo(TAG, "no hit result");
            String extUrl = appendSid(url);
            showQuitIcon = false;
            updateLeftIcon();
            ringBackWebView.loadUrl(extUrl);
            return true;
        }

        // Any hit result counts as leaving the start page, so the quit icon is set before the type
        // is checked and stays set even when false is returned below.
        showQuitIcon = true;
        updateLeftIcon();
        // Anchor links load unchanged, without a sid; unknown-type hits get the sid like the null
        // case.
        if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            Logger2.logDebug(TAG, "loadUrl, HitTestResult.SRC_ANCHOR_TYPE");
            view.loadUrl(url);
            return true;
        }

        if (result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
            Logger2.logInfo(TAG, "loadUrl, HitTestResult.UNKNOWN_TYPE");
            String extUrl = appendSid(url);
            view.loadUrl(extUrl);
            return true;
        }
        Logger2.logDebug(TAG, "shouldOverrideUrlLoading | 11");

        // Other hit types return false, leaving the WebView to load the URL itself.
        return false;
    }

    @Override
    public void notifyPageStarted(WebView view, String url, Bitmap favicon) {
        if (needsBackCheck) {
            // Only an exact match with the parameterised start URL counts as being back at the
            // start page.
            if (this.url != null && this.url.equals(url)) {
                Logger2.logDebug(TAG, "onPageStarted cannot go back");
                showQuitIcon = false;
                updateLeftIcon();
            } else {
                Logger2.logDebug(TAG, "onPageStarted can go back");
            }
            needsBackCheck = false;
        }
    }

    private String appendParams(String url) {
        // The phone number is encrypted with AesCrypt using the padded config key; if encryption
        // throws, phone is set to null and the parameter is left out.
        String phone = accountService.getPhoneNumber();
        String key = ConfigManager.getInstance().getString("ringbackshowkey");
        try {
            if (!StringUtils.isEmpty(phone)) {
                phone = AesCrypt.encrypt(phone, AesCrypt.padKey(key));
            }
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "getPhoneNumberWithEncrypt", e);
            phone = null;
        }
        String newUrl = url;
        if (newUrl.contains("?")) {
            if (!TextUtils.isEmpty(phone)) {
                newUrl += "&phone=" + phone;
            }
            if (!TextUtils.isEmpty(musicName)) {
                newUrl += "&music=" + musicName;
            }
            if (!TextUtils.isEmpty(singerName)) {
                newUrl += "&player=" + singerName;
            }
        } else {
            if (!TextUtils.isEmpty(phone)) {
                newUrl += "?phone=" + phone;
            }
            if (!TextUtils.isEmpty(musicName)) {
                // Checked again because the phone step may already have opened the query string.
                if (newUrl.contains("?")) {
                    newUrl += "&music=" + musicName;
                } else {
                    newUrl += "?music=" + musicName;
                }
            }
            if (!TextUtils.isEmpty(singerName)) {
                if (newUrl.contains("?")) {
                    newUrl += "&player=" + singerName;
                } else {
                    newUrl += "?player=" + singerName;
                }
            }
        }
        Logger2.logDebug(TAG, "url = " + newUrl);
        return newUrl;
    }

    private String appendSid(String url) {
        String sid = GlobalDataStore.getInstance().getStoredString("key_sid");
        // The sid is URL-encoded before the checks, so the emptiness test applies to the encoded
        // value.
        sid = AppTool.encodeUrl(sid);
        String newUrl = url;
        if (!StringUtils.isEmpty(sid) && !newUrl.contains("?sid=") && AppTool.isSameHost(this.url, newUrl)) {
            if (!newUrl.contains("?")) {
                newUrl += "?sid=" + sid;
            } else {
                newUrl += "&sid=" + sid;
            }
        }

        return newUrl;
    }

    @Override
    protected void onBackClick() {
        Logger2.logDebug(TAG, "isShowQuitIcon:" + showQuitIcon);
        // While away from the start page, back reloads the start URL and restores the normal icon
        // instead of closing the page.
        if (showQuitIcon) {
            ringBackWebView.stopLoading();
            if (!StringUtils.isEmpty(url)) {
                ringBackWebView.loadUrl(url);
            }
            showQuitIcon = false;
            updateLeftIcon();
        } else {
            super.onBackClick();
        }
    }

    @Override
    protected void openSlidingMenu() {
        // Same as back: with the quit icon showing, the left button returns to the start page
        // instead of opening the menu.
        if (showQuitIcon) {
            ringBackWebView.stopLoading();
            if (!StringUtils.isEmpty(url)) {
                ringBackWebView.loadUrl(url);
            }
            showQuitIcon = false;
            updateLeftIcon();
        } else {
            super.openSlidingMenu();
        }
    }

    @Override
    public boolean isSlidingMainPage() {
        return fromSlidingMenu;
    }

    @Override
    protected int getRightIconRes() {
        return -1;
    }

    @Override
    protected void updateLeftIcon() {
        // Four combinations: a menu entry shows the navi or delete icon, any other entry shows the
        // back or delete icon, with showQuitIcon choosing delete.
        if (fromSlidingMenu) {
            if (!showQuitIcon) {
                titleBar.setLeftIcon(R.drawable.title_bar_navi_icon_selector);
            } else {
                titleBar.setLeftIcon(R.drawable.title_bar_left_del_icon_selector);
            }
        } else {
            if (!showQuitIcon) {
                titleBar.setLeftIcon(R.drawable.title_bar_back_icon_selector);
            } else {
                titleBar.setLeftIcon(R.drawable.title_bar_left_del_icon_selector);
            }
        }
    }


    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_set_ringback_layout;
    }

    @Override
    protected void initData() {

    }
}
