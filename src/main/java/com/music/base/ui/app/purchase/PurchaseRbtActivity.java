/*
 * Shows a detail page for one ringback tone and runs its preview and ordering. Tone and song data
 * arrive as JSON strings in the launching intent. readIntentExtras turns them into code, name,
 * price and validity fields; initViews binds the views, and initData displays the fields and
 * fetches a preview address when none was supplied. Tapping the cover toggles an RbtPlayer
 * preview, pausing the main player and later resuming it through the shared playerPaused flag. The
 * set button either opens a bind-phone prompt or runs a status query, an optional confirmation and
 * an order request, which ends in a success dialog.
 */
package com.music.base.ui.app.purchase;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.ObjectUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes;
import com.huawei.musiclogic.tools.playback.PlayerCallback;
import com.huawei.musiclogic.tools.playback.RbtPlayer;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.huawei.musicsdk.request.bean.RbtUserInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.bind.BindPhoneNumActivity;
import com.music.base.ui.music.rbt.RbtActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;

/**
 * 彩铃详情页面
 */
public class PurchaseRbtActivity extends MusicBaseActivity {

    private ToneInfo toneInfo;
    /**
     * Days of validity as a string, parsed by showToneInfo. When song data is present it overrides
     * the tone's value.
     */
    private String relativeTime;        //有效期
    private ViewGroup maskView;         //蒙版
    private RelativeLayout rbtPlayView; //播放的view

    private ImageView purchaseRbtImage;         //专辑封面
    private ImageView rbtPlayAnimationImage;    //播放全局动画
    private AnimationDrawable playAnimation;

    private TextView musicNameText;         //歌曲名
    private TextView singerNameText;        //演唱者
    private TextView validateText;          //有效期
    private TextView priceText;             //定价
    private TextView setRbtButton;          //确认
    private TextView orderDescText;         //定购说明
    private TextView unrbtAccountDescText;  //非彩铃用户账号描述

    private String musicCode;           //供应编码
    private String toneCode;            //铃声编码
    private String productCode;         //产品编码
    private MusicContent musicContent;  //歌曲
    private String preListenAddress;    //试听地址
    private String toneName;            //彩铃名字
    private String price;               //定价
    private String[] productTypes;      //套餐类型

    /**
     * Passed with the account request in startOrder. It is not changed anywhere in this class.
     */
    private String bizType = "1";       //业务类型

    /**
     * These three services are fetched from LogicCenter when the activity object is constructed,
     * so they are available before initViews or any callback runs.
     */
    DownloadTaskService downloadLogic = (DownloadTaskService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
    AccountService accountLogic = (AccountService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    PlayerService playerLogic = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    /**
     * True only while this page has paused the main player for a preview. resumeMusicAfterPreview
     * resumes only in that case, so music the user had already stopped stays stopped.
     */
    private boolean playerPaused = false;

    @Override
    protected void initViews(View contentView) {
        // Must run before the ClickForwarders below are built, because they capture toneName at
        // construction time.
        readIntentExtras();

        // 专辑封面
        purchaseRbtImage = (ImageView) findViewById(R.id.purchase_rbt_image);
        final ClickForwarder clickForwarder = new MusicBaseActivity.ClickForwarder("play",
                toneName);
        purchaseRbtImage.setOnClickListener(clickForwarder);

        // 播放动画界面
        rbtPlayView = (RelativeLayout) findViewById(R.id.rbt_play_view);
        rbtPlayAnimationImage = (ImageView) findViewById(R.id.rbt_play_animation_image);
        // Assumes the layout gives this image an AnimationDrawable; otherwise the cast throws.
        // togglePreview starts and stops this same instance.
        playAnimation = (AnimationDrawable) rbtPlayAnimationImage.getDrawable();

        // 彩铃名字、歌名、演唱者
        musicNameText = (TextView) findViewById(R.id.rbt_music_name);
        singerNameText = (TextView) findViewById(R.id.rbt_singer_name);
        validateText = (TextView) findViewById(R.id.rbt_validate_from_service);

        // 定价
        priceText = (TextView) findViewById(R.id.rbt_price_txt);

        // 确认、订购须知、unrbt用户说明
        setRbtButton = (TextView) findViewById(R.id.rbt_set_btn);
        final ClickForwarder setRbtClickForwarder = new MusicBaseActivity.ClickForwarder(getResources().getString(
                R.string.gui_rbt_pagefield_set_rbt_btn), toneName);
        setRbtButton.setOnClickListener(setRbtClickForwarder);

        // 定购说明
        orderDescText = (TextView) findViewById(R.id.rbt_order_desc);
        // Both description texts come from ConfigManager rather than string resources, so their
        // content is set by configuration.
        orderDescText.setText(ConfigManager.getInstance().getString("rbt_order_rbt_desc"));

        // unrbt用户描述
        unrbtAccountDescText = (TextView) findViewById(R.id.unrbt_account_desc);
        unrbtAccountDescText.setText(ConfigManager.getInstance().getString("rbt_un_rbt_account_desc"));

        // 首次进入彩铃详情页面
        showInstructionMask();
    }

    /**
     * 首次进入彩铃详情页面，显示操作说明蒙版
     */
    private void showInstructionMask() {
        // A missing or empty stored value means the mask has never been shown.
        String maskString = GlobalDataStore.getInstance().getString("key_has_show_purchase_rbt_instruction_mask",
                true, false);
        boolean flag = true;
        if (!StringUtils.isEmpty(maskString)) {
            // Boolean.valueOf returns true only for "true", ignoring case. So a stored "true"
            // hides the mask and any other non-empty value still shows it.
            flag = !Boolean.valueOf(maskString);
        }

        if (flag) {
            View view = View.inflate(this, R.layout.view_purchase_rbt_mask_layout, null);
            maskView = (ViewGroup) findViewById(R.id.music_mask_view);
            maskView.setVisibility(View.VISIBLE);
            maskView.removeAllViews();
            maskView.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));

            // The touch handler hides the whole mask container and returns true to consume the
            // touch, so the first tap only dismisses the mask.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    maskView.setVisibility(View.GONE);
                    return true;
                }
            });
            // Saved as soon as the mask is shown, not when it is dismissed, so leaving the page
            // without touching still counts as shown.
            GlobalDataStore.getInstance().saveString("key_has_show_purchase_rbt_instruction_mask",
                    String.valueOf(true));
        }
    }

    /**
     * 从Intent中解析歌曲和彩铃信息
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        String musicContentString = intent.getStringExtra("key_rbt_musiccontent");
        String toneInfoString = intent.getStringExtra("key_rbt_toneinfo");

        // Either JSON string may be absent; the later null checks treat each source independently.
        musicContent = JsonUtil.strToMusicContent(musicContentString);
        toneInfo = JsonUtil.strToToneInfo(toneInfoString);

        // 如果有彩铃信息，应该直接把这些信息填上
        if (toneInfo != null) {
            toneCode = toneInfo.getToneCode();
            toneName = toneInfo.getToneName();
            price = toneInfo.getPrice();
            relativeTime = toneInfo.getRelativeTime();
            preListenAddress = toneInfo.getTonePreListenAddress();
            productTypes = AppTool.getTonePriceUnits(toneInfo);
        }

        // 这里都是可以从歌曲获取的信息
        if (musicContent != null) {
            // The song block runs second, so when both sources exist its toneName, relativeTime
            // and productTypes replace the tone's values. Price is replaced only when a product
            // info is found. Example: a tone priced by toneInfo plus a song with no Rbt product
            // info keeps the tone price but takes the song's price units.
            MusicProductInfo productInfo = AppTool.getMusicProductInfo(musicContent,
                    MediaTypes.MediaKind.Rbt);
            if (productInfo != null) {
                productCode = productInfo.getProductCode();
                price = productInfo.getPrice();
            }
            musicCode = AppTool.getProvisionCode(musicContent,
                    MediaTypes.MediaKind.Rbt);
            toneName = musicContent.getMusicName();
            relativeTime = musicContent.getMusicValidTime();
            productTypes = AppTool.getPriceUnits(productInfo);
        }

        // With neither source there is nothing to show, so the page is finished.
        if (musicContent == null && toneInfo == null) {
            finish();
            return;
        }
    }

    @Override
    protected void initData() {
        // Display runs first; queryPreviewAddress is asynchronous and only fills preListenAddress
        // for a later tap.
        showToneInfo();
        queryPreviewAddress();
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_purchase_rbt_layout;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected void onResumeHook() {
        super.onResumeHook();
        // Re-checked on every resume, so returning from the bind-phone page can hide the
        // non-subscriber note.
        refreshRbtUserNote();
    }

    @Override
    protected String getPageName() {
        return "rbtdetail";
    }

    private void showToneInfo() {
        musicNameText.setText(toneName);

        String singer = AppTool.getTitleWithArtist(musicContent);
        singerNameText.setText(StringUtils.isEmpty(singer) ? "" : singer);

        String validateDaysFormat = ConfigManager.getInstance().getString(
                "purchase_rbt_validate_day");

        if (!StringUtils.isEmpty(relativeTime) && !StringUtils.isEmpty(validateDaysFormat)) {
            // The singular format is the default. Only a parsed value above 1 switches to the
            // plural key. Example: relativeTime "30" picks "purchase_rbt_validate_days" and
            // replaces %number% with 30, while "1" keeps "purchase_rbt_validate_day".
            int validateDays = StringUtils.parseIntOrNegOne(relativeTime, true);

            if (validateDays > 1) {
                validateDaysFormat = ConfigManager.getInstance().getString(
                        "purchase_rbt_validate_days");
            }
            String valueDaysDesc = validateDaysFormat.replace("%number%", String.valueOf(validateDays));
            validateText.setText(valueDaysDesc);
        } else {
            validateText.setText("");
        }

        // formatPriceWithCurrency receives productTypes from whichever source set it last in
        // readIntentExtras.
        priceText.setText(price == null ? "" : AppTool.formatPriceWithCurrency(price, productTypes));
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; after it, the click is dispatched by view id to the preview
        // toggle or the order flow.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.purchase_rbt_image) {
            togglePreview();
        } else if (id == R.id.rbt_set_btn) {
            onSetRbtClicked();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any preview whenever the page leaves the foreground.
        RbtPlayer.getInstance().stop();
    }

    /**
     * 播放或停止彩铃试听
     */
    private void togglePreview() {
        // With no address yet, for example while queryPreviewAddress is pending or after it
        // failed, the tap does nothing.
        if (StringUtils.isEmpty(preListenAddress)) {
            return;
        }

        // Comparing with the player's current URL makes the cover a toggle: a second tap on the
        // same preview stops it.
        if (preListenAddress.equals(RbtPlayer.getInstance().getCurrentUrl())) {
            stopPreview();
        } else {
            rbtPlayView.setVisibility(View.VISIBLE);
            // AnimationDrawable.start has no effect while the animation is already running.
            // Stopping here lets onStarted restart it from the first frame.
            playAnimation.stop();
            RbtPlayer.getInstance().stop();

            // Pauses main music before playback begins. The onCompleted callback and stopPreview
            // undo this through resumeMusicAfterPreview.
            pauseMusicForPreview();
            RbtPlayer.getInstance().play(preListenAddress, new PlayerCallback() {

                @Override
                public void onCompleted() {
                    rbtPlayView.setVisibility(View.GONE);
                    resumeMusicAfterPreview();
                }

                @Override
                public void onStarted() {
                    playAnimation.start();
                }
            });
        }
    }

    @Override
    protected void onBackClick() {
        // Stopping first also resumes any music the preview paused before the page closes.
        stopPreview();
        super.onBackClick();
    }

    /**
     * 点击设置彩铃，未绑定手机号时先提示绑定
     */
    private void onSetRbtClicked() {
        // Users for whom isVip is false are sent to the bind-phone prompt instead of ordering.
        if (!accountLogic.isVip()) {
            showBindPhoneDialog();
            return;
        }
        startOrder(true);
    }

    /**
     * 订购彩铃，需要时先查询账号状态并二次确认
     *
     * @param havePlayMusic 为true时先查询账号状态
     */
    private void startOrder(boolean havePlayMusic) {
        // The true branch asks the account service first, and each of its outcomes either orders
        // directly or shows the confirmation. The false branch orders at once.
        if (havePlayMusic) {
            TaskRequest request = new TaskRequest("PurchaseRbtActivity", new SimpleHostedLogicCallback() {
                @Override
                public void onPause(PauseReason reason, String fixMsg, Object... objs) {
                    // A paused request is not retried; the order goes ahead without confirmation.
                    startOrder(false);
                }

                @Override
                public void onCancel(PauseReason reason) {
                }

                @Override
                public void onResult(CommandResult result, Object... objs) {
                    ResponseResult res = (ResponseResult) result;
                    // Only a successful result carrying at least one object is inspected. A
                    // failure or an empty result also falls through to ordering directly.
                    if (res.success && null != objs && objs.length > 0) {
                        String isSubscribe = (String) objs[0];
                        // Example: objs[0] "0" orders immediately, while "1" or any other string
                        // shows the secondary confirmation first. The value is cast to String, so
                        // a non-string first result throws.
                        if (isSubscribe.equals("0")) {
                            startOrder(false);
                        } else {
                            showOrderConfirmDialog();
                        }
                    } else {
                        startOrder(false);
                    }
                }
            });
            // Called with the shared bizType. The answer is handled only in the callback above.
            accountLogic.deleteFavorite(request, bizType);
        } else {
            orderTone();
        }
    }

    // 二次确认
    private void showOrderConfirmDialog() {
        String secondaryConfirmMsg = ConfigManager.getInstance().getString(
                "purchase_rbt_secondary_confirm_msg");
        // An empty configured message skips the dialog and orders at once.
        if (StringUtils.isEmpty(secondaryConfirmMsg)) {
            orderTone();
        } else {
            DialogUtil.showConfirmCancelDialog(this, secondaryConfirmMsg,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Orders before dismissing. The cancel listener is null, so cancelling
                            // just closes the dialog without ordering.
                            orderTone();
                            dialog.dismiss();
                        }
                    },
                    null,
                    GaEvent.create(getPageName(), null),
                    false);
        }
    }

    /**
     * 订购彩铃
     */
    private void orderTone() {
        // The analytics event is sent on every call, even when neither code is set and no request
        // follows.
        GaTool.submitEventWithLabel("buy_rbt",
                GaTool.getSource(), GaTool.getLabel());
        // 1、有productCode时按产品编码订购
        if (!StringUtils.isEmpty(productCode)) {
            TaskRequest request = new TaskRequest("PurchaseRbtActivity", new SimpleHostedLogicCallback() {
                @Override
                public void onResult(CommandResult result, Object... objs) {
                    // Both branches share this handling: success opens the success dialog, and
                    // failure shows the response as a toast and passes it to handleLogicError.
                    if (result.success) {
                        showOrderSuccessDialog();
                    } else {
                        ResponseResult res = (ResponseResult) result;
                        ToastUtil.tryShowResult(res);
                        handleLogicError(res);
                    }
                }
            });
            // The request is tagged with toneName before being submitted with the product code.
            downloadLogic.removeTaskByKey(request.setTag(toneName), productCode);
        } else if (!StringUtils.isEmpty(toneCode)) {    // 2、否则有toneCode时按铃声编码订购
            TaskRequest request = new TaskRequest("PurchaseRbtActivity",
                    new SimpleHostedLogicCallback() {
                        @Override
                        public void onResult(CommandResult result, Object... objs) {
                            if (result.success) {
                                showOrderSuccessDialog();
                            } else {
                                ResponseResult res = (ResponseResult) result;
                                ToastUtil.tryShowResult(res);
                                handleLogicError(res);
                            }
                        }
                    });
            // The same request pattern as above, submitted with a null middle argument and the
            // tone code.
            downloadLogic.pauseTaskByFields(request.setTag(toneName), null, toneCode);
        }
    }

    /**
     * 提示绑定手机号
     */
    private void showBindPhoneDialog() {
        // The prompt text comes from the "download_no_package" config key.
        String message = ConfigManager.getInstance().getString("download_no_package");
        DialogUtil.showSimpleDialog(PurchaseRbtActivity.this,
                message,
                R.string.gui_common_pagedialog_btn_cancel, R.string.gui_purchase_pagefield_ringtone_bind_account_ok_btn, null,
                new PopMenuListener(getPageName(), getString(R.string.gui_purchase_pagefield_ringtone_bind_account_ok_btn)) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        Intent intent = new Intent(PurchaseRbtActivity.this, BindPhoneNumActivity.class);
                        // 73729 is the request code that onActivityResult matches when the binding
                        // page returns.
                        startActivityForResult(intent, 73729);
                    }
                });
    }

    /**
     * 显示订购成功对话框
     */
    private void showOrderSuccessDialog() {
        // Sets the rbt_tip status before the dialog is shown.
        TipManager.getInstance().setTipStatus(TipManager.TipType.rbt_tip, null, true);

        // title, btn1 and btn2 serve only as labels for the PopMenuListeners. The dialog itself is
        // built from the resource ids.
        String title = getString(R.string.gui_rbt_pagefield_set_rbt_success_dialog_title);
        String subTitle = ConfigManager.getInstance().getString("rbt_subscribe_succ");
        String btn1 = getString(R.string.gui_rbt_pagefield_set_rbt_to_myrbt_btn);
        String btn2 = getString(R.string.gui_rbt_pagefield_set_rbt_ok_btn);

        DialogUtil.showResourceTitleDialog(this,
                R.string.gui_rbt_pagefield_set_rbt_success_dialog_title,
                subTitle,
                R.string.gui_rbt_pagefield_set_rbt_to_myrbt_btn,
                R.string.gui_rbt_pagefield_set_rbt_ok_btn,
                new PopMenuListener(title, btn1) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                        // Stores "is_from_purchase" as "true" in GlobalDataStore before
                        // RbtActivity starts, so that page can read it.
                        GlobalDataStore.getInstance().saveString("is_from_purchase",
                                String.valueOf(true));
                        Intent intent = new Intent(PurchaseRbtActivity.this, RbtActivity.class);
                        startActivity(intent);
                    }

                },
                new PopMenuListener(title, btn2) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                        // The second button closes the detail page as well as the dialog.
                        finish();
                    }
                },
                GaEvent.create(getPageName(), null)
        );

    }

    /**
     * 没有试听地址时，获取试听地址
     */
    private void queryPreviewAddress() {
        // Skips the query when the intent's tone data already supplied an address.
        if (!StringUtils.isEmpty(preListenAddress)) {
            return;
        }

        TaskRequest request = new TaskRequest("PurchaseRbtActivity", new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... results) {
                // Failure shows a configured toast and goes to the shared error handler.
                // preListenAddress stays empty, so cover taps keep doing nothing.
                if (!result.success) {
                    String notSupport = ConfigManager.getInstance().getString("get_play_address_failed");
                    ToastUtil.showToast(notSupport);
                    handleLogicError((ResponseResult) result);
                } else {
                    if (null == results) {
                        return;
                    }
                    // The address is taken from the second result object. getOrNull is called with
                    // index 1, and the value is cast to String.
                    preListenAddress = (String) ObjectUtils.getOrNull(1, results);
                }
            }
        });
        // The query uses musicCode, which only song data sets. With tone data alone, musicCode is
        // null here.
        downloadLogic.queryDownloadUrl(request.setTag(toneName), musicCode,
                DownloadTask.UrlType.full, DownloadTask.QualityType.normal);
    }

    /**
     * Each early return leaves the note as laid out when user or ringback info is missing.
     */
    private void refreshRbtUserNote() {
        UserInfo userInfo = accountLogic.getUserInfo();
        if (null == userInfo) {
            return;
        }
        RbtUserInfo rbtUserInfo = userInfo.getRbtUserInfo();
        if (null == rbtUserInfo) {
            return;
        }

        // Only the exact string "1" counts as a ringback subscriber; any other value or null
        // leaves the note visible.
        boolean show = "1".equals(rbtUserInfo.getIsRbtUser());
        if (show) {
            unrbtAccountDescText.setVisibility(View.GONE);
        }
    }

    // 试听前暂停正在播放的音乐
    private void pauseMusicForPreview() {
        // Pauses and records the pause only when music is actually playing.
        if (playerLogic.isPlaying()) {
            playerLogic.pause();
            playerPaused = true;
        }
    }

    // 恢复试听前暂停的音乐
    private void resumeMusicAfterPreview() {
        if (playerPaused) {
            playerLogic.resumePlayer();
            // Clearing the flag keeps a later stop or completion from resuming the player twice.
            playerPaused = false;
        }
    }

    /**
     * 停止试听
     */
    private void stopPreview() {
        RbtPlayer.getInstance().stop();
        // Also hides the animation view, which onCompleted would otherwise hide when playback ends
        // naturally.
        rbtPlayView.setVisibility(View.GONE);
        resumeMusicAfterPreview();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from BindPhoneNumActivity with result code 73730, the order is placed
        // directly, without the status query or confirmation that startOrder runs. Other result
        // codes do nothing here.
        if (requestCode == 73729) {
            if (resultCode == 73730) {
                orderTone();
            }
        }
        // The base class receives every result after this page's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getTag() {
        return "PurchaseRbtActivity";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_rbt_pagefield_order_rbt_title;
    }
}
