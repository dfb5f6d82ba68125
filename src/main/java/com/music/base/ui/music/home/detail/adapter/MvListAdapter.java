/*
 * Fills a list of music videos from ContentSimpleInfo records, one row per record, showing the
 * wrapped MusicContent's name, artist subtitle, duration and cover. setData replaces the backing
 * list and redraws. getView reuses row views through a ViewHolder kept in the view tag and hands
 * the binding to bindView. Tapping a row opens PlayerMVActivity with the content serialized to a
 * string. Tapping the row's more area opens the more menu, using the page info given through
 * setPageInfo.
 */
package com.music.base.ui.music.home.detail.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.more.MusicMoreManager;

import java.util.ArrayList;
import java.util.List;

public class MvListAdapter extends BaseAdapter
{
    /**
     * Caches a row's child views so a recycled row can be bound without looking its views up
     * again; it is stored as the row view's tag.
     */
    private static class ViewHolder
    {
        ImageView cover;

        TextView title;

        TextView subTitle;

        TextView duration;

        RelativeLayout moreArea;

        View topDivider;

        View bottomDivider;
    }

    /**
     * 列表中每一条记录的对象
     */
    private List<ContentSimpleInfo> items = new ArrayList<>();
    
    /**
     * Statistics context passed to the more menu; it stays null until setPageInfo is called.
     */
    private GaEvent pageInfo;

    /**
     * Context
     */
    private Context context;

    public MvListAdapter(Context context)
    {
        this.context = context;
    }

    public void setPageInfo(GaEvent pageInfo)
    {
        this.pageInfo = pageInfo;
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are just positions, so an id does not follow a record when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            // Inflated with no parent, and the new holder is saved in the tag so later recycled
            // calls take the else branch.
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_video_list_item, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.mv_list_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.mv_list_item_title_text);
            holder.subTitle = (TextView) convertView.findViewById(R.id.mv_list_item_sub_title_text);
            holder.duration = (TextView) convertView.findViewById(R.id.mv_list_item_vidoe_duration_text);
            holder.moreArea = (RelativeLayout) convertView.findViewById(R.id.mv_list_item_more_area);
            holder.topDivider =  convertView.findViewById(R.id.video_list_divider_line);
            holder.bottomDivider =  convertView.findViewById(R.id.video_list_divider_line2);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, not only at inflation, because a recycled row must play the record at
        // its current position rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                playMv(position);
            }
        });

        bindView(holder, position);

        return convertView;
    }

    private void bindView(ViewHolder holder, int position)
    {
        final MusicContent musicContent = items.get(position).getMusicContent();
        holder.title.setText(musicContent.getMusicName());
        
        String subTitle = AppTool.getTitleWithArtist(musicContent);
        holder.subTitle.setText(StringUtils.isEmpty(subTitle) ? "" : subTitle);
        // A missing duration shows 00:00; otherwise the raw duration string is formatted by
        // ClockUtil.
        holder.duration.setText(StringUtils.isEmpty(musicContent.getDuration()) ? "00:00" : ClockUtil.formatDuration(musicContent.getDuration()));
        //绑定封面相关的信息
        String contentPic = AppTool.getMiddleWapIconUrlOfContent(musicContent);
        // With no cover URL the default video background is set directly; otherwise the same
        // drawable serves as the placeholder while the square image loads.
        if (StringUtils.isEmpty(contentPic))
        {
            Logger2.logWarn("ChartListAdapter", "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.mv_bg_default, holder.cover);
        }
        else
        {
            GlideUtils.loadImageSquare(context, contentPic, holder.cover, R.drawable.mv_bg_default);
        }
        
        // Only the last row shows the bottom divider and hides the top one. With 3 rows, position
        // 2 gives 2 >= 2, so its bottom divider shows, while positions 0 and 1 show only the top
        // divider.
        boolean showBottomDivider = isLastItem(position);
        holder.topDivider.setVisibility(showBottomDivider ? View.GONE : View.VISIBLE);
        holder.bottomDivider.setVisibility(showBottomDivider ? View.VISIBLE : View.GONE);
        // The listener captures this row's content and is replaced on each bind, for the same
        // recycling reason as the row click.
        holder.moreArea.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                onMoreClicked(musicContent);
            }
        });
    }
    
    private boolean isLastItem(int position)
    {
        return position >= getCount() - 1;
    }

    /**
     * mv播放
     */
    private void playMv(int position)
    {
        MusicContent musicContent = items.get(position).getMusicContent();
        Intent intent = new Intent(context, PlayerMVActivity.class);
        // The content is turned into a string by JsonUtil and stored under key_musiccontent, the
        // key the player has to read back.
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(musicContent));
        context.startActivity(intent);
    }

    /**
     * 设置数据
     *
     * @param musics
     */
    public void setData(List<ContentSimpleInfo> musics)
    {
        Logger2.logDebug("ChartListAdapter", "setData, size: " + (musics == null ? 0 : musics.size()));
        // Copies into the adapter's own list, so later changes to the caller's list don't change
        // the rows; null leaves the list empty.
        this.items.clear();
        if (musics != null)
        {
            this.items.addAll(musics);
        }
        notifyDataSetChanged();
    }
    
    public void onMoreClicked(MusicContent musicContent)
    {
        Logger2.logDebug("ChartListAdapter", "doClickMoreLayout: " + musicContent.getMusicName());
        // 展示单曲的更多功能
        MusicMoreManager.getInstance().showAdMusicMore(context, musicContent, pageInfo);
    }
}
