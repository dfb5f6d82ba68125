/*
 * Shows name pairs as single-line text rows for the spinner popup. The row at the selected
 * position gets one colour and every other row another. getView reuses rows through a holder
 * stored in the view's tag and reads each label from the name list.
 */
package com.music.base.ui.musicshow.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musicsdk.request.bean.NamePair;

import java.util.ArrayList;
import java.util.List;

public class SpinnerItemAdapter extends BaseAdapter
{
    
    /**
     * SpinnerPopupWindow calls this with the clicked row as the first argument and, as the second,
     * the number given when the listener was registered.
     */
    public interface OnItemSelectedListener
    {
        void onItemSelected(int type, int position);
    }
    
    private Context context;
    
    private LayoutInflater inflater;

    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    
    private List<NamePair> names = new ArrayList<NamePair>();
    
    public static class SpinnerViewHolder
    {
        public TextView label;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up on the next redraw.
     */
    public void setNames(List<NamePair> data, int columnId)
    {
        names = data;
    }
    
    public SpinnerItemAdapter(Context context)
    {
        init(context);
    }
    
    private void init(Context context)
    {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void setSelectedPosition(int posision)
    {
        selectedPosition = posision;
    }
    
    @Override
    public int getCount()
    {
        return names.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return names.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        SpinnerViewHolder viewHolder = null;
        if (convertView == null)
        {
            view = inflater.inflate(R.layout.spiner_item_layout, null);
            viewHolder = new SpinnerViewHolder();
            viewHolder.label = (TextView) view.findViewById(R.id.textView);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (SpinnerViewHolder) convertView.getTag();
        }
        NamePair namePair = (NamePair) getItem(position);
        viewHolder.label.setText(namePair.getName());
        // Only the row whose index equals selectedPosition gets the highlight colour. All other
        // rows get the normal colour again, which resets recycled views.
        if (position == selectedPosition)
        {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.common_color_c1));
        }
        else
        {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.common_color_c11));
        }
        return view;
    }
    
}
