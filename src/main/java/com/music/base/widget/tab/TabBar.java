/*
 * Builds a horizontal row of tab buttons from a list of TabItem. setData replaces the items and
 * rebuilds. setPosition only stores the selected index, so buildTabs or setData must run
 * afterwards for the highlight to move. Each tab is inflated from adapter_tab_title_item, given a
 * share of the screen width and a height of 46 times density, and styled as selected or normal. A
 * click is reported through ViewClickListener with the event's action and label, then passed to
 * the item's listener. The context must be an Activity, because buildTabs casts it to get the
 * screen width.
 */
package com.music.base.widget.tab;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.huawei.musiclogic.tools.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * TabBar
 *
 */
public class TabBar extends LinearLayout
{
    /**
     * The bar's own list; setData copies the caller's elements into it, so later changes to the
     * caller's list show only after another setData.
     */
    private List<TabItem> items = new ArrayList<TabItem>();
    
    private Context context;
    
    private LayoutInflater inflater;
    
    /**
     * Index of the highlighted tab. Values outside 0 to size-1 leave every tab in the normal
     * style.
     */
    private int position;
    
    /**
     * Supplies the tracking action and label shared by every tab's click listener.
     */
    private GaEvent event;
    
    /**
     * TabBar constructor
     *
     * @param context context
     * @param event event
     */
    public TabBar(Context context, GaEvent event)
    {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.event = event;
    }
    
    /**
     * setData
     *
     */
    public void setData(List<TabItem> itemList)
    {
        // buildTabs removes the old tabs before rebuilding; a null list leaves the bar empty
        // rather than failing.
        items.clear();
        if (itemList != null)
        {
            items.addAll(itemList);
        }
        buildTabs();
    }
    
    /**
     * setPosition
     */
    public void setPosition(int position)
    {
        // Only stores the index; the existing tab views stay as they are until the next rebuild.
        this.position = position;
    }
    
    /**
     * buildTabs
     */
    public void buildTabs()
    {
        // Clearing first keeps a rebuild from adding a second set of tabs after the old ones.
        removeAllViews();
        if (items == null || items.isEmpty())
        {
            return;
        }
        
        int screenWidth = SystemUtil.getScreenWidth((Activity) context);
        // On a 1080 px screen, three tabs get 360 px each. Six tabs are capped at 1080/4 = 270 px
        // each, so together they are wider than the screen.
        int itemWidth = screenWidth / items.size();
        // at most four tabs share the screen width
        if (items.size() > 4)
        {
            itemWidth = screenWidth / 4;
        }
        Logger2.logDebug("TabListLayout",
            "TabListLayout : screenWidth: " + screenWidth + ", itemWidth: " + itemWidth
                + ", position : " + position);
        
        // Scaled by density below; at density 3.0 a tab is 46 × 3.0 = 138 px tall, with the cast
        // dropping any fraction.
        int TabHeight = 46;
        float density = ScreenMetrics.getInstance().getDensity();
        
        for (int i = 0; i < items.size(); i++)
        {
            // Final so the click listener created in this pass refers to this tab's item.
            final TabItem item = items.get(i);
            View tabLayout = inflater.inflate(R.layout.adapter_tab_title_item, null);
            Button tab_name = (Button) tabLayout.findViewById(R.id.tab_name);
            View tab_name_selected = tabLayout.findViewById(R.id.tab_name_selected);
            View tab_name_normal = tabLayout.findViewById(R.id.tab_name_normal);
            
            tabLayout.setLayoutParams(new AbsListView.LayoutParams(itemWidth, (int) (TabHeight * density)));
            
            tab_name.setText(item.getText());
            
            // The selected tab shows both indicator views, color c11 and fake bold text. Other
            // tabs hide the selected indicator and use c7 without bold.
            if (position == i)
            {
                tab_name_selected.setVisibility(VISIBLE);
                tab_name_normal.setVisibility(VISIBLE);
                tab_name.setTextColor(context.getResources().getColor(R.color.common_color_c11));
                tab_name.getPaint().setFakeBoldText(true);
            }
            else
            {
                tab_name_selected.setVisibility(GONE);
                tab_name_normal.setVisibility(VISIBLE);
                tab_name.setTextColor(context.getResources().getColor(R.color.common_color_c7));
                tab_name.getPaint().setFakeBoldText(false);
            }
            
            // The tab's label is passed as the first argument, so each click is reported under the
            // text of the tab that was pressed.
            tab_name.setOnClickListener(new ViewClickListener(item.getText(), GaTool
                .actionOf(event), GaTool.labelOf(event))
            {
                @Override
                public void onClick(View v)
                {
                    super.onClick(v);
                    // The item's listener runs after the tracking call and must be set, because it
                    // is used without a null check.
                    item.getListener().onClick();
                }
            });
            
            addView(tabLayout);
        }
    }
    
}
