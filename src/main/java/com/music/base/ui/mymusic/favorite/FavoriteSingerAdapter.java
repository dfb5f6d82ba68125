/*
 * Shows a list of favorite artists. setData copies the caller's DetailItemData into the adapter's
 * own list, and getView inflates or recycles a row that bindView fills from that item's
 * ArtistInfo. Each item's enabled flag is its selection mark, and selectionMode decides whether
 * tapping a row toggles that flag or opens SingerDetailActivity. After each toggle, the optional
 * Handler gets two empty messages: one says whether all items are enabled, the other whether any
 * is. None of setData, selectAll or setSelectionMode redraws the list, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.music.base.ui.mymusic.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.util.DebugStatements;

import java.util.ArrayList;
import java.util.List;

public class FavoriteSingerAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, load images and start the detail screen. Because the Intent is started
     * without extra flags, this must be a context that can start an Activity.
     */
    public Context context;

    private LayoutInflater inflater;

    /**
     * The adapter's own list, which setData refills. Later changes to the caller's list are not
     * seen here. The DetailItemData objects are shared with the caller, so the caller sees the
     * same enabled flags.
     */
    private List<DetailItemData> items = new ArrayList<DetailItemData>();

    /**
     * When true, rows show a checkbox and taps toggle selection instead of navigating. The flag is
     * read when a row is bound and read again inside each click listener.
     */
    private boolean selectionMode = false;

    /**
     * Optional receiver for selection messages. While it is null, toggles are not reported.
     */
    private Handler handler;

    public FavoriteSingerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces all rows with data, and null simply empties the list. The view is not refreshed
     * here.
     */
    public void setData(List<DetailItemData> data) {
        Logger2.logDebug("FavoriteSingerAdapter", "setData, data size is "
                + (data == null ? 0 : data.size()));
        DebugStatements.logStatement1();
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
        DebugStatements.logStatement1();
    }

    /**
     * Builds a new list of the items whose enabled flag is set, in adapter order. It is empty when
     * nothing is selected.
     */
    public List<DetailItemData> getSelectedItems() {
        List<DetailItemData> ret = new ArrayList<DetailItemData>();
        for (DetailItemData detailItemData : items) {
            if (detailItemData.isEnabled()) {
                DebugStatements.logStatement1();
                ret.add(detailItemData);
            }
        }
        return ret;
    }

    /**
     * Sets the flag on every item to b. It does not send handler messages and does not redraw.
     */
    public void selectAll(boolean b) {
        DebugStatements.logStatement1();
        for (DetailItemData item : items) {
            item.setEnabled(b);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        DebugStatements.logStatement1();
        // Ids are plain positions, so they do not stay stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingerViewHolder holder = null;
        View view = null;
        DebugStatements.logStatement1();
        // A new row stores its child views in a holder kept as the view tag. A recycled
        // convertView reuses that holder, so bindView must reset everything a previous row may
        // have set.
        if (convertView == null) {
            holder = new SingerViewHolder();
            // Inflated with no parent, so the inflater does not apply layout params from the row
            // layout's root element.
            view = inflater.inflate(R.layout.adapter_favorite_singer_list_item,
                    null);
            holder.checkBox = (CheckBox) view
                    .findViewById(R.id.delete_select_img);
            holder.icon = (ImageView) view
                    .findViewById(R.id.item_list_singer_icon);
            holder.nameView = (TextView) view
                    .findViewById(R.id.item_list_singer_name);
            holder.itemView = view;
            holder.divider = view
                    .findViewById(R.id.singer_list_divider_line);
            holder.divider2 = view
                    .findViewById(R.id.singer_list_divider_line2);
            view.setTag(holder);
        } else {
            holder = (SingerViewHolder) convertView.getTag();
            view = convertView;
        }
        bindView(holder, position);
        return view;
    }

    private void bindView(final SingerViewHolder holder, final int position) {
        final DetailItemData item = items.get(position);
        final ArtistInfo artistInfo = item.getArtistInfo();
        // Rows with no artist or relation are cleared and left without listeners before
        // returning.
        if (artistInfo == null || artistInfo.getRelation() == null) {
            Logger2.logWarn("FavoriteSingerAdapter", "initView, musicContent is null");
            holder.nameView.setText("");
            GlideUtils.loadCircleResourceImage(context,
                    R.drawable.ic_default_artist, holder.icon);
            holder.checkBox.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            holder.checkBox.setOnClickListener(null);
            return;
        }
        // Takes the middle-sized icon URL of the artist picture. An empty URL falls back to the
        // default artist drawable.
        String cover = AppTool.getMiddleWapIconUrl(artistInfo.getPictureInfo());

        if (StringUtils.isEmpty(cover)) {
            GlideUtils.loadCircleResourceImage(context,
                    R.drawable.ic_default_artist, holder.icon);
        } else {
            GlideUtils.loadCircleImage(context, cover, holder.icon,
                    R.drawable.ic_default_artist);
        }
        holder.nameView.setText(artistInfo.getArtistName());
        // The checkbox is set from this item on every bind, because the holder may have shown a
        // different row before.
        if (isSelectionMode()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(item.isEnabled());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        DebugStatements.logStatement1();
        // Only the final row, position count minus one, shows divider2 instead of divider. For
        // example, with 3 items only position 2 gets divider2.
        boolean isLastItem = isLastItem(position);
        holder.divider.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
        holder.divider2.setVisibility(isLastItem ? View.VISIBLE : View.GONE);
        // Both listeners are created again on every bind and capture this item and holder, which
        // replaces a recycled row's old listeners. Selection mode is checked when the click
        // happens, so a mode change applies even before the row is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSelectionMode()) {
                    toggleItem(item, holder);
                } else {
                    ArtistInfo artistContent = item.getArtistInfo();
                    if (artistContent != null) {
                        openSingerDetail(artistContent);
                    }
                }
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSelectionMode()) {
                    toggleItem(item, holder);
                }
            }
        });
    }

    /**
     * Flips the item's flag and copies it to the checkbox. It then sends 2 if every item is
     * enabled, else 1, followed by 3 if any item is enabled, else 4. For example, with 3 items and
     * only this one now enabled, the messages are 1 then 3.
     */
    private void toggleItem(final DetailItemData item,
                            final SingerViewHolder holder) {
        boolean enabled = item.isEnabled();
        item.setEnabled(!enabled);
        holder.checkBox.setChecked(item.isEnabled());
        if (handler != null) {
            handler.sendEmptyMessage(isAllSelected() ? 2 : 1);
            handler.sendEmptyMessage(hasSelected() ? 3 : 4);
        }
    }

    private boolean isLastItem(final int position) {
        return position >= (getCount() - 1);
    }

    /**
     * Returns true for an empty list, because no item fails the check.
     */
    private boolean isAllSelected() {
        for (DetailItemData item : items) {
            if (!item.isEnabled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans the whole list and returns false when it is empty.
     */
    public boolean hasSelected() {
        boolean hasSelect = false;
        for (DetailItemData item : items) {
            if (item.isEnabled()) {
                hasSelect = true;
            }
        }
        return hasSelect;
    }

    /**
     * Sends the id, the name and the web-sized picture URL to SingerDetailActivity as string
     * extras under the fixed keys below.
     */
    private void openSingerDetail(final ArtistInfo artist) {
        String id = artist.getArtistID();
        String name = artist.getArtistName();
        String photoUrl = AppTool
                .getWebIconUrlOfPicture(artist.getPictureInfo());

        Intent intent = new Intent(context, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", id);
        intent.putExtra("key_singer_name", name);
        intent.putExtra("key_singer_photourl", photoUrl);
        context.startActivity(intent);
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Holds one row's child views and is stored as that row's tag by getView.
     */
    private static class SingerViewHolder {

        ImageView icon;

        TextView nameView;

        CheckBox checkBox;

        View itemView;

        View divider;

        View divider2;
    }
}
