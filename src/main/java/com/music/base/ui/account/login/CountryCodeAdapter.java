/*
 * Adapts a list of country-code strings for a ListView, with one TextView per row. A row view is
 * inflated and its TextView looked up only the first time; after that the row is recycled, and a
 * holder stored in the view's tag keeps the TextView, so no lookup by id is repeated.
 */
package com.music.base.ui.account.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;

import java.util.List;

public class CountryCodeAdapter extends BaseAdapter {

    private Context context;
    private List<String> countryCodes;

    public CountryCodeAdapter(Context context, List<String> countryCodes) {
        this.context = context;
        this.countryCodes = countryCodes;
    }

    @Override
    public int getCount() {
        // A null list is counted as empty, so the list shows no rows and does not fail.
        return countryCodes == null ? 0 : countryCodes.size();
    }

    @Override
    public Object getItem(int position) {
        return countryCodes == null ? null : countryCodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position also serves as the id, because the plain strings carry no id of their
        // own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_country_code_list_item, null);
            holder.countryCodeTextView = (TextView) convertView.findViewById(R.id.country_code_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String countryCode = countryCodes.get(position);
        // A null entry leaves the row with whatever text a recycled view already showed.
        if (countryCode != null) {
            holder.countryCodeTextView.setText(countryCode);
        }
        return convertView;
    }

    /**
     * Caches the row's TextView so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView countryCodeTextView;
    }

}
