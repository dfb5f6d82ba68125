/*
 * Feeds a ranked list of user-uploaded songs into an Android list. Each row shows the cover, rank,
 * title, uploader, listen count and like count, and marks the song that is playing now. setData
 * copies the songs into a private list, and getView inflates or reuses a row before bindView fills
 * it and attaches three click handlers. A row tap starts playback from that song, an uploader tap
 * opens the uploader's page, and a like tap sends a praise request whose success updates both the
 * row and the song object. isPlaying depends on setListId and setPlayInfo, because it compares
 * against both.
 */
package com.music.base.ui.musicshow.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UGCUserInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.mymusic.ugc.MyPageActivity;
import com.music.base.util.LoginNavigator;
import com.music.base.util.ToastUtil;
import com.music.base.widget.AutoRecycleImageView;

import java.util.ArrayList;
import java.util.List;

public class UgcRankSongAdapter extends BaseAdapter
{
    private Context context;
    
    /**
     * Private copy of the rows. setData replaces its contents, and the caller's list is never
     * kept.
     */
    private List<MusicContent> contents = new ArrayList<MusicContent>();
    
    /**
     * Fetched once from LogicCenter. It starts playback in playAt and gives the current play
     * list's name in isPlaying.
     */
    private PlayerService playerLogic;
    
    /**
     * Last play state handed in through setPlayInfo. While it is null, isPlaying reports false for
     * every song.
     */
    private MusicPlayInfo playInfo;
    
    /**
     * Serves as the play list name when playAt builds a list. isPlaying compares it with the
     * player's current list name.
     */
    private String listId;
    
    private GaEvent itemListener;
    
    public UgcRankSongAdapter(Context c)
    {
        context = c;
        playerLogic = (PlayerService) LogicCenter.getInstance().getLogic(LogicType.PlayerLogic);
    }
    
    @Override
    public int getCount()
    {
        return contents.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return contents.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    /**
     * Clearing first means a null argument leaves the adapter empty. No notifyDataSetChanged
     * happens here, so the caller must trigger a redraw.
     */
    public void setData(List<MusicContent> data)
    {
        Logger2.logDebug("UGCRankSongAdapter", "setData, size: " + (null == data ? 0 : data.size()));
        contents.clear();
        if (null != data)
        {
            contents.addAll(data);
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Holder pattern: a new row looks up its child views once and stores them in its tag, and
        // a recycled row reads them back.
        SongViewHolder viewHolder = null;
        View view = null;
        if (convertView == null)
        {
            viewHolder = new SongViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_my_page_songs_list_layout, null);
            viewHolder.cover = (AutoRecycleImageView) view.findViewById(R.id.item_music_img);
            viewHolder.playingTag = (ImageView) view.findViewById(R.id.item_playing_tag);
            viewHolder.numberText = (TextView) view.findViewById(R.id.item_music_num);
            viewHolder.numberImage = (ImageView) view.findViewById(R.id.item_music_num_view);
            viewHolder.nameText = (TextView) view.findViewById(R.id.item_music_name);
            viewHolder.singerText = (TextView) view.findViewById(R.id.item_music_singer);
            viewHolder.descLayout = (LinearLayout) view.findViewById(R.id.item_music_layout);
            viewHolder.descText = (TextView) view.findViewById(R.id.item_music_des);
            viewHolder.dividerLine = view.findViewById(R.id.music_list_divider_line);
            viewHolder.dividerLine2 = view.findViewById(R.id.music_list_divider_line2);
            viewHolder.praiseNum = (TextView) view.findViewById(R.id.praise_num);
            viewHolder.praiseDesc = (TextView) view.findViewById(R.id.praise_desc);
            viewHolder.praiseArea = (RelativeLayout) view.findViewById(R.id.praise_area);
            // These two views are shown once at inflation. bindView then switches the rank text on
            // or off for each position.
            viewHolder.praiseArea.setVisibility(View.VISIBLE);
            viewHolder.numberText.setVisibility(View.VISIBLE);
            viewHolder.rootView = view;
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (SongViewHolder) convertView.getTag();
            view = convertView;
        }
        bindView(viewHolder, position);
        return view;
    }

    private void bindView(final SongViewHolder viewHolder, final int position)
    {
        final MusicContent content = contents.get(position);
        // A null entry returns before anything is bound, so a recycled row keeps the texts and
        // listeners of the song it showed before.
        if (null == content)
        {
            Logger2.logWarn("UGCRankSongAdapter", "initView, musicContent is null");
            return;
        }
        
        String imgUrl = AppTool.getMiddleWapIconUrl(content.getPictureInfo());
        // With no icon URL the default song image is loaded directly; otherwise the same image is
        // the placeholder while the URL loads.
        if (StringUtils.isEmpty(imgUrl))
        {
            GlideUtils.loadResourceImage(context, R.drawable.ic_default_songs, viewHolder.cover);
        }
        else
        {
            GlideUtils.loadImageSquare(context, imgUrl, viewHolder.cover, R.drawable.ic_default_songs);
        }
        
        // Picks the liked or unliked background and colours from the song's relation before the
        // texts are set.
        updateLikeState(content,viewHolder.praiseArea,viewHolder.praiseDesc,viewHolder.praiseNum);
        viewHolder.nameText.setText(content.getMusicName());
        viewHolder.singerText.setText(content.getUserInfo().getNickName());
        viewHolder.descText.setText(AppTool.formatStringCount(content.getListenTimes()));
        // The praise count is stored as a string. praiseSong parses it when it increments the
        // count locally.
        viewHolder.praiseNum.setText(content.getPraiseTimes());
        // copy the uploader id into the user info handed to MyPageActivity
        final UGCUserInfo userInfo = content.getUserInfo();
        userInfo.setInternalUserID(content.getUgcUser());
        
        viewHolder.descLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Logger2.logDebug("UGCRankSongAdapter", "initView, musicDesLayout onClick");
                Intent intent = new Intent(context, MyPageActivity.class);
                intent.putExtra("key_ugc_userinfo", JsonUtil.ugcUserInfoToStr(userInfo));
                context.startActivity(intent);
            }
        });
        
        // Ranks 1 to 3 (positions 0 to 2) use medal images and hide the number text. Later rows
        // show "position + 1." text, so position 3 shows "4.". Each branch sets both views'
        // visibility, so a recycled row shows the right badge for its new position.
        switch (position)
        {
            case 0:
                viewHolder.numberImage.setImageResource(R.drawable.item_music_num1);
                viewHolder.numberImage.setVisibility(View.VISIBLE);
                viewHolder.numberText.setVisibility(View.INVISIBLE);
                break;
            case 1:
                viewHolder.numberImage.setImageResource(R.drawable.item_music_num2);
                viewHolder.numberImage.setVisibility(View.VISIBLE);
                viewHolder.numberText.setVisibility(View.INVISIBLE);
                break;
            case 2:
                viewHolder.numberImage.setImageResource(R.drawable.item_music_num3);
                viewHolder.numberImage.setVisibility(View.VISIBLE);
                viewHolder.numberText.setVisibility(View.INVISIBLE);
                break;
            default:
                viewHolder.numberText.setTextColor(context.getResources().getColor(R.color.common_color_c11));
                viewHolder.numberText.setBackgroundResource(0);
                viewHolder.numberImage.setVisibility(View.INVISIBLE);
                viewHolder.numberText.setVisibility(View.VISIBLE);
                viewHolder.numberText.setText(position + 1 + ".");
                break;
        }
        
        // The playing tag appears only when isPlaying matches this row's music code against the
        // current play info.
        boolean isPlaying = isPlaying(content);
        viewHolder.playingTag.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        // The last row swaps the normal divider for the second one. With 10 songs, only position 9
        // does this.
        boolean lastPosition = isLastPosition(position);
        viewHolder.dividerLine.setVisibility(lastPosition ? View.GONE : View.VISIBLE);
        viewHolder.dividerLine2.setVisibility(lastPosition ? View.VISIBLE : View.GONE);
        // Listeners are reattached on every bind so each one captures this row's current position
        // and song, not those of an earlier song shown in the same recycled view.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playAt(position);
            }
        });
        viewHolder.praiseArea.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Logger2.logDebug("UGCRankSongAdapter", "initListSongItem, item onClick");
                // A tap on an already liked song does nothing. After a successful praise the
                // relation is marked as praised, so later taps are ignored as well.
                if (!AppTool.isPraised(content.getRelation()))
                {
                    praiseSong(viewHolder.praiseNum, content, viewHolder.praiseArea, viewHolder.praiseDesc);
                }
            }
        });
    }
    
    /**
     * Applies either the liked look (liked background, "liked" text, description colour) or the
     * unliked look (praise background, "like" text, title selector colour) to the three praise
     * views.
     */
    private void updateLikeState(MusicContent song, RelativeLayout praiseArea, TextView praiseDesc, TextView praiseNum)
    {
        if (AppTool.isPraised(song.getRelation()))
        {
            praiseArea.setBackgroundResource(R.drawable.item_music_bg_liked);
            praiseDesc.setText(R.string.msg_player_music_is_liked);
            praiseDesc.setTextColor(context.getResources().getColor(R.color.ugc_song_cover_desc_color));
            praiseNum.setTextColor(context.getResources().getColor(R.color.ugc_song_cover_desc_color));
        }
        else
        {
            praiseArea.setBackgroundResource(R.drawable.bg_list_praise);
            praiseDesc.setText(R.string.gui_ugc_pagefield_praise_like);
            praiseDesc.setTextColor(context.getResources().getColor(R.color.list_item_title_text_selector));
            praiseNum.setTextColor(context.getResources().getColor(R.color.list_item_title_text_selector));
        }
    }
    
    /**
     * Sends a praise request for this one song's music code. On success it raises the shown count
     * by one and switches the row to the liked look without reloading the list.
     */
    private void praiseSong(final TextView praiseNum, final MusicContent musicContent, final RelativeLayout praiseArea,
            final TextView praiseDesc)
    {
        List<String> musicCodes = new ArrayList<String>();
        musicCodes.add(musicContent.getMusicCode());
        MyMusicLogic myMusicLogic = (MyMusicLogic) LogicCenter.getInstance().getLogic(LogicType.MyMusicLogic);
        TaskRequest rtnData = new TaskRequest("UGCRankSongAdapter", new ResultCallback()
        {
            @Override
            public void onResult(CommandResult result, Object... obj)
            {
                // The result toast is shown whether the request succeeded or not.
                ToastUtil.tryShowResult((ResponseResult) result);
                if (result.success)
                {
                	int likeCount = 0;
                	// Example: a praise count of "12" becomes 13. If parsing throws, for example
                	// on a null or non-numeric count, likeCount stays 0.
                	try
                    {
                		likeCount = Integer.parseInt(musicContent.getPraiseTimes());
                		likeCount += 1;
                    }
                    catch (Exception ex)
                    {
                    	Logger2.logError("UGCRankSongAdapter", "Local update praised time failed, exception:" + ex.getMessage());
                    }
                	
                	// A count of 0 here means parsing failed, so the row and the song are left
                	// unchanged.
                	if (0 == likeCount)
                	{
                		return;
                	}
                	
                    praiseNum.setText(String.valueOf(likeCount));
                    praiseNum.setTextColor(context.getResources().getColor(R.color.ugc_song_cover_desc_color));
                    praiseArea.setBackgroundResource(R.drawable.item_music_bg_liked);
                    praiseDesc.setText(R.string.msg_player_music_is_liked);
                    praiseDesc.setTextColor(context.getResources().getColor(R.color.ugc_song_cover_desc_color));
                    
                    // Writes the new count and praised flag back into the song so later rebinds of
                    // this row keep the liked state. A missing relation is created first.
                    musicContent.setPraiseTimes(String.valueOf(likeCount));
                    if (null == musicContent.getRelation())
                    {
            			UserContentRelation relation = new UserContentRelation();
            			musicContent.setRelation(relation);
               		}
                	musicContent.getRelation().setIsPraised(1);
                }
            }
            
            @Override
            public void onCancel(PauseReason reason)
            {
            }
            
            @Override
            public void onPause(PauseReason reason, String jumpToAction, Object... obj)
            {
                // An unlogged-in pause opens the login screen and passes it the action to return
                // to.
                if (PauseReason.Unlogin == reason)
                {
                    LoginNavigator.launchLogin(context, jumpToAction);
                }
            }
        }).setTag(musicContent.getMusicName());
        myMusicLogic.praiseContent(rtnData, "2", MyMusicManager.ResourceType.music, musicCodes);
    }
    
    /**
     * Builds a play list from every song in the adapter, starting at the tapped position and named
     * with listId, and hands it to the player.
     */
    private void playAt(int position)
    {
        if (null != contents && !contents.isEmpty())
        {
            MusicPlayList playList = MusicPlayList.createFromContents(listId, contents, position);
            playerLogic.play(playList);
        }
        
    }

    public void setPlayInfo(MusicPlayInfo info)
    {
        playInfo = info;
    }

    /**
     * Returns false unless the player's current list name equals listId and playInfo holds a
     * non-empty music code. Only then does it compare that code with the song's.
     */
    public boolean isPlaying(MusicContent content)
    {
        String playListName = playerLogic.getPlayListName();
        if (StringUtils.isEmpty(playListName) || !playListName.equals(listId))
        {
            return false;
        }
        
        if (playInfo != null && !StringUtils.isEmpty(playInfo.getMusicCode()))
        {
            return playInfo.getMusicCode().equals(content.getMusicCode());
        }
        return false;
    }
    
    public void setListId(String listId)
    {
        this.listId = listId;
    }

    /**
     * True for the final row. Any position past the end also counts as last.
     */
    private boolean isLastPosition(int position)
    {
        return position >= getCount() - 1;
    }
    
    public void setItemListener(GaEvent listener)
    {
        itemListener = listener;
    }

    /**
     * Caches the row's child views so getView and bindView skip repeated findViewById calls on
     * recycled rows.
     */
    private static class SongViewHolder
    {
        private ImageView playingTag;
        
        private AutoRecycleImageView cover;
        
        private TextView numberText;
        
        private ImageView numberImage;
        
        private TextView nameText;
        
        private TextView singerText;
        
        private TextView descText;
        
        private TextView praiseNum;
        
        private TextView praiseDesc;

        private LinearLayout descLayout;
        
        private RelativeLayout praiseArea;
        
        private View dividerLine;
        
        private View dividerLine2;
        
        private View rootView;
    }
}
