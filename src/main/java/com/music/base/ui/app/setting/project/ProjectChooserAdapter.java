/*
 * Backs a list of projects where exactly one row shows a checked box, the one whose index equals
 * the stored selected position. Callers hand in the list with setProjects and can pick the
 * starting row with setSelectedPosition; tapping a row stores its index and calls
 * notifyDataSetChanged, so every visible row is rebound and the check moves. Colours chosen by
 * altStyle are applied only when a row view is first inflated. For that reason setAltStyle must be
 * called before the list first draws.
 */
package com.music.base.ui.app.setting.project;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musicsdk.request.bean.ProjectInfo;

import java.util.List;

/**
 * project choose adapter
 */
public class ProjectChooserAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectInfo> projects;
    private boolean altStyle;
    /**
     * Starts at 0, so the first project appears checked until a caller or a tap picks another row.
     */
    private int selectedPosition;

    public ProjectChooserAdapter(Context context) {
        this.context = context;
    }

    public void setProjects(List<ProjectInfo> projects) {
        this.projects = projects;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list stays empty before setProjects is called.
        return projects == null ? 0 : projects.size();
    }

    @Override
    public Object getItem(int position) {
        // With a list present, an index outside its size throws from List.get rather than
        // returning null.
        return projects == null ? null : projects.get(position);
    }

    /**
     * Takes effect only for rows inflated after this call, because recycled views keep the colours
     * set when they were created.
     */
    public void setAltStyle(boolean altStyle) {
        this.altStyle = altStyle;
    }

    @Override
    public long getItemId(int position) {
        // The row index is the id, so ids are not tied to the projects and change if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Lookups and colours run once per inflated view; recycled views reuse the holder stored
        // as the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_choose_project_item, null);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.item_project_checkbox);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.item_project_name_tv);
            holder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.item_project);
            // Alternate style uses a selector for the title and a different background colour; the
            // default style uses plain fixed colours.
            int titleColor = altStyle ? R.color.list_item_title_text_selector : R.color.common_color_c2;
            holder.nameView.setTextColor(context.getResources().getColor(titleColor));
            int itemBgColor = altStyle ? R.color.common_color_c3 : R.color.common_color_c10;
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(itemBgColor));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (projects != null) {
            ProjectInfo info = projects.get(position);
            holder.nameView.setText(info.getProjectName());
            // Only the row whose index matches selectedPosition is checked. Every other row is
            // explicitly unchecked, so a recycled view never keeps a stale check.
            holder.checkBox.setChecked(position == selectedPosition);
        }

        // The listener is set again on every bind so that it captures the row's current position,
        // not the one it had when the view was first created.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        CheckBox checkBox;
        TextView nameView;
        RelativeLayout itemLayout;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Refreshes the list at once so the new check mark shows without waiting for a tap.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
