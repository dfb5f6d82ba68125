/*
 * Backs a list of songs that can be bought with points: each row shows the song's name, artist
 * line and a status badge, and tapping a row asks the user to confirm the exchange. Rows only
 * react once setCommodityInfo has supplied the commodity being sold. On confirmation, the
 * commodity and the song's full-track product code go to AccountService.exchangeCommodity. The
 * result comes back through a listener attached to the ListenerHost from the constructor. A
 * successful update result opens a success dialog that can share the most recently tapped song.
 */
package com.music.base.ui.account.userpoint.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.CommodityInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.util.AccountErrorUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.LoginNavigator;
import com.music.base.util.MusicActionUtil;
import com.music.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲类型积分兑换页适配器
 *
 */
public class MusicExchangeAdapter extends BaseAdapter {

    private Context context;

    /**
     * The adapter owns this list; setMusicList refills it with a copy of the caller's elements, so
     * later changes to the caller's list do not show up in the rows.
     */
    private List<MusicContent> musicList = new ArrayList<MusicContent>();

    private CommodityInfo commodityInfo;

    /**
     * Resolved once, when the adapter is constructed, from the LogicCenter singleton, and used
     * only to send the exchange request.
     */
    private AccountService accountLogic = (AccountService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);

    private ListenerHost callback;

    /**
     * Starts as an empty MusicContent rather than null, so the success dialog always has a song
     * object to share.
     */
    private MusicContent lastClickedMusic = new MusicContent();

    public MusicExchangeAdapter(Context context, ListenerHost callback) {
        super();
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MusicExchangeViewHolder holder = null;
        if (view == null) {
            holder = new MusicExchangeViewHolder();
            // The "more" area is hidden only when a row is first inflated; recycled views keep it
            // hidden because no other code changes it.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_music_list_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.item_music_name);
            holder.singerView = (TextView) view.findViewById(R.id.item_music_singer);
            holder.stateIcon = (ImageView) view.findViewById(R.id.item_music_state_icon);
            view.findViewById(R.id.item_music_more_layout).setVisibility(View.GONE);
            holder.rootView = view;
            view.setTag(holder);
        } else {
            holder = (MusicExchangeViewHolder) view.getTag();
        }
        final MusicContent music = musicList.get(position);
        holder.nameView.setText(music.getMusicName());
        String desp = AppTool.getTitleWithArtist(music);
        holder.singerView.setText(desp);
        // Badge rules: a free-online song gets the free logo; otherwise a club-exclusive song gets
        // the exclusive logo; otherwise the icon is hidden. The name's maximum width comes from
        // getPaddedWidthLarge when an icon is shown and from getPaddedWidthSmall when it is not.
        if (music.isCurFreeOnline()) {
            holder.stateIcon.setImageResource(R.drawable.free_music_logo);
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.nameView.setMaxWidth(AppTool.getPaddedWidthLarge(false, false));
        } else if (!music.isCurFreeOnline() && music.isClubExclusiveFlag()) {
            // 显示独家标志图标
            holder.stateIcon.setImageResource(R.drawable.exclusive_music_logo);
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.nameView.setMaxWidth(AppTool.getPaddedWidthLarge(false, false));
        } else {
            holder.stateIcon.setVisibility(View.GONE);
            holder.nameView.setMaxWidth(AppTool.getPaddedWidthSmall(false, false));
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setCommodityInfo has supplied a commodity, because the
                // confirm dialog and the request both read its fields.
                if (commodityInfo == null) {
                    return;
                }
                confirmExchange(music);
                // Recorded after the dialog opens; the success dialog later shares whichever song
                // was tapped last, not necessarily the one captured for the request.
                lastClickedMusic = music;
            }
        });

        return view;
    }

    private static class MusicExchangeViewHolder {
        View rootView;
        TextView nameView;
        TextView singerView;
        ImageView stateIcon;
    }

    /**
     * 设置歌曲数据集合
     *
     */
    public void setMusicList(List<MusicContent> data) {
        Logger2.logDebug("ProcessingSongsAdapter", "setData, size: " + (data == null ? 0 : data.size()));
        musicList.clear();
        if (null != data) {
            musicList.addAll(data);
        }
    }

    private void confirmExchange(final MusicContent music) {
        // The positive button first runs the base listener's onClick and dismisses the dialog. It
        // then sends the request with the product code of the song's full-track media kind.
        PopMenuListener sureSelfExchange = new PopMenuListener(context.getString(R.string.gui_point_pagefield_points_exchange), "Yes") {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                super.onClick(dialogInterface, i);
                dialogInterface.dismiss();
                requestExchange(commodityInfo.getCommodityID(), commodityInfo.getCommodityName(), commodityInfo.getCommodityType(),
                        AppTool.getProductCode(music, ToolConstants.MediaTypes.MediaKind.FullTrack));
            }
        };

        String exchangeSong = ConfigManager.getInstance().getString("points_exchange_songs");
        String artist = AppTool.getArtistDisplayName(music);
        // The song line is "name - artist", or just the name when there is no artist. For example,
        // "Song" by "Band" becomes "Song - Band".
        String music_composer = StringUtils.isEmpty(artist) ? music.getMusicName() : music.getMusicName()+ " - " + artist;
        // The price is shown as the commodity's score followed by a space and the localized points
        // unit.
        DialogUtil.showExchangeCommodityDialog(context, commodityInfo.getCommodityName(), commodityInfo.getScore() + " "
                + context.getString(R.string.gui_point_pagedialog_points_exchange_unit), exchangeSong, music_composer, sureSelfExchange);
    }


    /**
     * Wraps the exchange in a TaskRequest whose listener is bound to the host callback and tagged
     * with the commodity name, then hands it to the account service.
     */
    private void requestExchange(String commodityID, String commodityName, final String commodityType, String fid) {
        TaskRequest request = new TaskRequest(null,
                new HostedListenerBase(callback) {
                    @Override
                    public void onPause(PauseReason reason, String details, Object... args) {
                        // Only two pause reasons are handled: an unlogged user is sent to login
                        // and an unbound phone to phone binding. Any other reason does nothing.
                        if (PauseReason.Unlogin == reason) {
                            LoginNavigator.launchLogin(context, details);
                        } else if (PauseReason.UnbindPhone == reason) {
                            MusicActionUtil.openBindPhone(context, details);
                        }
                    }

                    @Override
                    public void onResult(CommandResult result, Object... args) {
                        ResponseResult res = (ResponseResult) result;
                        // On failure the user sees a toast for the response, and the service code
                        // may redirect to another screen.
                        if (!result.success) {
                            ToastUtil.tryShowResult(res);
                            AccountErrorUtil.redirectOnServiceCode(res, context);
                        } else {
                            // Only a ForUpdateCommand success opens the success dialog; other
                            // successful result types show nothing.
                            if (ResponseResult.CommandType.ForUpdateCommand == res.type) {
                                // commodityType arrives as a string, so it is converted to an int
                                // before ContentType.fromCode maps it to the content type passed
                                // on for sharing.
                                int intCommodityType = StringUtils.parseIntOrNegOne(commodityType, true);
                                showExchangeSuccess(ToolConstants.ContentType.fromCode(intCommodityType), lastClickedMusic);
                            }
                        }
                    }

                    @Override
                    public void onCancel(PauseReason reason) {
                    }
                }).setTag(commodityName);

        accountLogic.exchangeCommodity(request, commodityID, commodityType, fid, true);
    }

    /**
     * 歌曲兑换成功界面
     * @param from
     */
    private void showExchangeSuccess(final ToolConstants.ContentType from, final MusicContent music) {
        String successMsg = ConfigManager.getInstance().getString("points_exchange_successful_message");
        String successTitle = ConfigManager.getInstance().getString("points_exchange_successful_title");
        String sharedStyle = ConfigManager.getInstance().getString("points_exchange_successful_share_to_friends");


        PopMenuListener exchangeSuccess = new PopMenuListener(successTitle,
                sharedStyle) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();
                MusicMoreManager.getInstance().showShareDialogMore(context,from, null, music);
            }
        };

        DialogUtil.showExchangeFailDialog(context,R.drawable.toast_order_package_suc_icon,
                successTitle, successMsg, sharedStyle, exchangeSuccess);
    }

    /**
     * Must be called before rows respond to taps; the same commodity applies to every song in the
     * list.
     */
    public void setCommodityInfo(CommodityInfo commodityInfo) {
        this.commodityInfo = commodityInfo;
    }
}
