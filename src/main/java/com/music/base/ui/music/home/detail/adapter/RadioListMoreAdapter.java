/*
 * Backs a list of radio stations: setData copies the ContentSimpleInfo entries, and getView binds
 * each row's name, artwork, dividers and playing indicator. A station is matched to the player
 * through a list ID built from its name and content ID. On tap, the same string decides whether to
 * resume the player or start the station through RadioPlayWidget. The playing indicator is the
 * layout's animation drawable, started or stopped to follow the player's state.
 */
package com.music.base.ui.music.home.detail.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.widget.RadioPlayWidget;

import java.util.ArrayList;
import java.util.List;

public class RadioListMoreAdapter extends BaseAdapter {

    private Context context;

    /**
     * Looked up once at construction and read on each bind and click for the current list name and
     * play state.
     */
    private PlayerLogic playerLogic = (PlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    private List<ContentSimpleInfo> items = new ArrayList<>();

    /**
     * Handed to every RadioPlayWidget this adapter creates.
     */
    private ListenerHost scheduleHelper = new ListenerHost();

    public RadioListMoreAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // position must be in range; the list's get throws otherwise.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        RadioItemHolder itemHolder;

        // The playing icon's drawable is cast to AnimationDrawable, so the layout must give that
        // view an animation drawable, or building a row throws.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.adapter_radio_list_item, null);

            itemHolder = new RadioItemHolder();
            itemView.setTag(itemHolder);

            itemHolder.icon = (ImageView) itemView.findViewById(R.id.radio_list_item_icon);
            itemHolder.nameText = (TextView) itemView.findViewById(R.id.radio_list_item_name);
            itemHolder.playingIcon = (ImageView) itemView.findViewById(R.id.radio_list_item_playing);
            itemHolder.playingAnimation = (AnimationDrawable) itemHolder.playingIcon.getDrawable();
            itemHolder.dividerLine = itemView.findViewById(R.id.radio_list_divider_line);
            itemHolder.dividerLine2 = itemView.findViewById(R.id.radio_list_divider_line2);
        } else {
            itemHolder = (RadioItemHolder) itemView.getTag();
        }

        bindView(itemHolder, position);

        // The click handler is replaced on every bind, so a recycled view acts on the station now
        // at this position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });

        return itemView;
    }

    private void bindView(RadioItemHolder itemHolder, final int position) {
        ContentSimpleInfo info = (ContentSimpleInfo)getItem(position);
        itemHolder.nameText.setText(info.getContentName());
        // An empty URL loads the default radio image instead.
        String url = AppTool.getMiddleWapIconUrl(info.getPictureInfo());
        if (StringUtils.isEmpty(url)) {
            Logger2.logWarn("HomeRadioMoreAdapter", "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.ic_default_radio, itemHolder.icon);
        } else {
            GlideUtils.loadImageSquare(context, url, itemHolder.icon, R.drawable.ic_default_radio);
        }
        updatePlayingIcon(itemHolder, position);

        boolean isLastItem = isLastItem(position);
        itemHolder.dividerLine.setVisibility(isLastItem ? View.GONE :View.VISIBLE);
        itemHolder.dividerLine2.setVisibility(isLastItem ? View.VISIBLE :View.GONE);
    }

    /**
     * With 4 stations, only position 3 counts as last and shows the second divider.
     */
    private boolean isLastItem(int position) {
        return position >= getCount() - 1;
    }

    // Shows the playing animation only when this radio is the player's current list
    private void updatePlayingIcon(RadioItemHolder holder, int position) {
        ContentSimpleInfo info = (ContentSimpleInfo)getItem(position);
        String curlistid = playerLogic.getPlayListName();
        // Must match the string built in onItemClick; for example, name "Jazz" and ID "42" give
        // "radio_playlist_type_Jazz_42".
        String listid = "radio_playlist_type_" + info.getContentName() + "_" + info.getContentID();

        if (StringUtils.isEmpty(curlistid) || !curlistid.equals(listid)) {
            holder.playingIcon.setVisibility(View.GONE);
        } else {
            holder.playingIcon.setVisibility(View.VISIBLE);
            // The icon stays visible for a paused current station, with its animation stopped.
            if (playerLogic.isPlaying()) {
                holder.playingAnimation.start();
            } else {
                holder.playingAnimation.stop();
            }
        }
    }

    private void onItemClick(int position) {
        ContentSimpleInfo info = (ContentSimpleInfo)getItem(position);
        String curlistid = playerLogic.getPlayListName();
        // Same list ID as in updatePlayingIcon. A station that is not the current list gets a new
        // widget and plays by content ID, while tapping the current station resumes the player.
        String listid = "radio_playlist_type_" + info.getContentName() + "_" + info.getContentID();

        if (StringUtils.isEmpty(curlistid) || !curlistid.equals(listid)) {
            RadioPlayWidget playWidget = new RadioPlayWidget(scheduleHelper, listid, info.getContentName());
            playWidget.playRadio(info.getContentID());

        } else {
            playerLogic.resumePlayer();
        }
    }

    /**
     * Copies the entries into the adapter's own list; null empties it.
     */
    public void setData(List<ContentSimpleInfo> buildData) {
        Logger2.logDebug("HomeRadioMoreAdapter", "setData, size: "
                + (buildData == null ? 0 : buildData.size()));

        items.clear();
        if (buildData != null) {
            items.addAll(buildData);
        }
        notifyDataSetChanged();
    }

    /**
     * Filled once per inflated row; playingAnimation is the drawable taken from playingIcon.
     */
    private static class RadioItemHolder {

        ImageView icon;

        TextView nameText;

        ImageView playingIcon;

        AnimationDrawable playingAnimation;

        View dividerLine;

        View dividerLine2;
    }
}
