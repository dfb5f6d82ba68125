/*
 * Backs a list screen of column contents, choosing the row layout and binding by the column type.
 * Rows are held in one private list that setContents refills. getView resolves columnType to an
 * ItemType and hands each row to one bind method, which fills its views and sets click handlers.
 * Those handlers open detail screens, start song playback (with a subscription check for some
 * songs), toggle a radio, open the video player or show a "more" menu. playlistKey, playInfo,
 * handler and moreListener come in through setters and should be set before rows are bound or
 * clicked, since playback marking and the menus read them.
 */
package com.music.base.ui.music.home.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.music.MusicEnums.MusicListType;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.ui.music.home.ColumnListActivity;
import com.music.base.ui.music.home.column.HomeTypes.ItemType;
import com.music.base.util.DebugStatements;
import com.music.base.util.DialogUtil;
import com.music.base.util.MusicActionUtil;
import com.music.base.widget.RadioPlayWidget;
import com.music.base.widget.dialog.UpgradeVipDialog.FinishListener;
import com.music.base.widget.dialog.UpgradeVipDialog.LoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ColumnListAdapter extends BaseAdapter {
    private static final String TAG = "HomeColumnDetailAdapter";

    /**
     * column type
     */
    public int columnType;
    private ColumnListActivity activity;
    /**
     * Owned by the adapter. It is only assigned here, and setContents copies into it rather than
     * keeping the caller's list.
     */
    private List<ContentSimpleInfo> contents = new ArrayList<ContentSimpleInfo>();
    /**
     * Key under which song playback lists are built in playSongs. isCurrentlyPlaying also compares
     * it with the player's current list name to mark the playing row.
     */
    private String playlistKey;
    /**
     * Supplies the music code of the current track; isCurrentlyPlaying reads it only after the
     * list-name and content checks pass.
     */
    private MusicPlayInfo playInfo;
    /**
     * 播放服务
     */
    private PlayerService playerLogic = (PlayerService) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);
    /**
     * 订阅服务
     */
    private SubscriptionService subscriptionLogic =
            (SubscriptionLogic) LogicCenter.getInstance()
                    .getLogic(LogicCenter.LogicType.SubscripionLogic);
    private AccountService accountLogic =
            (AccountService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private ListenerHost scheduleHelper;
    private Handler handler;
    private GaEvent moreListener;
    private LoadingListener confirmListener;
    private FinishListener cancelListener;

    /**
     * 构造方法
     */
    public ColumnListAdapter(ColumnListActivity activity, int parentType,
                             ListenerHost scheduleHelper, LoadingListener confirmListener, FinishListener cancelListener) {
        super();
        this.activity = activity;
        this.columnType = parentType;
        this.scheduleHelper = scheduleHelper;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    /**
     * Copies the given rows so later changes to the caller's list don't reach the adapter; null
     * simply leaves the list empty. notifyDataSetChanged then makes the list view request rows
     * again.
     */
    public void setContents(List<ContentSimpleInfo> contents) {
        this.contents.clear();
        if (contents != null) {
            this.contents.addAll(contents);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Gives 0 for an empty list, so the list view asks for no rows.
        if (contents == null) {
            return 0;
        } else {
            return contents.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (contents == null) {
            return null;
        } else {
            return contents.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow position and are not kept for an item
        // across setContents calls.
        return position;
    }

    public void setPlaylistKey(String playlistKey) {
        this.playlistKey = playlistKey;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Fetched before the view check so a null row still gets an inflated, tagged view back
        // instead of null.
        final ContentSimpleInfo info = (ContentSimpleInfo) getItem(position);
        if (view == null) {
            holder = new ViewHolder();
            // The layout is chosen once, at inflation; a recycled view keeps whatever layout it
            // was inflated with.
            view = LayoutInflater.from(activity).inflate(getLayoutRes(), null);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null row is returned unbound, which may leave text and listeners from the row this
        // view last showed.
        if (info == null) {
            return view;
        }
        // Maps the numeric column type to an ItemType; an unknown value gives null and falls back
        // to song binding below.
        ItemType home = ItemType.fromValue(columnType);
        if (home == null) {
            bindSongItem(holder, view, info, position);
            return view;
        }
        switch (home) {
            case song:
                bindSongItem(holder, view, info, position);
                break;
            case album:
                bindAlbumItem(holder, view, info);
                break;
            case singer:
                bindSingerItem(holder, view, info);
                break;
            case radio:
                bindRadioItem(holder, view, info);
                break;
            case video:
                bindVideoItem(holder, view, info);
                break;
            case charts:
                bindChartItem(holder, view, info);
                break;
            // Every ItemType without its own case, for example playlists, is drawn as a playlist
            // row that opens a music list.
            default:
                bindPlaylistItem(holder, view, info);
                break;
        }
        return view;
    }

    /**
     * 获取列表布局id
     *
     * @return R.layout.xx
     */
    private int getLayoutRes() {
        // Only the song type gets the song row layout; every other type, including an unknown one,
        // shares the general list layout.
        ItemType home = ItemType.fromValue(columnType);
        if (home == null) {
            return R.layout.view_home_column_item_list_layout;
        } else if (home == ItemType.song) {
            return R.layout.view_home_column_item_list_song_layout;
        } else {
            return R.layout.view_home_column_item_list_layout;
        }
    }

    /**
     * 初始化专辑列表条目
     */
    private void bindAlbumItem(ViewHolder holder, View view, final ContentSimpleInfo info) {
        // Each bind looks its views up again and stores them in the holder, so the holder's fields
        // reflect the most recent bind of that view.
        holder.nameView = (TextView) view.findViewById(R.id.item_column_list_name);
        holder.descView = (TextView) view.findViewById(R.id.item_column_list_desc);
        holder.viewInfoView = (TextView) view.findViewById(R.id.item_column_list_viewinfo);
        holder.nameView.setText(info.getContentName());
        // Appends " views" to the formatted listen count, for example a count passed through
        // formatCountNumber followed by " views".
        holder.viewInfoView.setText(AppTool.formatCountNumber(info.getListenTimes()) + " views");
        holder.descView.setText(info.getContentDesc());
        holder.iconView = (ImageView) view.findViewById(R.id.item_column_list_icon);
        String iconUrl = AppTool.getMiddleWapIconUrl(info.getPictureInfo());
        // Without a picture URL the default album art is loaded directly; with one, the same art
        // is passed as the placeholder for the remote load.
        if ((StringUtils.isEmpty(iconUrl))) {
            Logger2.logWarn(TAG, "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(activity, R.drawable.albums_bg_default, holder.iconView);
        } else {
            GlideUtils.loadImageSquare(activity, iconUrl, holder.iconView,
                    R.drawable.albums_bg_default);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(TAG, "initListAlbumItem, item onClick");
                openAlbumDetail(info);
            }
        });
    }

    /**
     * 初始化排行和歌单列表条目的通用部分
     */
    private void bindCommonItem(ViewHolder holder, View view, final ContentSimpleInfo info, int drawableId) {
        holder.nameView = (TextView) view.findViewById(R.id.item_column_list_name);
        holder.viewInfoView = (TextView) view.findViewById(R.id.item_column_list_viewinfo);
        holder.nameView.setText(info.getContentName());
        holder.viewInfoView.setText(AppTool.formatCountNumber(info.getListenTimes()) + " views");
        TextView descView = ((TextView) view.findViewById(R.id.item_column_list_desc));
        // Hidden explicitly because a recycled view may come from an album or video row where the
        // description was shown.
        descView.setVisibility(View.GONE);
        holder.iconView = (ImageView) view.findViewById(R.id.item_column_list_icon);
        String iconUrl = AppTool.getMiddleWapIconUrl(info.getPictureInfo());
        if ((StringUtils.isEmpty(iconUrl))) {
            Logger2.logWarn(TAG, "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(activity, drawableId, holder.iconView);
        } else {
            GlideUtils.loadImageSquare(activity, iconUrl, holder.iconView, drawableId);
        }
    }

    /**
     * Chart rows differ from playlist rows only in the default icon and in opening the list as
     * MusicListType.thirdlist.
     */
    private void bindChartItem(ViewHolder holder, View view, final ContentSimpleInfo info) {
        bindCommonItem(holder, view, info, R.drawable.home_menu_charts);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(TAG, "initListChartItem, item onClick");
                openContentList(info, MusicListType.thirdlist);
            }
        });
    }

    /**
     * Playlist rows use the playlist icon and open the list as MusicListType.musiclist.
     */
    private void bindPlaylistItem(ViewHolder holder, View view, final ContentSimpleInfo info) {
        bindCommonItem(holder, view, info, R.drawable.ic_myplaylist);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(TAG, "initListPlaylistItem, item onClick");
                openContentList(info, MusicListType.musiclist);
            }
        });
    }

    /**
     * 初始化歌手列表条目
     */
    private void bindSingerItem(ViewHolder holder, View view, final ContentSimpleInfo info) {
        holder.nameView = (TextView) view.findViewById(R.id.item_column_list_name);
        holder.nameView.setText(info.getContentName());
        TextView descView = ((TextView) view.findViewById(R.id.item_column_list_desc));
        descView.setVisibility(View.GONE);
        TextView viewInfo = (TextView) view.findViewById(R.id.item_column_list_viewinfo);
        viewInfo.setVisibility(View.GONE);
        holder.iconView = (ImageView) view.findViewById(R.id.item_column_list_icon);
        String iconUrl = AppTool.getMiddleWapIconUrl(info.getPictureInfo());
        if ((StringUtils.isEmpty(iconUrl))) {
            // Uses the circle loaders so the artist picture, or its default, is cropped round,
            // unlike the square icons of the other row kinds.
            GlideUtils.loadCircleResourceImage(activity, R.drawable.ic_default_artist,
                    holder.iconView);
        } else {
            GlideUtils.loadCircleImage(activity, iconUrl, holder.iconView,
                    R.drawable.ic_default_artist);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(TAG, "initListSingerItem, item onClick");
                openSingerDetail(info);
            }
        });
    }

    /**
     * 初始化歌曲列表条目
     */
    private void bindSongItem(ViewHolder holder, View view, final ContentSimpleInfo info,
                              final int position) {
        if (info == null) {
            return;
        }
        final MusicContent musicContent = info.getMusicContent();
        holder.nameView = (TextView) view.findViewById(R.id.item_column_list_song_name);
        holder.descView = (TextView) view.findViewById(R.id.item_column_list_song_singerinfo);
        holder.numView = (TextView) view.findViewById(R.id.item_column_list_song_num);
        holder.nameView.setText(info.getContentName());
        holder.descView.setText(info.getContentDesc());
        // Numbers rows from 1: position 0 shows "1", position 4 shows "5".
        holder.numView.setText(String.valueOf(position + 1));
        final ImageView playFlagView =
                (ImageView) view.findViewById(R.id.item_column_list_song_playflag);
        final RelativeLayout moreLayout =
                (RelativeLayout) view.findViewById(R.id.item_column_list_song_more_btn_area);
        final ImageView moreBtn = (ImageView) view.findViewById(R.id.item_column_list_song_more_btn);
        holder.iconView = (ImageView) view.findViewById(R.id.item_column_list_song_icon);
        ImageView nameExclusiveImg =
                (ImageView) view.findViewById(R.id.home_music_list_name_exclusive_music_img);
        // The free-online badge takes priority: a song that is both free online and club exclusive
        // shows the free logo. Rows with either badge use getPaddedWidthLarge for the name's max
        // width, plain rows use getPaddedWidthSmall.
        if (info.getMusicContent() != null && info.getMusicContent().isCurFreeOnline()) {
            nameExclusiveImg.setImageResource(R.drawable.free_music_logo);
            nameExclusiveImg.setVisibility(View.VISIBLE);
            holder.nameView.setMaxWidth(
                    AppTool.getPaddedWidthLarge(false, false));
        } else if (info.getMusicContent() != null
                && !info.getMusicContent().isCurFreeOnline()
                && info.getMusicContent().isClubExclusiveFlag()) {
            nameExclusiveImg.setImageResource(R.drawable.exclusive_music_logo);
            nameExclusiveImg.setVisibility(View.VISIBLE);
            holder.nameView.setMaxWidth(
                    AppTool.getPaddedWidthLarge(false, false));
        } else {
            nameExclusiveImg.setVisibility(View.GONE);
            holder.nameView.setMaxWidth(
                    AppTool.getPaddedWidthSmall(false, false));
        }
        String iconUrl = AppTool.getMiddleWapIconUrl(info.getPictureInfo());
        if ((StringUtils.isEmpty(iconUrl))) {
            Logger2.logWarn(TAG, "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(activity, R.drawable.ic_default_songs, holder.iconView);
        } else {
            GlideUtils.loadImageSquare(activity, iconUrl, holder.iconView,
                    R.drawable.ic_default_songs);
        }
        // Set in both directions because recycled views may carry a marker from the row they
        // showed before.
        playFlagView.setVisibility(isCurrentlyPlaying(info) ? View.VISIBLE : View.GONE);
        // Both the "more" area and the button inside it open the same menu, so a tap on either one
        // works.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(TAG, "initListSongItem, song more onClick");
                showSongMoreMenu(info);
            }
        });
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(TAG, "initListSongItem, song more onClick");
                showSongMoreMenu(info);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(TAG, "initListSongItem, item onClick");
                // Songs whose getWhetherIntlCPMusic is "1" go through the subscription check only
                // when the user is logged in; all other cases play at once.
                if ("1".equals(musicContent.getWhetherIntlCPMusic())
                        && accountLogic.isLoggedIn()) {
                    playSongsChecked(position);
                } else {
                    playSongs(position);
                }
            }
        });
    }

    /**
     * Passes the song's MusicContent along with handler, confirmListener and moreListener, which
     * must be set through the setters and constructor beforehand.
     */
    private void showSongMoreMenu(ContentSimpleInfo info) {
        Logger2.logDebug(TAG, "doClickSongMoreLayout: " + info.getContentName());
        MusicMoreManager.getInstance()
                .showOnlineMusicMore(activity, info.getMusicContent(), handler, confirmListener, moreListener);
    }

    /**
     * Draws a radio row with an animated playing overlay. The overlay is shown only when the
     * player's current list is this radio, and it animates only while playback runs.
     */
    private void bindRadioItem(ViewHolder holder, View view, final ContentSimpleInfo info) {
        holder.nameView = (TextView) view.findViewById(R.id.item_column_list_name);
        holder.viewInfoView = (TextView) view.findViewById(R.id.item_column_list_viewinfo);
        TextView descView = ((TextView) view.findViewById(R.id.item_column_list_desc));
        descView.setVisibility(View.GONE);
        final ImageView playView = (ImageView) view.findViewById(R.id.item_column_list_playing);
        playView.setBackgroundColor(activity.getResources().getColor(R.color.list_item_common_mask_bg));
        playView.setImageResource(R.drawable.anim_playing_icon);
        // Relies on anim_playing_icon being an animation-list drawable; the cast is what lets
        // start and stop drive it below.
        final AnimationDrawable animationDrawable = (AnimationDrawable) playView.getDrawable();
        holder.nameView.setText(info.getContentName());
        holder.viewInfoView.setText(AppTool.formatCountNumber(info.getListenTimes()) + " views");
        holder.iconView = (ImageView) view.findViewById(R.id.item_column_list_icon);
        String iconUrl = AppTool.getMiddleWapIconUrl(info.getPictureInfo());
        if ((StringUtils.isEmpty(iconUrl))) {
            Logger2.logWarn(TAG, "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(activity, R.drawable.ic_default_radio, holder.iconView);
        } else {
            GlideUtils.loadImageSquare(activity, iconUrl, holder.iconView,
                    R.drawable.ic_default_radio);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(TAG, "initListRadioItem, item onClick");
                toggleRadioPlaylist(info);
            }
        });
        String currentPlayListName = playerLogic.getPlayListName();
        DebugStatements.logStatement1();
        // Built from name and ID, for example name "Jazz" and ID "42" give
        // "radio_playlist_type_Jazz_42". This must stay the same string that toggleRadioPlaylist
        // builds and hands to RadioPlayWidget, or the match fails.
        String radioPlayKey =
                "radio_playlist_type_" + info.getContentName() + "_" + info.getContentID();
        if (!StringUtils.isEmpty(currentPlayListName)
                && currentPlayListName.equals(radioPlayKey)) {
            playView.setVisibility(View.VISIBLE);
            if (playerLogic.isPlaying()) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        } else {
            // Hiding the overlay in the non-matching case clears a marker left by a recycled row.
            playView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化视频列表
     */
    private void bindVideoItem(ViewHolder holder, View view, final ContentSimpleInfo info) {
        holder.nameView = (TextView) view.findViewById(R.id.item_column_list_name);
        holder.descView = (TextView) view.findViewById(R.id.item_column_list_desc);
        TextView duration = (TextView) view.findViewById(R.id.item_column_list_viewinfo);
        holder.nameView.setText(info.getContentName());
        holder.descView.setText(info.getContentDesc());
        // set video time
        final MusicContent contentTmp = info.getMusicContent();
        if (null == contentTmp) {
            // "00:00" is shown both when the row has no MusicContent and when its duration is
            // empty; otherwise ClockUtil formats the stored duration.
            duration.setText("00:00");
        } else {
            duration.setText(StringUtils.isEmpty(contentTmp.getDuration()) ? "00:00"
                    : ClockUtil.formatDuration(contentTmp.getDuration()));
        }
        ImageView playView = (ImageView) view.findViewById(R.id.item_column_list_playing);
        playView.setVisibility(View.VISIBLE);
        holder.iconView = (ImageView) view.findViewById(R.id.item_column_list_icon);
        RelativeLayout moreLayout =
                (RelativeLayout) view.findViewById(R.id.item_column_list_more_btn_area);
        final ImageView moreBtn = (ImageView) view.findViewById(R.id.item_column_list_more_btn);
        moreLayout.setVisibility(View.VISIBLE);
        // load and set picture
        String iconUrl = AppTool.getMiddleWapIconUrl(info.getPictureInfo());
        if ((StringUtils.isEmpty(iconUrl))) {
            Logger2.logWarn(TAG, "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(activity, R.drawable.mv_bg_default, holder.iconView);
        } else {
            GlideUtils.loadImageSquare(activity, iconUrl, holder.iconView, R.drawable.mv_bg_default);
        }
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(TAG, "initListVideoItem, video more onClick");
                // Clicks on "more" are ignored for rows without MusicContent, since the menu works
                // on that content.
                if (contentTmp != null) {
                    showVideoMoreMenu(info);
                }
            }
        });
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(TAG, "initListVideoItem, video more onClick");
                if (contentTmp != null) {
                    showVideoMoreMenu(info);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(TAG, "initListVideoItem, item onClick");
                openMvPlayer(info);
            }
        });
    }

    /**
     * Video rows use the ad-music "more" menu, which takes only the content and moreListener,
     * unlike the song menu.
     */
    private void showVideoMoreMenu(ContentSimpleInfo info) {
        Logger2.logDebug(TAG, "doClickVideoMoreLayout: " + info.getContentName());
        MusicMoreManager.getInstance().showAdMusicMore(activity, info.getMusicContent(), moreListener);
    }

    private void openContentList(ContentSimpleInfo info, MusicListType listType) {
        MusicActionUtil.openContentList(info, listType, activity);
    }

    /**
     * 打开歌手详情页
     */
    protected void openSingerDetail(ContentSimpleInfo musicInfo) {
        String singerId = musicInfo.getContentID();
        String singerName = musicInfo.getContentName();
        String singerPhotoUrl = AppTool.getWebIconUrlOfPicture(musicInfo.getPictureInfo());
        Intent intent = new Intent(activity, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", singerId);
        intent.putExtra("key_singer_name", singerName);
        intent.putExtra("key_singer_photourl", singerPhotoUrl);
        activity.startActivity(intent);
    }

    /**
     * 打开专辑详情页
     */
    protected void openAlbumDetail(ContentSimpleInfo musicInfo) {
        String albumId = musicInfo.getContentID();
        String albumName = musicInfo.getContentName();
        String albumPhotoUrl = AppTool.getWebIconUrlOfPicture(musicInfo.getPictureInfo());
        Intent intent = new Intent(activity, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", albumId);
        intent.putExtra("key_album_name", albumName);
        intent.putExtra("key_album_photourl", albumPhotoUrl);
        activity.startActivity(intent);
    }

    /**
     * 播放歌曲，构造播放列表，并开始播放
     */
    protected void playSongs(int position) {
        List<MusicContent> musicContents = this.getMusicContents();
        if (musicContents.isEmpty()) {
            return;
        }
        // position is the row index in contents, but musicContents skips null rows and rows
        // without MusicContent, so each such row before position moves the start back by one.
        int start = position;
        // Example: rows [A, null, B without music, C, D] give musicContents [A, C, D]. Clicking C
        // at position 3 subtracts one each for rows 1 and 2, giving start 1, which is C. If the
        // clicked row itself had no music, start would point at the next song.
        for (int i = 0; i < position && i < contents.size(); i++) {
            ContentSimpleInfo info = contents.get(i);
            if (info == null || info.getMusicContent() == null) {
                start--;
            }
        }
        // The list is keyed by playlistKey, which is what later lets isCurrentlyPlaying recognise
        // this list as the one playing.
        MusicPlayList playList = MusicPlayList.createFromContents(playlistKey,
                musicContents, start);
        playerLogic.play(playList);
    }

    /**
     * 播放或者暂停radio
     */
    protected void toggleRadioPlaylist(ContentSimpleInfo musicInfo) {
        String radioPlayKey = "radio_playlist_type_" + musicInfo.getContentName() + "_" + musicInfo.getContentID();
        String currentPlayListName = playerLogic.getPlayListName();
        if (!StringUtils.isEmpty(currentPlayListName)
                && currentPlayListName.equals(radioPlayKey)) {
            playerLogic.playOrPause();
        } else {
            RadioPlayWidget radioPlayWidget =
                    new RadioPlayWidget(scheduleHelper,
                            "radio_playlist_type_" + musicInfo.getContentName() + "_" + musicInfo.getContentID(),
                            musicInfo.getContentName());
            radioPlayWidget.playRadio(musicInfo.getContentID());
        }
    }

    /**
     * 打开视频播放界面
     */
    protected void openMvPlayer(ContentSimpleInfo musicInfo) {
        // The MusicContent is sent as a JSON string under "key_musiccontent", so the player screen
        // must read it back from that form.
        MusicContent musicContent = musicInfo.getMusicContent();
        Intent intent = new Intent(activity, PlayerMVActivity.class);
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(musicContent));
        activity.startActivity(intent);
    }

    /**
     * 获取歌曲列表
     */
    public List<MusicContent> getMusicContents() {
        List<MusicContent> musicContents = new ArrayList<>();
        if (this.contents == null || this.contents.isEmpty()) {
            return musicContents;
        }
        for (int i = 0; i < this.contents.size(); i++) {
            ContentSimpleInfo info = this.contents.get(i);
            if (info == null) {
                continue;
            }
            MusicContent content = info.getMusicContent();
            if (content != null) {
                musicContents.add(content);
            }
        }
        return musicContents;
    }

    public void setPlayInfo(MusicPlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    /**
     * 是否当前播放的条目
     *
     * @return true如果条目匹配播放信息，否则为false
     */
    private boolean isCurrentlyPlaying(final ContentSimpleInfo musicInfo) {
        String currentPlayListName = playerLogic.getPlayListName();
        if (StringUtils.isEmpty(currentPlayListName)
                || !currentPlayListName.equals(playlistKey)) {
            return false;
        }
        if (musicInfo == null || musicInfo.getMusicContent() == null) {
            return false;
        }
        return playInfo.getMusicCode().equals(musicInfo.getMusicContent().getMusicCode());
    }

    /**
     * 视图持有者
     *
     */
    private static class ViewHolder {
        TextView nameView;

        TextView viewInfoView;

        ImageView iconView;

        TextView descView;

        TextView numView;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setMoreListener(GaEvent moreListener) {
        this.moreListener = moreListener;
    }

    /**
     * Songs reached here play directly when the subscription is renewable; otherwise the package
     * dialog is shown first.
     */
    private void playSongsChecked(int position) {
        if (!subscriptionLogic.isRenewable()) {
            showSubscriptionDialog(position);
        } else {
            playSongs(position);
        }
    }

    /**
     * The confirm listener closes the dialog and then plays from the same position. Cancel and the
     * other listeners are passed straight to DialogUtil along with scheduleHelper.
     */
    private void showSubscriptionDialog(int position) {
        DialogUtil.showInternationalPackageDialog(
                activity,
                ConfigManager.getInstance().getString("second_confirm_title"),
                ConfigManager.getInstance().getString("order_international_package"),
                new PopMenuListener(ConfigManager.getInstance()
                        .getString("second_confirm_title"), "Cancel") {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Calls the PopMenuListener base first, which was built with the dialog
                        // title and "Cancel", before closing the dialog and starting playback.
                        super.onClick(dialog, which);
                        dialog.dismiss();
                        playSongs(position);
                    }
                }, cancelListener, confirmListener, moreListener, scheduleHelper);
    }
}
