/*
 * Displays the user's points history, one row per ScoreOperationInfo: a reformatted date, an
 * operation name and a signed score. setRecords copies the incoming records. On its first call it
 * also loads the operation-code-to-name table from AppTool, and later calls reuse that table.
 * getView reads both and chooses which of two divider views to show, depending on whether the row
 * is last.
 */
package com.music.base.ui.account.userpoint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musicsdk.request.bean.ScoreOperationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 积分纪录适配器
 *
 */
public class ScoreRecordAdapter extends BaseAdapter {

    private List<ScoreOperationInfo> records = new ArrayList<ScoreOperationInfo>();

    private Context context;

    /**
     * Remains null until setRecords first runs; getView then falls back to the literal text
     * "default".
     */
    private Map<String, String> operationNames;

    public ScoreRecordAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records == null ? null : records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setRecords(List<ScoreOperationInfo> list) {
        records.clear();
        if (null != list) {
            records.addAll(list);
            Logger2.logDebug("SignedRecordAdapter", "setData | " + records.size());
        }
        // The name table is fetched only once per adapter, so later setRecords calls keep the
        // table from the first call.
        if (operationNames == null) {
            operationNames = AppTool.getScoreMessages();
        }
    }

    @Override

    public View getView(final int position, View view, ViewGroup parent) {
        ScoreRecordViewHolder holder;
        if (view == null) {
            holder = new ScoreRecordViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_signed_record_item, null);
            holder.timeView = (TextView) view.findViewById(R.id.signed_record_time_tv);
            holder.contentView = (TextView) view.findViewById(R.id.signed_record_content_tv);
            holder.scoreView = (TextView) view.findViewById(R.id.signed_record_score_tv);
            holder.dividerView = view.findViewById(R.id.list_divider);
            holder.dividerView2 = view.findViewById(R.id.list_divider2);
            view.setTag(holder);
        } else {
            holder = (ScoreRecordViewHolder) view.getTag();
        }
        ScoreOperationInfo info = (ScoreOperationInfo) getItem(position);
        if (info == null) {
            return view;
        }

        String createTime = info.getOperateTime();

        // A 14-digit yyyyMMddHHmmss time is reformatted to yyyy-MM-dd, dropping the time of day.
        // When the time is empty, the view keeps its previous text.
        if (!StringUtils.isEmpty(createTime)) {
            holder.timeView.setText(ClockUtil.formatDate(createTime,
                    "yyyyMMddHHmmss", "yyyy-MM-dd"));
        }
        String action = "+";
        String operationType = info.getOperationType();
        // These four operation codes show a minus sign and every other code a plus. For example,
        // type "102" with score 30 shows "-30", and type "301" with score 5 shows "+5".
        if ("101".equals(operationType) || "102".equals(operationType) || "103".equals(operationType) ||
                "201".equals(operationType)) {
            action = "-";
        }
        // Name lookup: a known code with a non-empty name shows that name; an unknown code shows
        // the table's "default" entry if it is non-empty. A null or empty table shows the literal
        // "default".
        if (operationNames != null && !operationNames.isEmpty()) {
            if (operationNames.containsKey(operationType)) {
                if (!StringUtils.isEmpty(operationNames.get(operationType))) {
                    holder.contentView.setText(operationNames.get(operationType));
                }
            } else {
                if (!StringUtils.isEmpty(operationNames.get("default"))) {
                    holder.contentView.setText(operationNames.get("default"));
                }
            }
        } else {
            holder.contentView.setText("default");
        }
        holder.scoreView.setText(action + info.getScore());
        boolean isLastInTheList = isLastPosition(position);
        holder.dividerView.setVisibility(isLastInTheList ? View.GONE : View.VISIBLE);
        holder.dividerView2.setVisibility(isLastInTheList ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * True for the final row and beyond. With 5 records, position 4 is last, so its first divider
     * is hidden and the second is shown.
     */
    protected boolean isLastPosition(int position) {
        return position >= getCount() - 1;
    }

    private static class ScoreRecordViewHolder {
        TextView timeView;
        TextView contentView;
        TextView scoreView;
        View dividerView;
        View dividerView2;
    }
}
