/*
 * Adapts the purchase download list for received gifts, making each row taller and adding a line
 * that says who sent the song and when. bindView sets the row height and then hands over to the
 * base binding. onBindExtraContent turns a GiftItemData's raw sender account and time string into
 * that line, and shows or hides it by download status. onBindExtra, the other base hook, always
 * hides the line after the base work runs. Rows whose item is not a GiftItemData get only the base
 * content.
 */
package com.music.base.ui.mymusic.mygifts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.ui.mymusic.purchase.adapter.BaseDownloadListAdapter;
import com.music.base.ui.mymusic.purchase.adapter.PurchaseDownloadListAdapter;
import com.music.base.util.ContactBean;
import com.music.base.util.LocalContactUtils;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 礼物列表界面音乐列表适配器
 */
public class GiftDownloadListAdapter extends PurchaseDownloadListAdapter
{
    
    /**
     * Passes the more-action callback and loading listener unchanged to the base adapter; this
     * subclass keeps no state of its own.
     */
    public GiftDownloadListAdapter(Context context, MusicMoreManager.MoreActionCallback moreCallback,
        UpgradeVipDialog.LoadingListener loading)
    {
        super(context, moreCallback, loading);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void bindView(BaseDownloadListAdapter.ViewHolder holder, int position, View alphaView)
    {
        Logger2.logDebug("GiftDownloadListAdapter", "initView");
        // The height is set before super.bindView so the base binding works on a row already sized
        // from the gift dimension; requestLayout makes a recycled row measure again with that
        // height.
        ViewGroup.LayoutParams params = holder.mainLayout.getLayoutParams();
        params.height =
            context.getResources().getDimensionPixelSize(R.dimen.my_music_mygift_receive_height);
        holder.mainLayout.setLayoutParams(params);
        holder.mainLayout.requestLayout();
        super.bindView(holder, position, alphaView);
    }
    
    /**
     * Builds the sender line from the gift_fieldlabel_from string, passing the display name first
     * and the formatted time second.
     */
    @Override
    protected void onBindExtraContent(BaseDownloadListAdapter.ViewHolder holder, DetailItemData itemObj,
        MusicContent content)
    {
        
        super.onBindExtraContent(holder, itemObj, content);
        
        GiftItemData info = null;
        if (itemObj instanceof GiftItemData)
        {
            info = (GiftItemData) itemObj;
        }
        // Non-gift items stop here, after the base content is bound, and their sender line is left
        // as it was.
        if (info == null)
        {
            return;
        }
        
        String time = info.getDownTime();
        String account = info.getSendUserAccount();
        
        // The account is normalised so it matches the contact map keys; if a contact is found its
        // name replaces the number, otherwise the normalised account is shown.
        account = LocalContactUtils.normalizePhone(account);
        
        Map<String, ContactBean> contactMap = LocalContactUtils.getInstance().getContactMap(context);
        if (contactMap != null)
        {
            ContactBean contactBean = contactMap.get(account);
            if (contactBean != null)
            {
                // 联系人的名称
                account = contactBean.getName();
            }
        }
        
        String sendTime = "";
        
        // Starts as the current time, so if the stored string does not parse as a 14-digit
        // year-month-day-hour-minute-second value, the warning is logged and the current time is
        // shown instead.
        Date dupdateTime = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try
        {
            dupdateTime = ClockUtil.convertTime(sdf.parse(time));
        }
        catch (ParseException e)
        {
            Logger2.logWarnWithThrowable("GiftDownloadListAdapter", e.getMessage(), e);
        }
        
        // Hour and minute come first, then the abbreviated month, the day, a comma and the
        // four-digit year; month names are always English, whatever the device locale.
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm MMM d, yyyy", Locale.ENGLISH);
        sendTime = sdf1.format(dupdateTime);
        holder.senderText.setText(context.getString(R.string.gui_mygifts_fieldlabel_from, account,
            sendTime));
        holder.senderText.setVisibility(View.VISIBLE);
        
        DownloadTask.Status status = itemObj.getDownloadStatus();
        // A null status keeps the line visible; Queuing, Downloading, Paused and Failed hide it,
        // and any other status shows it.
        if (status == null)
        {
            holder.senderText.setVisibility(View.VISIBLE);
        }
        else
        {
            switch (status)
            {
                case Queuing:
                case Downloading:
                case Paused:
                case Failed:
                    holder.senderText.setVisibility(View.GONE);
                    break;
                default:
                    holder.senderText.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
    
    /**
     * Whatever the base onBindExtra does, the sender line is hidden afterwards.
     */
    @Override
    public void onBindExtra(BaseDownloadListAdapter.ViewHolder holder, DetailItemData itemObj)
    {
        super.onBindExtra(holder, itemObj);
        holder.senderText.setVisibility(View.GONE);
    }
    
}
