/*
 * Shows the curated-playlist screen as a row of five tab buttons with underline images above a
 * content frame, which holds one embedded child activity per tab. initViews reads whether the
 * screen was opened from recommendations, wires up the tabs, and selects tab 0. onClick maps
 * button ids to PlaylistCategory indexes and passes them to switchToTab. switchToTab records
 * selectedIndex, restyles the tabs through updateTabSelection, and starts the matching activity
 * through the local activity manager; that activity's decor view replaces the frame's content. The
 * fromRecommend flag decides both isSlidingMainPage and the page id that getCurrentPageId returns.
 */
package com.music.base.ui.music.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.softclient.music.baseline.R;
import com.music.base.ui.MusicBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品歌单
 */
public class DiscoveryPlaylistMainActvity extends MusicBaseActivity
        implements View.OnClickListener
{
    
    /**
     * Returns true unless the intent carried key_from_recommend set to true; before initViews runs
     * the flag is still false, so this also returns true.
     */
    @Override
    public boolean isSlidingMainPage()
    {
        return !fromRecommend;
    }
    
    /**
     * 歌单类型枚举
     */
    public enum PlaylistCategory
    {
        /**
         * 全部歌单
         */
        allPlaylist(0),
        
        /**
         * 推荐歌单
         */
        recommendPlaylist(1),
        
        /**
         * 系统歌单
         */
        systemPlaylist(2),
        
        /**
         * DJ歌单
         */
        djPlaylist(3),
        
        /**
         * 用户歌单
         */
        userPlaylist(4);
        
        /**
         * Position of this category's tab in tabButtons and tabLines, and the value switchToTab
         * compares against; for all five constants it equals the ordinal.
         */
        private int index = 0;
        
        private PlaylistCategory(int index)
        {
            this.index = index;
        }
    }
    
    private Button allButton;
    
    private Button recommendButton;
    
    private Button mtnButton;
    
    private Button djButton;
    
    private Button fansButton;
    
    private ImageView allLine;
    
    private ImageView recommendLine;
    
    private ImageView mtnLine;
    
    private ImageView djLine;
    
    private ImageView fansLine;
    
    private List<Button> tabButtons;
    
    private List<ImageView> tabLines;
    
    private FrameLayout contentArea;
    
    /**
     * Starts at -1, which matches no category, so the first switchToTab(0) from initViews is not
     * skipped by the equality check.
     */
    private int selectedIndex = -1;
    
    private boolean fromRecommend;
    
    @Override
    protected void initViews(View view)
    {
        // Without an intent the flag stays false, so the page counts as a sliding main page.
        if (getIntent() != null)
        {
            fromRecommend = getIntent().getBooleanExtra("key_from_recommend",
                    false);
        }
        updateLeftIcon();
        allButton = (Button) this.findViewById(R.id.dplaylist_all_btn);
        recommendButton = (Button) this
                .findViewById(R.id.dplaylist_recommend_btn);
        mtnButton = (Button) this.findViewById(R.id.dplaylist_mtn_btn);
        djButton = (Button) this.findViewById(R.id.dplaylist_dj_btn);
        fansButton = (Button) this.findViewById(R.id.dplaylist_fans_btn);
        
        // Order here must follow PlaylistCategory.index (0 to 4); updateTabSelection highlights by list
        // position.
        tabButtons = new ArrayList<Button>();
        tabButtons.add(allButton);
        tabButtons.add(recommendButton);
        tabButtons.add(mtnButton);
        tabButtons.add(djButton);
        tabButtons.add(fansButton);
        
        allLine = (ImageView) findViewById(R.id.dplaylist_all_line);
        recommendLine = (ImageView) findViewById(R.id.dplaylist_recommend_line);
        mtnLine = (ImageView) findViewById(R.id.dplaylist_mtn_line);
        djLine = (ImageView) findViewById(R.id.dplaylist_dj_line);
        fansLine = (ImageView) findViewById(R.id.dplaylist_fans_line);
        
        tabLines = new ArrayList<ImageView>();
        tabLines.add(allLine);
        tabLines.add(recommendLine);
        tabLines.add(mtnLine);
        tabLines.add(djLine);
        tabLines.add(fansLine);
        // Each button gets a ClickForwarder built from its tab's title string; onClick maps these
        // same button ids to category indexes.
        allButton.setOnClickListener(new ClickForwarder(
                getString(R.string.gui_discovery_playlist_pagefield_titlebar_all),
                null));
        recommendButton
                .setOnClickListener(new ClickForwarder(
                        getString(R.string.gui_discovery_playlist_pagefield_titlebar_recommend),
                        null));
        
        mtnButton.setOnClickListener(new ClickForwarder(
                getString(R.string.gui_discovery_playlist_pagefield_titlebar_mtn),
                null));
        djButton.setOnClickListener(new ClickForwarder(
                getString(R.string.gui_discovery_playlist_pagefield_titlebar_dj),
                null));
        fansButton.setOnClickListener(new ClickForwarder(
                getString(R.string.gui_discovery_playlist_pagefield_titlebar_fans),
                null));
        // Must be looked up before switchToTab runs, because startTabActivity puts the child
        // window's view into this frame.
        contentArea = (FrameLayout) findViewById(R.id.main_data_area);
        switchToTab(DiscoveryPlaylistMainActvity.PlaylistCategory.allPlaylist.index);
    }
    
    @Override
    protected int getTitleResId()
    {
        return R.string.gui_slidingmain_pagefield_discoveryplaylist_item;
    }
    
    @Override
    protected String getTitleText()
    {
        // The title comes from getMenuTitle, not from the resource in getTitleResId; getPageName
        // reuses it, so the ga_eventoper_value extra carries this same text.
        return getMenuTitle();
    }
    
    @Override
    protected void initData()
    {
    }
    
    @Override
    protected int getContentLayoutRes()
    {
        return R.layout.activity_discovery_playlist_main_layout;
    }
    
    @Override
    protected String getPageName()
    {
        return getTitleText();
    }
    
    @Override
    protected String getTag()
    {
        return "DiscoverPlaylistMainActvity";
    }
    
    @Override
    public void onClick(View v)
    {
        // Any view id other than the five tab buttons is ignored; tapping the tab already shown
        // does nothing, because switchToTab returns early.
        switch (v.getId())
        {
            case R.id.dplaylist_all_btn:
                switchToTab(DiscoveryPlaylistMainActvity.PlaylistCategory.allPlaylist.index);
                break;
            case R.id.dplaylist_recommend_btn:
                switchToTab(DiscoveryPlaylistMainActvity.PlaylistCategory.recommendPlaylist.index);
                break;
            case R.id.dplaylist_mtn_btn:
                switchToTab(DiscoveryPlaylistMainActvity.PlaylistCategory.systemPlaylist.index);
                break;
            case R.id.dplaylist_dj_btn:
                switchToTab(DiscoveryPlaylistMainActvity.PlaylistCategory.djPlaylist.index);
                break;
            case R.id.dplaylist_fans_btn:
                switchToTab(DiscoveryPlaylistMainActvity.PlaylistCategory.userPlaylist.index);
                
                break;
            default:
                break;
        }
    }
    
    /**
     * 更新标签按钮及指示线的选中状态
     */
    private void updateTabSelection(final int index)
    {
        // Each list must hold exactly five entries, or that list is left untouched; for example,
        // index 2 gives the system tab colour c11 and bold text, and the other four get c7 and
        // normal text.
        if (tabButtons != null && tabButtons.size() == 5)
        {
            for (int i = 0; i < tabButtons.size(); i++)
            {
                if (i == index)
                {
                    tabButtons.get(i).setSelected(true);
                    tabButtons.get(i).setTextColor(
                            getResources().getColor(R.color.common_color_c11));
                    tabButtons.get(i).setTypeface(Typeface.DEFAULT_BOLD);
                }
                else
                {
                    tabButtons.get(i).setSelected(false);
                    tabButtons.get(i).setTextColor(
                            getResources().getColor(R.color.common_color_c7));
                    tabButtons.get(i).setTypeface(Typeface.DEFAULT);
                }
            }
        }
        // INVISIBLE keeps each line's space in the layout, so the tab row does not shift as the
        // selection moves; an index outside 0 to 4, such as -1, hides every line.
        if (tabLines != null && tabLines.size() == 5)
        {
            for (int i = 0; i < tabLines.size(); i++)
            {
                
                if (i == index)
                {
                    tabLines.get(i).setVisibility(View.VISIBLE);
                }
                else
                {
                    tabLines.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }
    
    /**
     * An index that matches no category still updates selectedIndex and the highlight, but no
     * activity is started.
     */
    private void switchToTab(int index)
    {
        com.huawei.ambp.ability.log.Logger2
                .logDebug("DiscoverPlaylistMainActvity", "switchTo(), index = "
                        + index);
        // Reselecting the current tab returns before anything is restarted or redrawn.
        if (index == selectedIndex)
        {
            return;
        }
        
        selectedIndex = index;
        updateTabSelection(selectedIndex);
        if (selectedIndex == PlaylistCategory.allPlaylist.index)
        {
            startTabActivity(this, DiscoveryPlaylistAllActivity.class);
        }
        else if (selectedIndex == PlaylistCategory.recommendPlaylist.index)
        {
            startTabActivity(this, DiscoveryPlaylistRecommendActivity.class);
        }
        else if (selectedIndex == PlaylistCategory.systemPlaylist.index)
        {
            startTabActivity(this, DiscoveryPlaylistMtnActivity.class);
        }
        else if (selectedIndex == PlaylistCategory.djPlaylist.index)
        {
            startTabActivity(this, DiscoveryPlaylistDjActivity.class);
        }
        else if (selectedIndex == PlaylistCategory.userPlaylist.index)
        {
            startTabActivity(this, DiscoveryPlaylistFansActivity.class);
        }
    }
    
    private void startTabActivity(final Context context,
            Class<? extends Activity> activityClazz)
    {
        // The class name doubles as the local activity id, so each tab class maps to a single
        // embedded activity record; the extra passes the page title to the child.
        Intent intent = new Intent(context, activityClazz);
        intent.putExtra("ga_eventoper_value", getPageName());
        View view = null;
        Window window = getLocalActivityManager().startActivity(
                activityClazz.getName(), intent);
        if (window == null)
        {
            // 首次启动失败时清除栈顶后重试
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            window = getLocalActivityManager().startActivity(
                    activityClazz.getName(), intent);
            view = window.getDecorView();
        }
        else
        {
            view = window.getDecorView();
        }
        
        // 移除原来的View，同时将新的View进行添加
        contentArea.removeAllViews();
        // After the removal, the frame holds exactly one tab's view, stretched to fill it in both
        // directions.
        contentArea.addView(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }
    
    @Override
    protected String getCurrentPageId()
    {
        // The id depends on how the screen was opened: hotvibe when key_from_recommend was false
        // or absent, home:quick:hotvibe when it was true.
        if (isSlidingMainPage())
        {
            return "hotvibe";
        }
        return "home:quick:hotvibe";
    }
}
