/*
 * Shows one song's purchase page, for buying it for yourself or sending it to a friend as a gift.
 * readIntentExtras parses the song and mode from the intent. initData then shows the song and asks
 * the download service for its price. The button leads to onPurchaseClicked or onSendGiftClicked:
 * a non-VIP account is offered the bind-phone screen, and a VIP account goes through startOrder,
 * an optional confirm dialog, and then purchaseSong or sendGift. A handled purchase queries the
 * song again by code, starts its download and closes the page. A gift sends the friend's number
 * with the current country code prefixed.
 */
package com.music.base.ui.app.purchase;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.application.SecurityTimer;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.music.MusicEnums;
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
import com.huawei.musicsdk.request.bean.PresentMusicProductResult;
import com.huawei.musicsdk.request.bean.TransactionInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.bind.BindPhoneNumActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.util.ContactBean;
import com.music.base.util.DialogUtil;
import com.music.base.util.MusicActionUtil;
import com.music.base.util.ToastUtil;

import java.util.Vector;

public class PurchaseMusicActivity extends MusicBaseActivity
{
    private static final String TAG = "PurchaseMusicActivity";

    // in milliseconds
    private int paymentWaitMillis = 3000;

    // 1 means purchase, 2 means gift to a friend
    private int showType = 0;

    /**
     * Product code of the song's full-track offer, set in readIntentExtras. It stays null when
     * there is no such offer, and the price, purchase and gift requests then receive null.
     */
    private String productCode;

    /**
     * Set from the purchase response and copied into the download task by createDownloadTask; null
     * until a response carries one.
     */
    private String transactionId;

    private MusicContent musicContent;

    private ImageView purchaseImage;

    private TextView musicNameView, singerNameView, newPriceView;

    // OldPrice
    private TextView oldPriceView, purchaseButton;

    private ImageView vipIcon;

    // VIPDiscountTips
    private TextView vipDiscountTips;

    private RelativeLayout friendNumberLayout, oldPriceLayout;

    private EditText numberInput;

    /**
     * Holds the trimmed text typed into numberInput, or the formatted name-and-number label once a
     * contact is picked. When selectedContact is set, sendGift takes the number from the contact
     * instead of from this field.
     */
    private String friendNumber;

    private ImageView pickNumberIcon;

    private ImageButton numberDeleteIcon;

    /**
     * True only from the moment purchaseSong sends its request until its callback runs. onClick
     * and onBackClick ignore input while it is set. sendGift never sets it.
     */
    private boolean orderInProgress;

    private ContactBean selectedContact;
    /**
     * The logic services are taken from the shared LogicCenter as the activity object is built,
     * before any lifecycle method runs.
     */
    SubscriptionService subscriptionLogic = (SubscriptionService) LogicCenter.getInstance().getLogic(
            LogicType.SubscripionLogic);
    DownloadTaskService downloadLogic = (DownloadTaskService) LogicCenter.getInstance().getLogic(
            LogicType.DownloadLogic);
    AccountService accountLogic = (AccountService) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
    private MusicEnums musicLogic = (MusicEnums) LogicCenter.getInstance().getLogic(LogicType.MusicLogic);

    private ApplicationLogic applicationLogic = (ApplicationLogic) LogicCenter.getInstance().getLogic(
            LogicType.ApplicationLogic);
    private MyMusicManager myMusicLogic = (MyMusicManager) LogicCenter.getInstance().getLogic(
            LogicType.MyMusicLogic);

    /**
     * Passed as the last argument of the account query in startOrder; it is never changed here.
     */
    private String downloadTypeFlag = "1";

    @Override
    protected String getTag()
    {
        return "PurchaseMusicActivity";
    }

    @Override
    protected int getContentLayoutRes()
    {
        return R.layout.activity_purchase_music_layout;
    }

    @Override
    protected String getPageName()
    {
        return getTitleText();
    }

    @Override
    protected void initViews(View rootView)
    {
        // Must run before the click listeners below, which read musicContent; if parsing fails it
        // calls finish() and initViews stops here.
        readIntentExtras();
        // initData checks the same field, so on this path neither the price query nor the song
        // display runs.
        if (null == musicContent) {
            return;
        }

        purchaseImage = (ImageView) rootView.findViewById(R.id.purchase_image);
        musicNameView = (TextView) rootView.findViewById(R.id.music_name);
        singerNameView = (TextView) rootView.findViewById(R.id.singer_name);
        vipIcon = (ImageView) rootView.findViewById(R.id.vip_icon);
        newPriceView = (TextView) rootView.findViewById(R.id.new_price);
        oldPriceView = (TextView) rootView.findViewById(R.id.old_price);
        oldPriceLayout = (RelativeLayout) rootView.findViewById(R.id.old_price_layout);
        purchaseButton = (TextView) rootView.findViewById(R.id.purchase_btn);
        purchaseButton.setOnClickListener(new ClickForwarder(getResources().getString(
                R.string.gui_purchase_pagebtn_download), musicContent.getMusicName()));
        vipDiscountTips = (TextView) rootView.findViewById(R.id.puchase_vip_discount_tips);
        vipDiscountTips.setOnClickListener(new ClickForwarder(getResources().getString(
                R.string.gui_purchase_pagefield_vip_discount_tip), musicContent.getMusicName()));
        friendNumberLayout = (RelativeLayout) rootView.findViewById(R.id.friend_number_layout);
        numberInput = (EditText) rootView.findViewById(R.id.input_number_edit);
        numberInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                Logger2.logInfo(TAG, "onFocusChange " + numberInput.hasFocus());
                if (hasFocus) {
                    // Moving the caret to the end is posted 50 ms after focus arrives instead of
                    // running at once. On focus loss the caret goes back to the start immediately.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            numberInput.setSelection(numberInput.getText().length());
                        }
                    }, 50);
                } else {
                    numberInput.setSelection(0);
                }
            }
        });

        numberInput.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The field is read and trimmed on every change, so text made only of spaces
                // counts as empty in onSendGiftClicked.
                friendNumber = numberInput.getText().toString().trim();
            }
        });
        numberDeleteIcon = (ImageButton) rootView.findViewById(R.id.input_number_del_icon);
        pickNumberIcon = (ImageView) rootView.findViewById(R.id.pick_number_icon);
        numberDeleteIcon.setOnClickListener(this);
        pickNumberIcon.setOnClickListener(this);

        // showType 2 (gift) relabels the button and keeps the friend-number row; any other value
        // hides the row.
        if (2 == showType) {
            purchaseButton.setText(R.string.gui_mygifts_fieldlabel_send_to_friend);
        } else {
            friendNumberLayout.setVisibility(View.GONE);
        }
        // Tapping the detail area closes the keyboard that the number field opened.
        findViewById(R.id.purchase_detail_layout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);
            }
        });
    }

    /**
     * On a parse failure this logs and finishes, leaving productCode null and showType 0. On
     * success it stores the full-track product code, if one exists, and reads showType with a
     * default of 1 (purchase).
     */
    private void readIntentExtras()
    {
        // fullTrackQuality
        String jsonContent = getIntent().getStringExtra("key_musiccontent");
        musicContent = JsonUtil.strToMusicContent(jsonContent);
        if (null == musicContent) {
            Logger2.logWarn(TAG, "initData, musicContent is null: " + jsonContent);
            finish();
            return;
        }

        MusicProductInfo musicProductInfo = AppTool.getMusicProductInfo(musicContent,
                ToolConstants.MediaTypes.MediaKind.FullTrack);
        if (null != musicProductInfo) {
            productCode = musicProductInfo.getProductCode();
        }
        showType = getIntent().getIntExtra("showtype", 1);
    }

    @Override
    protected void initData()
    {
        if (null == musicContent) {
            return;
        }
        // The price request is sent before showSongInfo shows the price from the song's own
        // product info. Both paths end in showPrice, so the price from the response replaces the
        // one on screen when it arrives.
        queryPrice();
        showSongInfo();
    }

    @Override
    protected void onResumeHook()
    {
        super.onResumeHook();
        // Runs on every resume, so the tip and the VIP icon follow the subscription's current
        // pause state after returning from another screen.
        updateVipTips();
    }

    private void showSongInfo()
    {
        if (null == musicContent) {
            Logger2.logWarn(TAG, "showView, musicContent is null");
            return;
        }

        GlideUtils.loadImageSquare(this, AppTool.getLargeWapIconUrlOfContent(musicContent), purchaseImage,
                R.drawable.ic_default_songs);

        musicNameView.setText(musicContent.getMusicName());

        String subTitle = AppTool.getTitleWithArtist(musicContent);
        // A null or empty artist title becomes "", so the label is cleared rather than left with
        // stale text.
        subTitle = StringUtils.isEmpty(subTitle) ? "" : subTitle;
        singerNameView.setText(subTitle);
        showPrice(AppTool.getMusicProductInfo(musicContent, ToolConstants.MediaTypes.MediaKind.FullTrack));
        updateVipTips();
    }

    /**
     * A paused subscription hides the discount tip and shows the VIP icon; otherwise the reverse
     * happens. Exactly one of the two is visible at a time.
     */
    private void updateVipTips()
    {
        vipDiscountTips.setVisibility(subscriptionLogic.isPaused() ? View.GONE : View.VISIBLE);
        vipIcon.setVisibility(subscriptionLogic.isPaused() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the real price as the current price. The old-price row appears only when the real
     * price is non-empty and differs from the original. Example: price "10" with real price "8"
     * shows 8 and puts 10 in the old-price row, while "8" and "8" hide the row.
     */
    private void showPrice(MusicProductInfo musicProductInfo)
    {
        if (null == musicProductInfo) {
            return;
        }

        String originPrice = musicProductInfo.getPrice();
        String vipPrice = musicProductInfo.getRealPrice();

        String[] priceUnits = AppTool.getPriceUnits(musicProductInfo);
        newPriceView.setText(AppTool.formatPriceWithCurrency(vipPrice, priceUnits));
        if (StringUtils.isEmpty(vipPrice) || vipPrice.equals(originPrice)) {
            oldPriceLayout.setVisibility(View.GONE);
        } else {
            oldPriceView.setText(AppTool.formatPriceWithCurrency(originPrice, priceUnits));
            oldPriceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for a purchase offer, or a present offer when showType is 2, for productCode. A failure
     * is reported unless its result code is "26300001", which takes the success branch. In that
     * branch the first payload slot, if present, is shown as the price.
     */
    private void queryPrice()
    {
        DownloadTaskService.OfferType offerType = DownloadTaskService.OfferType.purchase;
        if (2 == showType) {
            offerType = DownloadTaskService.OfferType.present;
        }
        TaskRequest request = new TaskRequest(TAG, new SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(CommandResult commandResult, Object... objs)
            {
                ResponseResult result = (ResponseResult) commandResult;
                if (!result.success && !StringUtils.isEqual(result.resultCode, "26300001")) {
                    Logger2.logDebug(TAG, "query charge failed");
                    handleLogicError(result);
                } else {
                    Object productObj = ObjectUtils.getOrNull(0, objs);
                    if (null == productObj) {
                        return;
                    }

                    showPrice((MusicProductInfo) productObj);
                }
            }
        }).setTag(this.musicContent.getMusicName());
        // The request is tagged with the song name; musicContent is known to be non-null here
        // because initData returned early otherwise.
        downloadLogic.saveTaskField(request, offerType, productCode, null);
    }

    @Override
    protected void onBackClick()
    {
        if (orderInProgress) {
            return;
        }
        hideSoftInput();
        super.onBackClick();
    }

    @Override
    public void onClick(View widget)
    {
        // The base handler runs before the in-progress check, so it still sees clicks while an
        // order is running.
        super.onClick(widget);
        if (orderInProgress) {
            return;
        }
        switch (widget.getId()) {
        case R.id.puchase_vip_discount_tips:
        {
            openMusicClub();
            break;
        }
        case R.id.purchase_btn:
        {
            // clicked "Purchase Music" and "send to friend" button
            if (showType == 1) {
                onPurchaseClicked();
            } else if (showType == 2) {
                onSendGiftClicked();
            }
            break;
        }
        // Returns the row to typing mode, the reverse of the contact branch in onActivityResult:
        // it clears the number and contact, re-enables the field and swaps the icons back.
        case R.id.input_number_del_icon:
            friendNumber = "";
            numberInput.setText(friendNumber);
            selectedContact = null;
            numberInput.setEnabled(true);
            numberDeleteIcon.setVisibility(View.GONE);
            pickNumberIcon.setVisibility(View.VISIBLE);
            break;
        case R.id.pick_number_icon:
        {
            // select number
            Intent contactIntent = new Intent(this, ContactActivity.class);
            // The picked contact is recognised in onActivityResult by its result code 10103, not
            // by this request code 0.
            startActivityForResult(contactIntent, 0);
            break;
        }
        default:
            break;
        }
    }

    private void openMusicClub()
    {
        // The stats source and label are global GaTool state; purchaseSong and sendGift pass
        // GaTool.getSource() and getLabel() with their events.
        GaTool.setSource("download:plan");
        GaTool.setLabel("more");
        Intent intent = new Intent(this, MusicClubActivity.class);
        intent.putExtra("is_not_first_level", true);
        startActivity(intent);
    }

    private void onPurchaseClicked()
    {
        // A non-VIP account gets the bind dialog with value true, whose successful result in
        // onActivityResult calls purchaseSong directly and skips startOrder's confirm step.
        if (!accountLogic.isVip()) {
            showBindPhoneDialog(true);
            return;
        }
        startOrder(true);
    }

    private void onSendGiftClicked()
    {
        // An empty number is ignored without any message, and no request is made.
        if (StringUtils.isEmpty(friendNumber)) {
            return;
        }

        if (!accountLogic.isVip()) {
            showBindPhoneDialog(false);
            return;
        }
        startOrder(true);
    }

    /**
     * false means go straight to the order (purchaseSong or sendGift); true
     * first queries the account and goes to the confirm step when it returns a value other than
     * "0".
     */
    private void startOrder(boolean state)
    {
        if (!state) {
            if (1 == showType) {
                purchaseSong();
            } else if (2 == showType) {
                sendGift();
            }
            return;
        }

        // A failed result, an empty payload, or a pause all fall back to ordering directly, so a
        // failed check skips the confirm step rather than the order. onCancel does nothing, which
        // leaves the page idle.
        accountLogic.deleteFavorite(new TaskRequest(TAG, new SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(CommandResult commandResult, Object... objs)
            {
                ResponseResult result = (ResponseResult) commandResult;
                if (!result.success || null == objs || objs.length <= 0) {
                    startOrder(false);
                    return;
                }

                // Example: "0" orders at once, while "1" or any other string shows
                // showOrderConfirmDialog first.
                String str = (String) objs[0];
                if (str.equals("0")) {
                    startOrder(false);
                } else {
                    showOrderConfirmDialog();
                }
            }

            @Override
            public void onPause(PauseReason reason, String strParam, Object... objs)
            {
                startOrder(false);
            }

            @Override
            public void onCancel(PauseReason reason)
            {
            }
        }), downloadTypeFlag);
    }

    /**
     * The message comes from config under a key chosen by the mode. If it is empty, the order runs
     * without a dialog. When showType is neither 1 nor 2 the message stays "", and nothing is
     * ordered.
     */
    private void showOrderConfirmDialog()
    {
        String strTip = "";

        if (1 == showType) {
            strTip = ConfigManager.getInstance().getString("purchase_music_secondary_confirm_msg");
        } else if (2 == showType) {
            strTip = ConfigManager.getInstance().getString("send_gift_secondary_confirm_msg");
        }

        if (StringUtils.isEmpty(strTip)) {
            if (1 == showType) {
                purchaseSong();
            } else if (2 == showType) {
                sendGift();
            }
            return;
        }

        // OK starts the order and then dismisses the dialog. Cancel has no listener here, so it
        // never starts an order.
        DialogInterface.OnClickListener okButtonListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dlg, int arg1)
            {
                if (1 == showType) {
                    purchaseSong();
                } else if (2 == showType) {
                    sendGift();
                }
                dlg.dismiss();
            }
        };

        DialogUtil.showConfirmCancelDialog(this, strTip, okButtonListener, null,
                GaEvent.create(getPageName(), null), false);
    }

    /**
     * The picked contact's number takes priority over friendNumber, which holds the display label
     * once a contact is picked. Only one leading 0 is removed, and then the country code is
     * prefixed unless the number already starts with it. Example: with code "44", "0123456"
     * becomes "44123456", "00123" becomes "440123", and "44123456" is left as is.
     */
    private void sendGift()
    {
        String friendNumTemp = friendNumber;
        if (null != selectedContact) {
            friendNumTemp = selectedContact.getFriend();
        }
        // NUMBER: if the friend number begin with 0, then remove 0
        if (friendNumTemp.startsWith("0")) {
            friendNumTemp = friendNumTemp.substring(1, friendNumTemp.length());
        }
        // add the current country code
        String currentCountry = AppTool.getCurrentCountryCode();
        String intentNumber = friendNumTemp;
        if (!TextUtils.isEmpty(currentCountry) && !friendNumTemp.startsWith(currentCountry)) {
            intentNumber = currentCountry + friendNumTemp;
        }
        // The service takes a list of recipients; this page always sends a single one.
        Vector<String> friendList = new Vector<String>();
        friendList.addElement(intentNumber);

        showProgress();
        GaTool.submitEventWithLabel("buy_gift", GaTool.getSource(),
                GaTool.getLabel());
        TaskRequest request = new TaskRequest(TAG, new PresentMusicLogicUICallBack()).setTag(this.musicContent
                .getMusicName());
        // The callback closes the progress shown above and either finishes the page or reports the
        // error.
        downloadLogic.updateTaskBatch(request, productCode, friendList, null, null);
    }

    /**
     * On success, a payload result code of "26306032" shows the configured
     * "present_music_request_tip" text instead of the usual result toast. Either way the security
     * timer starts, the gift tip flag is set and the page closes. On failure only handleLogicError
     * runs, and the page stays open.
     */
    private final class PresentMusicLogicUICallBack extends SimpleHostedLogicCallback
    {

        @Override
        public void onResult(CommandResult commandResult, Object... objs)
        {
            ResponseResult result = (ResponseResult) commandResult;
            hideProgress();
            if (commandResult.success) {
                PresentMusicProductResult productResult = (PresentMusicProductResult) objs[0];
                if (null != productResult) {
                    if (productResult.getResult().getResultCode()
                            .equals("26306032")) {
                        ToastUtil.showToast(ConfigManager.getInstance().getString("present_music_request_tip"));
                    } else {
                        ToastUtil.tryShowResult(result);
                    }

                }
                // buy music success
                SecurityTimer.getInstance().startTimer();
                TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_mygift_purchased,
                        null, true);
                finish();
            } else {
                handleLogicError(result);
            }

        }

    }

    /**
     * Locks the page and shows progress, then asks the download service to order productCode. The
     * callback clears the lock and the progress first, so every outcome re-enables input.
     */
    private void purchaseSong()
    {
        final String musicId = musicContent.getMusicCode();
        Logger2.logDebug(TAG, "musicId = " + musicId);
        orderInProgress = true;
        showProgress();
        // log for the action
        GaTool.submitEventWithLabel("buy_song", GaTool.getSource(),
                GaTool.getLabel());
        TaskRequest request = new TaskRequest(TAG, new SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(CommandResult commandResult, Object... objs)
            {
                orderInProgress = false;
                hideProgress();
                ResponseResult result = (ResponseResult) commandResult;
                // The purchase is handled only when success2 is false and the code is "26306032"
                // or "00000000". It then stores the transaction id, queries the song again, sets
                // the purchase tip, updates the stored count and runs the share actions. Code
                // "26304037" finishes the page. In every success2-false case that passes the
                // payload check, handleLogicError runs afterwards; when success2 is true, only
                // handleLogicError runs.
                if (!result.success2) {
                    if (result.resultCode.equals("26306032")
                            || result.resultCode.equals("00000000")) {
                        // An empty payload returns here, which also skips the song query, the tip
                        // flag and the count update.
                        if (null == objs || objs.length <= 0) {
                            return;
                        }
                        // The transaction id is read from the second payload slot, objs[1], when
                        // it is present.
                        TransactionInfo transactionObj = (TransactionInfo) ObjectUtils.getOrNull(1, objs);
                        if (null != transactionObj) {
                            transactionId = transactionObj.getTransactionID();
                        }
                        if (!StringUtils.isEmpty(musicId)) {
                            if (result.resultCode.equals("26306032")) {
                                // For "26306032" the song is queried again after paymentWaitMillis
                                // (3000 ms).
                                new Handler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        queryMusicContent(musicId);
                                    }
                                }, paymentWaitMillis);
                            } else {
                                // The reply leads to downloadMusic, which starts the download and
                                // closes the page.
                                queryMusicContent(musicId); // update data in
                                                            // local device and
                                                            // download music
                            }
                        }
                        // set flag, the user has bought music
                        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_purchase_tip,
                                null, true);
                        // The stored value is the local purchased count plus one; for example, 4
                        // songs in the list stores "5".
                        int songsNumber = myMusicLogic.countSongs(MyMusicManager.SongListType.purchasedSong, null);
                        UserDataStore.getInstance().saveString(
                                "key_purchased_song_num",
                                String.valueOf(songsNumber + 1));
                        MusicActionUtil.shareMusic(PurchaseMusicActivity.this, musicContent,
                                "facebook", false);
                        MusicActionUtil.shareMusic(PurchaseMusicActivity.this, musicContent,
                                "twitter", false);
                    } else if (result.resultCode.equals("26304037")) {
                        finish();
                    }
                    handleLogicError(result);
                    return;
                }
                handleLogicError(result);
            }
        }).setTag(musicContent.getMusicName());
        downloadLogic.removeTaskByKey(request, productCode);
    }

    /**
     * Returns null for null content. Otherwise it builds a full-track music download at the given
     * quality that carries transactionId, so it must run after purchaseSong has stored that id.
     */
    private DownloadTask createDownloadTask(DownloadTask.QualityType qualityType, MusicContent content)
    {
        if (null == content) {
            return null;
        }
        DownloadTask task = DownloadTask.genDownloadTask(content,
                ToolConstants.MediaTypes.MediaKind.FullTrack, qualityType, transactionId,
                DownloadTask.DownloadType.MusicDownload);
        task.setMusic(content);
        return task;
    }

    /**
     * value selects the request code: true gives 73729 (purchase) and false gives 73731 (gift).
     * onActivityResult maps each one, with result code 73730, back to purchaseSong or sendGift.
     */
    private void showBindPhoneDialog(final boolean value)
    {
        String message = ConfigManager.getInstance().getString("download_no_package");
        DialogUtil.showSimpleDialog(this, message, R.string.gui_common_pagedialog_btn_cancel,
                R.string.gui_purchase_pagefield_ringtone_bind_account_ok_btn, null, new PopMenuListener(
                        getPageName(), getString(R.string.gui_purchase_pagefield_ringtone_bind_account_ok_btn))
                {
                    @Override
                    public void onClick(DialogInterface dlg, int which)
                    {
                        super.onClick(dlg, which);
                        Intent intent = new Intent(PurchaseMusicActivity.this, BindPhoneNumActivity.class);
                        if (value) {
                            startActivityForResult(intent, 73729);
                        } else {
                            startActivityForResult(intent, 73731);
                        }
                        dlg.dismiss();
                    }
                });
    }

    /**
     * On success with a payload, the first slot is taken as the fresh MusicContent and handed to
     * downloadMusic. A failure is reported and the page stays open.
     */
    private void queryMusicContent(String code)
    {
        TaskRequest request = new TaskRequest(TAG, new SimpleHostedLogicCallback()
        {

            @Override
            public void onResult(CommandResult commandResult, Object... objs)
            {
                if (commandResult.success) {
                    if (null == objs || objs.length == 0) {
                        return;
                    }
                    MusicContent content = (MusicContent) objs[0];
                    Logger2.logDebug(TAG, "musicContent = " + content.toString());
                    downloadMusic(content);
                } else {
                    handleLogicError((ResponseResult) commandResult);
                }
            }
        }).setEnabled(false);
        musicLogic.queryMusicByCode(request, code);
    }

    /**
     * Uses the app's download quality setting and falls back to low when its string form is empty.
     * It starts the download with no request callback and then closes the page, which ends the
     * purchase flow.
     */
    private void downloadMusic(MusicContent content)
    {
        DownloadTask.QualityType qualityType = applicationLogic.getDownloadMusicQuality();
        Log.d(TAG, "downloadMusic,qualityType: " + qualityType);
        if (StringUtils.isEmpty(qualityType.toString())) {
            qualityType = DownloadTask.QualityType.low;
        }
        // create downloadTask
        DownloadTask task = createDownloadTask(qualityType, content);
        downloadLogic.startDownload(null, task);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // After binding, result code 73730 continues the purchase or the gift directly, without
        // the account check or the confirm dialog that startOrder adds.
        if (requestCode == 73729
                && resultCode == 73730) {
            purchaseSong();
        } else if (requestCode == 73731
                && resultCode == 73730) {
            sendGift();
        } else if (10103 == resultCode) {
            selectedContact = (ContactBean) data.getSerializableExtra("contactbean");
            if (null == selectedContact) {
                friendNumber = "";
            } else {
                friendNumber = getString(R.string.gui_mygifts_pagefield_contact, selectedContact.getName(),
                        selectedContact.getFriend());
            }
            numberInput.setText(friendNumber);
            numberInput.setEnabled(false);
            numberDeleteIcon.setVisibility(View.VISIBLE);
            pickNumberIcon.setVisibility(View.GONE);
        }
        // The base class receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean needsMiniPlayer()
    {
        return false;
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.gui_purchase_pagetitle_purchase_music;
    }

    @Override
    protected int getRightIconRes()
    {
        return 0;
    }
}
