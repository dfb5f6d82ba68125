/*
 * Shows the launch splash image, asks for runtime permissions, and then leaves for the next screen
 * after a timed delay, a skip tap or an image tap. initViews requests any missing permissions.
 * Once none are missing, either directly or through onRequestPermissionsResult, startLoading reads
 * the launch extras, picks an image through loadPromotionImage and schedules message 1001 for
 * displayDuration later. openMainOrWelcome is the shared exit, reached from initData, from message
 * 1001 in handleServiceMessage and from the skip view. It hands push, pull or local-file data to
 * SlidingMainActivity's static setters, or routes by login state to WelcomeActivity. The fields
 * that startLoading fills are read later by openMainOrWelcome, so an exit taken before
 * startLoading runs sees them at their defaults (null and -1).
 */
package com.music.base.ui.app.load;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.account.AccountService.LoginMethod;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.push.bean.PushMessageObject;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.performance.PerformanceMonitor;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.music.base.MusicApplication;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.util.ShortcutUtil;

import java.util.ArrayList;
import java.util.List;

public class LoadActivity extends MusicBaseActivity {

    /**
     * Taken from the parcelable extra or built from plain extras in startLoading; null marks a
     * launch that is not from a push, and it is passed to SlidingMainActivity as is.
     */
    private PushMessageObject pushMessage;

    /**
     * The default -1 matches the getIntExtra fallback; openMainOrWelcome takes the pull branch
     * only for values above zero.
     */
    private int outPullType = -1;

    private String pullId;

    private String localMusicFilePath;

    private ImageView loadImageView;

    /**
     * Given in milliseconds. loadPromotionImage overwrites it from config seconds, and startLoading
     * restores 2500 when the result is zero or negative.
     */
    private int displayDuration = 2500;

    private View skipView;

    // Log logger Tag
    private static final String TAG = "LoadActivity";

    /**
     * account logic
     */
    private AccountService accountLogic = (AccountService) LogicCenter.getInstance()
            .getLogic(LogicType.AccountLogic);

    /**
     * Application Logic
     */
    private ApplicationService applicationLogic = (ApplicationService) LogicCenter
            .getInstance().getLogic(LogicType.ApplicationLogic);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before any view is inflated, so it comes before super.onCreate.
        setTheme(R.style.LoadActivityTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean needsTitleBar() {
        return false;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_load_layout;
    }

    @Override
    protected void initViews(View v) {
        loadImageView = (ImageView) v.findViewById(R.id.mtn_load_image_iv);
        loadImageView.setOnClickListener(this);
        skipView = v.findViewById(R.id.mtn_load_skip_iv);
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        Logger2.logDebug(TAG, "initViewAndEventListeners | "
                + "sdkVersion = " + sdkVersion);
        // Below Android M, permissions are granted at install time, so no runtime request is made
        // and loading starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            // Only the permissions not yet granted are collected, so they can be requested in one
            // batch.
            List<String> permissionList = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {
                addPermissionIfDenied(permissionList,
                        ContextCompat.checkSelfPermission(this, permissions[i]), permissions[i]);
            }
            int permissionSize = permissionList.size();
            Logger2.logDebug(TAG, "initViewAndEventListeners | "
                    + "permissionSize = " + permissionSize);
            if (permissionSize > 0) {
                // The answer arrives in onRequestPermissionsResult, which does not check request
                // code 291 and treats every result the same way.
                ActivityCompat.requestPermissions(this, permissionList.toArray(
                        new String[permissionSize]), 291);
            } else {
                Logger2.logDebug(TAG, "initViewAndEventListeners, permissionSize is true");
                // This is the normal startup path, taken once no permission is
                // missing.
                startLoading();
            }
        } else {
            Logger2.logDebug(TAG, "initViewAndEventListeners, permissionSize is false");
            startLoading();
        }
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    private void addPermissionIfDenied(List<String> permissionList, int checkCode,
            String permission) {
        Logger2.logDebug(TAG, "addRequestPermission | permission = "
                + permission + ", checkCode = " + checkCode);
        if (checkCode != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(permission);
        }
    }

    /**
     * Fills pushMessage, pullId, localMusicFilePath and outPullType from the intent. It then picks
     * the load image and schedules message 1001. It may run after initData has already left the
     * screen.
     */
    private void startLoading() {

        if (getIntent() != null) {
            // A parcelable push object takes priority; plain "type"/"contentid" extras are used
            // only when it is absent.
            pushMessage = getIntent().getParcelableExtra("receive_push_msg_obj");
            if (pushMessage == null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    String type = extras.getString("type");
                    String contentId = extras.getString("contentid");
                    // Either value is enough: type "5" with no contentid gives type 5 and a null
                    // content id, while a non-numeric type such as "x" parses to 0.
                    if (!StringUtils.isEmpty(type) || !StringUtils.isEmpty(contentId)) {
                        pushMessage = new PushMessageObject("", "",
                                StringUtils.parseIntOrZero(type), contentId);
                    }
                }
            }
            pullId = getIntent().getStringExtra("pullId");
            localMusicFilePath = getIntent().getStringExtra("key_other_opean_local_music_file_path");
            // The same -1 fallback as the field, so a missing extra leaves the pull branch unused.
            outPullType = getIntent().getIntExtra("pullType", -1);
        }

        Logger2.logDebug(TAG, "mLocalMusicFilePath " + localMusicFilePath);

        // Hidden for push launches, but loadPromotionImage, called next, sets the visibility again
        // from the image it picks.
        skipView.setVisibility(pushMessage == null ? View.VISIBLE : View.GONE);
        skipView.setOnClickListener(this);
        loadPromotionImage();

        // A missing or zero config time gives 0 * 1000 = 0 ms, which is replaced here by the 2500
        // ms default.
        if (displayDuration <= 0) {
            displayDuration = 2500;
        }

        Logger2.logDebug(TAG, "sendEmptyMessageDelayed | MSG_ACTIVITY_JUMP_TO_OTHER");
        // 1001: leave the load screen once the display time is over
        handler.sendEmptyMessageDelayed(1001, displayDuration);

        // The config value is cast to String, and a missing key yields null, which parseIntOrZero
        // turns into 0.
        String executingMeter = (String) ConfigManager.getInstance().getValue(
                "executing_meter");
        Logger2.logDebug(TAG, "initViewAndEventListeners | executingMeter = " + executingMeter);
        // For example, "10" starts the monitor with 10, while a missing, zero or unparsable value
        // skips it.
        if (StringUtils.parseIntOrZero(executingMeter) > 0) {
            new PerformanceMonitor().start(StringUtils.parseIntOrZero(executingMeter));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        Logger2.logDebug(TAG, "onRequestPermissionsResult");
        // The flag starts out true, so an empty grantResults array, as after a cancelled request,
        // counts as granted and loading starts.
        boolean isAllMandatoryPermissionGranted = true;
        if (grantResults.length > 0) {
            Logger2.logDebug(TAG,
                    "onRequestPermissionsResult" + " | grantResults.length = "
                            + grantResults.length);
            // If request is cancelled, the result arrays are empty.
            for (int i = 0; i < grantResults.length; i++) {
                // All Permissions is neccessary for us, so everyone must be granted.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Logger2.logDebug(TAG, "failed permissions = " + permissions[i]);
                    isAllMandatoryPermissionGranted = false;
                }
            }
        }
        // "All Permissions is mandatory for us".
        if (isAllMandatoryPermissionGranted) {
            startLoading();
        } else {
            // A denial of any single permission quits the whole application instead of continuing.
            MusicApplication.getInstance().quit();
        }
    }

    /**
     * Picks the load image and how long it is shown.
     */
    private void loadPromotionImage() {
        // Both times are in seconds and are multiplied by 1000 below; a missing key parses to 0.
        int defaultDisplayTime = StringUtils.parseIntOrZero(
                ConfigManager.getInstance().getString("loadingpage_displaytime"));
        int contentDisplayTime = StringUtils.parseIntOrZero(
                ConfigManager.getInstance().getString("loadingpage_content_displaytime"));

        String salesPromotionImagePath = StoragePaths.getInstance().getPromotionImageDir();
        String salePromotionImageFullPath = salesPromotionImagePath + "load_icon";
        String defSalePromotionImageFullPath = salesPromotionImagePath
                + "default_load_icon";

        // The priority is the downloaded "load_icon", then "default_load_icon", then the bundled
        // drawable; only file images show the skip view.
        if (FileUtils2.exists(salePromotionImageFullPath)) {
            // For example, a content display time of "5" gives 5000 ms; this overrides the value
            // set by startLoading before the zero check there.
            displayDuration = contentDisplayTime * 1000;
            loadImageView.setImageBitmap(BitmapFactory.decodeFile(
                    salePromotionImageFullPath, null));
            skipView.setVisibility(View.VISIBLE);

            Logger2.logDebug(TAG, "loadSalesPromotionImage: salePromotionImageFullPath");
        } else if (FileUtils2.exists(defSalePromotionImageFullPath)) {
            displayDuration = defaultDisplayTime * 1000;
            loadImageView.setImageBitmap(BitmapFactory.decodeFile(
                    defSalePromotionImageFullPath, null));
            skipView.setVisibility(View.VISIBLE);

            Logger2.logDebug(TAG, "loadSalesPromotionImage: defSalePromotionImageFullPath");
        } else {
            displayDuration = defaultDisplayTime * 1000;
            Logger2.logDebug(TAG, "loadSalesPromotionImage: local");
            loadImageView.setImageResource(R.drawable.bg_load);
            // With the bundled image the skip view is hidden, even on a non-push launch.
            skipView.setVisibility(View.GONE);
        }
    }

    /**
     * Goes on to the main screen or, when not logged in, to the welcome screen.
     */
    private void openMainOrWelcome() {

        Logger2.logDebug(TAG, "doLoginOrWelcom");
        // Leaves the load screen once: a later 1001 or permission result would open the next
        // screen a second time.
        if (isFinishing()) {
            return;
        }

        final String appName = getString(R.string.gui_common_pagefield_app_name);
        // Adds a launcher shortcut named after the app if one does not exist yet; this happens on
        // every exit path.
        if (!ShortcutUtil.hasShortcut(this, appName)) {
            Logger2.logDebug(TAG, "ShortCutUtil");
            ShortcutUtil.addShortcut(this, getClass().getName(), R.drawable.logo, appName);
        }

        Logger2.logDebug(TAG, "mPushMsgObj:" + pushMessage);

        // This is set before branching, so every target, including the welcome path, gets it,
        // possibly as null.
        SlidingMainActivity.setPendingPushMessage(pushMessage);

        Logger2.logDebug(TAG, "doLoginOrWelcom , mOutPullType:" + outPullType + ", mOutPullId = " + pullId);
        // The branches are checked in order: external pull request first, then a local file to
        // play, then login state.
        if (outPullType > 0) {
            SlidingMainActivity.setPullId(pullId);
            SlidingMainActivity.setPullType(outPullType);
            Intent toMain = new Intent(this, SlidingMainActivity.class);
            startActivity(toMain);
            finish();
        } else if (!TextUtils.isEmpty(localMusicFilePath)) {
            Logger2.logDebug(TAG, "doLoginOrWelcom | mLocalMusicFilePath:"
                    + localMusicFilePath);
            SlidingMainActivity.setLocalMusicFilePath(localMusicFilePath);
            Intent toMain = new Intent(this, SlidingMainActivity.class);
            startActivity(toMain);
            finish();
        } else {
            boolean isLogin = accountLogic.isLoggedIn();
            if (isLogin) {
                Logger2.logDebug(TAG, "doLoginOrWelcom | isLogin:"
                        + isLogin);
                // The analytics user id reflects the login method: Facebook login gives "user:fb",
                // and any other login gives "user:phone".
                final String loginEntry = accountLogic.isLoginMethod(LoginMethod.Facebook) ? "user:fb"
                        : "user:phone";
                GaTool.submitUserId(loginEntry);

                Intent intent = new Intent(this, SlidingMainActivity.class);
                startActivity(intent);
                finish();
            } else {

                Logger2.logDebug(TAG, "doLoginOrWelcom | isLogin:"
                        + isLogin);
                GaTool.submitUserId("visit");

                Intent intent = new Intent(this, WelcomeActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void initData() {
        // For a hosting version with no current project, nothing happens here, and the screen
        // waits for message 1001 or a tap.
        if (!applicationLogic.isHostingVersion()) {
            Logger2.logDebug(TAG, TAG
                    + ", initData(), is not Hosting Version. do initDataForLoadActivity");
            openMainOrWelcome();
        } else if (applicationLogic.getCurrentProject() != null) {
            Logger2.logDebug(TAG, TAG
                    + ", initData(), is Hosting Version and ProjectInfo is not null,"
                    + " do initDataForLoadActivity");
            openMainOrWelcome();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mtn_load_image_iv) {
            // Cancelling the timed jump keeps it from opening a second screen after the tap.
            handler.removeMessages(1001);
            // Unlike the other exits, this path does not call finish, so the load screen stays
            // behind the main screen.
            openMainWithPromotion();
        } else if (v.getId() == R.id.mtn_load_skip_iv) {
            handler.removeMessages(1001);
            openMainOrWelcome();
        }
    }

    /**
     * Opens the main screen with the stored sales promotion info.
     */
    private void openMainWithPromotion() {

        Logger2.logDebug(TAG, "doLoadImage");
        String sptInfo = GlobalDataStore.getInstance().getStoredString(
                "key_sale_promotion_info");

        // Falls back to the default promotion info when no specific info is stored.
        if (StringUtils.isEmpty(sptInfo)) {
            Logger2.logDebug(TAG, "doLoadImage , sptInfo is null or empty 1");
            sptInfo = GlobalDataStore.getInstance().getStoredString(
                    "key_def_sale_promotion_info");
        }

        Intent intent = new Intent(this, SlidingMainActivity.class);
        // The main screen receives the promotion text under this extra key, possibly empty if
        // neither key is stored.
        intent.putExtra("sales_promotion_content_info", sptInfo);
        startActivity(intent);
    }

    @Override
    protected void handleServiceMessage(Message msg) {
        super.handleServiceMessage(msg);
        // Message 1001 is the delayed jump scheduled in startLoading.
        if (msg.what == 1001) {
            openMainOrWelcome();
        }
    }

    @Override
    protected String getPageName() {
        return getTitleText();
    }

}
