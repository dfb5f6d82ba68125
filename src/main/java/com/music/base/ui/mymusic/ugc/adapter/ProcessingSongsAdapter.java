/*
 * Lists the user's uploads that are still being processed or have failed, built from UGCOprInfo
 * records given to setData. Each row shows the upload name and its update time as yyyy-MM-dd, then
 * either a progress bar for untreated or processing uploads or a status text and more button for
 * failed ones. The progress value is an estimate from the minutes between the record's create time
 * and current time, capped by its status code. Tapping any row only shows a processing toast,
 * while the more button opens MusicMoreManager's processing menu with the constructor callback and
 * the GaEvent set through setGaEvent.
 */
package com.music.base.ui.mymusic.ugc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.request.bean.UGCOprInfo;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.util.ToastUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * upload songs list view adapter
 */
public class ProcessingSongsAdapter extends BaseAdapter {
    private static final String TAG = "ProcessingSongsAdapter";

    private Context context;

    /**
     * Adapter-owned copy of the upload records, cleared and refilled by setData and indexed by
     * position in both bindView and the click handlers.
     */
    private List<UGCOprInfo> oprInfos = new ArrayList<>();

    /**
     * Passed on to the processing-song menu; the adapter itself never calls it.
     */
    private MusicMoreManager.MoreActionCallback callback;

    private GaEvent gaEvent;

    public ProcessingSongsAdapter(Context context, MusicMoreManager.MoreActionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return oprInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return oprInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * set data
     *
     * @param list list
     */
    public void setData(List<UGCOprInfo> list) {
        Logger2.logDebug(TAG, "setData, size: " + (list == null ? 0 : list.size()));
        oprInfos.clear();
        // A null list leaves the adapter empty, so getCount returns 0.
        if (list != null) {
            oprInfos.addAll(list);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProcessingSongsViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ProcessingSongsViewHolder();
            v = LayoutInflater.from(context)
                .inflate(R.layout.adapter_my_processing_songs_list_item, null);
            holder.nameText = v.findViewById(R.id.item_music_name);
            holder.dateText = v.findViewById(R.id.item_music_date);
            holder.moreLayout = v.findViewById(R.id.item_music_more_layout);
            holder.dividerLine = v.findViewById(R.id.music_list_divider_line);
            holder.dividerLine2 = v.findViewById(R.id.music_list_divider_line2);
            holder.rootView = v;
            // The progress bar id comes from the shared common UI resources rather than this
            // module's R, unlike the other row views.
            holder.progressBar = (ProgressBar) v.findViewById(com.music.ui.common.R.id.progressBar);
            holder.progressValueText = (TextView) v.findViewById(R.id.progressbar_value_textview);
            holder.statusText = (TextView) v.findViewById(R.id.item_music_status_tv);
            holder.progressLayout = (LinearLayout) v.findViewById(R.id.process_processbar_layout);
            v.setTag(holder);
        } else {
            holder = (ProcessingSongsViewHolder) convertView.getTag();
            v = convertView;
        }
        bindView(holder, position);
        return v;
    }

    private void bindView(ProcessingSongsViewHolder holder, int position) {
        UGCOprInfo ugcOprInfo = oprInfos.get(position);
        // A null entry returns before any view is set, so the row keeps the content of its
        // previous binding.
        if (null == ugcOprInfo) {
            Logger2.logWarn(TAG, "initView, ugcOprInfo is null");
            return;
        }
        // The shown date is the update time, not the create time used for progress; empty or
        // unparsable values fall back to the current time.
        String createUtc = ugcOprInfo.getUpdateTime();
        Date createTime;
        if (StringUtils.isEmpty(createUtc)) {
            createTime = new Date(System.currentTimeMillis());
        } else {
            DateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            try {
                createTime = dataFormat.parse(createUtc);
            } catch (ParseException e) {
                Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
                createTime = new Date(System.currentTimeMillis());
            }
        }
        DateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        holder.nameText.setText(ugcOprInfo.getUgcName());
        holder.dateText.setText(dataFormat.format(createTime));
        // set status
        int temState = StringUtils.parseIntOrZero(ugcOprInfo.getStatus());
        if ((MyMusicManager.ProcessState.untreated == MyMusicManager.ProcessState.fromCode(temState)) || (
            MyMusicManager.ProcessState.processing == MyMusicManager.ProcessState.fromCode(temState))) {
        	showProgress(holder, computeProgress(position));
            // The more button stays hidden while an upload is in progress.
            holder.moreLayout.setVisibility(View.GONE);

        } else if (MyMusicManager.ProcessState.failed == MyMusicManager.ProcessState.fromCode(temState)) {
            // Failed uploads hide the whole progress area and show the status text and the more
            // button instead.
            holder.progressLayout.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.progressValueText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.moreLayout.setVisibility(View.VISIBLE);
            // The listener is set only in the failed branch, and it resolves the position against
            // oprInfos at click time.
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onMoreClick(position);
                }
            });
        }

        // show or hide divider line
        boolean lastItem = isLastItem(position);
        holder.dividerLine.setVisibility(lastItem ? View.GONE : View.VISIBLE);
        holder.dividerLine2.setVisibility(lastItem ? View.VISIBLE : View.GONE);

        // Every row answers a tap with the processing toast, whatever its status.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ToastUtil.showToast(context.getString(R.string.msg_ugc_upload_processing));
            }
        });
    }

    private void onMoreClick(int position) {
        Logger2.logDebug(TAG, "doClickMoreLayout: " + oprInfos.get(position).getUgcName());
        MusicMoreManager.getInstance().showProcessingSongMore(context,
            oprInfos.get(position), callback, gaEvent);
    }

    private static class ProcessingSongsViewHolder {
        private View rootView;
        private TextView nameText;
        private TextView dateText;
        private RelativeLayout moreLayout;
        private View dividerLine;
        private View dividerLine2;
        private ProgressBar progressBar;
        private TextView progressValueText;
        private TextView statusText;
        private LinearLayout progressLayout;
    }

    /**
     * Estimates a percentage as ten points per elapsed minute, capped by the raw status: 30 for
     * "1", 90 for "2", and 0 for "4" or any other code. For example, with status "2" and 4 minutes
     * elapsed the result is 40; 12 minutes gives 120, cut to 90; status "1" with 4 minutes gives
     * 40, cut to 30.
     */
    private int computeProgress(int position) {
        int progress = 0;
        int limitMax = 0;
        UGCOprInfo ugcOprInfo = oprInfos.get(position);
        String createUtc = ugcOprInfo.getCreateTime();
        String currentUtc = ugcOprInfo.getCurrentUtcTime();
        int progressRate = 10;

        Date createDate;
        Date currentUTC;

        DateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // Either timestamp missing gives 0 percent.
        if (createUtc == null || currentUtc == null) {
            return 0;
        }
        try {
            createDate = dataFormat.parse(createUtc);
            currentUTC = dataFormat.parse(currentUtc);
        } catch (ParseException e) {
            Logger2.logError(TAG, e.getMessage());
            // Either timestamp failing to parse is logged and also gives 0 percent.
            return 0;
        }
        // elapsed minutes since creation
        progress = (int) ((currentUTC.getTime() - createDate.getTime()) / (60 * 1000));
        progress = progress * progressRate;

        String status = ugcOprInfo.getStatus();
        if (status.equals("1")) {
            limitMax = 30;
        } else if (status.equals("2")) {
            limitMax = 90;
        } else if (status.equals("4")) {
            limitMax = 0;
        }
        // Because limitMax starts at 0, any status other than "1" or "2" always ends up at 0 or
        // less.
        progress = Math.min(progress, limitMax);

        return progress;
    }

    /**
     * Shows the progress area and hides the status text, writing the same value to the bar and the
     * label, so 30 shows as "30%".
     */
    private void showProgress(ProcessingSongsViewHolder holder, int progress) {
        holder.statusText.setVisibility(View.GONE);
        holder.progressLayout.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressValueText.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(progress);
        holder.progressValueText.setText(progress + "%");
    }

    private boolean isLastItem(int position) {
        // Also true for positions past the end; with an empty list position 0 counts as last.
        return position >= getCount() - 1;
    }

    /**
     * set GaEvent
     *
     * @param gaEvent  gaEvent
     */
    public void setGaEvent(GaEvent gaEvent) {
        // Kept until a more button is clicked, then passed to MusicMoreManager with the record and
        // callback.
        this.gaEvent = gaEvent;
    }
}
