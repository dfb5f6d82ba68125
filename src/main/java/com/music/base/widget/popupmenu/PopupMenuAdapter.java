/*
 * Feeds a ListView with menu options, each row showing the icon and text of a PopupMenuItem. Rows
 * are inflated once and reused through a ViewHolder stored as the view's tag, and bindView fills
 * them, hiding the divider on the last row. setItems copies the given entries into the adapter's
 * own list, and the caller must then tell the list that the data changed.
 */
package com.music.base.widget.popupmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pop-up menu adapter
 *
 */
public class PopupMenuAdapter extends BaseAdapter {

  /**
   * List of options
   */
  private List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();

  /**
   * LayoutInflater
   */
  private LayoutInflater inflater;

  /**
   * View holder
   */
  private static class ViewHolder {
    /**
     * Option icon
     */
    ImageView icon;

    /**
     * Option name
     */
    TextView name;

    /**
     * Separator below the row; it is hidden on the last row.
     */
    View divider;
  }

  /**
   * Constructor
   *
   * @param context Context
   */
  public PopupMenuAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return getItemAt(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids hold only while the list is unchanged.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final ViewHolder holder;
    if (convertView == null) {
      // Inflated with no parent, so the root view is returned without being attached to the list.
      convertView = inflater.inflate(R.layout.adapter_popup_menu_list_item, null);
      holder = new ViewHolder();
      holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
      holder.name = (TextView) convertView.findViewById(R.id.item_name);
      holder.divider = convertView.findViewById(R.id.item_line);
      // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    bindView(position, holder);
    return convertView;
  }

  /**
   * Bind data for the view
   *
   * @param position Location
   * @param holder ViewHolder
   */
  private void bindView(int position, ViewHolder holder) {
    PopupMenuItem item = getItemAt(position);

    // getItemAt returns null for positions outside the list, and the row is then left showing
    // whatever it last held.
    if (null == item) {
      return;
    }

    // set the icon
    holder.icon.setImageResource(item.getIconRes());

    // Set text
    holder.name.setText(item.getText());

    // Example: with 3 items, position 2 gives 3 == 3, so the last row hides its divider.
    holder.divider.setVisibility(getCount() == position + 1 ? View.GONE : View.VISIBLE);
  }

  /**
   * Set item
   *
   * @param items New item
   */
  public void setItems(List<PopupMenuItem> items) {
    // Copies the entries into the adapter's list, so later changes to the caller's list do not
    // show; a null argument leaves the menu empty.
    this.items.clear();
    if (items != null) {
      this.items.addAll(items);
    }
  }

  /**
   * Obtain an item
   *
   * @param position location
   * @return item
   */
  public PopupMenuItem getItemAt(int position) {
    // Positions out of range, including negative ones, return null instead of throwing.
    if ((position < 0) || (position >= items.size())) {
      return null;
    }

    return items.get(position);
  }
}
