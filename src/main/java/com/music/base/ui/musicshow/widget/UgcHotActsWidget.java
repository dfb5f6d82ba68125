/*
 * A home-page column that shows up to six uploader profiles in a three-column grid, under a title
 * with a "see all" link to a full page. initContent draws users cached from an earlier load.
 * Otherwise it queries user info through the music logic, and the response's fetcher passes the
 * result to UserDataFetcher, which stores the users and fills the grid. fillColumns clears three
 * column layouts and deals the users across them in turn. Each cell opens that uploader's page.
 */
package com.music.base.ui.musicshow.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.display.DensityUtil;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.UGCUserInfo;
import com.music.base.ui.musicshow.UGCHotActsActivity;
import com.music.base.ui.mymusic.ugc.MyPageActivity;
import com.music.base.widget.AutoRecycleImageView;
import com.music.base.widget.ExScrollView;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.ArrayList;
import java.util.List;

public class UgcHotActsWidget extends BaseWidget
{
    private View contentView;
    
    /**
     * Stays null until a successful fetch returns a non-empty list. Once set, initContent redraws
     * from it without a new request.
     */
    private List<UGCUserInfo> users;
    
    /**
     * Side length in pixels of each square avatar. fillColumns computes it before any
     * createUserView call uses it.
     */
    private int itemWidth = 0;

    public UgcHotActsWidget(
            Context context, ColumnInfoEx columnInfoEx, ListenerHost listenerHost,
            UpgradeVipDialog.LoadingListener loadingListener)
    {
        super(context, columnInfoEx, listenerHost, loadingListener);
    }

    @Override
    protected void bindTitle(View view)
    {
        TextView morebtn = (TextView) view.findViewById(R.id.home_more_text);
        TextView titleText = (TextView) view.findViewById(R.id.text_title);
        ColumnInfo columnInfo = getColumnInfo();
        // The source id combines column name and id, such as "Name_42".
        setSourceId(columnInfo.getColumnName() + "_" + columnInfo.getColumnID());
        titleText.setText(columnInfo.getColumnName());
        morebtn.setOnClickListener(new ViewClickListener(context.getResources()
            .getString(R.string.gui_home_pagefield_seeall), "ugchome", getColumnInfo().getColumnName())
        {
            @Override
            public void onClick(View v)
            {
                // The base listener's onClick runs before the full page is opened.
                super.onClick(v);
                openColumnPage();
            }
        });
    }

    @Override
    protected void openColumnPage()
    {
        Intent it = new Intent(context, UGCHotActsActivity.class);
        it.putExtra("key_title", getColumnInfo().getColumnName());
        context.startActivity(it);
    }

    @Override
    protected void initContent(View view)
    {
        contentView = view;
        // Cached users skip the request and go straight to drawing.
        if (users != null){
            fillColumns();
        } else {
            // With no content entries no request is sent, and the grid stays empty.
            List<ContentSimpleInfo> contentSimpleInfoList = getContentSimpleInfos();
            if (contentSimpleInfoList == null || contentSimpleInfoList.isEmpty()) {
                Logger2.logWarn("UGCHomeActsWidget", "initContent, contentLst is null or empty");
                return;
            }
            
            contentSimpleInfoList = getContentSimpleInfos();
            if (contentSimpleInfoList.isEmpty()) {
                Logger2.logWarn("UGCHomeActsWidget",  "initContent, contentSimpleInfoList is null or empty");
                return;
            }
            // The first content entry supplies only the request tag. The query itself is sent with
            // an empty string array.
            ContentSimpleInfo contentSimpleInfo = contentSimpleInfoList.get(0);
            MusicEnums musicLogic = (MusicEnums) LogicCenter.getInstance().getLogic(LogicType.MusicLogic);
            TaskRequest trq = new TaskRequest("UGCHomeActsWidget", new ResultCallback()
            {
                @Override
                public void onResult(CommandResult result, Object... obj)
                {
                    // The response carries a fetcher, which delivers its data list to
                    // UserDataFetcher through the widget's scheduler.
                    ResponseResult resultInfo = ((ResponseResult) result);
                    ((DataFetcher) resultInfo.fetcher).fetch(new UserDataFetcher(scheduler));
                }

                @Override
                public void onCancel(PauseReason reason)
                {
                }

                @Override
                public void onPause(PauseReason reason, String jumpToAction, Object... obj)
                {
                }
            }).setTag(contentSimpleInfo.getContentName());
            musicLogic.queryUserInfo(trq, new String[0]);
        }
    }

    private class UserDataFetcher extends BaseDataFetcher {
        public UserDataFetcher(ListenerHost fetcherListener)
        {
            super(fetcherListener);
        }

        @Override
        public <E> void onFetch(ResponseResult response, List<E> dataList)
        {
            // A successful response with an empty list returns without redrawing. A failed
            // response skips storing, and fillColumns then redraws whatever users were cached
            // before, if any.
            if (response.success)
            {
                if (dataList == null || dataList.isEmpty()){
                    return;
                }
                users = new ArrayList<UGCUserInfo>();
                users.addAll((List<UGCUserInfo>)dataList);
            }
            
            fillColumns();
        }
    }

    private void fillColumns()
    {
        // Nothing can be drawn before initContent has stored the content view.
        if (contentView == null)
        {
            return;
        }

        LinearLayout layoutLeft = (LinearLayout) contentView.findViewById(R.id.layout_content_left);
        LinearLayout layoutMiddle = (LinearLayout) contentView.findViewById(R.id.layout_content_middle);
        LinearLayout layoutRight = (LinearLayout) contentView.findViewById(R.id.layout_content_right);
        // The columns are cleared first so repeated calls replace the cells rather than adding
        // duplicates.
        layoutMiddle.removeAllViews();
        layoutLeft.removeAllViews();
        layoutRight.removeAllViews();
        // The context is cast to Activity here, so this widget needs an Activity context. Example:
        // a 1080 px screen at density 3 loses 300 px to the 100 dp margin, giving (1080 - 300) / 3
        // = 260 px per item.
        int screenWidth = SystemUtil.getScreenWidth((Activity) context);
        itemWidth = (screenWidth - DensityUtil.dpToPx(context, 100.0F)) / 3;
        // The columns are already cleared at this point, so a missing user list leaves an empty
        // grid.
        if (users == null){
            return;
        }
        
        int position = 0;
        for(UGCUserInfo userInfo : users) {
            if (userInfo == null){
                Logger2.logWarn("UGCHomeActsWidget", "initContent, ugcUserInfo is null");
                continue;
            }
            
            // Only non-null users advance the counter, and the loop stops at the seventh one, so
            // at most six cells are drawn.
            position ++;
            if (position > 6){
                return;
            }
            
            View view = createUserView(userInfo);
            // Counter values 1, 2, 3, 4, 5, 6 map to left, middle, right, left, middle, right.
            // Each column therefore holds at most two users.
            int location = position % 3;
            if (location == 0) {
                layoutRight.addView(view);
            } else if (location == 1) {
                layoutLeft.addView(view);
            } else {
                layoutMiddle.addView(view);
            }
        }
        
    }
    
    /**
     * Inflates one cell with the user's nickname, upload count and a round square avatar of
     * itemWidth. The avatar is registered with the page's scroll view and refreshed against it. A
     * tap opens the uploader's page with the user info passed as JSON.
     */
    private View createUserView(final UGCUserInfo userInfo)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.view_ugc_home_column_item_user_layout, null);
        TextView titleText = (TextView) view.findViewById(R.id.item_column_acts_name);
        TextView descText = (TextView) view.findViewById(R.id.item_column_acts_desc);
        AutoRecycleImageView imageView = (AutoRecycleImageView) view.findViewById(R.id.item_column_acts_icon);
        titleText.setText(userInfo.getNickName());
        descText.setText(userInfo.getUploadUgcMusicNum());
        RelativeLayout.LayoutParams autoParam = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        autoParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView.setLayoutParams(autoParam);
        imageView.setOnlineImgUrl(userInfo.getHeadFigureURL());
        imageView.setRound(true);
        imageView.setDefaultImgResId(R.drawable.ic_default_ugc_artist);
        ExScrollView scrollView = getMainScrollView();
        scrollView.addScrollListener(imageView);
        imageView.refresh(scrollView);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Logger2.logDebug("UGCHomeActsWidget", "initBlockSingerItem, item onClick");
                Intent intent = new Intent(context, MyPageActivity.class);
                intent.putExtra("key_ugc_userinfo", JsonUtil.ugcUserInfoToStr(userInfo));
                context.startActivity(intent);
            }
        });
        return view;
    }
    
    @Override
    protected String getWidgetName() {
        return "UGCHomeActsWidget";
    }

    @Override
    public void refreshByColumnType() {
    }

    @Override
    protected void setSourceId(String sourceId) {
        // Stores the id in the field inherited from BaseWidget, which bindTitle fills from the
        // column name and id.
        this.sourceId = sourceId;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.widget_ugc_home_acts_layout;
    }

}
