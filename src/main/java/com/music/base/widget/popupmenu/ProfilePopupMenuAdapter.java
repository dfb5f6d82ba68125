/*
 * Supplies the list in ProfilePopupMenuDialog with rows that hold a title, a choice icon, and a
 * divider that is hidden on the last row. Rows are inflated once and reused through a ViewHolder
 * kept as the view's tag. The adapter reads the list it was given directly, and safeGet returns
 * null for positions outside that list.
 */
package com.music.base.widget.popupmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * User menu adapter for modifying information
 *
 */
public class ProfilePopupMenuAdapter extends BaseAdapter {
    private Context context;

    /**
     * List of options
     */
    private List<ProfilePopupMenuItem> items = new ArrayList<ProfilePopupMenuItem>();

    /**
     * Constructors
     *
     * @param context Context
     * @param items item
     */
    public ProfilePopupMenuAdapter(Context context, ArrayList<ProfilePopupMenuItem> items) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy, so later changes to that list change
        // getCount; the list must not be null, since getCount calls size on it.
        this.items = items;
    }

    /**
     * View holder
     */
    public static class ViewHolder {

        TextView name;

        View divider;

        ImageView choice;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Obtain an item
     *
     * @param position location
     * @return item
     */
    public ProfilePopupMenuItem getItemAt(int position) {
        return safeGet(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // View.inflate with a null root builds the row without attaching it to the list.
            convertView = View.inflate(context, R.layout.adapter_profile_popup_menu_list_item,
                    null);
            holder = new ProfilePopupMenuAdapter.ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.divider = convertView.findViewById(R.id.item_line);
            holder.choice = (ImageView) convertView.findViewById(R.id.item_choice);

            convertView.setTag(holder);
        } else {
            // Reused rows carry the holder that was set as their tag.
            holder = (ProfilePopupMenuAdapter.ViewHolder) convertView.getTag();
        }
        // bindview
        ProfilePopupMenuItem item = getItemAt(position);

        // The item's icon resource goes into the choice image, and the title is read from the
        // public field.
        holder.choice.setImageResource(item.getIconRes());
        holder.name.setText(item.title);
        // Example: with 4 items, position 3 hides the divider, because 4 == 3 + 1.
        holder.divider.setVisibility(getCount() == position + 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * This bounds check is shared by getItemAt and the dialog's click handler; negative or
     * too-large positions return null.
     */
    public ProfilePopupMenuItem safeGet(int position) {
        if ((position < 0) || (position >= items.size())) {
            return null;
        }

        return items.get(position);
    }

}
