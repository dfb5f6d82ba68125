/*
 * Adapter that feeds the rows of a music list to an Android list view, each row taken from a list
 * of MyMusicItem values that setItems replaces. getView inflates one layout holding every row
 * variant, caches its child views in a ViewHolder kept as the view's tag, and then picks a bind
 * method on MyMusicListItemViewTool by the item's style. The constructor passes the handler and
 * context to the tool instance returned by getInstance, and setEditMode sets a flag on that same
 * instance, so binding depends on that state being set first.
 */
package com.music.base.ui.mymusic.item;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class MyMusicListAdapter extends BaseAdapter
{
    
    /**
     * Owned by the adapter: setItems copies entries into it rather than keeping the caller's list,
     * so later changes to that list are not seen until setItems is called again.
     */
    private List<MyMusicItem> items = new ArrayList<>();
    
    private Context context;
    
    private LayoutInflater inflater;
    
    /**
     * The tool is configured here, before any getView call reaches its bind methods; the handler
     * is only forwarded and not used by the adapter itself.
     */
    public MyMusicListAdapter(Context context, Handler handler)
    {
        this.context = context;
        MyMusicListItemViewTool.getInstance().setHandler(handler);
        MyMusicListItemViewTool.getInstance().setContext(context);
        inflater = LayoutInflater.from(this.context);
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1, and logs
        // every lookup, including the one getView makes for each bound row.
        MyMusicItem data = items.get(position);
        Logger2.logInfo("MyMusicMainListAdapter", "data=" + data);
        return data;
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an id names a different item after setItems reorders
        // or replaces the list.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (null == convertView)
        {
            // Inflating with a null parent means the root element's layout_ attributes from the
            // XML are not applied.
            convertView = inflater.inflate(R.layout.adapter_mymusic_list_item, null);
            holder = new ViewHolder();
            holder.itemView = convertView.findViewById(R.id.mymusic_list_item_main_layout);
            
            holder.titleLayout = (LinearLayout) convertView.findViewById(
                R.id.mymusic_list_item_title_layout);
            holder.titleText = (TextView) convertView.findViewById(R.id.mymusic_list_item_title);
            
            holder.contentLayout = (RelativeLayout) convertView.findViewById(
                R.id.mymusic_list_item_normal_layout);
            holder.iconView = (ImageView) convertView.findViewById(
                R.id.mymusic_list_item_normal_icon);
            holder.nameText = (TextView) convertView.findViewById(
                R.id.mymusic_list_item_normal_text_main);
            
            holder.tagView = (ImageView) convertView.findViewById(
                R.id.mymusic_list_item_normal_icon_main);
            holder.downloadedIcon = (ImageView) convertView.findViewById(
                R.id.mymusic_list_item_normal_text_sub_icon);
            holder.subtitleText = (TextView) convertView.findViewById(
                R.id.mymusic_list_item_normal_text_sub_text);
            holder.tipView = (ImageView) convertView.findViewById(
                R.id.mymusic_list_item_normal_tip);
            holder.countText = (TextView) convertView.findViewById(
                R.id.mymusic_list_item_normal_number);
            
            holder.showAllLayout = convertView.findViewById(R.id.mymusic_list_item_oper_layout);
            holder.showAllText = (TextView) convertView.findViewById(R.id.mymusic_list_item_oper_text);
            holder.showAllIcon = (ImageView) convertView.findViewById(R.id.mymusic_list_item_oper_icon);
            
            holder.placeholderLayout = (RelativeLayout) convertView.findViewById(
                R.id.mymusic_list_item_image_layout);
            holder.fullDivider = (LinearLayout) convertView.findViewById(
                R.id.mymusic_list_item_end_layout);
            holder.insetDivider = (LinearLayout) convertView.findViewById(
                R.id.mymusic_list_item_end_layout_1);
            holder.disabledLayout = convertView.findViewById(R.id.mymusic_list_item_blank_layout);
            
            // Storing the holder lets recycled rows skip the findViewById lookups; the cast when
            // reading it back relies on every convertView having been created by this method.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        MyMusicItem data = (MyMusicItem) getItem(position);
        
        bindData(data, holder);
        return convertView;
    }
    
    // Hands the row to the view tool according to the item's style
    private void bindData(MyMusicItem data, ViewHolder holder)
    {
        // A null entry returns without touching the views, so a recycled row keeps what it showed
        // before.
        if (null == data)
        {
            return;
        }
        
        MyMusicItem.ItemStyle itemStyle = data.getStyle();
        // Switching on a null style throws NullPointerException, so each item needs a style set.
        switch (itemStyle)
        {
            case image:
                MyMusicListItemViewTool.getInstance().showPlaceholder(holder);
                break;
            case normal:
                MyMusicListItemViewTool.getInstance().bindItem(data, holder);
                break;
            case oper:
                MyMusicListItemViewTool.getInstance().bindShowAllPlaylistsItem(data, holder);
                break;
            case title:
                MyMusicListItemViewTool.getInstance().bindTitleItem(data, holder);
                break;
            case blank:
                MyMusicListItemViewTool.getInstance().showDisabledItem(holder);
                break;
            // Any style without a case leaves the row's views exactly as the last bind left them.
            default:
                break;
        }
    }
    
    public void setItems(List<MyMusicItem> list)
    {
        items.clear();
        // A null or empty argument leaves the adapter with zero rows, since the old entries were
        // already cleared.
        if (null != list && !list.isEmpty())
        {
            items.addAll(list);
        }
    }
    
    public void setEditMode(boolean editMode)
    {
        // Stored only as a tool flag, so rows pick it up the next time they are bound.
        MyMusicListItemViewTool.getInstance().setShowAddPlaylistEndLine(editMode);
    }
    
    /**
     * One holder per inflated row keeps the views of all row variants; the tool's bind methods
     * decide which are shown, and being static it holds no reference to the adapter.
     */
    public static class ViewHolder
    {
        
        View itemView;
        
        LinearLayout titleLayout;
        
        TextView titleText;
        
        RelativeLayout contentLayout;
        
        ImageView iconView;
        
        TextView nameText;
        
        ImageView tagView;
        
        ImageView downloadedIcon;
        
        TextView subtitleText;
        
        ImageView tipView;
        
        TextView countText;
        
        View showAllLayout;
        
        TextView showAllText;
        
        ImageView showAllIcon;
        
        RelativeLayout placeholderLayout;
        
        LinearLayout fullDivider;
        
        LinearLayout insetDivider;
        
        View disabledLayout;
        
    }
    
}
