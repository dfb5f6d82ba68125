/*
 * Shows one ringtone's cover, title, artist and price, and then buys and downloads it. initViews
 * reads the content from a JSON intent extra before it wires the views. initData asks the download
 * service for a fresh price and draws the details. The purchase button runs onPurchaseClicked,
 * which checks VIP status; startOrder may ask the account service first, and purchaseRingtone then
 * submits the order. Every step rebuilds the ringtone product info from musicContent, so that
 * field must be set first. A successful purchase stores a new purchased count, sets the ringtone
 * tip, queues a download and closes the page.
 */
package com.music.base.ui.app.purchase;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.ObjectUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.huawei.musicsdk.request.bean.TransactionInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.bind.BindPhoneNumActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;

public class PurchaseRingtoneActivity extends MusicBaseActivity {
    
    /**
     * Parsed from the key_musiccontent extra in readIntentExtras. Every price lookup and the
     * download task come from it, and it stays null when parsing fails.
     */
    private MusicContent musicContent;
    
    private ImageView ringtoneImage;
    
    private TextView ringtoneName;
    
    private TextView singerName;
    
    private ImageView vipIcon;
    
    private TextView newPrice;
    
    /**
     * Visible, with a strike-through, only when the real price differs from the list price;
     * showPrice hides it otherwise.
     */
    private TextView oldPrice;
    
    private TextView ringtoneVipDiscountTips;
    
    /**
     * The service handles are fetched from LogicCenter while the fields are initialized, so they
     * exist before any lifecycle callback runs.
     */
    SubscriptionService subscriptionLogic = (SubscriptionService) LogicCenter.getInstance().getLogic(
        LogicType.SubscripionLogic);
    
    DownloadTaskService downloadLogic = (DownloadTaskService) LogicCenter.getInstance().getLogic(
        LogicType.DownloadLogic);
    
    AccountService accountLogic = (AccountService) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
    
    private MyMusicManager myMusicLogic = (MyMusicManager) LogicCenter.getInstance().getLogic(LogicType.MyMusicLogic);
    
    /**
     * Passed unchanged as the last argument of the account call in startOrder; nothing in this
     * class reassigns it.
     */
    private String accountType = "1";
    
    @Override
    protected String getTag() {
        return "PurchaseRingtoneActivity";
    }
    
    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_purchase_ringtone_layout;
    }
    
    @Override
    protected String getPageName() {
        return "ringtonedetail";
    }
    
    @Override
    protected boolean needsTitleBar() {
        return true;
    }
    
    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }
    
    @Override
    protected int getTitleResId() {
        return R.string.gui_purchase_pagetitle_purchase_ringtone;
    }
    
    @Override
    protected int getRightIconRes() {
        return 0;
    }
    
    @Override
    protected void initViews(View rootView) {
        // readIntentExtras must run before the listener below is built, because that listener
        // takes the music name from musicContent.
        readIntentExtras();
        ringtoneImage = (ImageView) rootView.findViewById(R.id.ringtone_image);
        ringtoneName = (TextView) rootView.findViewById(R.id.ringtone_name);
        singerName = (TextView) rootView.findViewById(R.id.singer_name);
        vipIcon = (ImageView) rootView.findViewById(R.id.vip_icon);
        newPrice = (TextView) rootView.findViewById(R.id.new_price);
        oldPrice = (TextView) rootView.findViewById(R.id.old_price);
        Button purchaseRingtone = (Button) rootView.findViewById(R.id.purchase_ringtone);
        purchaseRingtone.setOnClickListener(new ClickForwarder("play", musicContent
            .getMusicName()));
        ringtoneVipDiscountTips = (TextView) rootView.findViewById(R.id.ringtone_vip_discount_tips);
    }
    
    /**
     * Decodes the content from the JSON string extra. If the extra is missing or can't be parsed,
     * it logs the raw string and calls finish, and musicContent stays null.
     */
    private void readIntentExtras() {
        String musicContentStr = getIntent().getStringExtra("key_musiccontent");
        musicContent = JsonUtil.strToMusicContent(musicContentStr);
        Logger2.logDebug("PurchaseRingtoneActivity", "musicContent = " + musicContent);
        if (musicContent == null) {
            Logger2.logWarn("PurchaseRingtoneActivity", "initData, musicContent is null: " + musicContentStr);
            finish();
        }
    }
    
    @Override
    protected void initData() {
        // showRingtoneInfo draws the price already held in musicContent. When the query's callback
        // returns product info, it calls showPrice again and overwrites the views.
        queryPrice();
        showRingtoneInfo();
    }
    
    private void showRingtoneInfo() {
        if (musicContent == null) {
            Logger2.logWarn("PurchaseRingtoneActivity", "showView, musicContent is null");
            return;
        }
        // With no large icon URL, the bundled cover drawable is set as the background; otherwise
        // the same drawable is the loader's placeholder.
        String imgUrl = AppTool.getLargeWapIconUrlOfContent(musicContent);
        if (!StringUtils.isEmpty(imgUrl)) {
            GlideUtils.loadImageSquare(this, imgUrl, ringtoneImage, R.drawable.purchase_ringtone_cover);
        }
        else {
            ringtoneImage.setBackgroundResource(R.drawable.purchase_ringtone_cover);
        }
        ringtoneName.setText(musicContent.getMusicName());
        String artist = AppTool.getTitleWithArtist(musicContent);
        // Null or empty artist text is turned into an empty string, so the view always gets a
        // value.
        artist = StringUtils.isEmpty(artist) ? "" : artist;
        singerName.setText(artist);
        MusicProductInfo ringtoneProductInfo =
            AppTool.getMusicProductInfo(musicContent, ToolConstants.MediaTypes.MediaKind.Ringtone);
        showPrice(ringtoneProductInfo);
        // The discount tip and the VIP icon never show together. When the subscription service
        // reports paused, the icon shows and the tip is hidden; otherwise it is the other way
        // round.
        ringtoneVipDiscountTips.setVisibility(this.subscriptionLogic.isPaused() ? View.GONE : View.VISIBLE);
        vipIcon.setVisibility(this.subscriptionLogic.isPaused() ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Always writes the real price; the list price also appears, struck through, only when the
     * real price is non-empty and different. Example: price "2.00" and real "1.50" show both, with
     * "2.00" crossed out; equal strings or an empty real price hide oldPrice. Null product info
     * leaves every view untouched.
     */
    private void showPrice(final MusicProductInfo musicProductInfo) {
        if (musicProductInfo == null) {
            return;
        }
        //将相应信息显示在相应的view上
        String priceStr = musicProductInfo.getPrice();
        String realPrice = musicProductInfo.getRealPrice();
        Logger2.logDebug("PurchaseRingtoneActivity", "oldPrice = " + priceStr + ", newPrice= " + realPrice);
        String[] units = AppTool.getPriceUnits(musicProductInfo);
        newPrice.setText(AppTool.formatPriceWithCurrency(realPrice, units));
        if (StringUtils.isEmpty(realPrice) || realPrice.equals(priceStr)) {
            oldPrice.setVisibility(View.GONE);
        }
        else {
            oldPrice.setText(AppTool.formatPriceWithCurrency(priceStr, units));
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            oldPrice.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Does nothing if the content has no ringtone product. Otherwise it sends the product code
     * with the purchase offer type. The callback accepts either success or result code 26300001
     * and reads the refreshed product info from its first argument.
     */
    private void queryPrice() {
        MusicProductInfo ringtoneProductInfo =
            AppTool.getMusicProductInfo(musicContent, ToolConstants.MediaTypes.MediaKind.Ringtone);
        if (ringtoneProductInfo == null) {
            return;
        }
        
        String productId = ringtoneProductInfo.getProductCode();
        Logger2.logDebug("PurchaseRingtoneActivity", "charge productId = " + productId);
        downloadLogic.saveTaskField(new TaskRequest("PurchaseRingtoneActivity", new
        
        SimpleHostedLogicCallback() {
            
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult commonResult = (ResponseResult) result;
                if (!commonResult.success && !StringUtils.isEqual(commonResult.resultCode, "26300001")) {
                    Logger2.logDebug("PurchaseRingtoneActivity", "query charge failed");
                    // Any other failure goes to handleLogicError, and the price already on screen
                    // stays.
                    handleLogicError(commonResult);
                    return;
                }
                
                // A missing first argument also keeps the price already drawn.
                Object musicProductInfo = ObjectUtils.getOrNull(0, args);
                if (musicProductInfo == null) {
                    return;
                }
                
                showPrice((MusicProductInfo) musicProductInfo);
            }
        }), DownloadTaskService.OfferType.purchase, productId, null);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int resId = v.getId();
        switch (resId) {
            case R.id.purchase_ringtone:
                onPurchaseClicked();
                break;
            // A tap on the VIP discount tip sets the analytics source and label, then opens the
            // club page flagged as not first-level.
            case R.id.ringtone_vip_discount_tips:
                GaTool.setSource("download:plan");
                GaTool.setLabel("more");
                Intent intent = new Intent(PurchaseRingtoneActivity.this, MusicClubActivity.class);
                intent.putExtra("is_not_first_level", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    
    /**
     * Accounts that aren't VIP get the bind-phone dialog and no order. VIP accounts enter
     * startOrder with pinned set, so the account service is asked before the purchase.
     */
    private void onPurchaseClicked() {
        Logger2.logDebug("PurchaseRingtoneActivity", "doClickPurchaseRingtone");
        if (!this.accountLogic.isVip()) {
            showBindPhoneDialog();
            return;
        }
        else {
            startOrder(true);
        }
    }
    
    /**
     * The dialog text is the download_no_package config string. Its OK button runs the
     * PopMenuListener behaviour through super, then opens the phone-binding screen and dismisses
     * the dialog.
     */
    private void showBindPhoneDialog() {
        PopMenuListener okListener = new PopMenuListener(getPageName(),
            getString(R.string.gui_purchase_pagefield_ringtone_bind_account_ok_btn)) {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                Intent intent = new Intent(PurchaseRingtoneActivity.this, BindPhoneNumActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        };
        
        DialogUtil.showHtmlDialog(this, null,
            ConfigManager.getInstance().getString("download_no_package"),
            R.string.gui_purchase_pagefield_ringtone_bind_account_ok_btn, okListener,
            GaEvent.create(getPageName(), null));
    }
    
    /**
     * With pinned true, the account call picks the path. A failed result, no arguments, or a first
     * argument of "0" repeats startOrder with pinned false, which buys directly. Any other first
     * argument shows the confirmation dialog first. A pause also leads to a direct purchase, but a
     * cancel places no order at all.
     */
    private void startOrder(boolean pinned) {
        if (pinned) {
            accountLogic.deleteFavorite(new TaskRequest("PurchaseRingtoneActivity", new SimpleHostedLogicCallback() {
                
                @Override
                public void onResult(CommandResult result, Object... args) {
                    ResponseResult commonResult = (ResponseResult) result;
                    if (!commonResult.success || args == null || args.length <= 0) {
                        startOrder(false);
                        return;
                    }
                    
                    String crInfo = (String) args[0];
                    if (crInfo.equals("0")) {
                        startOrder(false);
                    }
                    else {
                        showOrderConfirmDialog();
                    }
                }
                
                @Override
                public void onCancel(PauseReason reason) {
                }
                
                @Override
                public void onPause(PauseReason reason, String pauseId, Object... args) {
                    startOrder(false);
                }
            }), accountType);
        }
        else {
            purchaseRingtone();
        }
    }
    
    private void showOrderConfirmDialog() {
        
        // An empty config message skips the dialog and buys at once. Otherwise the purchase runs
        // only from the confirm button, and cancel passes no listener, so nothing is bought.
        String msg =
            ConfigManager.getInstance().getString("purchase_music_secondary_confirm_msg");
        if (StringUtils.isEmpty(msg)) {
            purchaseRingtone();
            return;
        }
        DialogUtil.showConfirmCancelDialog(this, msg, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                purchaseRingtone();
                arg0.dismiss();
            }
        }, null, GaEvent.create(getPageName(), null), false);
    }
    
    /**
     * Submits the order for the ringtone product code, tagged with the music name. If there is no
     * product info, it returns with no feedback to the user.
     */
    private void purchaseRingtone() {
        MusicProductInfo ringtoneProductInfo =
            AppTool.getMusicProductInfo(musicContent, ToolConstants.MediaTypes.MediaKind.Ringtone);
        if (ringtoneProductInfo == null) {
            return;
        }
        final String productId = ringtoneProductInfo.getProductCode();
        Logger2.logDebug("PurchaseRingtoneActivity", "productId = " + productId);
        downloadLogic.removeTaskByKey(new TaskRequest("PurchaseRingtoneActivity", new SimpleHostedLogicCallback() {
            
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult rstResult = (ResponseResult) result;
                // The result toast appears for both success and failure, before the branch.
                ToastUtil.tryShowResult(rstResult);
                // 支付成功
                if (result.success) {
                    // 更新我的音乐中数据
                    int purchaseSong = myMusicLogic.countSongs(MyMusicManager.SongListType.purchaseRingTone, null);
                    // Stores the local purchased-ringtone count plus one for this purchase; for
                    // example, a count of 4 is saved as "5".
                    UserDataStore.getInstance().saveString("key_purchased_ringtone_num",
                        String.valueOf(purchaseSong + 1));
                    // 红点
                    TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_ringtone_tip, null, true);
                    
                    if (args != null) {
                        // The second callback argument carries the transaction. Its id goes into
                        // the normal-quality ringtone download task, which is handed to the
                        // download service with no request.
                        TransactionInfo taskResult = (TransactionInfo) args[1];
                        String transactionId = taskResult.getTransactionID();
                        Logger2.logInfo("PurchaseRingtoneActivity", "transactionId = " + transactionId);
                        DownloadTask task =
                            DownloadTask.genDownloadTask(musicContent, ToolConstants.MediaTypes.MediaKind.Ringtone,
                                DownloadTask.QualityType.normal, transactionId, DownloadTask.DownloadType.RingTone);
                        task.setMusic(musicContent);
                        Logger2.logDebug("PurchaseRingtoneActivity", "start download: " + task);
                        downloadLogic.startDownload(null, task);
                    }
                    // The page closes after every successful purchase, whether or not a download
                    // was queued.
                    finish();
                }
                else {
                    // 支付失败
                    handleLogicError(rstResult);
                }
            }
        }).setTag(musicContent.getMusicName()), productId);
    }
}
