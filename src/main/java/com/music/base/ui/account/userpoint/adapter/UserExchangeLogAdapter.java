/*
 * Displays the user's points-exchange history, one row per UserExchangeLog, reusing the same row
 * layout as the points record list. Each row shows the log date, the commodity name and the score
 * as a deduction. setLogs replaces the adapter's own copy of the list. getView binds each row and
 * switches between two divider views for the final row.
 */
package com.music.base.ui.account.userpoint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musicsdk.request.bean.UserExchangeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换记录适配器
 *
 */
public class UserExchangeLogAdapter extends BaseAdapter {

    private List<UserExchangeLog> logs = new ArrayList<UserExchangeLog>();

    private Context context = null;



    public UserExchangeLogAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return logs == null ? 0 : logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs == null ? null : logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override

    public View getView(final int position, View view, ViewGroup parent) {
        UserExchangeLogViewHolder holder;
        if (view == null) {
            holder = new UserExchangeLogViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_signed_record_item, null);
            holder.timeView = (TextView) view.findViewById(R.id.signed_record_time_tv);
            holder.contentView = (TextView) view.findViewById(R.id.signed_record_content_tv);
            holder.scoreView = (TextView) view.findViewById(R.id.signed_record_score_tv);
            holder.dividerView = view.findViewById(R.id.list_divider);
            holder.dividerView2 = view.findViewById(R.id.list_divider2);
            view.setTag(holder);
        } else {
            holder = (UserExchangeLogViewHolder) view.getTag();
        }
        // Elements of the copied list may still be null; such a row is returned without being
        // bound.
        UserExchangeLog log = logs.get(position);

        if (log == null) {
            return view;
        }

        String logTime = log.getLogTime();
        // A yyyyMMddHHmmss log time is shown as yyyy-MM-dd; an empty time leaves the field
        // unchanged.
        if (!StringUtils.isEmpty(logTime)) {
            holder.timeView.setText(ClockUtil.formatDate(logTime,
                    "yyyyMMddHHmmss", "yyyy-MM-dd"));
        }
        holder.contentView.setText(log.getCommodityName());
        // Exchanges always spend points, so the score is always prefixed with "-". For example, a
        // score of 200 shows "-200".
        holder.scoreView.setText("-" + log.getScore());
        boolean isLastInTheList = isLastPosition(position);
        holder.dividerView.setVisibility(isLastInTheList ? View.GONE : View.VISIBLE);
        holder.dividerView2.setVisibility(isLastInTheList ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Clears and refills the adapter's own list; null leaves it empty. The caller must notify the
     * list view for the change to appear.
     */
    public void setLogs(List<UserExchangeLog> logs) {
        this.logs.clear();
        if (null != logs) {
            this.logs.addAll(logs);
        }
    }

    /**
     * With 3 logs, position 2 counts as last, so dividerView is hidden and dividerView2 is shown
     * instead.
     */
    protected boolean isLastPosition(int position) {
        return position >= getCount() - 1;
    }

    private static class UserExchangeLogViewHolder {
        TextView timeView;
        TextView contentView;
        TextView scoreView;
        View dividerView;
        View dividerView2;
    }

}
