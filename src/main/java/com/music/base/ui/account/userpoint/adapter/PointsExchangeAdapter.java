/*
 * Binds exchangeable commodities to a list in rows of two and runs the exchange flow when a
 * commodity is tapped. setItems pairs the commodities into ExchangeRow objects and fills an odd
 * last slot with a hidden placeholder. getView reuses row views through a holder, loads icons
 * through GlideUtils and attaches click handlers based on each commodity's status. Taps either
 * open the song exchange page, show a confirm dialog, or call requestExchange directly. The
 * exchange callback, hosted on this adapter's own ListenerHost, routes login and phone-binding
 * pauses and shows the success or failure dialogs.
 */
package com.music.base.ui.account.userpoint.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.CommodityInfo;
import com.music.base.ui.account.userpoint.ExchangeSongActivity;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.util.AccountErrorUtil;
import com.music.base.util.DebugStatements;
import com.music.base.util.DialogUtil;
import com.music.base.util.LoginNavigator;
import com.music.base.util.MusicActionUtil;
import com.music.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the exchangeable commodities, two per row.
 */
public class PointsExchangeAdapter extends BaseAdapter {
    private Context context;

    /**
     * Holds rows, not commodities. It is filled only by setItems, so its size is half the
     * commodity count, rounded up.
     */
    private List<ExchangeRow> items = new ArrayList<ExchangeRow>();

    private AccountLogic accountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private SubscriptionLogic subscriptionLogic = (SubscriptionLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);

    /**
     * Host for the exchange callbacks created in requestExchange.
     */
    private ListenerHost logicHost = new ListenerHost();

    public PointsExchangeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Counts rows: five commodities give three rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExchangeItemHolder holder = null;
        View rowView = convertView;
        // A new row view is inflated only when no recycled view is given. Its holder is stored in
        // the view's tag, so recycled views skip the findViewById lookups.
        if (rowView == null) {
            holder = new ExchangeItemHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.adapter_points_exchange_item, null);
            holder.leftBlock = rowView.findViewById(R.id.points_exchange_left_block_item);
            holder.leftName = (TextView) rowView.findViewById(R.id.left_commodity_name_tv);
            holder.leftValue = (TextView) rowView.findViewById(R.id.left_commodity_value_tv);
            holder.leftIcon = (ImageView) rowView.findViewById(R.id.left_commodity_icon);
            holder.leftMask = (ImageView) rowView.findViewById(R.id.left_commodity_image_mask);
            holder.rightBlock = rowView.findViewById(R.id.points_exchange_right_block_item);
            holder.rightName = (TextView) rowView.findViewById(R.id.right_commodity_name_tv);
            holder.rightValue = (TextView) rowView.findViewById(R.id.right_commodity_value_tv);
            holder.rightIcon = (ImageView) rowView.findViewById(R.id.right_commodity_icon);
            holder.rightMask = (ImageView) rowView.findViewById(R.id.right_commodity_image_mask);
            rowView.setTag(holder);
        } else {
            holder = (ExchangeItemHolder) rowView.getTag();
        }

        ExchangeRow row = (ExchangeRow) getItem(position);
        // A null row leaves a recycled view showing its previous contents.
        if (row == null) {
            return rowView;
        }

        final CommodityInfo left = row.getLeft();
        final CommodityInfo right = row.getRight();
        if (left != null && holder != null && holder.leftBlock != null) {
            holder.leftName.setText(left.getCommodityName());
            holder.leftValue.setText(left.getScore());

            // set icon
            String iconUrl = AppTool.getWebIconUrlOfPicture(left.getPictureInfo());
            // An empty picture URL loads the default icon directly. Otherwise the default icon
            // serves as the placeholder for a circular image loaded from the URL.
            if (StringUtils.isEmpty(iconUrl)) {
                Logger2.logWarn("CommodityInfoListAdapter", "initView, pictureInfo or url is null");
                GlideUtils.loadResourceImage(context, R.drawable.icon_point_exchange_default, holder.leftIcon);
            } else {
                GlideUtils.loadCircleImage(context, iconUrl, holder.leftIcon, R.drawable.icon_point_exchange_default);
            }

            // Status "1" hides the mask and routes the tap through exchangeByType. Both branches
            // set a new listener, so a recycled view never keeps the previous commodity's handler.
            if ("1".equals(left.getStatus())) {
                holder.leftMask.setVisibility(View.GONE);
                holder.leftBlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exchangeByType(left);
                    }
                });
            } else {
                // Any other status shows the mask and sends the exchange request straight away
                // with score checking on, skipping the type routing and the confirm dialog.
                holder.leftMask.setVisibility(View.VISIBLE);
                holder.leftBlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestExchange(left.getCommodityID(), left.getCommodityName(), left.getCommodityType(), left.getCommodityValue(), true);
                    }
                });
            }
        }

        if (right != null && holder != null && holder.rightBlock != null) {
            // The placeholder row keeps its slot, but that slot is hidden. Visibility is set in
            // both branches because a recycled view may have been hidden by an earlier
            // placeholder.
            if ("-1".equals(right.getCommodityID())) {
                holder.rightBlock.setVisibility(View.INVISIBLE);
            } else {
                holder.rightBlock.setVisibility(View.VISIBLE);
            }
            holder.rightName.setText(right.getCommodityName());
            holder.rightValue.setText(right.getScore());

            // set icon
            String iconUrl = AppTool.getWebIconUrlOfPicture(right.getPictureInfo());
            if (StringUtils.isEmpty(iconUrl)) {
                Logger2.logWarn("CommodityInfoListAdapter", "initView, pictureInfo or url is null");
                GlideUtils.loadResourceImage(context, R.drawable.icon_point_exchange_default, holder.rightIcon);
            } else {
                GlideUtils.loadCircleImage(context, iconUrl, holder.rightIcon, R.drawable.icon_point_exchange_default);
            }

            if ("1".equals(right.getStatus())) {
                holder.rightMask.setVisibility(View.GONE);
                holder.rightBlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exchangeByType(right);
                    }
                });
            } else {
                holder.rightMask.setVisibility(View.VISIBLE);
                holder.rightBlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestExchange(right.getCommodityID(), right.getCommodityName(), right.getCommodityType(), right.getCommodityValue(), true);
                    }
                });
            }
        }

        return rowView;
    }

    private void exchangeByType(CommodityInfo commodityInfo) {
        // An unparseable type string becomes -1 before the lookup. When no content type matches,
        // the tap does nothing.
        ToolConstants.ContentType type = ToolConstants.ContentType.fromCode(
                StringUtils.parseIntOrNegOne(commodityInfo.getCommodityType(), true));
        if (type == null) {
            return;
        }
        // Song commodities open their own page. Every other known type asks for confirmation
        // first.
        if (ToolConstants.ContentType.songtype == type) {
            openExchangeSong(commodityInfo);
        } else {
            showExchangeDialog(commodityInfo, true);
        }
    }

    private void openExchangeSong(CommodityInfo commodityInfo) {
        Intent intent = new Intent(context, ExchangeSongActivity.class);
        // The commodity travels to ExchangeSongActivity as a JSON string under
        // "key_exchange_commodityinfo".
        intent.putExtra("key_exchange_commodityinfo",
                JsonUtil.commodityInfoToStr(commodityInfo));
        context.startActivity(intent);
    }

    private void showExchangeDialog(final CommodityInfo commodityInfo,
            final boolean isCheckScore) {
        String confirmBtn = context.getString(R.string.gui_point_pagefield_points_exchange);
        // Confirming dismisses the dialog before sending the exchange request with the same
        // commodity fields and the given score-check flag.
        PopMenuListener listener = new PopMenuListener(confirmBtn, "Yes") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();
                requestExchange(commodityInfo.getCommodityID(),
                        commodityInfo.getCommodityName(),
                        commodityInfo.getCommodityType(),
                        commodityInfo.getCommodityValue(), isCheckScore);
            }
        };
        String userConfigContent = ConfigManager.getInstance().getString(
                "points_exchange_details");
        String pointsUnit = context.getString(R.string.gui_point_pagedialog_points_exchange_unit);
        // The dialog body is the score followed by the points unit, for example "200" plus a space
        // plus the unit string.
        String content = commodityInfo.getScore() + " " + pointsUnit;
        String title = commodityInfo.getCommodityName();
        DialogUtil.showExchangeCommodityDialog(context, title, content, userConfigContent, null,
                listener);
    }

    private void requestExchange(final String commodityID, final String commodityName,
            String commodityType, final String value, boolean isCheckScore) {

        // Computed once when the request is built, so the callback below branches on the type of
        // the tapped commodity.
        final ToolConstants.ContentType commodityInfoType = ToolConstants.ContentType.fromCode(
                    StringUtils.parseIntOrNegOne(commodityType, true));

        TaskRequest request = new TaskRequest(null, new HostedListenerBase(logicHost) {
            @Override
            public void onPause(PauseReason pauseReason, String errCode, Object... args) {
                // An Unlogin pause opens login and an UnbindPhone pause opens phone binding, each
                // with the pause's error code. Other pause reasons are ignored.
                if (PauseReason.Unlogin == pauseReason) {
                    LoginNavigator.launchLogin(context, errCode);
                } else if (PauseReason.UnbindPhone == pauseReason) {
                    MusicActionUtil.openBindPhone(context, errCode);
                }
            }

            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult res = (ResponseResult) result;
                if (result.success) {
                    // Only a ForUpdateCommand success shows the result dialog. For package
                    // commodities it also reloads the subscription orders.
                    if (ResponseResult.CommandType.ForUpdateCommand == res.type) {
                        showExchangeResult(commodityInfoType, value);
                        if (ToolConstants.ContentType.packagetype == commodityInfoType) {
                            refreshSubscription();
                        }
                    }
                } else {
                    // Failed package exchanges get the failure dialog. A bill exchange that fails
                    // with result code "26320010" gets the success dialog. All other failures show
                    // a toast and may redirect based on the service code.
                    if (ToolConstants.ContentType.packagetype == commodityInfoType) {
                        showExchangeFailure();
                    } else if (ToolConstants.ContentType.billtype == commodityInfoType
                            && "26320010".equals(res.resultCode)) {
                        showExchangeResult(commodityInfoType, value);
                    } else {
                        ToastUtil.tryShowResult(res);
                        AccountErrorUtil.redirectOnServiceCode(res, context);
                    }
                }
            }

            @Override
            public void onCancel(PauseReason pauseReason) {
            }
        });

        // The request is tagged with the commodity name before it is passed on with the ID, type,
        // value and score-check flag.
        accountLogic.exchangeCommodity(request.setTag(commodityName), commodityID, commodityType, value, isCheckScore);
    }

    private void refreshSubscription() {
        // Sent with no callback, so the order reload's result is not handled here.
        TaskRequest taskReq = new TaskRequest("CommodityInfoListAdapter", null);
        subscriptionLogic.loadOrders(taskReq);
    }

    private void showExchangeResult(final ToolConstants.ContentType type, final String value) {
        int imageResId = R.drawable.toast_order_package_suc_icon;
        String title = null;
        // Bill commodities use the airtime title key and all other types use the general title.
        // The message and button text come from configuration for every type.
        if (ToolConstants.ContentType.billtype == type) {
            title = ConfigManager.getInstance().getString(
                    "points_exchange_airtime_successful_title");
        } else {
            title = ConfigManager.getInstance().getString(
                    "points_exchange_successful_title");
        }
        String message = ConfigManager.getInstance().getString(
                "points_exchange_successful_message");
        String buttonText = ConfigManager.getInstance().getString(
                "points_exchange_successful_share_to_friends");
        // The share button dismisses the dialog and opens the share dialog for the exchanged type
        // and value.
        PopMenuListener onClickListener = new PopMenuListener(title, buttonText) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();

                MusicMoreManager.getInstance().showShareDialogMore(context, type, value, null);
            }
        };
        DialogUtil.showExchangeFailDialog(context, imageResId, title, message, buttonText, onClickListener);
    }

    private void showExchangeFailure() {
        int imageResId = R.drawable.icon_exchange_fail;
        String message = ConfigManager.getInstance().getString(
                "points_exchange_failed_message");
        String buttonText = ConfigManager.getInstance().getString(
                "points_exchange_failed");
        String title = context.getString(R.string.gui_common_pagedialog_btn_ok);
        // The failure dialog uses the error icon with text from configuration, and its button uses
        // the common OK string.
        DialogUtil.showExchangeFailDialog(context, imageResId, buttonText, message, title, null);
    }

    public void setItems(List<CommodityInfo> items) {
        // The old rows are cleared first, so a null or empty list leaves the adapter empty.
        // buildRows is called only with a non-empty list, so its null return never reaches addAll.
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(buildRows(items));
        }
    }

    private List<ExchangeRow> buildRows(List<CommodityInfo> data) {
        if (data == null || data.isEmpty()) {
            return null;
        }

        List<ExchangeRow> rows = new ArrayList<ExchangeRow>();
        DebugStatements.logStatement2();

        int size = data.size();
        // Rounding up keeps an odd last commodity. Five items give (5 + 1) / 2 = 3 rows: (0,1),
        // (2,3) and (4, placeholder).
        int rowsNum = (size + 1) / 2;
        for (int i = 0; i < rowsNum; i++) {
            ExchangeRow row = new ExchangeRow();
            row.setLeft(data.get(i * 2));
            DebugStatements.logStatement2();
            // This can only match on the last row of an odd-sized list. With four items, i*2+1 is
            // 1 or 3 and never reaches the size, 4.
            if (i * 2 + 1 == size) {
                // set placeholder
                row.setRight(createPlaceholderItem());
            } else {
                row.setRight(data.get(i * 2 + 1));
            }
            rows.add(row);
        }
        return rows;
    }

    private CommodityInfo createPlaceholderItem() {
        // Only the ID "-1" is set, and getView uses that ID to hide the slot.
        CommodityInfo cominfo = new CommodityInfo();
        cominfo.setCommodityID("-1");
        return cominfo;
    }

    /**
     * Caches one row's child views for both commodity slots. It is stored in the row view's tag.
     */
    private static class ExchangeItemHolder {
        View leftBlock;

        TextView leftName;

        TextView leftValue;

        ImageView leftIcon;

        ImageView leftMask;

        View rightBlock;

        TextView rightName;

        TextView rightValue;

        ImageView rightIcon;

        ImageView rightMask;
    }

    /**
     * One list row: a left commodity and a right commodity, where the right one may be the "-1"
     * placeholder.
     */
    private static class ExchangeRow {
        private CommodityInfo left, right;

        public CommodityInfo getLeft() {
            return left;
        }

        public void setLeft(CommodityInfo left) {
            this.left = left;
        }

        public CommodityInfo getRight() {
            return right;
        }

        public void setRight(CommodityInfo right) {
            this.right = right;
        }
    }
}
