/*
 * Lists the user's orderable service packages as rows, each showing a name plus a formatted price
 * and billing cycle, and tracks which single row is selected. setItems copies the caller's list
 * into the adapter's own list, and getView binds each row. A click on a row records its position
 * and redraws all rows, so only that row shows the selected icon. getSelectedItem returns the
 * entry at the recorded position.
 */
package com.music.base.widget.dialog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseRadioPkgAdapter extends BaseAdapter
{
    static class ViewHolder
    {
        TextView nameText;

        RelativeLayout layout;

        ImageView selectedIcon;

    }

    /**
     * Never null: it starts empty, and setItems only clears and refills it.
     */
    private List<UserOrderServiceInfo> items = new ArrayList<UserOrderServiceInfo>();

    /**
     * Defaults to 0, so the first row counts as selected until a row is tapped; setItems does not
     * reset it.
     */
    private int selectedPosition;

    private Context context;

    public ChooseRadioPkgAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public int getCount()
    {
        if (items == null)
        {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        if (items == null)
        {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * A null list just empties the adapter. Observers are not notified here.
     */
    public void setItems(List<UserOrderServiceInfo> items)
    {
        this.items.clear();
        if (items != null)
        {
            this.items.addAll(items);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_choose_radio_pkg_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.layout = (RelativeLayout)convertView.findViewById(R.id.item_choose_radio_pkg_content_layout);
            holder.nameText = (TextView)convertView.findViewById(R.id.item_choose_radio_pkg_name_tv);
            holder.selectedIcon = (ImageView)convertView.findViewById(R.id.item_choose_radio_pkg_selected_iv);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // Row text is the service name followed by the price-and-cycle string in brackets; a null
        // service info leaves the row blank.
        StringBuffer s = new StringBuffer();
        MusicServiceInfo info = items.get(position).getMusicServiceInfo();
        if (info != null)
        {
            s.append(info.getServiceName());

            String str = context.getString(R.string.gui_userinfo_musicclub_pagefield_join_premium_info,
                AppTool.formatPriceWithCurrency(info.getPrice(), null),
                formatCycleDays(info.getCycleDays()));
            s.append(" (").append(str).append(")");
        }
        holder.nameText.setText(s.toString());
        if (selectedPosition == position)
        {
            holder.layout.setSelected(true);
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.layout.setSelected(false);
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // The listener is reattached on every bind, so a recycled view reports its current
        // position rather than an earlier one.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Uses List.get directly, so it throws when the list is empty or selectedPosition lies outside
     * it.
     */
    public UserOrderServiceInfo getSelectedItem()
    {
        return items.get(selectedPosition);
    }

    /**
     * Turns the cycle text into a count plus a day-unit string. "30" gives 30 with the plural
     * string, and "1" gives 1 with the singular. Empty or non-numeric text falls back to 0 with
     * the singular, and a parse error is only logged.
     */
    private String formatCycleDays(String cycleDays)
    {
        int days = 0;
        if (!TextUtils.isEmpty(cycleDays))
        {
            try
            {
                days = Integer.parseInt(cycleDays);
            }
            catch (Exception e)
            {
                Logger2.logError("ChooseRadioPkgAdapter", "formatCycleDays, has Exception：" + e.getMessage());
            }
        }
        String str = context.getString(R.string.gui_pakcage_cycle_day);
        if (days > 1)
        {
            str = context.getString(R.string.gui_pakcage_cycle_days);
        }
        return days + str;
    }
}
