/*
 * Shows radio entries in a list and starts or resumes their playback when a row is tapped. setData
 * replaces the rows. getView creates or reuses a row through a ViewHolder, bindView fills it, and
 * a tap stores the position in selectedPosition and calls playItem. A row counts as already loaded
 * when the player's current playlist name equals "radio_playlist_type_" plus the list name, "_"
 * and the list code; such a row resumes, and any other row starts playback, live items through
 * playLive and other items through RadioPlayWidget. Live items also need a login and a
 * subscription check, and playCurrent later replays the item at selectedPosition without those
 * checks.
 */
package com.music.base.ui.music.radio.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes.MediaKind;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.music.base.ui.music.radio.bean.RadioItem;
import com.music.base.util.DebugStatements;
import com.music.base.util.LoginNavigator;
import com.music.base.widget.RadioPlayWidget;

import java.util.ArrayList;
import java.util.List;

public class RadioAdapter extends BaseAdapter {
    /**
     * Caches the row's child views so findViewById runs once per inflated row; the holder is
     * stored as the row's tag and read back when the row is recycled.
     */
    private static class ViewHolder {
        ImageView icon;

        TextView name;

        ImageView playingIcon;

        /**
         * Taken from playingIcon's drawable, so the layout's image for that view must be an
         * AnimationDrawable or the cast in getView fails.
         */
        AnimationDrawable playingAnimation;

        View dividerLine;

        /**
         * Only the last row shows dividerLine2; every other row shows dividerLine instead.
         */
        View dividerLine2;
    }

    /**
     * Starts empty and is only cleared and refilled by setData, so it is never null; setData
     * copies the elements in, so later changes to the caller's list do not reach the adapter.
     */
    private List<RadioItem> items = new ArrayList<RadioItem>();

    private Context context;

    private LayoutInflater inflater;

    /**
     * Null when the one-argument constructor is used, in which case playItem sends no message for
     * a live item that fails the subscription check.
     */
    private Handler handler;

    private PlayerLogic playerLogic = (PlayerLogic) LogicCenter
            .getInstance().getLogic(
                    LogicCenter.LogicType.PlayerLogic);
    private AccountService accountLogic = (AccountService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private SubscriptionService subscriptionLogic = (SubscriptionService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
    /**
     * Passed to each RadioPlayWidget that playItem creates for a non-live row.
     */
    private ListenerHost logicCallback = new ListenerHost();

    /**
     * current play position
     */
    private int selectedPosition;

    public RadioAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }
    
    public RadioAdapter(Context context, Handler handler) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws for a position outside 0 to getCount() - 1; playCurrent calls this with
        // selectedPosition, which setData does not reset.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever setData reorders or replaces the
        // rows.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = this.inflater.inflate(
                    R.layout.adapter_radio_list_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.radio_list_item_icon);
            holder.name = (TextView) convertView
                    .findViewById(R.id.radio_list_item_name);
            holder.playingIcon = (ImageView) convertView
                    .findViewById(R.id.radio_list_item_playing);
            holder.playingAnimation = (AnimationDrawable) holder.playingIcon
                    .getDrawable();
            holder.dividerLine = convertView
                    .findViewById(R.id.radio_list_divider_line);
            holder.dividerLine2 = convertView
                    .findViewById(R.id.radio_list_divider_line2);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for new and recycled rows alike, so every view a row shows is set again and no
        // state is left over from the item the row held before.
        bindView(holder, position);

        // A new listener is set on each call so a recycled row plays the position it shows now,
        // not the one it showed when it was first inflated.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                playItem(position);
            }
        });
        return convertView;
    }

    private void bindView(ViewHolder holder, int position) {
        RadioItem radioItem = (RadioItem) getItem(position);
        ListResultInfo resultInfo = radioItem.getResult();
        ListCoreInfo listCoreInfo = resultInfo.getCoreInfo();

        holder.name.setText(listCoreInfo.getListName());
        // An empty URL means a bundled image is loaded directly; otherwise the same bundled image
        // serves as the placeholder while the remote square image loads. Live content uses
        // logo_about and every other kind uses ic_default_radio.
        String icon = AppTool.getMiddleWapIconUrl(resultInfo.getPicture());

        if (StringUtils.isEmpty(icon)) {
            if (MediaKind.LiveContent == radioItem.getContentType()) {
                GlideUtils.loadResourceImage(this.context, R.drawable.logo_about,
                        holder.icon);
            } else {
                GlideUtils.loadResourceImage(this.context, 
                        R.drawable.ic_default_radio, holder.icon);
            }
        } else {
            if (MediaKind.LiveContent == radioItem.getContentType()) {
                GlideUtils.loadImageSquare(this.context, icon, holder.icon,
                		R.drawable.logo_about);
            } else {
            	GlideUtils.loadImageSquare(this.context, icon, holder.icon,
                		R.drawable.ic_default_radio);
            }
        }

        updatePlayingState(holder, position);

        // With 5 items getCount() - 1 is 4, so only position 4 gets the end divider.
        if (isLastPosition(position)) {
            holder.dividerLine2.setVisibility(View.VISIBLE);
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.dividerLine2.setVisibility(View.GONE);
            holder.dividerLine.setVisibility(View.VISIBLE);
        }
    }

    private void updatePlayingState(ViewHolder holder, int position) {
        RadioItem radioItem = (RadioItem) getItem(position);

        ListResultInfo resultInfo = radioItem.getResult();
        ListCoreInfo listCoreInfo = resultInfo.getCoreInfo();

        String curPlayName = playerLogic.getPlayListName();
        // Same key that playItem and playCurrent build; for list name "Jazz" and code "42" it is
        // "radio_playlist_type_Jazz_42".
        String playName = "radio_playlist_type_"
                + listCoreInfo.getListName() + "_"
                + listCoreInfo.getListCode();

        // The indicator appears only on the row whose key matches the player's playlist. A paused
        // or stopped match keeps the icon visible but with the animation stopped.
        if (!StringUtils.isEmpty(curPlayName) && curPlayName.equals(playName)) {
            holder.playingIcon.setVisibility(View.VISIBLE);
            // if playing(not pause or stop), show animation, else not show
            if (this.playerLogic.isPlaying()) {
                holder.playingAnimation.start();
            } else {
                holder.playingAnimation.stop();
            }
            DebugStatements.logStatement1();
        } else {
            holder.playingIcon.setVisibility(View.GONE);
        }
    }

    private void playItem(int position) {
        RadioItem item = (RadioItem) getItem(position);
        ListResultInfo resultInfo = item.getResult();
        String picUrl;
        // picUrl gets the middle-size icon and tempPicUrl the large one; both are "" when the item
        // has no picture, and both are passed on to playLive.
        if (resultInfo.getPicture() == null) {
            picUrl = "";
        } else {
            picUrl = AppTool.getMiddleWapIconUrl(resultInfo.getPicture());
        }

        ListCoreInfo listCoreInfo = resultInfo.getCoreInfo();
        String tempPicUrl;
        if (resultInfo.getPicture() == null) {
            tempPicUrl = "";
        } else {
            tempPicUrl = AppTool.getLargeWapIconUrl(resultInfo
                    .getPicture());
        }

        String curPlayName = playerLogic.getPlayListName();
        String playName = "radio_playlist_type_"
                + listCoreInfo.getListName() + "_"
                + listCoreInfo.getListCode();
        // A live item has three outcomes. Without a login, the login screen opens. With a login
        // and needsCheck true, the item resumes or starts. With a login and needsCheck false,
        // nothing plays and a fixed message code goes to the handler, if one is set.
        if (MediaKind.LiveContent == item.getContentType()) {
            if(this.accountLogic.isLoggedIn()){
                if(subscriptionLogic.needsCheck()){
                    if (!StringUtils.isEmpty(curPlayName)
                            && curPlayName.equals(playName)) {
                        this.playerLogic.resumePlayer();
                    } else {
                        playLive(listCoreInfo, picUrl, item.getStreamUrl(), tempPicUrl);
                    }
                }else{
                    if (this.handler != null) {
                        Message message = this.handler.obtainMessage(157446146);              
                        this.handler.sendMessage(message);
                    }               
                }
            }else{
                LoginNavigator.launchLogin(context);
            }
        
        } else {
        // A non-live item whose key does not match starts through a new RadioPlayWidget under the
        // same key, so the player's playlist name afterwards matches this row in
        // updatePlayingState.
        if (!StringUtils.isEmpty(curPlayName)
                && curPlayName.equals(playName)) {
            this.playerLogic.resumePlayer();
        } else {
                RadioPlayWidget radioPlayWidget = 
                        new RadioPlayWidget(logicCallback, playName,
                                listCoreInfo.getListName());
                radioPlayWidget.playRadio(listCoreInfo.getListCode());
            }
        }
    }
    
    /**
     * check current position is the last one, this position if show divide line
     * or not
     */
    private boolean isLastPosition(int position) {
        // The >= makes any position past the end count as last; with an empty list getCount() - 1
        // is -1, so every position counts.
        return position >= getCount() - 1;
    }

    /**
     * Builds a live playlist from the list's name and code, the stream URL and both image URLs,
     * hands it to the player and then records a "liveradio"/"play" event labelled with the list
     * name.
     */
    private void playLive(ListCoreInfo listCoreInfo, String picUrl, String streamUrl, String imgUrl){
        MusicPlayList playList = MusicPlayList.createLiveRadioPlayList(listCoreInfo.getListName(), listCoreInfo.getListCode(), streamUrl, picUrl, imgUrl);
        this.playerLogic.play(playList);
        GaTool.submitEventWithLabel("liveradio", "play", listCoreInfo.getListName());
    }
    
    /**
     * play current
     */
    public void playCurrent() {
        // Uses the position of the last tapped row, or 0 if none was tapped. Unlike playItem it
        // skips the login and subscription checks, and on a key mismatch it always goes through
        // playLive, whatever the item's content type.
        RadioItem item = (RadioItem) getItem(this.selectedPosition);
        ListResultInfo resultInfo = item.getResult();
        String picUrl;
        if (resultInfo.getPicture() == null) {
            picUrl = "";
        } else {
            picUrl = AppTool.getMiddleWapIconUrl(resultInfo.getPicture());
        }
        String tempPicUrl;
        if (resultInfo.getPicture() == null) {
            tempPicUrl = "";
        } else {
            tempPicUrl = AppTool.getLargeWapIconUrl(resultInfo
                    .getPicture());
        }

        ListCoreInfo listCoreInfo = resultInfo.getCoreInfo();

        String curPlayName = playerLogic.getPlayListName();
        String playName = "radio_playlist_type_"
                + listCoreInfo.getListName() + "_"
                + listCoreInfo.getListCode();
        if (!StringUtils.isEmpty(curPlayName) && curPlayName.equals(playName)) {
            this.playerLogic.resumePlayer();
        } else {
            playLive(listCoreInfo, picUrl, item.getStreamUrl(), tempPicUrl);
        }
    }

    public void setData(List<RadioItem> all) {
        // A null list is treated as empty, so the adapter is cleared; notifyDataSetChanged then
        // makes the list redraw from the new rows.
        int size = all == null ? 0 : all.size();
        Logger2.logDebug("RadioAdapter", "setData, size: " + size);
        this.items.clear();
        if (all != null) {
            this.items.addAll(all);
        }
        notifyDataSetChanged();
    }
}
