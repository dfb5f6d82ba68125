/*
 * A popup menu entry that, when tapped, runs a chain of checks before queuing the current song for
 * offline listening. It checks the network first, then login, then subscription state. The
 * subscription check branches on whether the song's international flag is "1". The success path
 * adds the song to favourites if it is not already there, then calls
 * MusicActionUtil.addMusicToOffline with the handler. Other outcomes show dialogs instead: a Wi-Fi
 * settings prompt, a grace-period tip, a no-package notice, a mobile-data prompt or an upgrade
 * offer. The item also serves as the finish listener of the upgrade dialogs, so onFinish restarts
 * the chain. setMusicContent has to be called before the first tap.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.music.base.util.DialogUtil;
import com.music.base.util.LoginNavigator;
import com.music.base.util.MusicActionUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popupmenu.PopupMenuItem;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.ArrayList;
import java.util.List;

public class OfflineStreamingItem extends PopupMenuItem implements UpgradeVipDialog.FinishListener
{
    private Context context;
    /**
     * All service references are fetched once, when the item is constructed, from the LogicCenter
     * singleton. Each cast relies on the type registered for that LogicType.
     */
    private ApplicationService applicationLogic = (ApplicationService)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
    
    private AccountService accountLogic = (AccountService)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    
    private SubscriptionService subscriptionLogic = (SubscriptionService)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
    
    private MyMusicLogic myMusicLogic = (MyMusicLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
    
    private PlayerService playerLogic = (PlayerService)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    
    private MusicContent musicContent;
    
    private UpgradeVipDialog.LoadingListener loadingListener;
    
    private Handler handler;
    
    /**
     * A single ListenerHost is shared by both upgrade dialogs opened below.
     */
    private ListenerHost scheduleBridge = new ListenerHost();
    
    
    public OfflineStreamingItem(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
        // setupItems reads context for the label, so context must be assigned first.
        setupItems();
    }
    
    
    private void setupItems()
    {
        setIconRes(R.drawable.ic_download);
        setText(context.getString(R.string.gui_common_pagefield_offline_streaming));
        setListener(new PopupMenuItem.ClickListener()
        {
            
            @Override
            public void onAction()
            {
                execute();
                startOfflineDownload();
                // dismiss runs whichever branch startOfflineDownload took. Any dialog it opened is
                // a separate window that stays on screen after this menu closes.
                dismiss();
            }
        });
    }
    
    
    /**
     * The order of checks matters: network, then login, then subscription. Each failed check
     * either returns early or shows a dialog, and in both cases the song is not queued on that
     * tap.
     */
    private void startOfflineDownload()
    {
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            // The dialog body comes from config, while the title and buttons come from resources.
            // Only the positive button has a listener.
            String content = ConfigManager.getInstance().getString("network_not_connection");
            int title = R.string.gui_common_pagedialog_cellular_data_turned_off_title;
            int positiveId = R.string.gui_common_pagedialog_settings_btn;
            int negativeId = R.string.gui_common_pagedialog_btn_ok;
            PopMenuListener listener = new PopMenuListener(
                    context.getString(R.string.gui_common_pagedialog_cellular_data_turned_off_title),
                    context.getString(R.string.gui_common_pagedialog_settings_btn))
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // super.onClick runs before the Wi-Fi settings screen is launched, and the
                    // dialog is dismissed after startActivity returns.
                    super.onClick(dialog, which);
                    Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            };
            DialogUtil.showResourceTitleDialog(context, title, content, positiveId, negativeId, listener, null, source);
            return;
        }
        
        if (!accountLogic.isLoggedIn())
        {
            // After login nothing in this class resumes the download, so the user has to tap the
            // item again.
            LoginNavigator.launchLogin(context);
            return;
        }
        
        // The result of getFlag is used as the "offline sync over mobile data is allowed" switch;
        // it feeds the mobile-data checks below.
        boolean isOfflineSyncViaMobile = applicationLogic
                .getFlag("key_sync_via_mobile_net", true);
        // Only the exact string "1" selects the international branch. Null or any other value
        // takes the plan-based branch below.
        boolean isMusicNumericCode = "1".equals(musicContent.getWhetherIntlCPMusic());
        if (isMusicNumericCode)
        {
            // International path: not renewable leads to the package dialog. Renewable and forced
            // shows the grace tip. Renewable, not forced and ordered goes to the network check.
            // Renewable, not forced and not ordered shows the no-package dialog.
            if (subscriptionLogic.isRenewable())
            {
                if (subscriptionLogic.isForced())
                {
                    showGracePeriodTips();
                    return;
                }
                else
                {
                    if (subscriptionLogic.isOrdered())
                    {
                        // Queuing happens when Wi-Fi is connected, when no mobile link is
                        // connected, or when the stored flag is true (it defaults to true if
                        // unset). Example: only mobile data is up and the flag was stored false,
                        // so the mobile-data dialog appears instead.
                        if (NetworkUtils.isWifiConnected(context) || !NetworkUtils.isMobileConnected(context) || isOfflineSyncViaMobile)
                        {
                            addToFavoriteIfNeeded();
                            MusicActionUtil.addMusicToOffline(musicContent, handler);
                        }
                        else
                        {
                            showMobileDataNotSupported();
                        }
                    }
                    else
                    {
                        showNoPackageDialog();
                    }
                }
            }
            else
            {
                // Passing this as the finish listener means onFinish runs the whole check
                // sequence again after the upgrade dialog closes.
                DialogUtil.showInternationalPackageDialog(context,
                        ConfigManager.getInstance().getString("second_confirm_title"),
                        ConfigManager.getInstance().getString("offline_international_package"), null, this,
                        loadingListener, source, scheduleBridge);
            }
            
        }
        else
        {
            // These checks run in order and the first true one wins. For example, a user who
            // reports both trial and an existing order gets the club dialog, never the no-package
            // dialog.
            if (subscriptionLogic.isMusicPlan())
            {
                if (NetworkUtils.isWifiConnected(context) || !NetworkUtils.isMobileConnected(context) || isOfflineSyncViaMobile)
                {
                    addToFavoriteIfNeeded();
                    MusicActionUtil.addMusicToOffline(musicContent, handler);
                }
                else
                {
                    showMobileDataNotSupported();
                }
                
            }
            else if (subscriptionLogic.isTrial())
            {
                DialogUtil.showClubDialog(context, source);
            }
            else if (subscriptionLogic.isOpened())
            {
                showGracePeriodTips();
            }
            else if (subscriptionLogic.hasOrder())
            {
                showNoPackageDialog();
            }
            else
            {
                String sec_dialog = ConfigManager.getInstance().getString("subsbeforesynctips");
                // If the config text "subsbeforesynctips" is empty, nothing at all is shown, and
                // the tap has no visible effect beyond closing the menu.
                if (!StringUtils.isEmpty(sec_dialog))
                {
                    DialogUtil.showUpdateToVipDialog(context, sec_dialog, this, loadingListener, false, false, scheduleBridge,
                            null);
                }
            }
        }
        
    }
    
    
    /**
     * The song counts as collected only when a relation exists and its status equals 1. A missing
     * relation counts as not collected, so a favourite request is sent.
     */
    private void addToFavoriteIfNeeded()
    {
        UserContentRelation musicRelation = musicContent.getRelation();
        boolean isCollected = musicRelation != null && 1 == musicRelation.getCollectedStatus();
        if (!isCollected)
        {
            addToFavorites();
        }
    }
    
    
    /**
     * Sends an asynchronous add-favourite request. The offline queue call that follows
     * addToFavoriteIfNeeded does not wait for this result.
     */
    private void addToFavorites()
    {
        
        TaskRequest requester = new TaskRequest("OfflineItem", new ResultCallback()
        {
            @Override
            public void onResult(CommandResult commandResult, Object... objects)
            {
                ResponseResult result = (ResponseResult)commandResult;
                // The toast is shown for both success and failure, before the branch below.
                ToastUtil.showResultWithDuration(result, Toast.LENGTH_SHORT);
                if (result.success)
                {
                    TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_favoritesong_tip, null, true);
                    if (musicContent != null)
                    {
                        // The relation is created on demand so that the collected status can be
                        // set locally. The one-element list is then pushed to the player service
                        // so that it sees the updated content.
                        if (musicContent.getRelation() == null)
                        {
                            musicContent.setRelation(new UserContentRelation());
                        }
                        musicContent.getRelation().setCollectedStatus(1);
                        
                        List list = new ArrayList<>();
                        list.add(musicContent);
                        playerLogic.updateContents(list);
                    }
                    if (handler != null)
                    {
                        // notify the page that the song is now a favourite
                        handler.sendEmptyMessage(1610612737);
                    }
                }
                else
                {
                    showError(result);
                }
            }
            
            
            @Override
            public void onPause(PauseReason reason, String msg, Object... objects)
            {
            }
            
            
            @Override
            public void onCancel(PauseReason reason)
            {
            }
        });
        // The request is tagged with the song name and identified by the music code.
        myMusicLogic.addFavoriteSong(requester.setTag(musicContent.getMusicName()), musicContent.getMusicCode());
    }
    
    
    public void setLoadingListener(UpgradeVipDialog.LoadingListener dialog)
    {
        // A null argument is ignored, so any listener set earlier stays in place.
        if (dialog != null)
        {
            this.loadingListener = dialog;
        }
    }
    
    
    public void setMusicContent(MusicContent musicContent)
    {
        Logger2.logDebug("OfflineItem", "setMusicContent : " + musicContent);
        this.musicContent = musicContent;
    }
    
    
    @Override
    protected String buildKey()
    {
        // The key is the same localized label the item displays.
        return this.context.getString(R.string.gui_common_pagefield_offline_streaming);
    }
    
    
    @Override
    public void onFinish()
    {
        // Called when an upgrade dialog finishes. The whole chain, including network and login, is
        // re-evaluated, so subscription state is read fresh.
        startOfflineDownload();
    }
    
    
    private void showMobileDataNotSupported()
    {
        String message = ConfigManager.getInstance().getString("msg_offlinestreaming_offlinelist_message_mobile_data_not_support");
        // If the config message is empty, nothing is shown and the song is not queued.
        if (StringUtils.isEmpty(message))
        {
            return;
        }
        
        String title = context.getString(R.string.gui_offline_pagedialog_mobile_data_not_support_title);
        int buttonNeutralId = R.string.gui_offline_pagedialog_mobile_data_not_support_btn_cancel;
        int buttonPositiveId = R.string.gui_offline_pagedialog_mobile_data_not_support_btn_ok;
        PopMenuListener listener = new PopMenuListener(
                context.getString(R.string.gui_offline_pagedialog_mobile_data_not_support_title),
                context.getString(R.string.gui_offline_pagedialog_mobile_data_not_support_btn_ok))
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                super.onClick(dialog, which);
                // Accepting stores true under the flag read in startOfflineDownload. Later taps on
                // mobile data therefore queue directly, without this dialog.
                applicationLogic.setFlag("key_sync_via_mobile_net", true);
                addToFavoriteIfNeeded();
                MusicActionUtil.addMusicToOffline(musicContent, handler);
                dialog.dismiss();
            }
        };
        DialogUtil.showTwoButtonMessageDialog(context,
                title,
                message,
                buttonNeutralId,
                buttonPositiveId,
                null,
                listener,
                source);
    }
    
    
    private void showNoPackageDialog()
    {
        String content = ConfigManager.getInstance().getString("offline_no_package");
        // The content from "offline_no_package" is passed on without the emptiness check used by
        // the other tips.
        DialogUtil.showAuditionPromptDialog(context, content, null, source);
    }
    
    
    private void showGracePeriodTips()
    {
        String tips = ConfigManager.getInstance().getString("subscribers_in_grace_period_tips");
        // The tip appears only when its config text is non-empty. Otherwise the call does nothing.
        if (!StringUtils.isEmpty(tips))
        {
            String title = context.getString(R.string.gui_common_pagedialog_title_notice);
            DialogUtil.showTwoButtonMessageDialog(context, title, tips, -1, R.string.gui_common_pagedialog_btn_ok, null, null, source);
        }
    }
}
