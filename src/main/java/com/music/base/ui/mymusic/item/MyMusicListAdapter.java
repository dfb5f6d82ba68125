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

/**
 * List adapter for the "my music" rows; each row reuses one inflated layout and is filled
 * according to its item style by the shared MyMusicListItemViewTool singleton.
 */
public class MyMusicListAdapter extends BaseAdapter
{
    
    private List<MyMusicItem> items = new ArrayList<>();
    
    private Context context;
    
    private LayoutInflater inflater;
    
    public MyMusicListAdapter(Context context, Handler handler)
    {
        this.context = context;
        // The view tool is a singleton, so creating another adapter replaces the handler and
        // context used by every adapter.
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
        MyMusicItem data = items.get(position);
        Logger2.logInfo("MyMusicMainListAdapter", "data=" + data);
        return data;
    }
    
    @Override
    public long getItemId(int position)
    {
        // The id is the position, so ids do not stay with an item when the list changes.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (null == convertView)
        {
            // Inflated without a parent, so the root's layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.adapter_mymusic_list_item, null);
            holder = new ViewHolder();
            // Every style's sub-views are looked up once here, because a recycled row may be
            // rebound with any style.
            holder.mainLayout = convertView.findViewById(R.id.mymusic_list_item_main_layout);
            
            holder.titleLayout = (LinearLayout) convertView.findViewById(
                R.id.mymusic_list_item_title_layout);
            holder.title = (TextView) convertView.findViewById(R.id.mymusic_list_item_title);
            
            holder.normalLayout = (RelativeLayout) convertView.findViewById(
                R.id.mymusic_list_item_normal_layout);
            holder.normalIcon = (ImageView) convertView.findViewById(
                R.id.mymusic_list_item_normal_icon);
            holder.normalTextMain = (TextView) convertView.findViewById(
                R.id.mymusic_list_item_normal_text_main);
            
            holder.normalIconMain = (ImageView) convertView.findViewById(
                R.id.mymusic_list_item_normal_icon_main);
            holder.normalTextSubIcon = (ImageView) convertView.findViewById(
                R.id.mymusic_list_item_normal_text_sub_icon);
            holder.normalTextSubText = (TextView) convertView.findViewById(
                R.id.mymusic_list_item_normal_text_sub_text);
            holder.normalTip = (ImageView) convertView.findViewById(
                R.id.mymusic_list_item_normal_tip);
            holder.normalNumber = (TextView) convertView.findViewById(
                R.id.mymusic_list_item_normal_number);
            
            holder.operLayout = convertView.findViewById(R.id.mymusic_list_item_oper_layout);
            holder.operText = (TextView) convertView.findViewById(R.id.mymusic_list_item_oper_text);
            holder.operIcon = (ImageView) convertView.findViewById(R.id.mymusic_list_item_oper_icon);
            
            holder.imageLayout = (RelativeLayout) convertView.findViewById(
                R.id.mymusic_list_item_image_layout);
            holder.endLayout = (LinearLayout) convertView.findViewById(
                R.id.mymusic_list_item_end_layout);
            holder.endLayout1 = (LinearLayout) convertView.findViewById(
                R.id.mymusic_list_item_end_layout_1);
            holder.blankLayout = convertView.findViewById(R.id.mymusic_list_item_blank_layout);
            
            // The holder is kept on the view so recycled rows skip the lookups in the else branch.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // getItem also writes a log line, so each bind logs the item.
        MyMusicItem data = (MyMusicItem) getItem(position);
        
        bindData(data, holder);
        return convertView;
    }
    
    // Hands the row to the view tool according to the item's style
    private void bindData(MyMusicItem data, ViewHolder holder)
    {
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (null == data)
        {
            return;
        }
        
        MyMusicItem.ItemStyle itemStyle = data.getStyle();
        // A null style would throw a NullPointerException here; any style not listed falls to
        // default and leaves the row unchanged.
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
            default:
                break;
        }
    }
    
    public void setItems(List<MyMusicItem> list)
    {
        // Always clears first, so a null or empty list leaves the adapter with no rows; the
        // caller's list is copied, not kept, and notifyDataSetChanged is not called here.
        items.clear();
        if (null != list && !list.isEmpty())
        {
            items.addAll(list);
        }
    }
    
    /**
     * Only forwards the flag to the shared view tool; rows already on screen keep their old look
     * until they are bound again.
     */
    public void setEditMode(boolean editMode)
    {
        MyMusicListItemViewTool.getInstance().setShowAddPlaylistEndLine(editMode);
    }
    
    public static class ViewHolder
    {
        
        View mainLayout;
        
        LinearLayout titleLayout;
        
        TextView title;
        
        RelativeLayout normalLayout;
        
        ImageView normalIcon;
        
        TextView normalTextMain;
        
        ImageView normalIconMain;
        
        ImageView normalTextSubIcon;
        
        TextView normalTextSubText;
        
        ImageView normalTip;
        
        TextView normalNumber;
        
        View operLayout;
        
        TextView operText;
        
        ImageView operIcon;
        
        RelativeLayout imageLayout;
        
        LinearLayout endLayout;
        
        LinearLayout endLayout1;
        
        View blankLayout;
        
    }
    
}
