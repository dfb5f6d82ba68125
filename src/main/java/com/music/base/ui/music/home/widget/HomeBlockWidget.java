/*
 * Renders one home-page column as a titled block of content tiles and wires each tile to open,
 * play or browse its item. The base widget drives setup through the overridden getLayoutId,
 * initTitle and initContent hooks. initContent computes a shared tile size, then hands each
 * content entry to createItemView, which chooses a layout and a per-type binder from the column
 * type. Tiles alternate between a left and a right column, and a "see all" link appears only when
 * the column holds more content than it displays. State inherited from the base, such as the
 * action listener, song playlist, player and playlist tag, is read or filled while tiles are built
 * and clicked.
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
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.music.home.column.HomeTypes;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.util.DebugStatements;
import com.music.base.widget.AutoRecycleImageView;
import com.music.base.widget.ExScrollView;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.List;

public class HomeBlockWidget extends HomeBaseWidget {

    /**
     * Found in initContent; its click handler and visibility are set only on the non-empty,
     * non-"ulike" path.
     */
    private TextView moreText;

    /**
     * Square edge of each tile's icon in pixels, one pixel-sized dp smaller than itemWidth; stays
     * 0 until initContent computes it for a non-"ulike" column.
     */
    private int iconSize = 0;

    /**
     * Width and height of each tile's image frame in pixels, half of the screen width left after a
     * 30 dp margin; applyItemSize reads it, so it must be set before any sized tile is built.
     */
    private int itemWidth = 0;

    public HomeBlockWidget(Context context, ColumnInfoEx columnInfoEx,
                           ListenerHost listenerHost, UpgradeVipDialog.LoadingListener loadingListener) {
        super(context, columnInfoEx, listenerHost, loadingListener);
    }

    /**
     * The listener stored here receives the play-button taps on chart and playlist tiles; both
     * handlers check it for null, so leaving it unset just makes those buttons do nothing.
     */
    public void setPlayListener(ColumnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_home_block_layout;
    }

    @Override
    protected String getLogTag() {
        return "HomeBlockWidget";
    }

    @Override
    protected void initTitle(View parent) {
        TextView textView = parent.findViewById(R.id.text_title);

        // The tile source is built as name and ID joined by an underscore, e.g. column "Hot" with
        // ID "7" gives "Hot_7", and setSource stores it as the playlist tag.
        ColumnInfo columnInfoEx = getColumnInfo();
        setSource(columnInfoEx.getColumnName() + "_" + columnInfoEx.getColumnID());
        textView.setText(columnInfoEx.getColumnName());
    }

    @Override
    protected void initContent(View parent) {
        moreText = parent.findViewById(R.id.home_more_text);

        // The "ulike" column type gets a single placeholder tile and none of the two-column
        // layout, sizing or "see all" logic below.
        HomeTypes.ItemType itemType = this.getColumnType();

        if (HomeTypes.ItemType.ulike == itemType) {
            LinearLayout contentLayout = parent.findViewById(R.id.layout_content);

            contentLayout.removeAllViews();
            // An empty ContentSimpleInfo is passed because this tile carries no server content;
            // createItemView routes it to the "ulike" layout and bindMayLikeClick.
            contentLayout.addView(createItemView(new ContentSimpleInfo()));

            moreText.setVisibility(View.GONE);
            parent.findViewById(R.id.layout_head_divider).setVisibility(View.VISIBLE);
            parent.findViewById(R.id.layout_bottom_divider).setVisibility(View.INVISIBLE);
            // Returning here leaves itemWidth and iconSize at their previous values, which is fine
            // because applyItemSize skips "ulike" tiles.
            return;
        }

        List<ContentSimpleInfo> contentList = getFilteredContents();

        if (contentList == null || contentList.isEmpty()) {
            Logger2.logWarn("HomeBlockWidget", "initContent, contentLst is null or empty");
            // On an empty or null list the widget shows no tiles and the "more" link keeps
            // whatever state the layout gave it, with no click handler attached.
            return;
        }

        LinearLayout leftLayout = parent.findViewById(R.id.layout_content_left);
        LinearLayout rightLayout = parent.findViewById(R.id.layout_content_right);

        // Clearing both columns first keeps a repeated initContent call from stacking a second set
        // of tiles onto the first.
        leftLayout.removeAllViews();
        rightLayout.removeAllViews();

        // Two tiles share the width left after 30 dp of margins; e.g. on a 1080 px screen where 30
        // dp converts to 90 px, itemWidth is (1080 - 90) / 2 = 495 and iconSize is 495 minus one
        // dp, 492 at that density. The context is cast to Activity here, so this widget must be
        // created with an Activity context.
        itemWidth = (SystemUtil.getScreenWidth((Activity) context)
                - DensityUtil.dpToPx(context, 30.0F)) / 2;
        iconSize = itemWidth - DensityUtil.dpToPx(context, 1.0F);

        // The counter advances only for non-null entries, so skipped nulls do not break the
        // alternation: the 1st, 3rd, 5th valid tiles go left and the 2nd, 4th go right, giving 3
        // left and 2 right for five tiles.
        int i = 0;
        for (ContentSimpleInfo contentSimpleInfo : contentList) {
            if (contentSimpleInfo == null) {
                Logger2.logWarn("HomeBlockWidget", "initContent, contentSimpleInfo is null");
                continue;
            }
            View item = createItemView(contentSimpleInfo);

            i++;
            if (i % 2 == 0) {
                rightLayout.addView(item);
            } else {
                leftLayout.addView(item);
            }
        }
        moreText.setOnClickListener(new ViewClickListener(context.getResources().
                getString(R.string.gui_home_pagefield_seeall),
                "home", this.getColumnInfo().getColumnName()) {
            @Override
            public void onClick(final View view) {
                super.onClick(view);
                onSeeAllClick();
            }
        });
        // The link shows only when the server total exceeds what the column displays, e.g. 10
        // items with a view count of 6 shows it, while 6 and 6 hides it.
        if (getTotalContentCount() > getColumnInfo().getViewCount()) {
            moreText.setVisibility(View.VISIBLE);
        } else {
            moreText.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the layout chosen by getItemLayoutId, sizes the image area and delegates binding to
     * the binder matching the column type; song binding is used both for a null type and for any
     * type without its own case.
     */
    private View createItemView(final ContentSimpleInfo contentSimpleInfo) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item = inflater.inflate(getItemLayoutId(), null);
        DebugStatements.logStatement2();
        HomeTypes.ItemType itemType = this.getColumnType();

        // A null column type is treated as a song column, which matches getItemLayoutId returning
        // the block layout for null.
        if (itemType == null) {
            // 默认按照歌曲处理
            applyItemSize(item, HomeTypes.ItemType.song);
            initBlockSongItem(item, contentSimpleInfo);
            return item;
        }
        DebugStatements.logStatement2();
        // Sizing runs before binding so every binder works on a tile whose image frame already has
        // its final dimensions.
        applyItemSize(item, itemType);
        switch (itemType) {
            case singer:
                initBlockSingerItem(item, contentSimpleInfo);
                break;
            case album:
                initBlockAlbumItem(item, contentSimpleInfo);
                break;
            case playlist:
                DebugStatements.logStatement2();
                initBlockPlaylistItem(item, contentSimpleInfo);
                break;
            case charts:
                initBlockChartItem(item, contentSimpleInfo);
                break;
            case radio:
                initBlockRadioItem(item, contentSimpleInfo);
                break;
            case video:
                initBlockVideoItem(item, contentSimpleInfo);
                break;
            case entry:
                DebugStatements.logStatement2();
                initSlidingEntryItem(item, contentSimpleInfo);
                break;
            case ulike:
                bindMayLikeClick(item, contentSimpleInfo);
                break;
            default:
                initBlockSongItem(item, contentSimpleInfo);
                break;
        }
        return item;
    }

    /**
     * Gives the image frame a square itemWidth by itemWidth size and the icon a square iconSize by
     * iconSize size, leaving a small border between them; "ulike" tiles come from their own layout
     * and are left unsized.
     */
    private void applyItemSize(View parent, HomeTypes.ItemType itemType) {
        if (HomeTypes.ItemType.ulike == itemType) {
            return;
        }
        RelativeLayout layout = parent.findViewById(R.id.item_column_block_img_layout);
        // New LayoutParams replace whatever the inflated XML gave the frame, while the icon's
        // existing params are edited in place, so the icon keeps its other layout rules.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        layout.setLayoutParams(layoutParams);

        ImageView iconImage = parent.findViewById(R.id.item_column_block_icon);
        iconImage.getLayoutParams().height = iconSize;
        iconImage.getLayoutParams().width = iconSize;
    }

    /**
     * Only the "ulike" type uses a separate item layout; a null type and every other type share
     * the block layout that applyItemSize and the binders expect.
     */
    private int getItemLayoutId() {
        HomeTypes.ItemType itemType = this.getColumnType();

        if (itemType == null) {
            return R.layout.view_home_column_item_block_layout;
        }

        if (itemType == HomeTypes.ItemType.ulike) {
            return R.layout.view_home_column_item_ulike_layout;
        }
        return R.layout.view_home_column_item_block_layout;
    }

    /**
     * init block album(专辑) item
     */
    private void initBlockAlbumItem(View parent, final ContentSimpleInfo contentSimpleInfo) {
        TextView nameText = parent.findViewById(R.id.item_column_block_name);
        TextView descText = parent.findViewById(R.id.item_column_block_desc);
        TextView viewInfoText = parent.findViewById(R.id.item_column_block_viewinfo);

        nameText.setText(contentSimpleInfo.getContentName());
        // The listen count is formatted by AppTool.formatCountNumber before display; the
        // description line shows the artist text carried in the content description.
        int listenInfo = contentSimpleInfo.getListenTimes();
        viewInfoText.setText(AppTool.formatCountNumber(listenInfo));

        String artistName = contentSimpleInfo.getContentDesc();
        descText.setText(artistName);

        AutoRecycleImageView iconImage = parent.findViewById(R.id.item_column_block_icon);
        iconImage.setOnlineImgUrl(AppTool.getXLargeWapIconUrl(contentSimpleInfo.getPictureInfo()));
        iconImage.setDefaultImgResId(R.drawable.albums_bg_default);

        // Registering the icon with the shared main scroll view lets it react to scrolling, and
        // refresh is then called against that same view; the same three steps recur in every
        // binder.
        ExScrollView mainListView = getMainScrollView();
        mainListView.addScrollListener(iconImage);
        iconImage.refresh(mainListView);

        // item点击，打开专辑详情页
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeBlockWidget", "initBlockAlbumItem, item onClick");
                openAlbum(contentSimpleInfo);
            }
        });
    }

    /**
     * init block chart(榜单) item
     */
    private void initBlockChartItem(View parent, final ContentSimpleInfo contentSimpleInfo) {
        TextView nameText = parent.findViewById(R.id.item_column_block_name);
        TextView viewInfoText = parent.findViewById(R.id.item_column_block_viewinfo);

        nameText.setText(contentSimpleInfo.getContentName());
        // Charts and playlists share this layout and differ only in default artwork and in the
        // list type they pass on: thirdlist here, musiclist for playlists.
        int listenTimes = contentSimpleInfo.getListenTimes();
        viewInfoText.setText(AppTool.formatCountNumber(listenTimes));

        //无表述信息 隐藏
        TextView tvName = parent.findViewById(R.id.item_column_block_desc);
        tvName.setVisibility(View.GONE);
        AutoRecycleImageView iconImage = parent.findViewById(R.id.item_column_block_icon);
        ImageView playBtn = parent.findViewById(R.id.item_column_block_play);
        playBtn.setVisibility(View.VISIBLE);
        // The play button starts the whole chart through the external listener, while a tap
        // elsewhere on the tile opens the chart detail page instead.
        playBtn.setOnClickListener(new ViewClickListener("playall",
                "home", contentSimpleInfo.getContentName()) {
            @Override
            public void onClick(final View view) {
                super.onClick(view);
                if (actionListener != null) {
                    actionListener.onItemSelected(contentSimpleInfo.getContentID(), contentSimpleInfo.getContentName(),
                            MusicEnums.MusicListType.thirdlist);
                }
            }
        });
        iconImage.setOnlineImgUrl(AppTool.getXLargeWapIconUrl(contentSimpleInfo.getPictureInfo()));
        iconImage.setDefaultImgResId(R.drawable.ic_default_chart);

        ExScrollView mainListView = getMainScrollView();
        mainListView.addScrollListener(iconImage);
        iconImage.refresh(mainListView);

        // item点击，打开榜单详情页
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeBlockWidget", "initBlockChartItem, item onClick");
                openContentDetail(contentSimpleInfo, MusicEnums.MusicListType.thirdlist);
            }
        });
    }

    /**
     * init block playlist(歌单) item
     */
    private void initBlockPlaylistItem(View parent, final ContentSimpleInfo contentSimpleInfo) {
        TextView nameText = parent.findViewById(R.id.item_column_block_name);
        TextView viewInfoText = parent.findViewById(R.id.item_column_block_viewinfo);

        nameText.setText(contentSimpleInfo.getContentName());
        int listenTimes = contentSimpleInfo.getListenTimes();
        viewInfoText.setText(AppTool.formatCountNumber(listenTimes));

        //无表述信息 隐藏
        TextView tvName = parent.findViewById(R.id.item_column_block_desc);
        tvName.setVisibility(View.GONE);
        AutoRecycleImageView iconImage = parent.findViewById(R.id.item_column_block_icon);

        ImageView playBtn = parent.findViewById(R.id.item_column_block_play);
        playBtn.setVisibility(View.VISIBLE);
        // Passing musiclist tells the listener to treat this ID as a playlist rather than a chart.
        playBtn.setOnClickListener(new ViewClickListener("playall",
                "home", contentSimpleInfo.getContentName()) {
            @Override
            public void onClick(final View view) {
                super.onClick(view);
                if (actionListener != null) {
                    actionListener.onItemSelected(contentSimpleInfo.getContentID(), contentSimpleInfo.getContentName(),
                            MusicEnums.MusicListType.musiclist);
                }
            }
        });
        iconImage.setOnlineImgUrl(AppTool.getXLargeWapIconUrl(contentSimpleInfo.getPictureInfo()));
        iconImage.setDefaultImgResId(R.drawable.mall_albums_bg);

        ExScrollView mainListView = getMainScrollView();
        mainListView.addScrollListener(iconImage);
        iconImage.refresh(mainListView);

        // item点击，打开歌单详情页
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeBlockWidget", "initBlockPlaylistItem, item onClick");
                openContentDetail(contentSimpleInfo, MusicEnums.MusicListType.musiclist);
            }
        });
    }

    /**
     * init block singer(歌手) item
     */
    private void initBlockSingerItem(View parent, final ContentSimpleInfo contentSimpleInfo) {
        // Singer tiles show only a name and a picture; both the description and listen-count lines
        // are hidden.
        TextView nameText = parent.findViewById(R.id.item_column_block_name);

        nameText.setText(contentSimpleInfo.getContentName());
        AutoRecycleImageView iconImage = parent.findViewById(R.id.item_column_block_icon);
        //无表述信息 隐藏
        TextView tvName = parent.findViewById(R.id.item_column_block_desc);
        tvName.setVisibility(View.GONE);
        //无听歌人数信息 隐藏
        TextView tv = parent.findViewById(R.id.item_column_block_viewinfo);
        tv.setVisibility(View.GONE);
        iconImage.setOnlineImgUrl(AppTool.getXLargeWapIconUrl(contentSimpleInfo.getPictureInfo()));
        iconImage.setDefaultImgResId(R.drawable.ic_default_artist);

        ExScrollView mainListView = getMainScrollView();
        mainListView.addScrollListener(iconImage);
        iconImage.refresh(mainListView);

        // item点击，打开歌手详情页
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeBlockWidget", "initBlockSingerItem, item onClick");
                openSinger(contentSimpleInfo);
            }
        });
    }

    /**
     * init block song(歌曲) item
     */
    private void initBlockSongItem(View parent, final ContentSimpleInfo contentSimpleInfo) {
        // Every song tile appends its MusicContent to the inherited playlist in creation order, so
        // the playlist mirrors the order songs were laid out.
        playlist.add(contentSimpleInfo.getMusicContent());

        TextView nameText = parent.findViewById(R.id.item_column_block_name);
        TextView descText = parent.findViewById(R.id.item_column_block_desc);

        nameText.setText(contentSimpleInfo.getContentName());
        descText.setText(contentSimpleInfo.getContentDesc());

        //无听歌人数信息 隐藏
        TextView tv = parent.findViewById(R.id.item_column_block_viewinfo);
        tv.setVisibility(View.GONE);
        AutoRecycleImageView iconImage = parent.findViewById(R.id.item_column_block_icon);
        iconImage.setOnlineImgUrl(AppTool.getXLargeWapIconUrl(contentSimpleInfo.getPictureInfo()));
        iconImage.setDefaultImgResId(R.drawable.ic_default_songs);

        ExScrollView mainListView = getMainScrollView();
        mainListView.addScrollListener(iconImage);
        iconImage.refresh(mainListView);

        // item点击，播放该音乐
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeBlockWidget", "initBlockSongItem, item onClick");
                final MusicContent musicContent = contentSimpleInfo.getMusicContent();

                if (musicContent != null) {
                    // 歌曲，是否国际cp音乐
                    boolean isIntl_CP = "1".equals(musicContent.getWhetherIntlCPMusic());

                    // Only international CP songs played by a logged-in user go through
                    // playOrConfirm; logged-out users and all other songs call playMusic directly.
                    // If the content has no MusicContent, the tap does nothing.
                    if (isIntl_CP && HomeBlockWidget.this.accountService.isLoggedIn()) {
                        playOrConfirm(contentSimpleInfo);
                    } else {
                        playMusic(contentSimpleInfo);
                    }
                }
            }
        });
    }

    /**
     * init block radiostation(电台) item
     */
    private void initBlockRadioItem(View parent, final ContentSimpleInfo contentSimpleInfo) {
        TextView nameText = parent.findViewById(R.id.item_column_block_name);
        TextView viewInfoText = parent.findViewById(R.id.item_column_block_viewinfo);

        nameText.setText(contentSimpleInfo.getContentName());
        int listenTimes = contentSimpleInfo.getListenTimes();
        viewInfoText.setText(AppTool.formatCountNumber(listenTimes));

        //无表述信息 隐藏
        TextView tvName = parent.findViewById(R.id.item_column_block_desc);
        tvName.setVisibility(View.GONE);

        final ImageView playing = parent.findViewById(R.id.item_column_block_playing);
        // The animated drawable is set before the playback check because the cast to
        // AnimationDrawable further down depends on it.
        playing.setImageResource(R.drawable.anim_playing_icon);

        AutoRecycleImageView iconImage = parent.findViewById(R.id.item_column_block_icon);
        iconImage.setOnlineImgUrl(AppTool.getXLargeWapIconUrl(contentSimpleInfo.getPictureInfo()));
        iconImage.setDefaultImgResId(R.drawable.ic_default_radio);

        ExScrollView mainListView = getMainScrollView();
        mainListView.addScrollListener(iconImage);
        iconImage.refresh(mainListView);

        // item点击，播放该电台
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeBlockWidget", "initBlockRadioItem, item onClick");
                playRadio(contentSimpleInfo);
            }
        });

        // 未播放/播放状态隐藏/播放动画
        String radioTag = player.getPlayListName();
        // The tag must match the playlist name the player reports for this station, e.g. station
        // "Jazz" with ID "42" gives "radio_playlist_type_Jazz_42".
        String tag = "radio_playlist_type_" + contentSimpleInfo.getContentName() + "_" + contentSimpleInfo.getContentID();
        // If this station is the player's current playlist, the indicator is shown and animates
        // only while playing, otherwise it is shown frozen; any other station hides it. This
        // reflects player state only at the moment the tile is built.
        if (!StringUtils.isEmpty(radioTag) && radioTag.equals(tag)) {
            playing.setVisibility(View.VISIBLE);
            AnimationDrawable drawable = (AnimationDrawable) playing.getDrawable();
            if (player.isPlaying()) {
                drawable.start();
            } else {
                drawable.stop();
            }
        } else {
            playing.setVisibility(View.GONE);
        }
    }

    /**
     * init block music video(音乐视频) item
     */
    private void initBlockVideoItem(View parent, final ContentSimpleInfo contentSimpleInfo) {
        TextView nameText = parent.findViewById(R.id.item_column_block_name);

        nameText.setText(contentSimpleInfo.getContentName());
        TextView descText = parent.findViewById(R.id.item_column_block_desc);
        descText.setText(contentSimpleInfo.getContentDesc());
        TextView viewInfoText = parent.findViewById(R.id.item_column_block_viewinfo);
        viewInfoText.setText(AppTool.formatCountNumber(contentSimpleInfo.getListenTimes()));
        ImageView playing = parent.findViewById(R.id.item_column_block_playing);
        // For video tiles the playing view is always visible and is not tied to player state,
        // unlike the radio indicator.
        playing.setVisibility(View.VISIBLE);
        AutoRecycleImageView iconImage = parent.findViewById(R.id.item_column_block_icon);
        iconImage.setOnlineImgUrl(AppTool.getXLargeWapIconUrl(contentSimpleInfo.getPictureInfo()));
        iconImage.setDefaultImgResId(R.drawable.mv_bg_default);

        ExScrollView mainListView = getMainScrollView();
        mainListView.addScrollListener(iconImage);
        iconImage.refresh(mainListView);

        // item点击，播放该MV
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeBlockWidget", "initBlockVideoItem, item onClick");
                openMv(contentSimpleInfo);
            }
        });
    }

    /**
     * init sliding entry item
     */
    private void initSlidingEntryItem(View parent, final ContentSimpleInfo contentSimpleInfo) {
        // Entry tiles reuse the album default artwork and hide both secondary lines, leaving only
        // the name and the picture.
        TextView nameText = parent.findViewById(R.id.item_column_block_name);
        nameText.setText(contentSimpleInfo.getContentName());
        AutoRecycleImageView iconImage = parent.findViewById(R.id.item_column_block_icon);
        //无表述信息 隐藏
        TextView descText = parent.findViewById(R.id.item_column_block_desc);
        descText.setVisibility(View.GONE);
        //无听歌人数信息 隐藏
        TextView viewInfoText = parent.findViewById(R.id.item_column_block_viewinfo);
        viewInfoText.setVisibility(View.GONE);
        iconImage.setOnlineImgUrl(AppTool.getXLargeWapIconUrl(contentSimpleInfo.getPictureInfo()));
        iconImage.setDefaultImgResId(R.drawable.albums_bg_default);

        ExScrollView mainListView = getMainScrollView();
        mainListView.addScrollListener(iconImage);
        iconImage.refresh(mainListView);

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeBlockWidget", "initSlidingEntryItem, item onClick");
                // Entry items open their entry screen instead of navigating or playing.
                openEntry(contentSimpleInfo);
            }
        });
    }

    /**
     * @param tag the tag to set
     */
    @Override
    protected void setSource(String tag) {
        // Stores the tag built in initTitle as the inherited playlist tag; it overrides the base
        // hook so that column tiles carry this column's "name_ID" source.
        this.playlistTag = tag;
    }

}
