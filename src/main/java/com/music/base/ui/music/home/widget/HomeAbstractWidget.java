/*
 * Renders a home-screen column as a title plus a vertical list of rows, each with a picture, a
 * name and up to three preview song names. HomeBaseWidget's constructor and refresh inflate the
 * layout from getLayoutId and call initTitle, then initContent. initContent builds rows only for
 * chart columns, one per entry from getFilteredContents, through createItemView. Tapping a row
 * opens the chart detail screen through openContentDetail, and the "more" text opens the whole
 * column through onSeeAllClick.
 */
package com.music.base.ui.music.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.music.home.column.HomeTypes;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.List;

/**
 * 概要摘要排行样式
 *
 */
public class HomeAbstractWidget extends HomeBaseWidget {
    /**
     * Looked up again on every initContent call, but it gets a click listener only when the column
     * type is charts.
     */
    private TextView moreTextView;

    public HomeAbstractWidget(Context context, ColumnInfoEx columnInfoEx,
                              ListenerHost scheduler, UpgradeVipDialog.LoadingListener dialogCallback) {
        super(context, columnInfoEx, scheduler, dialogCallback);
    }

    /**
     * Intentionally empty; this class's initTitle does not call it, so no source string is ever
     * passed in.
     */
    @Override
    protected void setSource(String m) {
    }

    @Override
    protected void initTitle(View root) {
        // Reads this layout's own title id instead of the base text_title, so the base initTitle
        // and its setSource call are bypassed.
        TextView title = (TextView) root.findViewById(R.id.home_abstract_text_title);
        title.setText(getColumnInfo().getColumnName());
    }

    @Override
    protected String getLogTag() {
        return "HomeAbstractWidget";
    }

    @Override
    protected void initContent(View root) {
        moreTextView = (TextView) root.findViewById(R.id.home_more_text);
        // Non-chart columns stop here, before the "more" listener is attached and before any rows
        // are built, leaving the layout as inflated.
        if (getColumnType() != HomeTypes.ItemType.charts) {
            Logger2.logWarn(getLogTag(), "initContent, viewType is abstract and columnType is not chars, return");
            return;
        }
        // The listener is attached before the content check, so "see all" still works when the
        // column has no usable entries.
        moreTextView.setOnClickListener(new ViewClickListener(context.getResources().
            getString(R.string.gui_home_pagefield_seeall), "home", getColumnInfo().getColumnName()) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                onSeeAllClick();
            }
        });
        List<ContentSimpleInfo> contentLst = getFilteredContents();
        if (null == contentLst || contentLst.isEmpty()) {
            Logger2.logWarn(getLogTag(), "initContent, contentLst is null or empty");
            return;
        }

        LinearLayout viewContainer = (LinearLayout) root.findViewById(R.id.home_abstract_layout_content);
        // Clearing first lets refresh rebuild the rows instead of appending a second copy.
        viewContainer.removeAllViews();

        for (int i = 0; i < contentLst.size(); i++) {
            final ContentSimpleInfo contentSimpleInfo = contentLst.get(i);
            if (null == contentSimpleInfo) {
                Logger2.logWarn(getLogTag(), "initContent, contentSimpleInfo is null");
                continue;
            }

            // Only the final index is styled as the last item; with four entries, indexes 0 to 2
            // pass false and index 3 passes true. If that final entry is null it is skipped, so no
            // row gets last-item styling.
            if (i != contentLst.size() - 1) {
               View  item = createItemView(contentSimpleInfo, false);
               viewContainer.addView(item);
            } else {
                View item = createItemView(contentSimpleInfo, true);
                viewContainer.addView(item);
            }


        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_home_abstract_layout;
    }

    private View createItemView( final ContentSimpleInfo contentSimpleInfo, boolean lastItem) {
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the row is attached to the container by the caller.
        View itemLayout = inflater.inflate(getItemLayoutId(), null);

        View divider = itemLayout.findViewById(R.id.item_column_abstract_divider);
        LinearLayout content = itemLayout.findViewById(R.id.item_column_abstract_layout);
        ImageView picIcon = itemLayout.findViewById(R.id.item_column_abstract_icon);
        TextView contentName = itemLayout.findViewById(R.id.item_column_abstract_name_tv);
        TextView musicName1 = itemLayout.findViewById(R.id.item_column_abstract_music_name1);
        TextView musicName2 = itemLayout.findViewById(R.id.item_column_abstract_music_name2);
        TextView musicName3 = itemLayout.findViewById(R.id.item_column_abstract_music_name3);
        // With no usable URL, the default chart drawable is shown directly; otherwise the same
        // drawable serves as the placeholder while the image loads.
        String pictureUrl = AppTool.getLargeWapIconUrl(contentSimpleInfo.getPictureInfo());
        if (StringUtils.isEmpty(pictureUrl)) {
            Logger2.logWarn(getLogTag(), "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.ic_default_chart, picIcon);
        } else {
            GlideUtils.loadImageSquare(context, pictureUrl, picIcon, R.drawable.ic_default_chart);
        }
        // An empty name leaves the text from the row layout unchanged.
        if (!TextUtils.isEmpty(contentSimpleInfo.getContentName())) {
            contentName.setText(contentSimpleInfo.getContentName());
        }

        List<MusicContent> list = contentSimpleInfo.getContentPreview();

        // Fills at most three preview names: a list of five sets names 1 to 3 and breaks at index
        // 2, while a list of two leaves the third text view as inflated.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    musicName1.setText(list.get(i).getMusicName());
                } else if (i == 1) {
                    musicName2.setText(list.get(i).getMusicName());
                } else if (i == 2) {
                    musicName3.setText(list.get(i).getMusicName());
                    break;
                }

            }
        }

        // The last row shows its divider and gets the extra bottom margin from the dimension
        // resource; the cast requires the content view's parent in the item layout to be a
        // RelativeLayout.
        if (lastItem) {
            divider.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
            layoutParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.home_widget_abstract_last_item_bottom_margin);
            content.setLayoutParams(layoutParams);
        }

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thirdlist type makes openContentDetail open ChartDetailActivity.
                openContentDetail(contentSimpleInfo, MusicEnums.MusicListType.thirdlist);
            }
        });


        return itemLayout;
    }

    private int getItemLayoutId() {
        return R.layout.view_home_column_item_abstract_layout;
    }
}
