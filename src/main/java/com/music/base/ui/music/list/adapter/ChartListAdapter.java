/*
 * Shows a list of charts, one row per chart, with its name, last update date and a square icon.
 * setData copies the given charts into the adapter's own list, and getView reads rows back from
 * that list by position. getView builds a row or reuses a recycled one, fills it through bindView,
 * and switches the row's divider depending on whether it is the last row. Tapping a row opens
 * ChartDetailActivity for that chart.
 */
package com.music.base.ui.music.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.music.detail.ChartDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChartListAdapter extends BaseAdapter {

    // the context to inflate item views and start the detail page.
    private Context context;

    private LayoutInflater inflater;

    /**
     * The adapter's own copy of the charts. It starts empty and is never null; setData only clears
     * and refills it.
     */
    private List<ListResultInfo> charts = new ArrayList<>();

    public ChartListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return charts.size();
    }

    @Override
    public Object getItem(int position) {
        return charts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ChartViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_chart_list_item, null);
            holder = new ChartViewHolder();
            // The holder is tagged on the new row so that a recycled convertView gives back its
            // looked-up child views without another findViewById.
            convertView.setTag(holder);
            holder.image = (ImageView) convertView.findViewById(R.id.chart_img);
            holder.name = (TextView) convertView.findViewById(R.id.chart_name);
            holder.date = (TextView) convertView.findViewById(R.id.chart_date);
            holder.dividerLine = convertView.findViewById(R.id.chart_list_divider_line);
            holder.dividerLine2 = convertView.findViewById(R.id.chart_list_divider_line2);
        } else {
            holder = (ChartViewHolder) convertView.getTag();
        }
        // Final so the click listener below can capture the chart bound to this row.
        final ListResultInfo info = (ListResultInfo) getItem(position);
        bindView(holder, info);
        // Rows before the last show dividerLine and the last row shows dividerLine2 instead. For
        // example, with 3 charts, positions 0 and 1 get the first divider and position 2 gets the
        // second.
        boolean showDivider = !isLastPosition(position);
        holder.dividerLine.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        holder.dividerLine2.setVisibility(showDivider ? View.GONE : View.VISIBLE);
        // A new listener is set on every bind, so a recycled row opens the chart it now shows
        // rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChartDetail(info);
            }
        });
        return convertView;
    }

    private boolean isLastPosition(int position) {
        // With 5 charts, getCount() - 1 is 4, so only position 4 counts as last.
        return position >= getCount() - 1;
    }

    private void openChartDetail(ListResultInfo info) {
        ListCoreInfo coreInfo = info.getCoreInfo();
        // A chart without core info cannot be opened, so the tap does nothing. bindView still
        // shows such a row, with an empty name.
        if (coreInfo == null) {
            return;
        }
        String listId = coreInfo.getListCode();
        String listName = coreInfo.getListName();
        // The detail page gets the web icon URL of the picture, not the middle-size URL used for
        // the row icon.
        String listUrl = AppTool.getWebIconUrlOfPicture(info.getPicture());
        Intent intent = new Intent(context, ChartDetailActivity.class);
        // Each extra is passed under a literal key. Renaming a key here changes the name under
        // which the receiving activity finds the value.
        intent.putExtra("key_list_id", listId);
        intent.putExtra("key_list_name", listName);
        intent.putExtra("key_list_photourl", listUrl);
        intent.putExtra("key_list_listen_times", info.getListenTimes());
        context.startActivity(intent);
    }

    private void bindView(ChartViewHolder holder, ListResultInfo result) {
        ListCoreInfo info = result.getCoreInfo();
        holder.name.setText(info == null ? "" : info.getListName());
        // A null update time, either from missing core info or from the chart itself, falls back
        // to the current time below.
        String updateTime = info == null ? null : info.getUpdateTime();
        Date updateDate;
        if (StringUtils.isEmpty(updateTime)) {
            updateDate = new Date(System.currentTimeMillis());
        } else {
            // The stored time is expected as 14 digits: year, month, day, hour, minute and second.
            SimpleDateFormat updateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            try {
                updateDate = updateFormat.parse(updateTime);
            } catch (ParseException e) {
                Logger2.logWarnWithThrowable("ChartListAdapter", e.getMessage(), e);
                updateDate = new Date(System.currentTimeMillis());
            }
        }
        // Only the day part is shown; the time of day is dropped.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        holder.date.setText(format.format(updateDate));

        String iconUrl = AppTool.getMiddleWapIconUrl(result.getPicture());
        GlideUtils.loadImageSquare(context, iconUrl, holder.image, R.drawable.ic_default_chart);
    }

    /**
     * Copies the list's elements, and a null list leaves the adapter empty. It does not call
     * notifyDataSetChanged.
     */
    public void setData(List<ListResultInfo> data) {
        Logger2.logDebug("ChartListAdapter",
                "setData, size: " + (data == null ? 0 : data.size()));
        charts.clear();
        if (data != null) {
            charts.addAll(data);
        }
    }

    private static class ChartViewHolder {
        ImageView image;

        TextView name;

        TextView date;

        View dividerLine;

        View dividerLine2;
    }
}
