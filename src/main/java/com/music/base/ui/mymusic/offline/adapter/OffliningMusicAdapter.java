/*
 * Shows tasks that are still downloading for offline streaming, with progress, and lets the user
 * cancel or retry each one. setData copies the task list and calls notifyDataSetChanged. getView
 * then inflates or reuses a row and hands it to bindView, which picks a layout from the task's
 * status. Active, queued and paused tasks show a progress bar and a delete icon; failed and all
 * other statuses show an error icon, size text and a download icon. Tapping the action area calls
 * toggleDownload, which cancels or restarts the task through DownloadTaskService by its id. The
 * row refreshes only when setData is called again.
 */
package com.music.base.ui.mymusic.offline.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.model.DownloadTask.Status;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.util.DebugStatements;

import java.util.ArrayList;
import java.util.List;

public class OffliningMusicAdapter extends BaseAdapter {
    
    private static final String TAG = "OffliningMusicAdapter";
    
    private Context context;

    /**
     * The adapter's own list: setData copies the elements in, so later changes to the caller's
     * list do not affect the rows.
     */
    private List<DownloadTask> tasks = new ArrayList<DownloadTask>();
    
    /**
     * Fetched from LogicCenter once per adapter and used only by toggleDownload.
     */
    private DownloadTaskService downloadLogic = (DownloadTaskService) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.DownloadLogic);
    
    public OffliningMusicAdapter(Context context) {
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }
    
    @Override
    public Object getItem(int position) {
        DebugStatements.trace();
        return tasks == null ? null : tasks.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DebugStatements.trace();
        
        ViewHolder holder;
        if (null == convertView) {
            // Inflated without a parent, with the holder cached in the tag so reused rows skip the
            // view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_offlining_list_item, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.offline_name);
            holder.subNameText = (TextView) convertView.findViewById(R.id.offline_sub_name);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.offline_processbar);
            holder.sizeText = (TextView) convertView.findViewById(R.id.offline_download_size_tv);
            holder.subSizeText = (TextView) convertView.findViewById(R.id.offline_sub_name_download_size);
            holder.actionLayout = (RelativeLayout) convertView.findViewById(R.id.offline_download_or_del_layout);
            holder.actionButton = (ImageView) convertView.findViewById(R.id.offline_download_or_del_btn);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.download_state_icon);
            holder.progressLayout = (LinearLayout) convertView.findViewById(R.id.offline_processbar_layout);
            holder.dividerLine = convertView.findViewById(R.id.offline_list_divider_line);
            holder.dividerLine2 = convertView.findViewById(R.id.offline_list_divider_line2);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        bindView(holder, position);
        return convertView;
    }
    
    /**
     * Builds "current/total" as human-readable sizes through Formatter.formatFileSize.
     */
    private String formatSizeText(DownloadTask task) {
        long current = 0 == task.getCurrent() ? 0 : task.getCurrent();
        
        DebugStatements.trace();
        
        long total = 0 == task.getTotal() ? 0 : task.getTotal();
        // Clamps the text so it never shows more downloaded than the total: current 1200 and total
        // 1000 both format as 1000 bytes.
        if (current > total) {
            current = total;
        }
        
        DebugStatements.trace();
        
        return Formatter.formatFileSize(context, current) + "/" + Formatter.formatFileSize(context, total);
    }
    
    /**
     * Gets the progress.
     * @return the progress
     */
    protected int getProgress(DownloadTask task) {
        
        DebugStatements.trace();
        
        // A null task, or a total of zero or less, gives 0 and avoids dividing by zero. Otherwise
        // the long division truncates: 450 of 1000 gives 45000/1000 = 45, and 333 of 1000 gives
        // 33. Current is not clamped here, so 1200 of 1000 gives 120, which ProgressBar limits to
        // its maximum.
        if (task == null) {
            return 0;
        }
        return task.getTotal() > 0 ? (int) (task.getCurrent() * 100 / task.getTotal()) : 0;
    }
    
    /**
     * Update progress.
     */
    protected void updateProgress(ViewHolder holder, DownloadTask task) {
        // Both size views get the same text; bindView's status branch decides which one is
        // visible.
        String downloadString = formatSizeText(task);
        
        holder.progressBar.setProgress(getProgress(task));
        holder.sizeText.setText(downloadString);
        holder.subSizeText.setText(downloadString);
    }
    
    private void bindView(ViewHolder holder, int position) {
        final DownloadTask task = tasks.get(position);
        MusicContent musicContent = task.getMusic();
        // If the music is missing, the row's text and click listener are cleared and binding stops.
        if (null == musicContent) {
            holder.nameText.setText("");
            holder.subNameText.setText("");
            holder.actionLayout.setOnClickListener(null);
            // Visibilities, icons and progress stay as the recycled row last showed them.
            return;
        }
        
        holder.nameText.setText(musicContent.getMusicName());
        String nameSing = AppTool.getTitleWithArtist(musicContent);
        holder.subNameText.setText(TextUtils.isEmpty(nameSing) ? "" : nameSing);
        
        // On the last row the two divider lines swap, as in the downloaded-tracks list.
        boolean isLast = isLastPosition(position);
        holder.dividerLine.setVisibility(isLast ? View.GONE : View.VISIBLE);
        holder.dividerLine2.setVisibility(isLast ? View.VISIBLE : View.GONE);
        
        // The listener captures this bind's task, so a recycled row never acts on a task it showed
        // earlier.
        holder.actionLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                toggleDownload(task);
            }
        });
        
        // Switching on an enum throws NullPointerException when the status is null, so every task
        // needs a status.
        Status status = task.getStatus();
        switch (status) {
            // Queued and paused tasks look like active ones: progress bar visible and a delete
            // icon that cancels the task.
            case Downloading:
            case Queuing:
            case Paused:
                holder.progressLayout.setVisibility(View.VISIBLE);
                holder.stateIcon.setVisibility(View.GONE);
                holder.subNameText.setVisibility(View.GONE);
                holder.subSizeText.setVisibility(View.GONE);
                holder.actionButton.setImageResource(R.drawable.offining_del_btn);
                updateProgress(holder, task);
                break;
            // A failed task shows the error icon and its partial size, and its download icon
            // restarts the task.
            case Failed:
                holder.progressLayout.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.subNameText.setVisibility(View.GONE);
                holder.subSizeText.setVisibility(View.VISIBLE);
                holder.stateIcon.setImageResource(R.drawable.download_error);
                holder.actionButton.setImageResource(R.drawable.music_list_download_btn);
                updateProgress(holder, task);
                break;
            // Any other status is logged and drawn like a failed task, but toggleDownload ignores
            // it, so tapping its download icon does nothing.
            default:
                Logger2.logWarn(TAG, "initView, downloadState state: <" + status + "|" + task.getMusic()
                        + ">");
                holder.progressLayout.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.subNameText.setVisibility(View.GONE);
                holder.subSizeText.setVisibility(View.VISIBLE);
                holder.stateIcon.setImageResource(R.drawable.download_error);
                holder.actionButton.setImageResource(R.drawable.music_list_download_btn);
                updateProgress(holder, task);
        }
    }
    
    private boolean isLastPosition(int position) {
        return position >= getCount() - 1;
    }
    
    private void toggleDownload(DownloadTask task) {
        Status state = task.getStatus();
        // An active, queued or paused task goes to cancelTask, while a failed task goes to
        // restartTask. Any other status makes the tap do nothing.
        if (state == Status.Downloading || state == Status.Queuing || state == Status.Paused) {
            // Both calls identify the task by the OfflineStreaming type and its id; this adapter
            // does not refresh its own rows afterward.
            downloadLogic.cancelTask(DownloadType.OfflineStreaming, task.getTaskId());
        } else if (state == Status.Failed) {
            downloadLogic.restartTask(DownloadType.OfflineStreaming, task.getTaskId());
        }
    }
    
    /**
     * A null list leaves the adapter empty; the rows are then redrawn.
     */
    public void setData(List<DownloadTask> list) {
        tasks.clear();
        if (list != null) {
            tasks.addAll(list);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Caches one row's subviews; not every status branch touches every field.
     */
    private static class ViewHolder {
        
        TextView nameText;
        
        TextView subNameText;
        
        ProgressBar progressBar;
        
        TextView sizeText;
        
        TextView subSizeText;
        
        RelativeLayout actionLayout;
        
        ImageView actionButton;
        
        ImageView stateIcon;
        
        LinearLayout progressLayout;
        
        View dividerLine;
        
        View dividerLine2;
        
    }
    
}
