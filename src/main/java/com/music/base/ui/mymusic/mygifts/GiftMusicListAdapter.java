/*
 * Renders a gift song list in which each row names the receiver, together with the song name,
 * artist line, playing marker, a free or exclusive badge and tap actions. newViewHolder and
 * inflateItemView supply a holder subclass that carries an extra receiver text view from the gift
 * item layout. bindItem fills that holder for each position. Every item must be a GiftItemData,
 * because bindItem casts without checking.
 */
package com.music.base.ui.mymusic.mygifts;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.adapter.MusicDetailAdapter;
import com.music.base.util.ContactBean;
import com.music.base.util.LocalContactUtils;

/**
 * 音乐对象交互列表适配器
 *
 */
public class GiftMusicListAdapter extends MusicDetailAdapter
{
    
    public GiftMusicListAdapter(Context context)
    {
        super(context);
        
    }
    
    @Override
    protected MusicDetailAdapter.MusicViewHolder newViewHolder()
    {
        // Returning the subclass lets inflateItemView wire the receiver text view; a plain holder
        // would leave that line out, since bindItem only fills GiftViewHolder.
        return new GiftViewHolder();
    }
    
    @Override
    protected View inflateItemView(MusicDetailAdapter.MusicViewHolder _holder)
    {
        // senderText stays null if the layout has no sender_txt view, and bindItem checks for that
        // before writing.
        View view = inflater.inflate(R.layout.adapter_gift_music_list_item, null);
        if (_holder instanceof GiftViewHolder)
        {
            ((GiftViewHolder) _holder).senderText = (TextView) view.findViewById(R.id.sender_txt);
        }
        return view;
    }
    
    @Override
    protected void bindItem(MusicDetailAdapter.MusicViewHolder holder, final int position)
    {
        
        // The cast fails with a ClassCastException for any item that is not a GiftItemData.
        GiftItemData itemDate = (GiftItemData) getItem(position);
        
        String account = itemDate.getReceiverAccount();
        
        // The same contact lookup as the received list: the normalised number is matched against
        // the contact map, and a contact's name replaces it when one is found.
        account = LocalContactUtils.normalizePhone(account);
        
        ContactBean contactBean = LocalContactUtils.getInstance().getContactMap(context).get(account);
        
        if (contactBean != null)
        {
            // 联系人的名称
            account = contactBean.getName();
        }
        
        // 接收人称谓
        String receiverName = itemDate.getReceiverName();
        
        if (holder instanceof GiftViewHolder)
        {
            GiftViewHolder nholder = (GiftViewHolder) holder;
            if (nholder.senderText != null)
            {
                // The receiver string takes the display name first and the receiverName field
                // second.
                nholder.senderText.setText(context.getString(R.string.gui_mygifts_fieldlabel_to,
                    account, receiverName));
            }
            
        }
        
        final MusicContent content = itemDate.getMusicContent();
        
        holder.nameView.setText(content.getMusicName());
        
        String info = AppTool.getTitleWithArtist(itemDate.getMusicContent());
        // A null or empty artist title is written as an empty string, so a recycled row never
        // keeps the previous row's text.
        holder.singerView.setText(StringUtils.isEmpty(info) ? "" : info);
        
        holder.playingTag.setVisibility(isCurrentlyPlaying(content) ? View.VISIBLE : View.GONE);
        
        // The listeners are made on each bind and capture this position, so a recycled view acts
        // on the row it shows now.
        View.OnClickListener moreClick = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onMoreClick(position);
            }
        };
        holder.moreLayout.setOnClickListener(moreClick);
        
        holder.rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap plays from this row, except for a song whose intl flag is "1" while the
                // subscription is not renewable, which goes to handleIntlCp instead.
                if ("1".equals(content.getWhetherIntlCPMusic()) && !subscriptionService.isRenewable())
                {
                    handleIntlCp(position);
                }
                else
                {
                    playFrom(position);
                }
            }
        });
        
        // The free-online badge takes priority over the exclusive badge; either badge uses the
        // large padded width for the name, and no badge uses the small one.
        if (content.isCurFreeOnline())
        {
            holder.stateIcon.setImageResource(R.drawable.free_music_logo);
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.nameView.setMaxWidth(AppTool.getPaddedWidthLarge(false, false));
        }
        else if (!content.isCurFreeOnline() && content.isClubExclusiveFlag())
        {
            holder.stateIcon.setImageResource(R.drawable.exclusive_music_logo);
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.nameView.setMaxWidth(AppTool.getPaddedWidthLarge(false, false));
        }
        else
        {
            holder.stateIcon.setVisibility(View.GONE);
            holder.nameView.setMaxWidth(AppTool.getPaddedWidthSmall(false, false));
        }
    }
    
    /**
     * Adds only the receiver text view to the base holder.
     */
    class GiftViewHolder extends MusicDetailAdapter.MusicViewHolder
    {
        TextView senderText;
    }
    
}
