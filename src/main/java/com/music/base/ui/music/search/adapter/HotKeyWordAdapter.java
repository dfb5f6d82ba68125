/*
 * Backs a list of hot search keywords, keeping its own copy of the strings, which setData replaces
 * wholesale before telling the list to refresh. getView reuses row views through a ViewHolder kept
 * in the view tag, fills in the keyword and its 1-based rank, shows the rank only when numberShown
 * is set, and switches between two divider views so the last row draws the other one.
 */
package com.music.base.ui.music.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class HotKeyWordAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter's own list, not the caller's; setData copies items into it.
     */
    private List<String> keywords = new ArrayList<String>();
    private boolean numberShown;

    public HotKeyWordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield an empty string instead of throwing, so the String cast in
        // getView still works.
        if (position < 0 || position > keywords.size() - 1) {
            return "";
        }
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.adapter_hot_key_words_list_item, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.hot_key_words_list_item_num);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.hot_key_words_list_item_text);
            viewHolder.divider = convertView.findViewById(R.id.hot_key_divider);
            viewHolder.divider2 = convertView.findViewById(R.id.hot_key_divider2);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String key = (String) getItem(position);
        if (isNumberShown()) {
            viewHolder.numberView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.numberView.setVisibility(View.GONE);
        }
        // The rank text is set even when hidden; position 0 shows "1".
        viewHolder.numberView.setText(String.valueOf(position + 1));
        viewHolder.textView.setText(key);
        // Exactly one divider is visible per row: divider on every row but the last, divider2 only
        // on the last.
        viewHolder.divider.setVisibility(isLastItem(position) ? View.GONE : View.VISIBLE);
        viewHolder.divider2.setVisibility(isLastItem(position) ? View.VISIBLE : View.GONE);

        return convertView;
    }

    public void setData(List<String> items) {
        Logger2.logDebug("HotKeyWordAdapter", "setData, size: " + (items == null ? 0 : items.size()));
        // Clearing first means null or an empty list leaves the adapter empty.
        keywords.clear();
        if (items != null) {
            keywords.addAll(items);
        }
        notifyDataSetChanged();
    }

    protected boolean isLastItem(int position) {
        // Uses >=, so with an empty list position 0 also counts as last.
        return position >= (getCount() - 1);
    }

    private static class ViewHolder {
        TextView numberView;
        TextView textView;
        View divider;
        View divider2;
    }

    public boolean isNumberShown() {
        return numberShown;
    }

    public void setNumberShown(boolean numberShown) {
        // Does not call notifyDataSetChanged, so the change shows only on the next redraw or
        // setData.
        this.numberShown = numberShown;
    }

}
