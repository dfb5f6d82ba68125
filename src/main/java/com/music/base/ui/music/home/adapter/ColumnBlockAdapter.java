/*
 * Shows a flat list of content items in a ListView, two items per row, for one content type chosen
 * at construction. setContents copies the items and pairs them into ContentBlock rows through
 * buildBlocks; an odd count gets a placeholder whose id is "-1" in the last right cell. getView
 * reuses or inflates a two-cell row, and bindItem fills the shared texts, then hands each cell to
 * the initializer for blockType. That initializer picks the default image and the click action,
 * and may show a playing indicator. Song indicators compare the player's current list name with
 * playlistId and the current music code in playInfo, so setPlaylistId and setPlayInfo should be
 * called before song rows bind.
 */
package com.music.base.ui.music.home.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.music.MusicEnums.MusicListType;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.home.ColumnBlockActivity;
import com.music.base.ui.music.home.column.HomeTypes;
import com.music.base.util.DebugStatements;
import com.music.base.util.MusicActionUtil;
import com.music.base.widget.RadioPlayWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Each adapter position is one ContentBlock row, not one content item, so positions and getCount
 * are in rows; 5 items give 3 positions.
 */
public class ColumnBlockAdapter extends BaseAdapter
{
    /**
     * Used as the Context for inflating rows and loading images, and as the launcher of every
     * detail, list and player screen opened from a click.
     */
    private ColumnBlockActivity activity;
    /**
     * Rows actually displayed; rebuilt from contentList by setContents and never null, as it is
     * created here and only cleared or refilled.
     */
    private List<ContentBlock> blocks = new ArrayList<ContentBlock>();
    /**
     * Flat copy of the items in their original order without placeholders; getMusicContents builds
     * the playback queue from it, so the queue does not depend on how the items were paired into
     * rows.
     */
    private List<ContentSimpleInfo> contentList = new ArrayList<ContentSimpleInfo>();
    
    /**
     * Handed to each RadioPlayWidget created when a radio cell starts a station that is not
     * already the player's list.
     */
    private ListenerHost playlistScheduler;
    
    // 参考HomeTypes.ItemType
    public int blockType;
    
    /**
     * Name of this screen's song list: rows show the playing indicator only when the player's
     * current list name equals it, and playMusic passes it as the name of the list it builds.
     */
    private String playlistId;
    
    /**
     * Current playback info pushed in through setPlayInfo; isPlaying reads its music code whenever
     * the player's list name equals playlistId, so it needs to be set before song rows bind in
     * that state.
     */
    private MusicPlayInfo playInfo;
    
    /**
     * Player logic is looked up once per adapter from the LogicCenter singleton and cast to
     * PlayerService; all play, resume and state queries go through this one reference.
     */
    private PlayerService playerLogic = (PlayerService)LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.PlayerLogic);
    
    /**
     * @param blockType 参见ItemType定义
     */
    public ColumnBlockAdapter(ColumnBlockActivity activity, int blockType, ListenerHost playlistScheduler)
    {
        // blockType is kept as a raw int and turned into an ItemType on every bind, so the same
        // initializer runs for both cells of every row.
        this.activity = activity;
        this.blockType = blockType;
        this.playlistScheduler = playlistScheduler;
    }
    
    /**
     * Replaces the whole content of the adapter; passing null or an empty list leaves it with zero
     * rows. Example: 3 items A, B, C become two rows, (A, B) and (C, placeholder).
     */
    public void setContents(List<ContentSimpleInfo> contentList)
    {
        // Both lists are cleared before the null check so that null input empties the adapter
        // instead of keeping old rows.
        blocks.clear();
        this.contentList.clear();
        if (contentList != null)
        {
            this.contentList.addAll(contentList);
            
            // This local shadows the field; buildBlocks returns null for an empty list, which is
            // why its result is checked before adding.
            List<ContentBlock> blocks = buildBlocks(contentList);
            if (blocks != null)
            {
                this.blocks.addAll(blocks);
            }
        }
        
        // Tells the ListView to re-query getCount and getView so the new rows are drawn.
        notifyDataSetChanged();
    }
    
    /**
     * 将列表转换为每行两个item
     */
    public static List<ContentBlock> buildBlocks(List<ContentSimpleInfo> contentList)
    {
        // Returns null, not an empty list, for null or empty input; callers must handle null.
        if (contentList == null || contentList.isEmpty())
        {
            return null;
        }
        List<ContentBlock> blocks = new ArrayList<ContentBlock>();
        int size = contentList.size();
        // (size + 1) / 2 rounds the row count up, and row i takes items 2i and 2i+1. Example: size
        // 5 gives 3 rows holding items 0-1, 2-3 and 4.
        for (int i = 0; i < (size + 1) / 2; i++)
        {
            ContentBlock block = new ContentBlock();
            block.setLeft(contentList.get(i * 2));
            // True only on the last row of an odd-sized list. With size 5 and i = 2, 2*2+1 = 5
            // equals size, so index 5 is never read and the right cell gets the placeholder.
            if (i * 2 + 1 == size)
            {
                block.setRight(createPlaceholder());
            }
            else
            {
                block.setRight(contentList.get(i * 2 + 1));
            }
            blocks.add(block);
        }
        
        return blocks;
    }
    
    /**
     * 创建空位的占位item
     */
    private static ContentSimpleInfo createPlaceholder()
    {
        // The "-1" id is the marker bindItem checks to hide the right cell; the name text is still
        // bound to the cell but is not seen because the cell is invisible.
        ContentSimpleInfo info = new ContentSimpleInfo();
        info.setContentID("-1");
        info.setContentName("waiting");
        return info;
    }
    
    /**
     * @param playlistId the playlistId to set
     */
    public void setPlaylistId(String playlistId)
    {
        // Should be set before songs are bound or played, since isPlaying and playMusic both read
        // it.
        this.playlistId = playlistId;
    }
    
    /**
     * Standard view-holder pattern: a row view is inflated only when the ListView has none to
     * recycle, and both paths end in the same bindItem call.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        ViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            // Inflated without a parent ViewGroup, so the root's layout attributes from XML are
            // not resolved against the list.
            view = LayoutInflater.from(activity).inflate(R.layout.view_column_detail_item_block_layout, null);
            // left item
            viewHolder.leftLayout = view.findViewById(R.id.item_column_block_left_layout);
            viewHolder.leftIcon = (ImageView)view.findViewById(R.id.item_column_block_left_icon);
            viewHolder.leftPlayingIcon = (ImageView)view.findViewById(R.id.item_column_block_left_playing_icon);
            viewHolder.leftName = (TextView)view.findViewById(R.id.item_column_block_left_name);
            viewHolder.leftDesc = (TextView)view.findViewById(R.id.item_column_block_left_descinfo);
            viewHolder.leftViewInfo = (TextView)view.findViewById(R.id.item_column_block_left_viewinfo);
            viewHolder.leftPlayButton = (ImageView)view.findViewById(R.id.item_column_block_left_play);
            
            // right item
            viewHolder.rightLayout = view.findViewById(R.id.item_column_block_right_layout);
            viewHolder.rightIcon = (ImageView)view.findViewById(R.id.item_column_block_right_icon);
            viewHolder.rightPlayingIcon = (ImageView)view.findViewById(R.id.item_column_block_right_playing_icon);
            viewHolder.rightName = (TextView)view.findViewById(R.id.item_column_block_right_name);
            viewHolder.rightDesc = (TextView)view.findViewById(R.id.item_column_block_right_descinfo);
            viewHolder.rightViewInfo = (TextView)view.findViewById(R.id.item_column_block_right_viewinfo);
            viewHolder.rightPlayButton = (ImageView)view.findViewById(R.id.item_column_block_right_play);
            
            // Stores the holder on the view so a recycled convertView can skip all findViewById
            // lookups.
            view.setTag(viewHolder);
        }
        else
        {
            view = convertView;
            // A recycled view always carries the holder set above, because every row view comes
            // from the inflate branch first.
            viewHolder = (ViewHolder)view.getTag();
        }
        
        // Every cell property is rebound here, since a recycled view still shows the previous
        // row's data, listeners and visibility.
        this.bindItem(position, viewHolder);
        
        return view;
    }
    
    private void bindItem(int position, ViewHolder itemHolder)
    {
        // getItem returns the ContentBlock for this row position.
        ContentBlock block = (ContentBlock)this.getItem(position);
        if (block == null)
        {
            return;
        }
        // buildBlocks puts a real item on the left of every row, while the right may be the
        // placeholder.
        ContentSimpleInfo leftInfo = block.getLeft();
        ContentSimpleInfo rightInfo = block.getRight();
        // Name, description and formatted listen count are bound for both cells before the
        // type-specific setup, which may then hide some of them.
        itemHolder.leftName.setText(leftInfo.getContentName());
        itemHolder.leftDesc.setText(leftInfo.getContentDesc());
        itemHolder.leftViewInfo.setText(AppTool.formatCountNumber(leftInfo.getListenTimes()));
        // INVISIBLE rather than GONE keeps the empty right cell's space, so the lone left item
        // keeps the same width as on full rows.
        if ("-1".equals(rightInfo.getContentID()))
        {
            itemHolder.rightLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            // Needed because a recycled row may have had its right cell hidden when it last showed
            // the final odd row.
            itemHolder.rightLayout.setVisibility(View.VISIBLE);
        }
        // Text is bound even for the placeholder; for it this is just the "waiting" name, hidden
        // by the step above.
        itemHolder.rightName.setText(rightInfo.getContentName());
        itemHolder.rightDesc.setText(rightInfo.getContentDesc());
        itemHolder.rightViewInfo.setText(AppTool.formatCountNumber(rightInfo.getListenTimes()));
        
        // An int that matches no ItemType falls back to the song layout below.
        HomeTypes.ItemType itemType = HomeTypes.ItemType.fromValue(blockType);
        if (itemType == null)
        {
            initListSongItem(itemHolder, leftInfo, 0);
            initListSongItem(itemHolder, rightInfo, 1);
            return;
        }
        // ItemType values without their own case are bound as playlists by the default branch.
        switch (itemType)
        {
            case album:
                initListAlbumItem(itemHolder, leftInfo, 0);
                initListAlbumItem(itemHolder, rightInfo, 1);
                break;
            case charts:
                initListChartItem(itemHolder, leftInfo, 0);
                initListChartItem(itemHolder, rightInfo, 1);
                break;
            case singer:
                initListSingerItem(itemHolder, leftInfo, 0);
                initListSingerItem(itemHolder, rightInfo, 1);
                break;
            case song:
                initListSongItem(itemHolder, leftInfo, 0);
                initListSongItem(itemHolder, rightInfo, 1);
                break;
            case radio:
                initRadioItem(itemHolder, leftInfo, 0);
                initRadioItem(itemHolder, rightInfo, 1);
                break;
            case video:
                initListVideoItem(itemHolder, leftInfo, 0);
                initListVideoItem(itemHolder, rightInfo, 1);
                break;
            default:
                initListPlaylistItem(itemHolder, leftInfo, 0);
                initListPlaylistItem(itemHolder, rightInfo, 1);
                break;
        }
    }
    
    // 专辑
    private void initListAlbumItem(ViewHolder itemHolder, final ContentSimpleInfo info, int index)
    {
        // The extra-large icon URL is for the list cell; the detail screen opened on click gets a
        // separate web icon URL.
        String url = AppTool.getXLargeWapIconUrl(info.getPictureInfo());
        
        // The listener captures this cell's info, so each bind replaces the listener a recycled
        // cell had for its previous item.
        OnClickListener itemClickListener = new OnClickListener()
        {
            public void onClick(View v)
            {
                Logger2.logDebug("ColumnBlockPageAdapter", "initListAlbumItem, item onClick");
                openAlbumDetail(info);
            }
        };
        // index 0 is the left cell and 1 the right; any other value binds only the URL and
        // listener creation, touching no view.
        if (index == 0)
        {
            itemHolder.leftLayout.setOnClickListener(itemClickListener);
            // An empty URL loads the local default drawable directly; otherwise the same drawable
            // is the placeholder while the network image loads.
            if (StringUtils.isEmpty(url))
            {
                Logger2.logWarn("ColumnBlockPageAdapter", "initView, pictureInfo or url is null");
                GlideUtils.loadResourceImage(activity, R.drawable.albums_bg_default, itemHolder.leftIcon);
            }
            else
            {
                GlideUtils.loadImageSquare(activity, url, itemHolder.leftIcon, R.drawable.albums_bg_default);
            }
        }
        else if (index == 1)
        {
            itemHolder.rightLayout.setOnClickListener(itemClickListener);
            if (StringUtils.isEmpty(url))
            {
                Logger2.logWarn("ColumnBlockPageAdapter", "initView, pictureInfo or url is null");
                GlideUtils.loadResourceImage(activity, R.drawable.albums_bg_default, itemHolder.rightIcon);
            }
            else
            {
                GlideUtils.loadImageSquare(activity, url, itemHolder.rightIcon, R.drawable.albums_bg_default);
            }
        }
        
    }
    
    // 排行榜
    private void initListChartItem(ViewHolder itemHolder, final ContentSimpleInfo info, int index)
    {
        String url = AppTool.getXLargeWapIconUrl(info.getPictureInfo());
        OnClickListener itemClickListener = new OnClickListener()
        {
            public void onClick(View v)
            {
                Logger2.logDebug("ColumnBlockPageAdapter", "initListChartItem, item onClick");
                
                // Charts open as a content list of type thirdlist, while playlists use musiclist;
                // otherwise the two initializers differ only in default image.
                openContentList(info, MusicListType.thirdlist);
            }
        };
        
        if (index == 0)
        {
            // Chart, playlist and singer cells hide the description; album cells leave its
            // visibility as it is.
            itemHolder.leftDesc.setVisibility(View.GONE);
            itemHolder.leftLayout.setOnClickListener(itemClickListener);
            if (StringUtils.isEmpty(url))
            {
                Logger2.logWarn("ColumnBlockPageAdapter", "initView, pictureInfo or url is null");
                GlideUtils.loadResourceImage(activity, R.drawable.ic_default_chart, itemHolder.leftIcon);
            }
            else
            {
                GlideUtils.loadImageSquare(activity, url, itemHolder.leftIcon, R.drawable.ic_default_chart);
            }
        }
        else if (index == 1)
        {
            itemHolder.rightDesc.setVisibility(View.GONE);
            itemHolder.rightLayout.setOnClickListener(itemClickListener);
            if (StringUtils.isEmpty(url))
            {
                Logger2.logWarn("ColumnBlockPageAdapter", "initView, pictureInfo or url is null");
                GlideUtils.loadResourceImage(activity, R.drawable.ic_default_chart, itemHolder.rightIcon);
            }
            else
            {
                GlideUtils.loadImageSquare(activity, url, itemHolder.rightIcon, R.drawable.ic_default_chart);
            }
        }
    }
    
    // 歌单集合
    private void initListPlaylistItem(ViewHolder itemHolder, final ContentSimpleInfo info, int index)
    {
        String url = AppTool.getXLargeWapIconUrl(info.getPictureInfo());
        OnClickListener itemClickListener = new OnClickListener()
        {
            public void onClick(View v)
            {
                Logger2.logDebug("ColumnBlockPageAdapter", "initListPlaylistItem, item onClick");
                // Opens the playlist as a musiclist content list through MusicActionUtil.
                openContentList(info, MusicListType.musiclist);
            }
        };
        
        if (index == 0)
        {
            itemHolder.leftDesc.setVisibility(View.GONE);
            itemHolder.leftLayout.setOnClickListener(itemClickListener);
            if (StringUtils.isEmpty(url))
            {
                Logger2.logWarn("ColumnBlockPageAdapter", "initView, pictureInfo or url is null");
                GlideUtils.loadResourceImage(activity, R.drawable.mall_albums_bg, itemHolder.leftIcon);
            }
            else
            {
                GlideUtils.loadImageSquare(activity, url, itemHolder.leftIcon, R.drawable.mall_albums_bg);
            }
        }
        else if (index == 1)
        {
            itemHolder.rightDesc.setVisibility(View.GONE);
            itemHolder.rightLayout.setOnClickListener(itemClickListener);
            if (StringUtils.isEmpty(url))
            {
                Logger2.logWarn("ColumnBlockPageAdapter", "initView, pictureInfo or url is null");
                GlideUtils.loadResourceImage(activity, R.drawable.mall_albums_bg, itemHolder.rightIcon);
            }
            else
            {
                GlideUtils.loadImageSquare(activity, url, itemHolder.rightIcon, R.drawable.mall_albums_bg);
            }
        }
    }
    
    // 歌手
    private void initListSingerItem(ViewHolder itemHolder, final ContentSimpleInfo info, int index)
    {
        String url = AppTool.getXLargeWapIconUrl(info.getPictureInfo());
        OnClickListener itemClickListener = new OnClickListener()
        {
            public void onClick(View v)
            {
                Logger2.logDebug("ColumnBlockPageAdapter", "initListSingerItem, item onClick");
                // Singer cells open the singer detail screen rather than a content list.
                openSingerDetail(info);
            }
        };
        
        if (index == 0)
        {
            itemHolder.leftDesc.setVisibility(View.GONE);
            itemHolder.leftLayout.setOnClickListener(itemClickListener);
            if (StringUtils.isEmpty(url))
            {
                Logger2.logWarn("ColumnBlockPageAdapter", "initView, pictureInfo or url is null");
                GlideUtils.loadResourceImage(activity, R.drawable.ic_default_artist, itemHolder.leftIcon);
            }
            else
            {
                GlideUtils.loadImageSquare(activity, url, itemHolder.leftIcon, R.drawable.ic_default_artist);
            }
        }
        else if (index == 1)
        {
            itemHolder.rightDesc.setVisibility(View.GONE);
            itemHolder.rightLayout.setOnClickListener(itemClickListener);
            if (StringUtils.isEmpty(url))
            {
                Logger2.logWarn("ColumnBlockPageAdapter", "initView, pictureInfo or url is null");
                GlideUtils.loadResourceImage(activity, R.drawable.ic_default_artist, itemHolder.rightIcon);
            }
            else
            {
                GlideUtils.loadImageSquare(activity, url, itemHolder.rightIcon, R.drawable.ic_default_artist);
            }
        }
    }
    
    // 单曲
    private void initListSongItem(ViewHolder itemHolder, final ContentSimpleInfo info, int index)
    {
        String url = AppTool.getXLargeWapIconUrl(info.getPictureInfo());
        // Read once per cell bind; the indicator reflects the player's list at bind time and only
        // changes when the row is bound again.
        String playListName = playerLogic.getPlayListName();
        
        OnClickListener itemClickListener = new OnClickListener()
        {
            public void onClick(View v)
            {
                Logger2.logDebug("ColumnBlockPageAdapter", "initListSongItem, item onClick");
                // Playing starts at this item within the whole list of this adapter, not only this
                // item; see playMusic.
                playSong(info);
            }
        };
        if (index == 0)
        {
            // left
            itemHolder.leftPlayButton.setVisibility(View.VISIBLE);
            itemHolder.leftLayout.setOnClickListener(itemClickListener);
            if (StringUtils.isEmpty(url))
            {
                Logger2.logWarn("ColumnBlockPageAdapter", "initView, pictureInfo or url is null");
                GlideUtils.loadResourceImage(activity, R.drawable.ic_default_songs, itemHolder.leftIcon);
            }
            else
            {
                GlideUtils.loadImageSquare(activity, url, itemHolder.leftIcon, R.drawable.ic_default_songs);
            }
            
            // The indicator can only show when the player's current list is this screen's list,
            // identified by playlistId.
            if (!StringUtils.isEmpty(playListName) && playListName.equals(playlistId))
            {
                // Within that list, only the cell whose music code equals the one in playInfo
                // shows the indicator.
                if (isPlaying(info.getMusicContent()))
                {
                    itemHolder.leftPlayingIcon.setVisibility(View.VISIBLE);
                    // The cast relies on the playing icon's drawable in the row layout being an
                    // AnimationDrawable.
                    AnimationDrawable playingAnimation =
                        (AnimationDrawable)itemHolder.leftPlayingIcon.getDrawable();
                    // The animation runs only while the player is actually playing; when paused
                    // the icon stays visible but still.
                    if (playerLogic.isPlaying())
                    {
                        playingAnimation.start();
                    }
                    else
                    {
                        playingAnimation.stop();
                    }
                }
                else
                {
                    // Hidden on every other path so recycled cells do not keep an indicator from
                    // another item.
                    itemHolder.leftPlayingIcon.setVisibility(View.GONE);
                }
            }
            else
            {
                itemHolder.leftPlayingIcon.setVisibility(View.GONE);
            }
        }
        else if (index == 1)
        {
            // right
            itemHolder.rightPlayButton.setVisibility(View.VISIBLE);
            itemHolder.rightLayout.setOnClickListener(itemClickListener);
            if (StringUtils.isEmpty(url))
            {
                Logger2.logWarn("ColumnBlockPageAdapter", "initView, pictureInfo or url is null");
                GlideUtils.loadResourceImage(activity, R.drawable.ic_default_songs, itemHolder.rightIcon);
            }
            else
            {
                GlideUtils.loadImageSquare(activity, url, itemHolder.rightIcon, R.drawable.ic_default_songs);
            }
            if (!StringUtils.isEmpty(playListName) && playListName.equals(playlistId))
            {
                if (isPlaying(info.getMusicContent()))
                {
                    itemHolder.rightPlayingIcon.setVisibility(View.VISIBLE);
                    AnimationDrawable playingAnimation =
                        (AnimationDrawable)itemHolder.rightPlayingIcon.getDrawable();
                    if (playerLogic.isPlaying())
                    {
                        playingAnimation.start();
                    }
                    else
                    {
                        playingAnimation.stop();
                    }
                }
                else
                {
                    itemHolder.rightPlayingIcon.setVisibility(View.GONE);
                }
            }
            else
            {
                itemHolder.rightPlayingIcon.setVisibility(View.GONE);
            }
        }
    }
    
    // 电台
    private void initRadioItem(ViewHolder itemHolder, final ContentSimpleInfo info, int index)
    {
        String playListName = playerLogic.getPlayListName();
        // Radio stations have no playlistId; their list name is built from the item. Example: name
        // "Jazz" and id "12" give "radio_playlist_type_Jazz_12". playRadio builds the same string,
        // and the two must stay identical for the indicator and resume to match.
        String requestListName = "radio_playlist_type_" + info.getContentName() + "_" + info.getContentID();
        String url = AppTool.getXLargeWapIconUrl(info.getPictureInfo());
        OnClickListener itemClickListener = new OnClickListener()
        {
            public void onClick(View v)
            {
                Logger2.logDebug("ColumnBlockPageAdapter", "initRadioItem, item onClick");
                playRadio(info);
            }
        };
        
        if (index == 0)
        {
            // left
            itemHolder.leftLayout.setOnClickListener(itemClickListener);
            if (StringUtils.isEmpty(url))
            {
                Logger2.logWarn("ColumnBlockPageAdapter", "initRadioItem, pictureInfo or url is null, playListName: "
                    + requestListName);
                GlideUtils.loadResourceImage(activity, R.drawable.ic_default_radio, itemHolder.leftIcon);
            }
            else
            {
                GlideUtils.loadImageSquare(activity, url, itemHolder.leftIcon, R.drawable.ic_default_radio);
            }
            // Radio cells match on list name alone, with no per-song check, since the whole
            // station is one list.
            if (!StringUtils.isEmpty(playListName) && playListName.equals(requestListName))
            {
                itemHolder.leftPlayingIcon.setVisibility(View.VISIBLE);
                AnimationDrawable playingAnimation = (AnimationDrawable)itemHolder.leftPlayingIcon.getDrawable();
                if (playerLogic.isPlaying())
                {
                    playingAnimation.start();
                }
                else
                {
                    playingAnimation.stop();
                }
            }
            else
            {
                itemHolder.leftPlayingIcon.setVisibility(View.GONE);
            }
        }
        else if (index == 1)
        {
            // right
            itemHolder.rightLayout.setOnClickListener(itemClickListener);
            if (StringUtils.isEmpty(url))
            {
                Logger2.logWarn("ColumnBlockPageAdapter", "initRadioItem, pictureInfo or url is null, playListName: "
                    + requestListName);
                GlideUtils.loadResourceImage(activity, R.drawable.ic_default_radio, itemHolder.rightIcon);
            }
            else
            {
                GlideUtils.loadImageSquare(activity, url, itemHolder.rightIcon, R.drawable.ic_default_radio);
            }
            if (!StringUtils.isEmpty(playListName) && playListName.equals(requestListName))
            {
                itemHolder.rightPlayingIcon.setVisibility(View.VISIBLE);
                AnimationDrawable playingAnimation = (AnimationDrawable)itemHolder.rightPlayingIcon.getDrawable();
                if (playerLogic.isPlaying())
                {
                    playingAnimation.start();
                }
                else
                {
                    playingAnimation.stop();
                }
            }
            else
            {
                itemHolder.rightPlayingIcon.setVisibility(View.GONE);
            }
        }
    }
    
    // mv
    private void initListVideoItem(ViewHolder itemHolder, final ContentSimpleInfo info, int index)
    {
        String url = AppTool.getXLargeWapIconUrl(info.getPictureInfo());
        // Play buttons and view counts are hidden for both cells on each video bind; as blockType
        // is fixed per adapter, all rows get the same treatment.
        itemHolder.leftPlayButton.setVisibility(View.GONE);
        itemHolder.rightPlayButton.setVisibility(View.GONE);
        itemHolder.leftViewInfo.setVisibility(View.INVISIBLE);
        itemHolder.rightViewInfo.setVisibility(View.INVISIBLE);
        OnClickListener itemClickListener = new OnClickListener()
        {
            public void onClick(View v)
            {
                Logger2.logDebug("ColumnBlockPageAdapter", "initListVideoItem, item onClick");
                openMvPlayer(info);
            }
        };
        
        if (index == 0)
        {
            // The playing icon slot is reused to show a static video badge: setImageResource
            // replaces its drawable, and it is always made visible.
            itemHolder.leftPlayingIcon.setImageResource(R.drawable.home_video_icon);
            itemHolder.leftPlayingIcon.setVisibility(View.VISIBLE);
            itemHolder.leftLayout.setOnClickListener(itemClickListener);
            if (StringUtils.isEmpty(url))
            {
                Logger2.logWarn("ColumnBlockPageAdapter", "initView, pictureInfo or url is null");
                GlideUtils.loadResourceImage(activity, R.drawable.mv_bg_default, itemHolder.leftIcon);
            }
            else
            {
                GlideUtils.loadImageSquare(activity, url, itemHolder.leftIcon, R.drawable.mv_bg_default);
            }
        }
        else if (index == 1)
        {
            itemHolder.rightPlayingIcon.setImageResource(R.drawable.home_video_icon);
            itemHolder.rightPlayingIcon.setVisibility(View.VISIBLE);
            itemHolder.rightLayout.setOnClickListener(itemClickListener);
            if (StringUtils.isEmpty(url))
            {
                Logger2.logWarn("ColumnBlockPageAdapter", "initView, pictureInfo or url is null");
                GlideUtils.loadResourceImage(activity, R.drawable.mv_bg_default, itemHolder.rightIcon);
            }
            else
            {
                GlideUtils.loadImageSquare(activity, url, itemHolder.rightIcon, R.drawable.mv_bg_default);
            }
        }
    }
    
    /**
     * Caches the fourteen views of one two-cell row; fields are package-private and read directly
     * by the binders.
     */
    private static class ViewHolder
    {
        View leftLayout;
        
        ImageView leftIcon;
        
        ImageView leftPlayingIcon;
        
        TextView leftName;
        
        TextView leftDesc;
        
        TextView leftViewInfo;
        
        ImageView leftPlayButton;
        
        View rightLayout;
        
        ImageView rightIcon;
        
        ImageView rightPlayingIcon;
        
        TextView rightName;
        
        TextView rightDesc;
        
        TextView rightViewInfo;
        
        ImageView rightPlayButton;
    }
    
    /**
     * The singer id, name and web icon URL are passed as string extras under the "key_singer_*"
     * keys that the detail screen reads.
     */
    protected void openSingerDetail(ContentSimpleInfo info)
    {
        String singerID = info.getContentID();
        String singerName = info.getContentName();
        String photoUrl = AppTool.getWebIconUrlOfPicture(info.getPictureInfo());
        DebugStatements.logStatement();
        Intent intent = new Intent(activity, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", singerID);
        intent.putExtra("key_singer_name", singerName);
        intent.putExtra("key_singer_photourl", photoUrl);
        activity.startActivity(intent);
    }
    
    /**
     * Same pattern as openSingerDetail, with the "key_album_*" keys for the album detail screen.
     */
    protected void openAlbumDetail(ContentSimpleInfo info)
    {
        String albumID = info.getContentID();
        String albumName = info.getContentName();
        String pictureUrl = AppTool.getWebIconUrlOfPicture(info.getPictureInfo());
        DebugStatements.logStatement();
        Intent intent = new Intent(activity, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", albumID);
        intent.putExtra("key_album_name", albumName);
        intent.putExtra("key_album_photourl", pictureUrl);
        activity.startActivity(intent);
    }
    
    /**
     * Row count: half the item count rounded up, or 0 when no content is set.
     */
    public int getCount()
    {
        if (blocks == null)
        {
            return 0;
        }
        return blocks.size();
    }
    
    /**
     * Returns a ContentBlock; the position must lie in 0 to getCount() - 1, as List.get throws for
     * others.
     */
    public Object getItem(int position)
    {
        if (blocks == null)
        {
            return null;
        }
        return blocks.get(position);
    }
    
    /**
     * Row position doubles as the id; the ids are not stable across setContents calls.
     */
    public long getItemId(int position)
    {
        return position;
    }
    
    /**
     * 播放歌曲
     */
    protected void playSong(ContentSimpleInfo info)
    {
        // Clicks on items with no info or no music content do nothing.
        if (info == null)
        {
            return;
        }
        MusicContent musicContent = info.getMusicContent();
        if (musicContent == null)
        {
            return;
        }
        // Starts a queue of every playable item in this adapter, positioned at the clicked song.
        playMusic(musicContent);
        
    }
    
    /**
     * 播放电台
     */
    protected void playRadio(ContentSimpleInfo info)
    {
        // Must produce the same string as initRadioItem so a playing station is recognised.
        String requestListName = "radio_playlist_type_" + info.getContentName() + "_" + info.getContentID();
        String playListName = playerLogic.getPlayListName();
        
        // Clicking the station that is already the player's list resumes it instead of rebuilding
        // it.
        if (!StringUtils.isEmpty(playListName) && playListName.equals(requestListName))
        {
            playerLogic.resumePlayer();
        }
        else
        {
            // A new widget is created for every start, with the scheduler, the built list name and
            // the display name; it plays by content id.
            new RadioPlayWidget(playlistScheduler, requestListName, info.getContentName()).playRadio(info
                .getContentID());
        }
    }
    
    /**
     * 打开MV播放
     */
    protected void openMvPlayer(ContentSimpleInfo info)
    {
        // The music content is serialised to a JSON string and passed under "key_musiccontent" to
        // the MV player screen.
        MusicContent musicContent = info.getMusicContent();
        Intent intent = new Intent(activity, PlayerMVActivity.class);
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(musicContent));
        activity.startActivity(intent);
    }
    
    /**
     * Play the music list of this adapter, starting at the given music.
     */
    public void playMusic(MusicContent playMusic)
    {
        // The queue is rebuilt from contentList on each call, so it holds only items with music
        // content, in list order.
        List<MusicContent> musicList = this.getMusicContents();
        // With no playable items, nothing is sent to the player.
        if (musicList.isEmpty())
        {
            return;
        }
        
        int startIndex = 0;
        // Linear search by music code. Example: codes [A, B, C] and a click on B give startIndex
        // 1. With no match, playback starts at 0; with duplicate codes, the first match wins. The
        // index is into the filtered queue, not into contentList.
        for (int i = 0; i < musicList.size(); i++)
        {
            if (musicList.get(i).getMusicCode().equals(playMusic.getMusicCode()))
            {
                startIndex = i;
                break;
            }
        }
        
        // The list is named with playlistId, the same value later compared against the player's
        // list name to mark the playing row.
        MusicPlayList playList = MusicPlayList.createFromContents(playlistId, musicList, startIndex);
        playerLogic.play(playList);
    }
    
    /**
     * Returns a new list on each call, never null, skipping null items and items without music
     * content.
     */
    public List<MusicContent> getMusicContents()
    {
        List<MusicContent> contents = new ArrayList<MusicContent>();
        if (contentList == null || contentList.isEmpty())
        {
            return contents;
        }
        for (int i = 0; i < contentList.size(); i++)
        {
            ContentSimpleInfo album = contentList.get(i);
            if (album == null)
            {
                continue;
            }
            MusicContent musicContent = album.getMusicContent();
            if (musicContent == null)
            {
                continue;
            }
            contents.add(musicContent);
        }
        
        return contents;
    }
    
    /**
     * Stored only; rows show the new state after their next bind.
     */
    public void setPlayInfo(MusicPlayInfo info)
    {
        this.playInfo = info;
    }
    
    private boolean isPlaying(MusicContent musicContent)
    {
        // Returns true only when the player's list is this screen's list, the content is non-null
        // and its music code equals the one in playInfo; every other case gives false.
        String playListName = playerLogic.getPlayListName();
        if (!StringUtils.isEmpty(playListName) && playListName.equals(playlistId) && musicContent != null)
        {
            return playInfo.getMusicCode().equals(musicContent.getMusicCode());
        }
        return false;
    }
    
    /**
     * 歌单、排行榜打开内容列表
     */
    private void openContentList(ContentSimpleInfo albumInfo, MusicListType type)
    {
        // Thin wrapper so that chart and playlist clicks share one call with their own list type.
        MusicActionUtil.openContentList(albumInfo, type, activity);
    }
    
    /**
     * One display row: left is always a real item from buildBlocks, and right is either the next
     * item or the "-1" placeholder.
     */
    public static class ContentBlock
    {
        private ContentSimpleInfo left; // 左边的item
        
        private ContentSimpleInfo right; // 右边的item
        
        /**
         * @return the left
         */
        public ContentSimpleInfo getLeft()
        {
            return left;
        }
        
        /**
         * @param left the left to set
         */
        public void setLeft(ContentSimpleInfo left)
        {
            this.left = left;
        }
        
        /**
         * @return the right
         */
        public ContentSimpleInfo getRight()
        {
            return right;
        }
        
        /**
         * @param right the right to set
         */
        public void setRight(ContentSimpleInfo right)
        {
            this.right = right;
        }
        
    }
}
