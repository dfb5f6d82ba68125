/*
 * Builds one home-page column as a row of content cards, sized so three fit the screen width, or,
 * for the "ulike" column type, a single card of its own. initContent computes the shared
 * columnWidth and iconSize fields and then calls createItemView once per content entry.
 * createItemView picks a layout with getItemLayoutId, sizes it with applyItemSize from those
 * fields, and hands it to a type-specific binder that fills in text, image and click action. Song
 * binders also append to the inherited playlist as cards are built. A "see all" link is shown only
 * when the column holds more items than it displays.
 */
package com.music.base.ui.music.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.display.DensityUtil;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.service.music.MusicEnums.MusicListType;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ScreenMetrics;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.home.column.HomeTypes;
import com.music.base.widget.AutoRecycleImageView;
import com.music.base.widget.ExScrollView;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.List;

/**
 * 首页滚动小部件
 */
public class HomeSlidingWidget extends HomeBaseWidget {

    /**
     * The "see all" link looked up in initContent; it is hidden for ulike columns and whenever the
     * total count does not exceed the column's view count.
     */
    private TextView moreText; // more text

    /**
     * icon size
     */
    private int iconSize = 0;

    /**
     * column item width
     */
    private int columnWidth = 0;

    /**
     * 构造
     *
     * @param columnInfo
     * @param musicCallBackListener
     */
    public HomeSlidingWidget(Context context, ColumnInfoEx columnInfo, ListenerHost musicCallBackListener, UpgradeVipDialog.LoadingListener footLoadingListener) {
        // Only forwards to the base class; columnWidth and iconSize stay 0 until initContent
        // computes them, so applyItemSize must not run before that.
        super(context, columnInfo, musicCallBackListener, footLoadingListener);
    }

    /**
     * Fills the widget from the column's content. The ulike branch returns before the content list
     * is read, so an empty list never matters there. For other types an empty or null list returns
     * early, leaving the content row and the "see all" link as the layout left them.
     */
    @Override
    protected void initContent(View view) {
        this.moreText = (TextView) view.findViewById(R.id.home_more_text);
        HomeTypes.ItemType type = getColumnType();
        // The ulike card is built from an empty ContentSimpleInfo, because it does not show server
        // content. applyItemSize returns early for ulike, so the unset columnWidth and iconSize do
        // no harm on this path.
        if (HomeTypes.ItemType.ulike == type) {
            LinearLayout linearLayout = view.findViewById(R.id.ulike_layout_content);
            linearLayout.removeAllViews();
            ContentSimpleInfo ulikInfo = new ContentSimpleInfo();
            View ulikeView = createItemView(ulikInfo);
            linearLayout.addView(ulikeView);
            this.moreText.setVisibility(View.GONE);
            view.findViewById(R.id.layout_head_divider).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_bottom_divider).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.home_sliding_scrollView).setVisibility(View.GONE);
            return;
        }

        List<ContentSimpleInfo> contentLst = getFilteredContents();
        // Returning here skips the size computation and the "see all" listener, so nothing else in
        // this pass depends on them.
        if (contentLst == null || contentLst.isEmpty()) {
            Logger2.logWarn("HomeSlidingWidget", "initContent, contentLst is null or empty");
            return;
        }
        if (HomeTypes.ItemType.entry == type) {
            view.findViewById(R.id.layout_title).setVisibility(View.GONE);
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_content);
        // Clearing the row first means a repeated initContent replaces the cards instead of
        // stacking a second set behind the first.
        linearLayout.removeAllViews();

        // The context must be an Activity, or this cast throws ClassCastException.
        int screenWidth = SystemUtil.getScreenWidth((Activity) context);
        float density = ScreenMetrics.getInstance().getDensity();
        // Reserves 51dp of screen width for margins and splits the rest into three columns with
        // integer division. Example with a 1080px screen at density 3, assuming dpToPx multiplies
        // by density: (1080 - 153) / 3 = 309px per column, and iconSize = 309 - 3 = 306px. These
        // fields must be set before the loop, because applyItemSize reads them for every card.
        columnWidth = (screenWidth - DensityUtil.dpToPx(context, 51f)) / 3;
        iconSize = columnWidth - DensityUtil.dpToPx(context, 1f);

        for (ContentSimpleInfo contentSimpleInfo : contentLst) {
            // Null entries are skipped without leaving a gap, so card order follows only the
            // non-null entries.
            if (contentSimpleInfo == null) {
                Logger2.logWarn("HomeSlidingWidget", "initContent, contentSimpleInfo is null");
                continue;
            }
            View itemView = createItemView(contentSimpleInfo);
            // The horizontal padding is 5 density-independent units per side, so 15px at density
            // 3; the truncating cast drops any fraction.
            int padding = (int) (5 * density);
            itemView.setPadding(padding, 0, padding, 0);
            linearLayout.addView(itemView);
        }
        // The listener is built with the "see all" string, the "home" label and the column name.
        // super.onClick runs before onSeeAllClick, so the base listener's handling always comes
        // first.
        moreText.setOnClickListener(new ViewClickListener(context.getResources().getString(R.string.gui_home_pagefield_seeall), "home", getColumnInfo().getColumnName()) {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                onSeeAllClick();
            }
        });
        // 更多显示判断
        boolean enableShow = getTotalContentCount() > getColumnInfo().getViewCount() ? true : false;
        // The link is visible only when the total is strictly greater than the view count. For
        // example, a total of 12 with a view count of 6 shows it, while 6 with 6 hides it.
        if (enableShow) {
            moreText.setVisibility(View.VISIBLE);
        } else {
            moreText.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the card container a columnWidth square and the icon an iconSize square. Entry cards
     * use their own view ids, ulike cards keep their XML sizes, and every other type uses the
     * shared sliding ids. The ids must exist in the layout that getItemLayoutId chose, or
     * findViewById returns null.
     */
    private void applyItemSize(View view, HomeTypes.ItemType type) {
        if (HomeTypes.ItemType.entry == type) {
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.item_column_sliding_entry_layout);
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnWidth));
            ImageView iv_icon = (ImageView) view.findViewById(R.id.item_column_sliding_entry_icon);
            // The icon's existing LayoutParams are changed in place rather than replaced, so any
            // other rules set in XML stay in effect. The container, by contrast, gets fresh
            // params.
            iv_icon.getLayoutParams().height = iconSize;
            iv_icon.getLayoutParams().width = iconSize;
            return;
        }
        if (HomeTypes.ItemType.ulike == type) {
            return;
        }
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.item_column_sliding_img_layout);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnWidth));

        ImageView iv_icon = (ImageView) view.findViewById(R.id.item_column_sliding_icon);
        iv_icon.getLayoutParams().height = iconSize;
        iv_icon.getLayoutParams().width = iconSize;
    }

    /**
     * Inflates, sizes and binds a single card for the current column type. Inflating with a null
     * parent drops the root's XML layout_width and layout_height, so the outer size comes from the
     * parent's default params when initContent adds the card.
     */
    private View createItemView(ContentSimpleInfo contentInfo) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(getItemLayoutId(), null);
        HomeTypes.ItemType type = getColumnType();
        // A missing column type is handled exactly like a song column: same layout, same sizing
        // ids, same binder.
        if (type == null) {
            applyItemSize(itemView, HomeTypes.ItemType.song);
            bindSongItem(itemView, contentInfo);
            return itemView;
        }

        applyItemSize(itemView, type);
        // The song type has no case of its own, so it and any type not listed fall through to
        // bindSongItem. ulike cards only get the inherited click binding, with no text or image
        // filled in here.
        switch (type) {
            case album:
                bindAlbumItem(itemView, contentInfo);
                break;
            case charts:
                bindChartItem(itemView, contentInfo);
                break;
            case playlist:
                bindPlaylistItem(itemView, contentInfo);
                break;
            case singer:
                bindSingerItem(itemView, contentInfo);
                break;
            case radio:
                bindRadioItem(itemView, contentInfo);
                break;
            case video:
                bindVideoItem(itemView, contentInfo);
                break;
            case entry:
                bindEntryItem(itemView, contentInfo);
                break;
            case ulike:
                bindMayLikeClick(itemView, contentInfo);
                break;
            default:
                bindSongItem(itemView, contentInfo);
        }

        return itemView;
    }

    /**
     * Only entry and ulike have layouts of their own; null and every other type share the sliding
     * item layout, whose ids are the ones the other binders look up.
     */
    private int getItemLayoutId() {
        HomeTypes.ItemType type = getColumnType();
        if (type == null) {
            return R.layout.view_home_column_item_sliding_layout;
        }
        switch (type) {
            case entry:
                return R.layout.view_home_column_item_sliding_entry_layout;
            case ulike:
                return R.layout.view_home_column_item_ulike_layout;
            case album:
                return R.layout.view_home_column_item_sliding_layout;
            case charts:
                return R.layout.view_home_column_item_sliding_layout;
            case playlist:
                return R.layout.view_home_column_item_sliding_layout;
            case singer:
                return R.layout.view_home_column_item_sliding_layout;
            case song:
                return R.layout.view_home_column_item_sliding_layout;
            case radio:
                return R.layout.view_home_column_item_sliding_layout;
            case video:
                return R.layout.view_home_column_item_sliding_layout;
            default:
                return R.layout.view_home_column_item_sliding_layout;
        }
    }

    // 专辑item
    private void bindAlbumItem(View itemView, final ContentSimpleInfo info) {
        TextView tv_title = (TextView) itemView.findViewById(R.id.item_column_sliding_name);
        TextView tv_desc = (TextView) itemView.findViewById(R.id.item_column_sliding_desc);
        TextView tv_viewinfo = (TextView) itemView.findViewById(R.id.item_column_sliding_viewinfo);

        tv_title.setText(info.getContentName());
        // The listen count goes through formatCountNumber before display. Chart, playlist, radio
        // and video cards use the same call.
        tv_viewinfo.setText(AppTool.formatCountNumber(info.getListenTimes()));
        tv_desc.setText(info.getContentDesc());

        AutoRecycleImageView iv_icon = (AutoRecycleImageView) itemView.findViewById(R.id.item_column_sliding_icon);
        String defaultResUrl = AppTool.getLargeWapIconUrl(info.getPictureInfo());
        iv_icon.setOnlineImgUrl(defaultResUrl);
        iv_icon.setDefaultImgResId(R.drawable.albums_bg_default);
        // Each binder attaches its icon to the same main scroll view returned by
        // getMainScrollView.
        iv_icon.bindScrollView(getMainScrollView());
        // The click handler captures this card's info, which is why the parameter is final.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeSlidingWidget", "initSlidingAlbumItem, item onClick");
                openAlbum(info);
            }
        });
    }

    // 排行榜item
    private void bindChartItem(View itemView, final ContentSimpleInfo info) {
        TextView tv_title = (TextView) itemView.findViewById(R.id.item_column_sliding_name);
        TextView tv_viewinfo = (TextView) itemView.findViewById(R.id.item_column_sliding_viewinfo);

        tv_title.setText(info.getContentName());
        tv_viewinfo.setText(AppTool.formatCountNumber(info.getListenTimes()));

        TextView tv_desc = (TextView) itemView.findViewById(R.id.item_column_sliding_desc);
        // Chart cards hide the description and show only name and listen count.
        tv_desc.setVisibility(View.GONE);

        AutoRecycleImageView iv_icon = (AutoRecycleImageView) itemView.findViewById(R.id.item_column_sliding_icon);
        String defaultResUrl = AppTool.getLargeWapIconUrl(info.getPictureInfo());
        iv_icon.setOnlineImgUrl(defaultResUrl);
        iv_icon.setDefaultImgResId(R.drawable.ic_default_chart);
        iv_icon.bindScrollView(getMainScrollView());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeSlidingWidget", "initSlidingChartItem, item onClick");
                // Charts and playlists share openContentDetail and differ only in the list type:
                // thirdlist here, musiclist for playlists.
                openContentDetail(info, MusicListType.thirdlist);
            }
        });
    }

    // 歌单item
    private void bindPlaylistItem(View itemView, final ContentSimpleInfo info) {
        TextView tv_title = (TextView) itemView.findViewById(R.id.item_column_sliding_name);
        TextView tv_viewinfo = (TextView) itemView.findViewById(R.id.item_column_sliding_viewinfo);
        tv_title.setText(info.getContentName());
        tv_viewinfo.setText(AppTool.formatCountNumber(info.getListenTimes()));

        TextView tv_desc = (TextView) itemView.findViewById(R.id.item_column_sliding_desc);
        tv_desc.setVisibility(View.GONE);

        AutoRecycleImageView iv_icon = (AutoRecycleImageView) itemView.findViewById(R.id.item_column_sliding_icon);
        String defaultResUrl = AppTool.getLargeWapIconUrl(info.getPictureInfo());
        iv_icon.setOnlineImgUrl(defaultResUrl);
        iv_icon.setDefaultImgResId(R.drawable.mall_albums_bg);
        iv_icon.bindScrollView(getMainScrollView());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeSlidingWidget", "initSlidingPlaylistItem, item onClick");
                openContentDetail(info, MusicListType.musiclist);
            }
        });
    }

    // 歌手item
    private void bindSingerItem(View itemView, final ContentSimpleInfo info) {
        TextView tv_title = (TextView) itemView.findViewById(R.id.item_column_sliding_name);
        tv_title.setText(info.getContentName());

        TextView tv_desc = (TextView) itemView.findViewById(R.id.item_column_sliding_desc);
        // Singer cards hide both the description and the listen count, leaving only the name and
        // picture.
        tv_desc.setVisibility(View.GONE);
        TextView tv_viewinfo = (TextView) itemView.findViewById(R.id.item_column_sliding_viewinfo);
        tv_viewinfo.setVisibility(View.GONE);

        AutoRecycleImageView iv_icon = (AutoRecycleImageView) itemView.findViewById(R.id.item_column_sliding_icon);
        String defaultResUrl = AppTool.getLargeWapIconUrl(info.getPictureInfo());
        iv_icon.setOnlineImgUrl(defaultResUrl);
        iv_icon.setDefaultImgResId(R.drawable.ic_default_artist);
        iv_icon.bindScrollView(getMainScrollView());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeSlidingWidget", "initSlidingSingerItem, item onClick");
                openSinger(info);
            }
        });
    }

    // 单曲item
    private void bindSongItem(View itemView, final ContentSimpleInfo info) {
        // Every song card appends its MusicContent to the inherited playlist in the order cards
        // are created. The list therefore lines up with the visible song cards.
        playlist.add(info.getMusicContent());

        TextView tv_title = (TextView) itemView.findViewById(R.id.item_column_sliding_name);

        TextView tv_desc = (TextView) itemView.findViewById(R.id.item_column_sliding_desc);
        tv_title.setText(info.getContentName());
        tv_desc.setText(info.getContentDesc());
        TextView tv_viewinfo = (TextView) itemView.findViewById(R.id.item_column_sliding_viewinfo);
        tv_viewinfo.setVisibility(View.GONE);
        AutoRecycleImageView iv_icon = (AutoRecycleImageView) itemView.findViewById(R.id.item_column_sliding_icon);
        String defaultResUrl = AppTool.getLargeWapIconUrl(info.getPictureInfo());
        ExScrollView scrollView = getMainScrollView();
        iv_icon.setOnlineImgUrl(defaultResUrl);
        iv_icon.setDefaultImgResId(R.drawable.ic_default_songs);
        iv_icon.bindScrollView(scrollView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeSlidingWidget", "initSlidingSongItem, item onClick");
                MusicContent mc = info.getMusicContent();
                if (mc != null) {
                    // Tracks flagged "1" by getWhetherIntlCPMusic go through playOrConfirm when
                    // the user is logged in. All other tracks, and flagged tracks for logged-out
                    // users, go straight to playMusic. If getMusicContent is null, the click does
                    // nothing.
                    if ("1".equals(mc.getWhetherIntlCPMusic()) && accountService.isLoggedIn()) {
                        playOrConfirm(info);
                    } else {
                        playMusic(info);
                    }
                }
            }
        });
    }

    // 电台item
    private void bindRadioItem(View itemView, final ContentSimpleInfo info) {
        TextView tv_title = (TextView) itemView.findViewById(R.id.item_column_sliding_name);
        TextView tv_viewinfo = (TextView) itemView.findViewById(R.id.item_column_sliding_viewinfo);

        tv_title.setText(info.getContentName());
        tv_viewinfo.setText(AppTool.formatCountNumber(info.getListenTimes()));

        TextView tv_desc = (TextView) itemView.findViewById(R.id.item_column_sliding_desc);
        tv_desc.setVisibility(View.GONE);

        final ImageView iv_playing = (ImageView) itemView.findViewById(R.id.item_column_sliding_playing);
        // The indicator is given anim_playing_icon here so that its drawable can be cast to
        // AnimationDrawable further down.
        iv_playing.setImageResource(R.drawable.anim_playing_icon);

        AutoRecycleImageView iv_icon = (AutoRecycleImageView) itemView.findViewById(R.id.item_column_sliding_icon);
        String defaultResUrl = AppTool.getLargeWapIconUrl(info.getPictureInfo());
        iv_icon.setOnlineImgUrl(defaultResUrl);
        iv_icon.setDefaultImgResId(R.drawable.ic_default_radio);
        iv_icon.bindScrollView(getMainScrollView());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeSlidingWidget", "initSlidingRadioItem, item onClick");
                playRadio(info);
            }
        });
        // 正在播放动画显示
        String currPlaylistType = this.player.getPlayListName();
        // The key is rebuilt from name and id and compared with the player's current playlist
        // name. For example, name "Jazz" with id "42" gives "radio_playlist_type_Jazz_42".
        String radioPlaylistType = "radio_playlist_type_" + info.getContentName() + "_" + info.getContentID();
        // An empty player list name or any mismatch hides the indicator, so only the radio that
        // matches the key shows it.
        if (StringUtils.isEmpty(currPlaylistType) || !currPlaylistType.equals(radioPlaylistType)) {
            iv_playing.setVisibility(View.GONE);
        } else {
            iv_playing.setVisibility(View.VISIBLE);
            AnimationDrawable drawable = (AnimationDrawable) iv_playing.getDrawable();
            // The animation runs only while the player is playing; otherwise it is stopped but
            // stays visible. The state is read once, when the card is bound.
            if (this.player.isPlaying()) {
                drawable.start();
            } else {
                drawable.stop();
            }
        }
    }

    // 视频item
    private void bindVideoItem(View itemView, final ContentSimpleInfo info) {
        TextView tv_title = (TextView) itemView.findViewById(R.id.item_column_sliding_name);
        tv_title.setText(info.getContentName());

        TextView tv_desc = (TextView) itemView.findViewById(R.id.item_column_sliding_desc);
        tv_desc.setText(info.getContentDesc());

        TextView tv_viewinfo = (TextView) itemView.findViewById(R.id.item_column_sliding_viewinfo);
        tv_viewinfo.setText(AppTool.formatCountNumber(info.getListenTimes()));
        ImageView playView = (ImageView) itemView.findViewById(R.id.item_column_sliding_playing);
        // Video cards show this indicator whatever the player is doing, unlike radio cards, where
        // it depends on the current playlist.
        playView.setVisibility(View.VISIBLE);

        AutoRecycleImageView iv_icon = (AutoRecycleImageView) itemView.findViewById(R.id.item_column_sliding_icon);
        String defaultResUrl = AppTool.getLargeWapIconUrl(info.getPictureInfo());
        iv_icon.setOnlineImgUrl(defaultResUrl);
        iv_icon.setDefaultImgResId(R.drawable.mv_bg_default);
        iv_icon.bindScrollView(getMainScrollView());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeSlidingWidget", "initSlidingVideoItem, item onClick");
                openMv(info);
            }
        });
    }

    // 卡片项
    private void bindEntryItem(View itemView, final ContentSimpleInfo info) {
        // Entry cards read the entry layout's own ids and show only a name and an image with the
        // album placeholder.
        TextView tv_title = (TextView) itemView.findViewById(R.id.item_column_sliding_entry_name);
        tv_title.setText(info.getContentName());

        AutoRecycleImageView iv_icon = (AutoRecycleImageView) itemView.findViewById(R.id.item_column_sliding_entry_icon);
        String defaultResUrl = AppTool.getLargeWapIconUrl(info.getPictureInfo());
        iv_icon.setOnlineImgUrl(defaultResUrl);
        iv_icon.setDefaultImgResId(R.drawable.albums_bg_default);
        iv_icon.bindScrollView(getMainScrollView());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeSlidingWidget", "initSlidingEntryItem, item onClick");
                // Entry cards open their entry screen instead of a detail page.
                openEntry(info);
            }
        });
    }

    /**
     * The source string is stored in the inherited playlistTag field, replacing any earlier value.
     */
    @Override
    protected void setSource(String source) {
        playlistTag = source;
    }

    /**
     * This container layout must provide every id that initContent looks up: the more text, both
     * content rows, the title, both dividers and the scroll view.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.widget_home_sliding_layout;
    }

    /**
     * Returns the same literal that the Logger2 calls in this class pass directly.
     */
    @Override
    protected String getLogTag() {
        return "HomeSlidingWidget";
    }
}
