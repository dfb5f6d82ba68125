/*
 * Lists downloaded tracks and lets the user either play them or pick several for a batch action.
 * getView inflates or reuses a row, and bindView fills in the title and artist. In select mode a
 * row shows a checkbox; otherwise it shows a playing marker and a "more" button. Each item's
 * enabled flag is its selection: row and checkbox taps flip it and post message 2 or 1 to the
 * handler set through setHandler. Outside select mode a tap runs playItem's subscription checks
 * and then plays a list built from every item. setSelectMode, selectAll and setPlayInfo do not
 * call notifyDataSetChanged, so visible rows change only when they are next bound.
 */
package com.music.base.ui.mymusic.offline.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class OfflinedMusicAdapter extends BaseAdapter {
    
    private static final String TAG = "OfflinedMusicAdapter";
    
    /**
     * Read when a row is bound and when it is clicked, so a rebind is needed before rows switch
     * between checkbox and playing-marker layouts.
     */
    private boolean selectMode;
    
    private Context context;
    
    /**
     * Optional; while it is null, selection changes are not reported. It is also handed to the
     * more menu.
     */
    private Handler handler;
    
    /**
     * Passed to every dialog and to the more menu this adapter opens.
     */
    private GaEvent actionListener;
    
    /**
     * setData clears and refills this same list instead of replacing it, and each item's enabled
     * flag holds its selection state.
     */
    private List<DetailItemData> musicContents = new ArrayList<DetailItemData>();
    
    private LayoutInflater inflater;
    
    /**
     * Fetched once per adapter from LogicCenter, and used only by playItem's gating checks.
     */
    private SubscriptionService subscriptionLogic = (SubscriptionService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.SubscripionLogic);
    
    private PlayerService playerLogic = (PlayerService) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);
    
    private MusicMoreManager.MoreActionCallback moreListener;
    
    /**
     * Current playback, which isPlaying compares by music code to decide which row gets the
     * playing marker.
     */
    private MusicPlayInfo playInfo;
    
    /**
     * The callback is not used directly; showMore forwards it to the more menu.
     */
    public OfflinedMusicAdapter(Context context, MusicMoreManager.MoreActionCallback listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.moreListener = listener;
    }
    
    @Override
    public int getCount() {
        return musicContents == null ? 0 : musicContents.size();
    }
    
    @Override
    public Object getItem(int position) {
        return musicContents == null ? null : musicContents.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (null == convertView) {
            // Inflated without a parent, with the holder cached in the view's tag so recycled rows
            // skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.adapter_offlined_list_item, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.delete_select_img);
            holder.playingTag = (ImageView) convertView.findViewById(R.id.item_playing_tag);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_music_name);
            holder.singerText = (TextView) convertView.findViewById(R.id.item_music_singer);
            holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.item_music_more_layout);
            holder.dividerLine = convertView.findViewById(R.id.music_list_divider_line);
            holder.dividerLine2 = convertView.findViewById(R.id.music_list_divider_line2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final DetailItemData item = musicContents.get(position);
        bindView(holder, item);
        // With 5 items, position 4 is last: it hides dividerLine and shows dividerLine2, while
        // positions 0 to 3 do the opposite.
        boolean isLast = isLastPosition(position);
        holder.dividerLine.setVisibility(isLast ? View.GONE : View.VISIBLE);
        holder.dividerLine2.setVisibility(isLast ? View.VISIBLE : View.GONE);
        
        // Listeners are attached again on every bind, so a recycled view acts on the item and
        // position it shows now, not the ones it was first built for.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (isSelectMode()) {
                    item.setEnabled(!item.isEnabled());
                    holder.checkBox.setChecked(item.isEnabled());
                    if (null != handler) {
                        // 2: every item selected, 1: otherwise
                        handler.sendEmptyMessage(isAllSelected() ? 2 : 1);
                    }
                }
            }
        });
        
        // In select mode a row tap behaves like a checkbox tap; otherwise it starts playback from
        // this row.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (isSelectMode()) {
                    item.setEnabled(!item.isEnabled());
                    holder.checkBox.setChecked(item.isEnabled());
                    if (null != handler) {
                        handler.sendEmptyMessage(isAllSelected() ? 2 : 1);
                    }
                } else {
                    playItem(position, item);
                }
            }
        });
        
        return convertView;
    }
    
    private boolean isLastPosition(int position) {
        // An empty list gives count 0, so any position counts as last.
        return position >= getCount() - 1;
    }
    
    public void selectAll(boolean isSelected) {
        // Changes only the flags; the caller must refresh the list for the checkboxes to update.
        for (DetailItemData item : musicContents) {
            item.setEnabled(isSelected);
        }
    }
    
    /**
     * Returns true for an empty list.
     */
    public boolean isAllSelected() {
        for (DetailItemData item : musicContents) {
            if (!item.isEnabled()) {
                return false;
            }
        }
        return true;
    }
    
    private void bindView(ViewHolder holder, final DetailItemData item) {
        DownloadTask task = item.getDownloadTask();
        // When there is no task or music, the row keeps the text, visibility and more-button
        // listener of whatever it last showed.
        if (task == null || task.getMusic() == null) {
            Logger2.logWarn(TAG, "initView, musicContent is null");
            return;
        }
        
        MusicContent content = task.getMusic();
        holder.nameText.setText(content.getMusicName());
        String nameSing = AppTool.getTitleWithArtist(content);
        holder.singerText.setText(StringUtils.isEmpty(nameSing) ? "" : nameSing);
        
        // INVISIBLE keeps the more button's space, so the text does not shift between modes. The
        // checkbox reflects the stored flag, so recycled rows show the right state.
        if (selectMode) {
            holder.moreLayout.setVisibility(View.INVISIBLE);
            holder.playingTag.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(item.isEnabled());
        } else {
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            holder.playingTag.setVisibility(isPlaying(content) ? View.VISIBLE : View.GONE);
        }
        
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showMore(item);
            }
        });
    }
    
    public void showMore(DetailItemData item) {
        // All menu logic is in MusicMoreManager; the adapter supplies only its context, callback,
        // handler and action listener.
        MusicMoreManager.getInstance().showOfflinedMusicMore(context, item, moreListener, handler, actionListener);
    }
    
    private void playItem(int position, final DetailItemData item) {
        MusicContent musicContent = item.getMusicContent();
        
        // Show the grace period notice instead of playing
        if (("1".equals(musicContent.getWhetherIntlCPMusic()) && subscriptionLogic.isForced())
                || (!("1").equals(musicContent.getWhetherIntlCPMusic()) && subscriptionLogic.isOpened())) {
            // When the tip text is empty, no dialog is shown, but the following return still
            // blocks playback.
            String subscriptionGracePeriodTips = ConfigManager.getInstance().getString(
                    "subscribers_in_grace_period_tips");
            if (!StringUtils.isEmpty(subscriptionGracePeriodTips)) {
                DialogUtil.showSelectableDialog(context, context.getString(R.string.gui_common_pagedialog_title_notice),
                        subscriptionGracePeriodTips, -1, R.string.gui_common_pagedialog_btn_ok, null, null,
                        actionListener);
            }
            return;
        }
        
        // No matching package: show the offline notice instead of playing
        if (("1".equals(musicContent.getWhetherIntlCPMusic()) && !subscriptionLogic.isEnabled())
                || (!("1").equals(musicContent.getWhetherIntlCPMusic()) && !subscriptionLogic.isMusicPlan())) {
            // This dialog is shown whatever the configured text is, and playback is skipped.
            String notPremiumTips = ConfigManager.getInstance().getString("offline_no_package");
            DialogUtil.showResourceTitleDialog(context, R.string.gui_common_pagedialog_title_notice, notPremiumTips,
                    -1, R.string.gui_common_pagedialog_btn_ok, null, null, actionListener);
            return;
        }
        
        // The row position indexes the adapter, so it matches the play list index only when
        // getMusicList skipped no earlier item.
        List<MusicContent> list = getMusicList();
        if (!list.isEmpty()) {
            MusicPlayList musicPlayList = MusicPlayList.createFromContents("", list, position);
            playerLogic.play(musicPlayList);
        }
    }
    
    /**
     * Keeps adapter order and skips items without a task or music. For example, [A, no task, C]
     * gives [A, C].
     */
    public List<MusicContent> getMusicList() {
        List<MusicContent> list = new ArrayList<MusicContent>();
        for (DetailItemData item : musicContents) {
            DownloadTask task = item.getDownloadTask();
            if (null == task) {
                continue;
            }
            MusicContent content = task.getMusic();
            if (null == content) {
                continue;
            }
            list.add(content);
        }
        return list;
    }
    
    /**
     * Adds each enabled item's task as returned, without the null filtering that getMusicList
     * does.
     */
    public List<DownloadTask> getSelectedTasks() {
        List<DownloadTask> list = new ArrayList<DownloadTask>();
        for (DetailItemData item : musicContents) {
            if (item.isEnabled()) {
                list.add(item.getDownloadTask());
            }
        }
        return list;
    }
    
    /**
     * Stops at the first enabled item and returns false for an empty list.
     */
    public boolean hasSelected() {
        for (DetailItemData item : musicContents) {
            if (item.isEnabled()) {
                return true;
            }
        }
        return false;
    }
    
    public void setHandler(Handler msgHandler) {
        handler = msgHandler;
    }
    
    public void setPlayInfo(MusicPlayInfo playInfo) {
        this.playInfo = playInfo;
    }
    
    /**
     * Returns false when there is no play info or its code is empty. Otherwise the codes must be
     * equal, and a null code on the track gives false.
     */
    private boolean isPlaying(MusicContent musicContent) {
        if (playInfo == null || StringUtils.isEmpty(playInfo.getMusicCode())) {
            return false;
        } else {
            return playInfo.getMusicCode().equals(musicContent.getMusicCode());
        }
    }
    
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
    
    public boolean isSelectMode() {
        return selectMode;
    }
    
    public void setData(List<DetailItemData> list) {
        Logger2.logDebug(TAG, "setData, size: " + (null == list ? 0 : list.size()));
        // The old items are copied before the clear, so their flags can still be read while the
        // new list is built.
        List<DetailItemData> oldContents = new ArrayList<DetailItemData>(musicContents);
        musicContents.clear();
        if (null != list) {
            // Carries selection across refreshes by matching task ids: old [7 checked] and new [7,
            // 9] give 7 checked, while 9 keeps its own flag. Every old and new item needs a
            // non-null download task, or the id lookup throws.
            for (DetailItemData newData : list) {
                for (DetailItemData oldData : oldContents) {
                    if (newData.getDownloadTask().getTaskId() == oldData.getDownloadTask().getTaskId()) {
                        newData.setEnabled(oldData.isEnabled());
                        break;
                    }
                }
                musicContents.add(newData);
            }
        }
        
        // Redraws the rows, which also applies any earlier changes to selectMode or playInfo.
        notifyDataSetChanged();
    }
    
    public void setActionListener(GaEvent actionListener) {
        this.actionListener = actionListener;
    }
    
    /**
     * Caches one row's subviews; getView stores it in the row's tag.
     */
    public static class ViewHolder {
        
        CheckBox checkBox;
        
        ImageView playingTag;
        
        TextView nameText;
        
        TextView singerText;
        
        RelativeLayout moreLayout;
        
        View dividerLine;
        
        View dividerLine2;
        
    }
    
}
