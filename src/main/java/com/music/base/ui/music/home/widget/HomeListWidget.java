/*
 * Builds the vertical list body of a home-page column. initContent clears the content LinearLayout
 * and adds one row per filtered content entry through createItemView, then shows a "see all" link
 * only when the column holds more entries than it displays. createItemView picks the row layout
 * with getItemLayoutResId and a bind method by column type. Each bind method fills the texts and
 * an icon tied to the main scroll view, and routes clicks to the base widget's open or play
 * actions. Song rows also append to the inherited playlist and advance songCount, so initContent
 * resets both before it rebuilds rows.
 */
package com.music.base.ui.music.home.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.music.base.ui.music.home.column.HomeTypes;
import com.music.base.util.DialogUtil;
import com.music.base.widget.AutoRecycleImageView;
import com.music.base.widget.ExScrollView;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.List;

/**
 * 首页列表控件
 *
 */
public class HomeListWidget extends HomeBaseWidget {

    /**
     * Running 1-based position of the song rows bound in the current build: initContent sets it to
     * 0 and bindSongItem increments it before writing it into the row's number text.
     */
    private int songCount;
    private TextView moreText;

    /**
     * Passes everything to HomeBaseWidget; this class adds no state of its own at construction.
     */
    public HomeListWidget(Context context, ColumnInfoEx columnInfo, ListenerHost player, UpgradeVipDialog.LoadingListener loadingRefreshListener) {
        super(context, columnInfo, player, loadingRefreshListener);
    }

    @Override
    protected void initContent(View view) {
        moreText = (TextView) view.findViewById(R.id.home_more_text);

        // The ulike column ignores its content list: it always gets exactly one row bound from an
        // empty ContentSimpleInfo, and the "see all" link is hidden.
        if (getColumnType() == HomeTypes.ItemType.ulike) {
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
            contentLayout.removeAllViews();
            View itemView = createItemView(new ContentSimpleInfo(), false);
            contentLayout.addView(itemView);
            moreText.setVisibility(View.GONE);
        } else {
            List<ContentSimpleInfo> tmpContentList = getFilteredContents();
            // Returning here leaves the existing rows, playlist and songCount untouched, so an
            // empty refresh keeps showing the previous content.
            if (tmpContentList == null || tmpContentList.isEmpty()) {
                Logger2.logWarn("HomeListWidget", "initContent, contentLst is null or empty");
                return;
            }

            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
            contentLayout.removeAllViews();
            // Both resets are needed because bindSongItem appends to playlist and increments
            // songCount; without them a rebuild would duplicate playlist entries and continue the
            // numbering from the previous build.
            songCount = 0;
            playlist.clear();
            View itemView;
            for (int i = 0; i < tmpContentList.size(); i++) {
                ContentSimpleInfo contentSimpleInfo = tmpContentList.get(i);
                // Null entries are skipped, but the last-row flag below is tied to the final list
                // index, so a null final entry means no row gets the last-item treatment.
                if (contentSimpleInfo == null) {
                    Logger2.logWarn("HomeListWidget", "initContent, contentSimpleInfo is null");
                    continue;
                }

                if (i != tmpContentList.size() - 1) {
                    itemView = createItemView(contentSimpleInfo, false);
                } else {
                    itemView = createItemView(contentSimpleInfo, true);
                }
                contentLayout.addView(itemView);
            }

            // The listener's super.onClick runs first with the "see all" label, the "home" source
            // and the column name, then onSeeAllClick performs the navigation.
            moreText.setOnClickListener(new ViewClickListener(context.getResources().getString(R.string.gui_home_pagefield_seeall), "home", getColumnInfo().getColumnName()) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    onSeeAllClick();
                }
            });
            // Compares the full content count with the number of entries the column shows, e.g. 12
            // entries with a viewCount of 6 shows the link, while 6 with 6 hides it.
            if (getTotalContentCount() > getColumnInfo().getViewCount()) {
                moreText.setVisibility(View.VISIBLE);
            } else {
                moreText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the row without a parent, so the row receives the LinearLayout's default layout
     * params when initContent adds it. The bind method and the divider view both depend on the
     * column type, and the layout ids used by each bind method must exist in the layout that
     * getItemLayoutResId chose.
     */
    private View createItemView(ContentSimpleInfo contentSimpleInfo, boolean isLastItem) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(getItemLayoutResId(), null);

        HomeTypes.ItemType itemType = getColumnType();
        View divide = null;
        // A missing column type falls back to playlist binding and returns early, so its divider
        // is never adjusted even on the last row.
        if (null == itemType) {
            bindPlaylistItem(itemView, contentSimpleInfo);
            return itemView;
        }
        switch (itemType) {
            case album:
                bindAlbumItem(itemView, contentSimpleInfo);
                divide = itemView.findViewById(R.id.item_column_list_divider);
                break;
            case charts:
                bindChartItem(itemView, contentSimpleInfo);
                divide = itemView.findViewById(R.id.item_column_list_divider);
                break;
            case singer:
                bindSingerItem(itemView, contentSimpleInfo);
                divide = itemView.findViewById(R.id.item_column_list_divider);
                break;
            case song:
                bindSongItem(itemView, contentSimpleInfo);
                // Song rows use their own layout, so their divider has a different id from every
                // other type.
                divide = itemView.findViewById(R.id.item_column_list_song_divider);
                break;
            case radio:
                bindRadioItem(itemView, contentSimpleInfo);
                divide = itemView.findViewById(R.id.item_column_list_divider);
                break;
            case video:
                bindVideoItem(itemView, contentSimpleInfo);
                divide = itemView.findViewById(R.id.item_column_list_divider);
                break;
            case entry:
                bindEntryItem(itemView, contentSimpleInfo);
                divide = itemView.findViewById(R.id.item_column_list_divider);
                break;
            case ulike:
                // ulike rows have no divider lookup, so divide stays null and the margin step
                // below is skipped.
                bindMayLikeClick(itemView, contentSimpleInfo);
                break;
            default:
                bindPlaylistItem(itemView, contentSimpleInfo);
                divide = itemView.findViewById(R.id.item_column_list_divider);
                break;
        }

        // Only the last row's divider has its margins zeroed; the cast requires the divider's
        // layout params to be MarginLayoutParams, otherwise it throws ClassCastException.
        if (isLastItem && null != divide) {
            ViewGroup.LayoutParams param = divide.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams) param;
            marginParam.setMargins(0, 0, 0, 0);
            divide.setLayoutParams(param);
        }

        return itemView;
    }

    /**
     * Must stay in step with createItemView: song and ulike get dedicated layouts, and every other
     * type, including null, shares the generic list layout whose view ids the remaining bind
     * methods look up.
     */
    private int getItemLayoutResId() {
        HomeTypes.ItemType itemType = getColumnType();
        if (null == itemType) {
            return R.layout.view_home_column_item_list_layout;
        }
        switch (itemType) {
            case song:
                return R.layout.view_home_column_item_list_song_layout;
            case ulike:
                return R.layout.view_home_column_item_ulike_layout;
            default:
                return R.layout.view_home_column_item_list_layout;
        }
    }

    /**
     * Album rows show name, description and a listen count with a " views" suffix; a tap opens the
     * album.
     */
    private void bindAlbumItem(View itemView, final ContentSimpleInfo contentSimpleInfo) {
        TextView name = (TextView) itemView.findViewById(R.id.item_column_list_name);
        TextView desc = (TextView) itemView.findViewById(R.id.item_column_list_desc);
        TextView viewInfo = (TextView) itemView.findViewById(R.id.item_column_list_viewinfo);

        name.setText(contentSimpleInfo.getContentName());
        viewInfo.setText(AppTool.formatCountNumber(contentSimpleInfo.getListenTimes()) + " views");
        desc.setText(contentSimpleInfo.getContentDesc());

        // The icon takes its URL from the content's picture info and falls back to the album
        // placeholder. It is registered as a listener of the main scroll view and refreshed
        // against it once, so its initial state is applied without waiting for a scroll. Every
        // other bind method repeats this pattern.
        AutoRecycleImageView iconImg = (AutoRecycleImageView) itemView.findViewById(R.id.item_column_list_icon);
        iconImg.setOnlineImgUrl(AppTool.getMiddleWapIconUrl(contentSimpleInfo.getPictureInfo()));
        iconImg.setDefaultImgResId(R.drawable.albums_bg_default);

        ExScrollView scrollView = getMainScrollView();
        scrollView.addScrollListener(iconImg);
        iconImg.refresh(scrollView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.logDebug("HomeListWidget", "initListAlbumItem, item onClick");
                openAlbum(contentSimpleInfo);
            }
        });
    }

    /**
     * Chart rows hide the description and open the content detail as a thirdlist.
     */
    private void bindChartItem(View itemView, final ContentSimpleInfo contentSimpleInfo) {
        TextView name = (TextView) itemView.findViewById(R.id.item_column_list_name);
        TextView viewInfo = (TextView) itemView.findViewById(R.id.item_column_list_viewinfo);
        TextView desc = (TextView) itemView.findViewById(R.id.item_column_list_desc);
        desc.setVisibility(View.GONE);

        name.setText(contentSimpleInfo.getContentName());
        viewInfo.setText(AppTool.formatCountNumber(contentSimpleInfo.getListenTimes()) + " views");

        AutoRecycleImageView iconImg = (AutoRecycleImageView) itemView.findViewById(R.id.item_column_list_icon);
        iconImg.setOnlineImgUrl(AppTool.getMiddleWapIconUrl(contentSimpleInfo.getPictureInfo()));
        iconImg.setDefaultImgResId(R.drawable.ic_default_chart);

        ExScrollView scrollView = getMainScrollView();
        scrollView.addScrollListener(iconImg);
        iconImg.refresh(scrollView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.logDebug("HomeListWidget", "initListChartItem, item onClick");
                openContentDetail(contentSimpleInfo, MusicEnums.MusicListType.thirdlist);
            }
        });
    }

    /**
     * Playlist rows hide the description and open the content detail as a musiclist; this binding
     * also serves null and unlisted column types.
     */
    private void bindPlaylistItem(View itemView, final ContentSimpleInfo contentSimpleInfo) {
        TextView name = (TextView) itemView.findViewById(R.id.item_column_list_name);
        TextView viewInfo = (TextView) itemView.findViewById(R.id.item_column_list_viewinfo);

        name.setText(contentSimpleInfo.getContentName());
        viewInfo.setText(AppTool.formatCountNumber(contentSimpleInfo.getListenTimes()) + " views");
        TextView desc = (TextView) itemView.findViewById(R.id.item_column_list_desc);
        desc.setVisibility(View.GONE);

        AutoRecycleImageView iconImg = (AutoRecycleImageView) itemView.findViewById(R.id.item_column_list_icon);
        iconImg.setOnlineImgUrl(AppTool.getMiddleWapIconUrl(contentSimpleInfo.getPictureInfo()));
        iconImg.setDefaultImgResId(R.drawable.ic_myplaylist);

        ExScrollView scrollView = getMainScrollView();
        scrollView.addScrollListener(iconImg);
        iconImg.refresh(scrollView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.logDebug("HomeListWidget", "initListPlaylistItem, item onClick");
                openContentDetail(contentSimpleInfo, MusicEnums.MusicListType.musiclist);
            }
        });
    }

    /**
     * Singer rows hide both description and listen count, leaving only name and icon; a tap opens
     * the singer page.
     */
    private void bindSingerItem(View itemView, final ContentSimpleInfo contentSimpleInfo) {
        TextView name = (TextView) itemView.findViewById(R.id.item_column_list_name);
        TextView desc = (TextView) itemView.findViewById(R.id.item_column_list_desc);
        desc.setVisibility(View.GONE);

        TextView viewInfo = (TextView) itemView.findViewById(R.id.item_column_list_viewinfo);
        viewInfo.setVisibility(View.GONE);

        name.setText(contentSimpleInfo.getContentName());

        AutoRecycleImageView iconImg = (AutoRecycleImageView) itemView.findViewById(R.id.item_column_list_icon);
        iconImg.setOnlineImgUrl(AppTool.getMiddleWapIconUrl(contentSimpleInfo.getPictureInfo()));
        iconImg.setDefaultImgResId(R.drawable.ic_default_artist);

        ExScrollView scrollView = getMainScrollView();
        scrollView.addScrollListener(iconImg);
        iconImg.refresh(scrollView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.logDebug("HomeListWidget", "initListSingerItem, item onClick");
                openSinger(contentSimpleInfo);
            }
        });
    }

    /**
     * Besides filling the row, each song row records its MusicContent in the shared playlist in
     * row order and takes the next songCount value, so the playlist mirrors the song rows of the
     * current build.
     */
    private void bindSongItem(View itemView, final ContentSimpleInfo contentSimpleInfo) {
        songCount += 1;
        playlist.add(contentSimpleInfo.getMusicContent());

        TextView name = (TextView) itemView.findViewById(R.id.item_column_list_song_name);
        TextView singerInfo = (TextView) itemView.findViewById(R.id.item_column_list_song_singerinfo);
        TextView order = (TextView) itemView.findViewById(R.id.item_column_list_song_num);

        name.setText(contentSimpleInfo.getContentName());
        singerInfo.setText(contentSimpleInfo.getContentDesc());
        // The number is computed and set but the view is hidden, so it never shows.
        order.setText(String.valueOf(songCount));
        order.setVisibility(View.GONE);

        ImageView playFlag = (ImageView) itemView.findViewById(R.id.item_column_list_song_playflag);

        AutoRecycleImageView masterIcon = (AutoRecycleImageView) itemView.findViewById(R.id.item_column_list_song_icon);
        RelativeLayout songMoreBtnArea = (RelativeLayout) itemView.findViewById(R.id.item_column_list_song_more_btn_area);

        final ImageView exclusiveImg = (ImageView) itemView.findViewById(R.id.home_music_list_name_exclusive_music_img);
        // Badge precedence: a currently free online track shows the free badge, otherwise a
        // club-exclusive track shows the exclusive badge, otherwise no badge. Rows with a badge
        // cap the name width with getPaddedWidthLarge, rows without one with getPaddedWidthSmall.
        if (null != contentSimpleInfo.getMusicContent() && contentSimpleInfo.getMusicContent().isCurFreeOnline()) {
            exclusiveImg.setImageResource(R.drawable.free_music_logo);
            exclusiveImg.setVisibility(View.VISIBLE);
            name.setMaxWidth(AppTool.getPaddedWidthLarge(false, true));
        } else if (null != contentSimpleInfo.getMusicContent() && !contentSimpleInfo.getMusicContent().isCurFreeOnline() && contentSimpleInfo.getMusicContent().isClubExclusiveFlag()) {
            exclusiveImg.setImageResource(R.drawable.exclusive_music_logo);
            exclusiveImg.setVisibility(View.VISIBLE);
            name.setMaxWidth(AppTool.getPaddedWidthLarge(false, true));
        } else {
            exclusiveImg.setVisibility(View.GONE);
            name.setMaxWidth(AppTool.getPaddedWidthSmall(false, true));
        }

        masterIcon.setOnlineImgUrl(AppTool.getMiddleWapIconUrl(contentSimpleInfo.getPictureInfo()));
        masterIcon.setDefaultImgResId(R.drawable.ic_default_songs);
        ExScrollView scrollView = getMainScrollView();
        scrollView.addScrollListener(masterIcon);
        masterIcon.refresh(scrollView);

        // selected is evaluated once at bind time and captured by the click listener. A selected
        // row gets the fixed c7 color, and its tap opens the go-to-stream dialog instead of
        // playing; other rows use the state-list selectors.
        final boolean selected = AppTool.isSelected(contentSimpleInfo.getMusicContent());
        if (selected) {
            name.setTextColor(context.getResources().getColor(R.color.common_color_c7));
            singerInfo.setTextColor(context.getResources().getColor(R.color.common_color_c7));
        } else {
            name.setTextColor(context.getResources().getColorStateList(
                    R.color.list_item_title_text_selector));
            singerInfo.setTextColor(context.getResources().getColorStateList(
                    R.color.list_item_sub_title_text_selector));
        }

        // The play flag reflects the playing state only at bind time; it changes only when the row
        // is rebuilt.
        boolean isPlaying = isCurrentlyPlaying(contentSimpleInfo);
        playFlag.setVisibility(isPlaying ? View.VISIBLE : View.GONE);

        // The more area has its own listener, separate from the row tap, and opens the
        // more-actions handling for this song.
        songMoreBtnArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeListWidget", "initListSongItem, song more onClick");
                onMoreClick(contentSimpleInfo);
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.logDebug("HomeListWidget", "initListSongItem, item onClick");
                if (selected) {
                    DialogUtil.showGoToStreamDialog(context, contentSimpleInfo.getMusicContent().getCpPageUrl(), GaEvent.create("home", null));
                    return;
                }

                // whetherIntlCPMusic 为 "1" 且账号受限时走 playOrConfirm，否则直接播放
                MusicContent musicContent = contentSimpleInfo.getMusicContent();
                // A song row without MusicContent ignores the tap.
                if (null != musicContent) {
                    if ("1".equals(musicContent.getWhetherIntlCPMusic()) && accountService.isLoggedIn()) {
                        playOrConfirm(contentSimpleInfo);
                    } else {
                        playMusic(contentSimpleInfo);
                    }
                }
            }
        });
    }

    /**
     * Radio rows open playback of the station on tap. The playing indicator is shown when the
     * player's current playlist name equals "radio_playlist_type_" plus the content name, "_" and
     * the content id. For example, name Jazz and id 42 must match "radio_playlist_type_Jazz_42".
     */
    private void bindRadioItem(View itemView, final ContentSimpleInfo contentSimpleInfo) {
        TextView name = (TextView) itemView.findViewById(R.id.item_column_list_name);
        TextView viewInfo = (TextView) itemView.findViewById(R.id.item_column_list_viewinfo);
        TextView desc = (TextView) itemView.findViewById(R.id.item_column_list_desc);
        desc.setVisibility(View.GONE);

        final ImageView playingImg = (ImageView) itemView.findViewById(R.id.item_column_list_playing);

        name.setText(contentSimpleInfo.getContentName());
        viewInfo.setText(AppTool.formatCountNumber(contentSimpleInfo.getListenTimes()) + " views");

        AutoRecycleImageView iconImg = (AutoRecycleImageView) itemView.findViewById(R.id.item_column_list_icon);
        iconImg.setOnlineImgUrl(AppTool.getMiddleWapIconUrl(contentSimpleInfo.getPictureInfo()));
        iconImg.setDefaultImgResId(R.drawable.ic_default_radio);

        ExScrollView scrollView = getMainScrollView();
        scrollView.addScrollListener(iconImg);
        iconImg.refresh(scrollView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.logDebug("HomeListWidget", "initListRadioItem, item onClick");
                playRadio(contentSimpleInfo);
            }
        });

        String curPlaylistTag = player.getPlayListName();
        String playlistType = "radio_playlist_type_" + contentSimpleInfo.getContentName() + "_" + contentSimpleInfo.getContentID();
        boolean isPlaying = !StringUtils.isEmpty(curPlaylistTag) && curPlaylistTag.equals(playlistType);
        // The cast requires the playing image's drawable in the layout to be an AnimationDrawable.
        // For the matching station the animation runs only while the player is playing and is
        // stopped otherwise.
        AnimationDrawable animationDrawable = (AnimationDrawable) playingImg.getDrawable();
        if (!isPlaying) {
            playingImg.setVisibility(View.GONE);
        } else {
            playingImg.setVisibility(View.VISIBLE);
            if (player.isPlaying()) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        }
    }

    /**
     * Video rows show the duration in the listen-count slot and fall back to "00:00" when there is
     * no MusicContent or its duration is empty. The playing image is reused as a static video
     * overlay and made visible; a tap opens the MV.
     */
    private void bindVideoItem(View itemView, final ContentSimpleInfo contentSimpleInfo) {
        TextView name = (TextView) itemView.findViewById(R.id.item_column_list_name);
        TextView desc = (TextView) itemView.findViewById(R.id.item_column_list_desc);
        TextView viewInfo = (TextView) itemView.findViewById(R.id.item_column_list_viewinfo);

        name.setText(contentSimpleInfo.getContentName());
        desc.setText(contentSimpleInfo.getContentDesc());
        MusicContent musicContent = contentSimpleInfo.getMusicContent();
        if (musicContent == null) {
            viewInfo.setText("00:00");
        } else {
            viewInfo.setText(StringUtils.isEmpty(musicContent.getDuration()) ? "00:00" : ClockUtil.formatDuration(musicContent.getDuration()));
        }
        itemView.findViewById(R.id.item_column_list_playing).setVisibility(View.VISIBLE);

        ImageView playingImg = (ImageView) itemView.findViewById(R.id.item_column_list_playing);
        playingImg.setImageDrawable(context.getResources().getDrawable(R.drawable.video_info_icon_front_bg));

        AutoRecycleImageView iconImg = (AutoRecycleImageView) itemView.findViewById(R.id.item_column_list_icon);
        iconImg.setOnlineImgUrl(AppTool.getMiddleWapIconUrl(contentSimpleInfo.getPictureInfo()));
        iconImg.setDefaultImgResId(R.drawable.mv_bg_default);
        ExScrollView scrollView = getMainScrollView();
        scrollView.addScrollListener(iconImg);
        iconImg.refresh(scrollView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.logDebug("HomeListWidget", "initListVideoItem, item onClick");
                openMv(contentSimpleInfo);
            }
        });
    }

    /**
     * Entry rows show only name and icon with the album placeholder; a tap delegates to openEntry.
     */
    private void bindEntryItem(View itemView, final ContentSimpleInfo contentSimpleInfo) {
        TextView name = (TextView) itemView.findViewById(R.id.item_column_list_name);
        name.setText(contentSimpleInfo.getContentName());

        TextView desc = (TextView) itemView.findViewById(R.id.item_column_list_desc);
        desc.setVisibility(View.GONE);

        TextView viewInfo = (TextView) itemView.findViewById(R.id.item_column_list_viewinfo);
        viewInfo.setVisibility(View.GONE);

        AutoRecycleImageView iconImg = (AutoRecycleImageView) itemView.findViewById(R.id.item_column_list_icon);
        iconImg.setOnlineImgUrl(AppTool.getMiddleWapIconUrl(contentSimpleInfo.getPictureInfo()));
        iconImg.setDefaultImgResId(R.drawable.albums_bg_default);

        ExScrollView scrollView = getMainScrollView();
        scrollView.addScrollListener(iconImg);
        iconImg.refresh(scrollView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.logDebug("HomeListWidget", "initListEntryItem, item onClick");

                openEntry(contentSimpleInfo);
            }
        });
    }

    /**
     * Stores the column tag in the inherited playlistTag.
     */
    @Override
    protected void setSource(String columnTag) {
        playlistTag = columnTag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_home_list_layout;
    }

    @Override
    protected String getLogTag() {
        return "HomeListWidget";
    }
}
