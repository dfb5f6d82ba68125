package com.music.base.ui.app.main.widget;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.image.BitmapUtils;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.ResponseResult.CommandType;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musicsdk.request.bean.MusicUserInfo;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.music.base.ui.account.userinfo.MyActivity;
import com.music.base.ui.app.main.widget.SlidingMenuItems.MenuActivityType;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.util.DialogUtil;
import com.music.base.util.LoginNavigator;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Vector;

/**
 * 侧边栏菜单项的adapter
 *
 */
public class SlidingMenuAdapter extends BaseAdapter
{
    private Context context;

    private SlidingMenuItems menuModel;

    private int selectedPosition;

    AccountService accountLogic =
            (AccountService) LogicCenter.getInstance()
                    .getLogic(LogicCenter.LogicType.AccountLogic);

    private SubscriptionLogic subscriptionLogic =
            (SubscriptionLogic) LogicCenter.getInstance()
                    .getLogic(LogicCenter.LogicType.SubscripionLogic);

    private View inboxView = null;

    private InboxReceiver inboxReceiver = new InboxReceiver();

    private int observerCount = 0;

    private boolean receiverRegistered = true;

    public SlidingMenuAdapter(Context context)
    {
        super();
        this.context = context;
        IntentFilter filter = new IntentFilter("unread_inbox_message_changed");
        // The receiver is registered with LocalBroadcastManager, so only local broadcasts with
        // this action reach it.
        LocalBroadcastManager.getInstance(context).registerReceiver(inboxReceiver, filter);
    }

    @Override
    protected void finalize() throws Throwable
    {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(inboxReceiver);
        super.finalize();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer)
    {
        super.registerDataSetObserver(observer);
        observerCount++;
        if (!receiverRegistered)
        {
            LocalBroadcastManager.getInstance(context).registerReceiver(inboxReceiver,
                    new IntentFilter("unread_inbox_message_changed"));
            receiverRegistered = true;
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        super.unregisterDataSetObserver(observer);
        if (observerCount > 0)
        {
            observerCount--;
        }
        if (observerCount == 0 && receiverRegistered)
        {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(inboxReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Changing the selection redraws every row so the highlight moves.
     */
    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // With no model set, the list is empty and getView is never asked for a row.
        return menuModel == null ? 0 : menuModel.getMenuCount();
    }

    @Override
    public Object getItem(int arg0)
    {
        return null;
    }

    @Override
    public long getItemId(int arg0)
    {
        return 0;
    }

    /**
     * Replacing the model redraws the list. Passing null clears it.
     */
    public void setMenuModel(SlidingMenuItems menuItems)
    {
        this.menuModel = menuItems;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (menuModel == null)
        {
            return null;
        }

        // The row is drawn highlighted only when its position equals selectedPosition. A null view
        // from the model is passed straight back to the list.
        View result = menuModel.getMenuView(convertView, position, position == selectedPosition);
        if (result == null)
        {
            return null;
        }

        // Rows with no menu item or no activity type get no extra binding.
        MenuActivityType menuActivityType =
                menuModel.getMenu(position) != null ? (menuModel.getMenu(position)).getTarget() : null;
        if (menuActivityType != null)
        {
            initMenuViews(position, menuActivityType, result);
        }

        return result;
    }

    private void initMenuViews(int position, MenuActivityType menuActivityType, View result)
    {
        // Each row type is rebound on every getView call, so state set here must be fully reset
        // each time, as both branches of every visibility check do.
        switch (menuActivityType)
        {
            case UserInfoActivity:
                initUserInfoView(result);
                break;
            case MyMusicActivity:
                initMyMusicTip(result);
                break;
            case RbtActivity:
                initRbtTip(result);
                break;
            case SettingActivity:
                initSettingTip(result);
                break;
            case SNSVisitActivity:
                initSnsButtons(result);
                break;
            case ShareActivity:
                ((TextView)result.findViewById(R.id.menuText)).setText(SlidingMenuManager.getInstance().getMenuTitle(position));
                result.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MusicMoreManager.getInstance().showEmptyShareMore(context);
                    }
                });
                break;
            case MessageActivity:
                // Only the last view bound as the message row is kept. The inbox receiver redraws
                // that view alone when the unread count changes, so the message row must go
                // through getView before any broadcast can update it.
                inboxView = result;
                initInboxView(result);
                break;
            default:
                break;
        }
    }

    private void initInboxView(View result)
    {
        Logger2.logDebug("SlidingMenuAdapter", "initInboxView");
        if (result == null)
        {
            return;
        }

        boolean isTipShown = TipManager.getInstance().isTipShown(TipManager.TipType.inbox_tip, null);
        TextView inbox_tip = (TextView) result.findViewById(R.id.inbox_tip);

        String comment_num_str = GlobalDataStore.getInstance().getStoredString("inboxcommentnum");
        String mention_num_str = GlobalDataStore.getInstance().getStoredString("inboxmentionnum");
        // Both counters fall back to 0 when empty. A stored value that is not a plain integer
        // makes parseInt throw NumberFormatException out of getView or the receiver.
        int comment_num = StringUtils.isEmpty(comment_num_str)? 0 : Integer.parseInt(comment_num_str);
        int mention_num = StringUtils.isEmpty(mention_num_str)? 0 : Integer.parseInt(mention_num_str);
        int tipNum = comment_num + mention_num;

        Logger2.logDebug("SlidingMenuAdapter", "initInboxView,isShowTip: "+isTipShown);

        // The badge needs both the inbox tip flag and a positive total. A total of 0 hides it even
        // when the flag is set.
        if(isTipShown && tipNum > 0)
        {
            // The badge is capped at three characters. For example, 60 comments plus 45 mentions
            // gives 105, shown as "99+", while 99 shows as "99".
            if (tipNum > 99)
            {
                inbox_tip.setText("99+");
            }
            else
            {
                inbox_tip.setText(tipNum + "");
            }
            inbox_tip.setVisibility(View.VISIBLE);
        }
        else
        {
            inbox_tip.setVisibility(View.GONE);
        }
    }

    private void initUserInfoView(View result)
    {
        Logger2.logDebug("SlidingMenuAdapter", "initUserInfoView");
        View vUnlogin = result.findViewById(R.id.unlogin_layout);
        View headLayout = result.findViewById(R.id.head_layout);
        View vUserInfo = result.findViewById(R.id.user_info_lay);

        View unloginScoreSignLayout = result.findViewById(R.id.unlogin_score_signin_layout);// 未登录项
        View scoreSignLayout = result.findViewById(R.id.score_signin_layout);
        ImageView scoreSign = (ImageView) result.findViewById(R.id.score_signin_iv);

        // The score sign-in entry appears only when AppTool enables it and the config value
        // pointsandmedal is exactly "1". Any other value, including null, hides it.
        boolean showCheck = AppTool.isScoreSignOpen();
        String showScorePoints = ConfigManager.getInstance().getString("pointsandmedal");
        Logger2.logDebug("SlidingMenuAdapter", "showUserLoginInfo, showCheck = " + showScorePoints);
        if(!"1".equals(showScorePoints))
            showCheck = false;

        // The sign-in state comes from isSignedInToday, not from isLoggedIn, which drives the layout
        // below. It is captured once per bind, so the listener and the icon reflect the state at
        // getView time until the row is rebound.
        final boolean isLoggedIn = accountLogic.isSignedInToday();
        View.OnClickListener signInClick = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(isLoggedIn)
                {
                    DialogUtil.showPlainDialog(context, null);
                }
                else
                {   //验证登录状态 请求服务器
                    requestSignIn();
                }
            }
        };

        if(isLoggedIn)
            scoreSign.setImageResource(R.drawable.icon_score_signin_menu);
        else
            scoreSign.setImageResource(R.drawable.icon_score_unsignin_menu);

        unloginScoreSignLayout.setOnClickListener(signInClick);
        scoreSignLayout.setOnClickListener(signInClick);

        // Logged-out users see the unlogin layout and skip bindUserInfo entirely. The early return
        // keeps user data from being bound without an account.
        if (!accountLogic.isLoggedIn())
        {
            headLayout.setVisibility(View.GONE);
            vUserInfo.setVisibility(View.GONE);
            vUnlogin.setVisibility(View.VISIBLE);
            if(showCheck)
            {
                unloginScoreSignLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                unloginScoreSignLayout.setVisibility(View.GONE);
            }
            return;
        }
        else
        {
            headLayout.setVisibility(View.VISIBLE);
            vUserInfo.setVisibility(View.VISIBLE);
            vUnlogin.setVisibility(View.GONE);

            // The logged-out sign-in entry is hidden explicitly, because a recycled row may still
            // have it visible.
            unloginScoreSignLayout.setVisibility(View.GONE);
            if(showCheck)
            {
                scoreSignLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                scoreSignLayout.setVisibility(View.GONE);
            }
        }

        bindUserInfo(result);
    }

    private void requestSignIn() {
        accountLogic.scoreSignIn(new TaskRequest("SlidingMenuAdapter", new ResultCallback() {
            private String currentScore = "";

            @Override
            public void onResult(CommandResult result, Object... data) {
                ResponseResult resultObj = (ResponseResult) result;
                if (result.success) {
                    // 更新积分
                    if (CommandType.ForUpdateCommand == resultObj.type) {
                        // An update result carries the new score in data[0]. This callback
                        // instance keeps it so a later query result in the same request can show
                        // it in the notice dialog.
                        currentScore = (String) data[0];
                    } else if (CommandType.ForQueryCommand == resultObj.type) {
                        if (data != null) {
                            if(data.length > 1) {
                                // 显示签到结果，同时更新显示积分
                                boolean isSignIn = (boolean) data[1];
                                if (!isSignIn) {
                                    DialogUtil.showNoticeDialog(context, currentScore, null);
                                    SlidingMenuManager.getInstance().refreshMenus();
                                }
                            }
                        }
                    }
                } else {
                    // This result code is handled outside the failure path. It stores the current
                    // time under key_score_sign_in_flag, shows the plain dialog and refreshes the
                    // menus, just as a tap does once isLoggedIn is true. Any other failure code is
                    // ignored.
                    if (("26301167").equals(resultObj.resultCode)){
                        UserDataStore.getInstance().saveString("key_score_sign_in_flag", String.valueOf(System.currentTimeMillis()));
                        DialogUtil.showPlainDialog(context, null);
                        SlidingMenuManager.getInstance().refreshMenus();
                        return;
                    }
                }
            }

            @Override
            public void onPause(PauseReason reason, String msg, Object... data) {
                // 如果未登录， 跳转登录页面
                if(PauseReason.Unlogin == reason) {
                    showMessage(msg);
                }
            }

            @Override
            public void onCancel(PauseReason reason) {

            }
        }));
    }

    private void showMessage(String message) {
        LoginNavigator.launchLogin(context, message);
    }

    private void bindUserInfo(View result)
    {
        TextView viewDiamond = (TextView) result.findViewById(R.id.service_diamond_parent);


        TextView viewPoints = (TextView) result.findViewById(R.id.user_points_info_text);
        String showPoints = ConfigManager.getInstance().getString("pointsandmedal");
        Logger2.logDebug("SlidingMenuAdapter", "showUserLoginInfo, showPoints = " + showPoints);
        if("1".equals(showPoints))
        {
            viewPoints.setVisibility(View.VISIBLE);
        }
        else
        {
            viewPoints.setVisibility(View.GONE);
        }
        TextView titleText = (TextView) result.findViewById(R.id.big_item_menu_text);
        ImageView headImageView = (ImageView) result.findViewById(R.id.headimage);
        String userID = "";
        String headFigureURL = null;
        String stnickname = null;
        UserInfo userInfo = accountLogic.getUserInfo();
        MusicUserInfo musicInfo = userInfo == null ? null : userInfo.getMusicUserInfo();

        if (musicInfo != null)
        {
            headFigureURL = musicInfo.getHeadFigureURL();
        }

        if (!StringUtils.isEmpty(headFigureURL))
        {
            // A remote avatar is loaded only while the network is available. Offline, the locally
            // stored photo is used instead.
            if (NetworkUtils.isNetworkAvailable(context))
            {
                //加载圆形图片
                GlideUtils.loadCircleImage(context, headFigureURL,headImageView, R.drawable.slidingmenu_header_default);
            } else {
                loadHeadImage(headImageView);
            }
        } else {
            headImageView.setImageResource(R.drawable.slidingmenu_header_default);
        }

        headImageView.setSelected(true);

        // When several IDs have type "0", the last one in the vector wins. If none matches, userID
        // stays empty.
        Vector<UserID>  IDs = userInfo == null ? null : userInfo.getUserIDs();
        if(IDs != null && !IDs.isEmpty())
        {
            for(UserID id : IDs)
            {
                if("0".equals(id.getType()))
                {
                    userID = id.getId();
                }
            }
        }

        if(musicInfo != null)
        {
            stnickname = musicInfo.getNickName();
        }
        String facebookName = accountLogic.getFacebookName();
        String phone = userID;
        // The nickname takes priority. Without it, phone-login accounts show the phone number,
        // falling back to getUserId when no type "0" ID exists. Other accounts show the Facebook name, or
        // an empty title when there is none.
        if (StringUtils.isEmpty(stnickname))
        {
            if (accountLogic.isLoginMethod(AccountService.LoginMethod.PhoneNumber))
            {
                if (StringUtils.isEmpty(phone))
                {
                    phone = accountLogic.getUserId();
                }

                if(AppTool.isShowCountryCode())
                {
                    // When country codes are shown, only a "+" is prepended. In the other branch
                    // the prefix is stripped by AppTool.
                    titleText.setText("+" + phone);
                }
                else
                {
                    titleText.setText(AppTool.removeCountryCodePrefix(phone));
                }
            }
            else
            {
                if (StringUtils.isEmpty(facebookName))
                {
                    facebookName = "";
                }

                titleText.setText(facebookName);
            }

        } else {
            titleText.setText(stnickname);
        }

        // When musicInfo is null the text is a bare "0" with no points label. The label is
        // appended only to a real score.
        viewPoints.setText(musicInfo == null ? "0" : musicInfo.getUserScore() + " " + context.getString(R.string.gui_slidingmain_pagefield_point_info));

        // 套餐信息
        List<UserOrderServiceInfo> orders = subscriptionLogic.getOrders();
        // 电台包
        List<UserOrderServiceInfo> radios = subscriptionLogic.getOrderedRadioPackages();

        // The first subscription order takes precedence and ends the method. A radio package is
        // shown only when there is no usable order and the package's sync state is not "1".
        // Otherwise the line is hidden.
        if(orders != null && !orders.isEmpty())
        {
            UserOrderServiceInfo service = orders.get(0);
            if(service != null)
            {
                viewDiamond.setText(service.getMusicServiceInfo().getServiceName());
                viewDiamond.setVisibility(View.VISIBLE);
                return;
            }
        }

        if(radios != null && !radios.isEmpty())
        {
            UserOrderServiceInfo service = radios.get(0);
            if(service != null && !"1".equals(service.getSdpSyncState()))
            {
                viewDiamond.setText(service.getMusicServiceInfo().getServiceName());
                viewDiamond.setVisibility(View.VISIBLE);
                return;
            }
        }

        viewDiamond.setVisibility(View.GONE);
    }

    private void loadHeadImage(ImageView headImage)
    {
        ContentResolver resolver = context.getContentResolver();
        File photo = MyActivity.getPhotoFile();
        if (photo.exists())
        {
            byte[] inData = null;
            try
            {
                // From API 24 the photo is opened through the FileProvider authority
                // "<package>.fileProvider", which must match the manifest; older versions use a
                // plain file Uri. If the file cannot be opened, inData stays null and is passed on
                // to decodeBitmap. A null bitmap falls back to the default header.
                inData = MyActivity.readStream(resolver.openInputStream(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?
                        FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", photo) : Uri.fromFile(photo)));
            }
            catch (FileNotFoundException e)
            {
                Logger2.logError("SlidingMenuAdapter", e.toString());
            }
            Bitmap bitmap = MyActivity.decodeBitmap(inData);
            if (bitmap != null)
            {
                headImage.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
            }
            else
            {
                headImage.setImageResource(R.drawable.slidingmenu_header_default);
            }
        }
        else
        {
            headImage.setImageResource(R.drawable.slidingmenu_header_default);
        }
    }

    private void  initMyMusicTip(View result)
    {
        if(result == null)
        {
            return;
        }

        boolean isTipShown = TipManager.getInstance().isTipShown(TipManager.TipType.mymusic_tip, null);
        View myMusic_tip = result.findViewById(R.id.mymusic_tip);
        // The My Music and ringback tips need a logged-in account as well as the tip flag. The
        // setting tip below depends on the flag alone.
        if(accountLogic.isLoggedIn() && isTipShown)
        {
            myMusic_tip.setVisibility(View.VISIBLE);
        }
        else
        {
            myMusic_tip.setVisibility(View.GONE);
        }
    }

    private void  initRbtTip(View result)
    {
        if(result == null)
        {
            return;
        }

        boolean isTipShown = TipManager.getInstance().isTipShown(TipManager.TipType.rbt_tip, null);
        View rbt_tip = result.findViewById(R.id.rbt_tip);
        if(accountLogic.isLoggedIn() && isTipShown)
        {
            rbt_tip.setVisibility(View.VISIBLE);
        }
        else
        {
            rbt_tip.setVisibility(View.GONE);
        }
    }

    private void  initSettingTip(View result)
    {
        if(result == null)
        {
            return;
        }

        boolean isTipShown = TipManager.getInstance().isTipShown(TipManager.TipType.setting_tip, null);
        View setting_tip = result.findViewById(R.id.setting_tip);
        if(isTipShown)
        {
            setting_tip.setVisibility(View.VISIBLE);
        }
        else
        {
            setting_tip.setVisibility(View.GONE);
        }
    }

    private void initSnsButtons(View result)
    {
        // fb
        View fbBtnLay = result.findViewById(R.id.visit_fb_btn_lay);

        String fbUrl = GlobalDataStore.getInstance().getStoredString("key_sysconfig_facebookbbs");
        Logger2.logDebug("SlidingMenuAdapter","fbUrl:" + fbUrl);
        // Each social button is hidden when its configured URL is empty. Otherwise the layout and
        // the inner button share one listener, so a tap on either opens the same URL.
        if(StringUtils.isEmpty(fbUrl))
        {
            fbBtnLay.setVisibility(View.GONE);
        }
        else
        {
            fbBtnLay.setVisibility(View.VISIBLE);

            FacebookClickListener fbClick = new FacebookClickListener(fbUrl);
            fbBtnLay.setOnClickListener(fbClick);
            Button fbButton = (Button) result.findViewById(R.id.visit_fb_btn);
            fbButton.setOnClickListener(fbClick);
        }


        // twitter
        View twitterBtnLay = result.findViewById(R.id.visit_twitter_btn_lay);

        String twitterUrl = GlobalDataStore.getInstance().getStoredString("key_sysconfig_twitterbbs");
        Logger2.logDebug("SlidingMenuAdapter","twitterUrl:" + twitterUrl);
        if(StringUtils.isEmpty(twitterUrl))
        {
            twitterBtnLay.setVisibility(View.GONE);
        }
        else
        {
            twitterBtnLay.setVisibility(View.VISIBLE);
            TwitterClickListener twitterClick = new TwitterClickListener(twitterUrl);
            twitterBtnLay.setOnClickListener(twitterClick);
            Button twitterButton = (Button) result.findViewById(R.id.visit_twitter_btn);
            twitterButton.setOnClickListener(twitterClick);
        }


        // instagram
        View instagramBtnLay = result.findViewById(R.id.visit_instagram_btn_lay);

        String instagramUrl = GlobalDataStore.getInstance().getStoredString("key_sysconfig_instagrambbs");
        Logger2.logDebug("SlidingMenuAdapter","instagramUrl:" + instagramUrl);
        if(StringUtils.isEmpty(instagramUrl))
        {
            instagramBtnLay.setVisibility(View.GONE);
        }
        else
        {
            instagramBtnLay.setVisibility(View.VISIBLE);
            InstagramClickListener instagramClick = new InstagramClickListener(instagramUrl);
            instagramBtnLay.setOnClickListener(instagramClick);
            Button instagramButton = (Button) result.findViewById(R.id.visit_instagram_btn);
            instagramButton.setOnClickListener(instagramClick);
        }
    }

    private class FacebookClickListener implements View.OnClickListener
    {
        private String url;
        public FacebookClickListener(String url)
        {
            this.url = url;
        }
        @Override
        public void onClick(View v)
        {
            visitFacebook(url);
        }
    }

    private final class TwitterClickListener implements View.OnClickListener
    {
        private String url;
        public TwitterClickListener(String url)
        {
            this.url = url;
        }
        @Override
        public void onClick(View v)
        {
            visitTwitter(url);
        }
    }

    private final class InstagramClickListener implements View.OnClickListener
    {
        private String url;
        public InstagramClickListener(String url)
        {
            this.url = url;
        }
        @Override
        public void onClick(View v)
        {
            visitInstagram(url);
        }
    }

    private void visitFacebook(String url)
    {
        Logger2.logDebug("SlidingMenuAdapter", "visitFB");
        // The URL is opened with ACTION_VIEW, and the analytics event is submitted only after
        // startActivity returns.
        Uri uri = Uri.parse(url);
        Intent fbintent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(fbintent);
        GaTool.submitEvent("visitsns", "facebook");
    }

    private void visitTwitter(String url)
    {
        Logger2.logDebug("SlidingMenuAdapter", "visitTwitter");
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
        GaTool.submitEvent("visitsns", "twitter");
    }

    private void visitInstagram(String url)
    {
        Logger2.logDebug("SlidingMenuAdapter", "visitInstagram");
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
        GaTool.submitEvent("visitsns", "instgram");
    }

    private class InboxReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only the inbox change action is acted on. Other actions that reach this receiver are
            // ignored.
            String action = intent.getAction();
            if ("unread_inbox_message_changed".equals(action))
            {
                initInboxView(inboxView);
            }
        }
    }
}
