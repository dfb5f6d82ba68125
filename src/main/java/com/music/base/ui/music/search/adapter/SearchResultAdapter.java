/*
 * Feeds a search result list in which each row is one SearchState, drawn by showing one of six
 * sections in a single inflated row layout. setItems or setData copies the states in and refreshes
 * the list. getView inflates a row or reuses one and caches its views in a ViewHolder, then
 * bindItem picks the section by the state's type and fills it. generalSearch and playInfo are read
 * only while rows bind, so changing them shows on the next bind, and setPlayInfo does not refresh
 * by itself. Tapping a music row's more area passes the handler, dialog listener and operation
 * listener to MusicMoreManager.
 */
package com.music.base.ui.music.search.adapter;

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
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.ui.music.search.model.SearchState;
import com.music.base.ui.music.search.model.SearchState.SearchType;
import com.music.base.widget.dialog.UpgradeVipDialog.LoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row has the same view type, so any recycled row can show any SearchType; each bind path
 * has to set the visibility of all six sections.
 */
public class SearchResultAdapter extends BaseAdapter {

    /**
     * The adapter owns this list. setItems copies into it rather than keeping the caller's list,
     * so later changes to the caller's list have no effect here.
     */
    private List<SearchState> items = new ArrayList<SearchState>();

    private LayoutInflater inflater;

    private Context context;

    /**
     * Current playback info, used only to mark the row whose music code matches the one now
     * playing.
     */
    private MusicPlayInfo playInfo;

    /**
     * Passed through to the more menu together with handler and dialogListener; none of the three
     * is used anywhere else in this adapter.
     */
    private GaEvent operationListener;

    private Handler handler;

    private LoadingListener dialogListener;

    /**
     * When true, music rows never show their more area, whatever their pending flag.
     */
    private boolean generalSearch;

    /**
     * Caches the views of all six sections of one row so that rebinding needs no findViewById
     * calls. Each section has two dividers: the first is shown between rows of the same type, the
     * second is shown on the last row of a group.
     */
    private static class ViewHolder {
        RelativeLayout categoryLayout;
        TextView categoryText;
        LinearLayout singerLayout;
        ImageView singerIcon;
        TextView singerName;
        LinearLayout albumLayout;
        ImageView albumIcon;
        TextView albumName;
        TextView albumDesc;
        RelativeLayout playlistLayout;
        ImageView playlistIcon;
        TextView playlistName;
        TextView playlistInfo;
        TextView playlistPublish;
        RelativeLayout musicLayout;
        TextView musicName;
        TextView musicSinger;
        RelativeLayout musicMoreLayout;
        ImageView musicMoreBtn;
        ImageView musicStateIcon;
        View playingTag;
        RelativeLayout videoLayout;
        ImageView videoImage;
        TextView videoTitle;
        TextView videoSubTitle;
        TextView videoDuration;
        RelativeLayout videoMoreArea;

        View singerDivider1;
        View singerDivider2;
        View albumDivider1;
        View albumDivider2;
        View playlistDivider1;
        View playlistDivider2;
        View musicDivider1;
        View musicDivider2;
        View videoDivider1;
        View videoDivider2;
    }

    /**
     * The inflater is made from the given context, and the same context later loads images and
     * resources, so it must stay valid as long as the list does.
     */
    public SearchResultAdapter(Context context, LoadingListener dialogListener)
    {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.dialogListener = dialogListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable across calls to setItems.
        Logger2.logVerbose("MusicSearchAdapter", "isGeneralSearch = " + generalSearch);
        return (long) i;
    }

    /**
     * Affects only rows bound after the call; it does not refresh the list.
     */
    public void setGeneralSearch(boolean generalSearch) {
        this.generalSearch = generalSearch;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger2.logDebug("MusicSearchAdapter", "getView start");
        // A new row is inflated only when there is no recycled view. Otherwise the holder stored
        // in the view's tag is reused, so the two branches must keep setTag and getTag paired.
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the layout parameters of the item's root are not
            // applied from the list.
            convertView = inflater.inflate(R.layout.adapter_search_result_item, null);
            holder = new ViewHolder();
            holder.categoryLayout = (RelativeLayout) convertView.findViewById(R.id.search_genral_category_item);
            holder.categoryText = (TextView) convertView.findViewById(R.id.search_genral_category_text);
            holder.singerLayout = (LinearLayout) convertView.findViewById(R.id.search_genral_singer_item);
            holder.singerIcon = (ImageView) convertView.findViewById(R.id.item_list_singer_icon);
            holder.singerName = (TextView) convertView.findViewById(R.id.item_list_singer_name);
            holder.albumLayout = (LinearLayout) convertView.findViewById(R.id.search_genral_album_item);
            holder.albumIcon = (ImageView) convertView.findViewById(R.id.album_list_item_icon);
            holder.albumName = (TextView) convertView.findViewById(R.id.album_list_item_name);
            holder.albumDesc = (TextView) convertView.findViewById(R.id.album_list_item_desc);
            holder.playlistLayout = (RelativeLayout) convertView.findViewById(R.id.search_genral_playlist_item);
            holder.playlistIcon = (ImageView) convertView.findViewById(R.id.search_playlist_icon_imgview);
            holder.playlistName = (TextView) convertView.findViewById(R.id.search_playlist_name_textview);
            holder.playlistInfo = (TextView) convertView.findViewById(R.id.search_playlist_info_textview);
            holder.playlistPublish = (TextView) convertView.findViewById(R.id.search_playlist_publish_textview);
            holder.musicLayout = (RelativeLayout) convertView.findViewById(R.id.search_genral_music_item);
            holder.musicName = (TextView) convertView.findViewById(R.id.item_music_name);
            holder.musicSinger = (TextView) convertView.findViewById(R.id.item_music_singer);
            holder.musicMoreLayout = (RelativeLayout) convertView.findViewById(R.id.item_music_more_layout);
            holder.musicMoreBtn = (ImageView) convertView.findViewById(R.id.item_music_more_btn);
            holder.playingTag = convertView.findViewById(R.id.item_playing_tag);
            // The free or exclusive icon starts hidden; bindMusicItem decides per music row
            // whether it shows.
            convertView.findViewById(R.id.item_music_state_icon).setVisibility(View.GONE);
            holder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.search_genral_video_item);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.mv_list_item_image);
            holder.videoTitle = (TextView) convertView.findViewById(R.id.mv_list_item_title_text);
            holder.videoSubTitle = (TextView) convertView.findViewById(R.id.mv_list_item_sub_title_text);
            holder.videoDuration = (TextView) convertView.findViewById(R.id.mv_list_item_vidoe_duration_text);
            holder.videoMoreArea = (RelativeLayout) convertView.findViewById(R.id.mv_list_item_more_area);
            holder.singerDivider1 = convertView.findViewById(R.id.singer_list_divider_line);
            holder.singerDivider2 = convertView.findViewById(R.id.singer_list_divider_line2);
            holder.albumDivider1 = convertView.findViewById(R.id.album_list_divider_line);
            holder.albumDivider2 = convertView.findViewById(R.id.album_list_divider_line2);
            holder.playlistDivider1 = convertView.findViewById(R.id.playlist_list_divider_line);
            holder.playlistDivider2 = convertView.findViewById(R.id.playlist_list_divider_line2);
            holder.musicDivider1 = convertView.findViewById(R.id.music_list_divider_line);
            holder.musicDivider2 = convertView.findViewById(R.id.music_list_divider_line2);
            holder.videoDivider1 = convertView.findViewById(R.id.video_list_divider_line);
            holder.videoDivider2 = convertView.findViewById(R.id.video_list_divider_line2);
            holder.musicStateIcon = (ImageView)convertView.findViewById(R.id.item_music_state_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Enabled state is reset on every bind, so a recycled row never keeps an enabled state
        // left from an earlier use.
        holder.musicMoreBtn.setEnabled(true);
        holder.musicMoreLayout.setEnabled(true);

        bindItem(position, holder);
        return convertView;
    }

    /**
     * Dispatches on the state's type. Category rows show the keyword as a header and do not touch
     * the dividers. Singer and album rows are filled here, and the other three types have their
     * own bind methods.
     */
    private void bindItem(int position, ViewHolder holder) {
        SearchState searchState = this.items.get(position);
        switch (searchState.type) {
        case catalog:
            holder.categoryLayout.setVisibility(View.VISIBLE);
            holder.singerLayout.setVisibility(View.GONE);
            holder.albumLayout.setVisibility(View.GONE);
            holder.playlistLayout.setVisibility(View.GONE);
            holder.musicLayout.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);
            holder.categoryText.setText(searchState.keyword);
            break;
        case singer:
            updateDividers(searchState.type, position, holder);
            holder.categoryLayout.setVisibility(View.GONE);
            holder.singerLayout.setVisibility(View.VISIBLE);
            holder.albumLayout.setVisibility(View.GONE);
            holder.playlistLayout.setVisibility(View.GONE);
            holder.musicLayout.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);
            // An empty icon URL falls back to the default artist drawable. Otherwise the image
            // loads cropped to a circle, with the same drawable as placeholder.
            String dimUrl = AppTool.getMiddleWapIconUrl(searchState.artistInfo.getPictureInfo());
            if (StringUtils.isEmpty(dimUrl)) {
                Logger2.logWarn("MusicSearchAdapter", "initView, pictureInfo or url is null");
                GlideUtils.loadResourceImage(this.context, R.drawable.ic_default_artist, holder.singerIcon);
            } else {
                GlideUtils.loadCircleImage(this.context, dimUrl, holder.singerIcon, R.drawable.ic_default_artist);
            }
            holder.singerName.setText(searchState.artistInfo.getArtistName());
            break;
        case album:
            updateDividers(searchState.type, position, holder);
            holder.categoryLayout.setVisibility(View.GONE);
            holder.singerLayout.setVisibility(View.GONE);
            holder.albumLayout.setVisibility(View.VISIBLE);
            holder.playlistLayout.setVisibility(View.GONE);
            holder.musicLayout.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);
            // Album art loads as a square image, and the album default drawable is used both for
            // an empty URL and as the placeholder.
            String albumUrl = AppTool.getMiddleWapIconUrl(searchState.albumInfo.getPictureInfo());

            if (StringUtils.isEmpty(albumUrl)) {
                Logger2.logWarn("MusicSearchAdapter", "initView, pictureInfo or url is null");
                GlideUtils.loadResourceImage(this.context, R.drawable.albums_bg_default, holder.albumIcon);
            } else {
                GlideUtils.loadImageSquare(this.context, albumUrl, holder.albumIcon, R.drawable.albums_bg_default);
            }
            holder.albumName.setText(searchState.albumInfo.getAlbumName());

            // The description line shows the singer name that AppTool takes from the album info.
            String singerName = AppTool.getFirstAlbumSingerName(searchState.albumInfo);
            holder.albumDesc.setText(singerName);
            break;
        case playlist:
            bindPlaylistItem(position, holder, searchState);
            break;
        case music:
            bindMusicItem(position, holder, searchState);
            break;
        case video:
            bindVideoItem(position, holder, searchState);
            break;
        // For any other type every section is hidden, so the recycled row shows nothing from its
        // earlier content.
        default:
            holder.categoryLayout.setVisibility(View.GONE);
            holder.singerLayout.setVisibility(View.GONE);
            holder.albumLayout.setVisibility(View.GONE);
            holder.musicLayout.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);
            holder.playlistLayout.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Video rows reuse the shared video item layout, but duration and the more area are always
     * hidden here. The subtitle comes from getTitleWithArtist.
     */
    private void bindVideoItem(int position, ViewHolder holder, SearchState searchState) {
        updateDividers(searchState.type, position, holder);
        holder.categoryLayout.setVisibility(View.GONE);
        holder.singerLayout.setVisibility(View.GONE);
        holder.albumLayout.setVisibility(View.GONE);
        holder.playlistLayout.setVisibility(View.GONE);
        holder.musicLayout.setVisibility(View.GONE);
        holder.videoLayout.setVisibility(View.VISIBLE);
        String videoUrl = AppTool.getMiddleWapIconUrl(searchState.musicContent.getPictureInfo());
        if (StringUtils.isEmpty(videoUrl)) {
            Logger2.logWarn("MusicSearchAdapter", "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(this.context, R.drawable.mv_bg_default, holder.videoImage);
        } else {
            GlideUtils.loadImageSquare(this.context, videoUrl, holder.videoImage, R.drawable.mv_bg_default);
        }
        holder.videoTitle.setText(searchState.musicContent.getMusicName());
        String subTitle = AppTool.getTitleWithArtist(searchState.musicContent);
        holder.videoSubTitle.setText(subTitle);
        holder.videoDuration.setVisibility(View.GONE);
        holder.videoMoreArea.setVisibility(View.GONE);
    }

    /**
     * Fills a song row from searchState.detail. The free icon wins over the exclusive one, and a
     * song that is neither hides the icon.
     */
    private void bindMusicItem(int position, ViewHolder holder, SearchState searchState) {
        updateDividers(searchState.type, position, holder);
        holder.categoryLayout.setVisibility(View.GONE);
        holder.singerLayout.setVisibility(View.GONE);
        holder.albumLayout.setVisibility(View.GONE);
        holder.playlistLayout.setVisibility(View.GONE);
        holder.musicLayout.setVisibility(View.VISIBLE);
        holder.videoLayout.setVisibility(View.GONE);
        // getMusicContent() may be null; the name is left empty in that case.
        holder.musicName.setText(searchState.detail.getMusicContent() != null
                ? searchState.detail.getMusicContent().getMusicName() : "");

        //设置音乐的免费或专属图标
        if((searchState.detail.getMusicContent() != null) && searchState.detail.getMusicContent().isCurFreeOnline()){
            holder.musicStateIcon.setImageResource(R.drawable.free_music_logo);
            holder.musicStateIcon.setVisibility(View.VISIBLE);
            // While an icon is showing, the name's maximum width switches between
            // getPaddedWidthLarge and getPaddedWidthSmall, so the name and the icon share the
            // row's space.
            holder.musicName.setMaxWidth(AppTool.getPaddedWidthLarge(false, false));
        }else if((searchState.detail.getMusicContent() != null) && !searchState.detail.getMusicContent().isCurFreeOnline()
                && searchState.detail.getMusicContent().isClubExclusiveFlag()){
            holder.musicStateIcon.setImageResource(R.drawable.exclusive_music_logo);
            holder.musicStateIcon.setVisibility(View.VISIBLE);
            holder.musicName.setMaxWidth(AppTool.getPaddedWidthLarge(false, false));
        }else {
            holder.musicStateIcon.setVisibility(View.GONE);
            holder.musicName.setMaxWidth(AppTool.getPaddedWidthSmall(false, false));
        }

        String title = AppTool.getTitleWithArtist(searchState.detail.getMusicContent());
        holder.musicSinger.setText(title);
        // The more area shows only outside general search and only when the state is not pending.
        if (this.generalSearch) {
            holder.musicMoreLayout.setVisibility(View.GONE);
        } else {
            holder.musicMoreLayout.setVisibility(searchState.pending ? View.GONE :
                View.VISIBLE);
        }
        final MusicContent content = searchState.detail.getMusicContent();
        // A selected song is drawn in a fixed color. Otherwise color state lists are used, so
        // pressed or other states can change the text color.
        if (AppTool.isSelected(content)) {
            holder.musicName.setTextColor(context.getResources().getColor(
                    R.color.common_color_c7));
            holder.musicSinger.setTextColor(context.getResources().getColor(
                    R.color.common_color_c7));
        } else {
            holder.musicName.setTextColor(context.getResources().getColorStateList(
                    R.color.list_item_title_text_selector));
            holder.musicSinger.setTextColor(context.getResources().getColorStateList(
                    R.color.list_item_sub_title_text_selector));
        }
        // The listener captures this row's content at bind time, so a recycled row opens the menu
        // for the song it currently shows.
        holder.musicMoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openMoreDialog(content);
            }
        });

        // The playing tag needs both a non-null content and a music code equal to the current
        // playback code.
        holder.playingTag.setVisibility(content != null && isCurrentlyPlaying(content) ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills a playlist row. The info text is built as "count unit", and an owner line is then
     * added according to the sublist type.
     */
    private void bindPlaylistItem(final int position, final ViewHolder holder, final SearchState searchState) {
        updateDividers(searchState.type, position, holder);
        holder.categoryLayout.setVisibility(View.GONE);
        holder.singerLayout.setVisibility(View.GONE);
        holder.albumLayout.setVisibility(View.GONE);
        holder.playlistLayout.setVisibility(View.VISIBLE);
        holder.musicLayout.setVisibility(View.GONE);
        holder.videoLayout.setVisibility(View.GONE);
        String iconUrl = AppTool.getMiddleWapIconUrl(searchState.playList.getPictureInfo());
        if (StringUtils.isEmpty(iconUrl)) {
            Logger2.logWarn("MusicSearchAdapter", "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(this.context, R.drawable.albums_bg_default, holder.playlistIcon);
        } else {
            GlideUtils.loadImageSquare(this.context, iconUrl, holder.playlistIcon,
                R.drawable.albums_bg_default);
        }
        holder.playlistName.setText(searchState.playList.getPlayListName());

        int size = searchState.playList.getTotalNumbers();
        String info = size + " ";
        // Zero and one take the singular unit string and every other count takes the plural. For
        // example, 12 gives "12 " plus the plural unit, and 1 gives "1 " plus the singular unit.
        if (1 == size || 0 == size) {
            info += context.getString(R.string.gui_mymusic_pagefield_local_song_unit);
        } else {
            info += context.getString(R.string.gui_mymusic_pagefield_local_songs_unit);
        }

        // Sublist type "2" shows the DJ badge and formats the owner's nickname into the owner
        // string. Type "1" hides the badge and adds no owner. Every other value, null included,
        // shows the role badge and uses the app name as owner.
        if ("2".equals(searchState.playList.getSubListType())) {
            holder.playlistPublish.setVisibility(View.VISIBLE);
            holder.playlistPublish.setBackgroundResource(R.drawable.img_dj_tip);
            info += " " + String.format(context.getString(
                    R.string.gui_home_search_pagefield_playlist_ptotal_and_owner_info), searchState.playList.
                    getOwnerNickName());
            holder.playlistInfo.setText(info);
        } else if ("1".equals(searchState.playList.getSubListType())) {
            holder.playlistPublish.setVisibility(View.GONE);
            holder.playlistInfo.setText(info);
        } else {
            holder.playlistPublish.setVisibility(View.VISIBLE);
            holder.playlistPublish.setBackgroundResource(R.drawable.role_mtn_icon);
            info += " " + String.format(context.getString(
                    R.string.gui_home_search_pagefield_playlist_ptotal_and_owner_info), context.getString(
                    R.string.gui_common_pagefield_app_name));
            holder.playlistInfo.setText(info);
        }
    }

    /**
     * Only stores the info; rows change their playing tag when they are next bound.
     */
    public void setPlayInfo(MusicPlayInfo playInfo) {
        Logger2.logDebug("MusicSearchAdapter", "isGeneralSearch = " + this.generalSearch);
        this.playInfo = playInfo;
    }

    private boolean isCurrentlyPlaying(MusicContent item) {
        Logger2.logDebug("MusicSearchAdapter", "isGeneralSearch = " + this.generalSearch);
        // With no play info or an empty music code, no row counts as playing. Otherwise the codes
        // are compared with equals, so a null item code gives false.
        if (this.playInfo != null && (!StringUtils.isEmpty(this.playInfo.getMusicCode()))) {
            return this.playInfo.getMusicCode().equals(item.getMusicCode());
        }
        return false;
    }

    /**
     * Collects the songs of all music rows in list order, in a new list. Rows with no detail or no
     * music content, such as category, singer and album rows, are skipped. The result is empty
     * when there are no items.
     */
    public List<MusicContent> getMusicContents() {
        Logger2.logDebug("MusicSearchAdapter", "isGeneralSearch = " + this.generalSearch);
        List<MusicContent> musicContents = new ArrayList<MusicContent>();
        int size = getCount();
        if (size == 0) {
            return musicContents;
        }
        for (int i = 0; i < getCount(); i++) {
            SearchState searchState = (SearchState) getItem(i);
            if (searchState != null && searchState.detail != null) {
                MusicContent musicContent = searchState.detail.getMusicContent();
                if (musicContent != null) {
                    musicContents.add(musicContent);
                }
            }
        }
        return musicContents;
    }

    private void updateDividers(SearchType type, int position, ViewHolder holder) {
        Logger2.logDebug("MusicSearchAdapter", "isGeneralSearch = " + this.generalSearch);
        // The last row always ends its group. Otherwise a row ends its group when the next row has
        // a different type. For example, with items catalog, music, music, album, position 1 sees
        // music next and shows divider 1, while position 2 sees album next and shows divider 2. A
        // negative position changes nothing.
        if (position >= items.size() - 1) {
            setDividerVisibility(type, holder, true);
        } else if (position < items.size() - 1 && position >= 0) {
            SearchState current = items.get(position);
            SearchState next = items.get(position + 1);
            if (current.type == next.type) {
                setDividerVisibility(type, holder, false);
            } else {
                setDividerVisibility(type, holder, true);
            }
        }
    }

    /**
     * When isEnd is true, the type's second divider is shown and the first hidden, and the reverse
     * when it is false. Category and any other type have no dividers, so nothing changes for them.
     */
    private void setDividerVisibility(SearchType type, ViewHolder holder, boolean isEnd) {
        switch (type) {
        case singer:
            holder.singerDivider1.setVisibility(isEnd ? View.GONE : View.VISIBLE);
            holder.singerDivider2.setVisibility(isEnd ? View.VISIBLE : View.GONE);
            break;
        case album:
            holder.albumDivider1.setVisibility(isEnd ? View.GONE : View.VISIBLE);
            holder.albumDivider2.setVisibility(isEnd ? View.VISIBLE : View.GONE);
            break;
        case playlist:
            holder.playlistDivider1.setVisibility(isEnd ? View.GONE : View.VISIBLE);
            holder.playlistDivider2.setVisibility(isEnd ? View.VISIBLE : View.GONE);
            break;
        case music:
            holder.musicDivider1.setVisibility(isEnd ? View.GONE : View.VISIBLE);
            holder.musicDivider2.setVisibility(isEnd ? View.VISIBLE : View.GONE);
            break;
        case video:
            holder.videoDivider1.setVisibility(isEnd ? View.GONE : View.VISIBLE);
            holder.videoDivider2.setVisibility(isEnd ? View.VISIBLE : View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * The handler is not used by the adapter itself; it is only passed to the more menu when it
     * opens.
     */
    public void setHandler(Handler handler) {
        Logger2.logDebug("MusicSearchAdapter", "isGeneralSearch = " + this.generalSearch);
        this.handler = handler;
    }

    /**
     * Opens the online more menu for one song. It takes the stored handler, dialog listener and
     * operation listener at the time of the click, so setting them later still applies to rows
     * already bound.
     */
    private void openMoreDialog(MusicContent musicContent) {
        Logger2.logDebug("MusicSearchAdapter", "doClickMoreLayout: " + musicContent.getMusicName());
        MusicMoreManager.getInstance().showOnlineMusicMore(context, musicContent, handler,
            dialogListener,
            operationListener);
    }

    /**
     * A null list leaves the current items unchanged but still notifies the list. A non-null list
     * replaces all items, so an empty list clears the results.
     */
    public void setItems(List<SearchState> states) {
        Logger2.logDebug("MusicSearchAdapter", "setData, size: " + (null == states ? 0 : states.size()));
        if (null != states) {
            this.items.clear();
            this.items.addAll(states);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the results and refreshes the list, which then has no rows.
     */
    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Like the handler, the listener is only passed to the more menu and takes effect on its next
     * opening.
     */
    public void setOperationListener(GaEvent operationListener) {
        Logger2.logDebug("MusicSearchAdapter", "isGeneralSearch = " + this.generalSearch);
        this.operationListener = operationListener;
    }

    // Other names the search screen calls these setters by.
    public void setDividerVisibility(GaEvent operationListener) { setOperationListener(operationListener); }

    /**
     * This overload takes a Handler and stores it as the handler, the same as calling setHandler.
     */
    public void setOperationListener(Handler handler) { setHandler(handler); }

    /**
     * Same as setItems, including the handling of a null list.
     */
    public void setData(List<SearchState> states) { setItems(states); }
}
