/*
 * Builds the rows of a list of music club packages, each from a ClubPackageItem, and turns taps in
 * those rows into Handler messages for the owner to act on. getView inflates a row or reuses one,
 * caching its child views in a PackageItemHolder stored as the row's tag. bindItemInfo then fills
 * the name, description, price and right descriptions, wires the click listeners, and calls
 * updateItemState to switch the row between a subscribed look, a processing look and a
 * ready-to-subscribe look. Views are set explicitly on each bind because a reused row still
 * carries the previous item's visibility, texts and listeners. Taps on the toggle icon, subscribe
 * button, cancel text and right-description rows post numbered messages, with the row position or
 * the item in message.obj where one is set.
 */
package com.music.base.ui.app.club.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.music.base.ui.app.club.data.ClubPackageItem;
import com.music.base.ui.app.setting.FAQActivity;
import com.music.base.ui.app.setting.TermsOfUseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own item list; setItems copies the caller's elements into it, so later changes to the
 * caller's list reach the rows only after setItems is called again.
 */
public class PackageListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Receives every click message built in this adapter; which action each message code leads to
     * is decided by the handler's owner.
     */
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Created once here and afterwards only cleared or refilled by setItems.
     */
    private List<ClubPackageItem> items = new ArrayList<>();

    public PackageListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // The same inflater builds both the list rows and the right-description views in
        // fillRightItems.
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Old items are cleared even when null is passed, and notifyDataSetChanged runs in both
     * cases, so a null call leaves the view showing an empty list.
     */
    public void setItems(List<ClubPackageItem> items) {
        this.items.clear();
        if (items == null) {
            notifyDataSetChanged();
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    /**
     * Returns the item at the position; a position outside the list throws from List.get rather
     * than returning null.
     */
    public Object getItem(int position) {
        if (this.items == null) {
            return null;
        }
        return this.items.get(position);
    }

    /**
     * The row position doubles as its id, so an id names a slot in the list rather than a
     * particular package across setItems calls.
     */
    public long getItemId(int id) {
        return (long) id;
    }

    public View getView(final int position, View contentView, ViewGroup parent) {
        final PackageItemHolder holder;
        if (contentView == null) {
            contentView = this.inflater.inflate(R.layout.adapter_club_package_item, null);
            holder = new PackageItemHolder();
            holder.rootLayout = (LinearLayout) contentView.findViewById(R.id.pkg_item_root_layout);
            holder.childLayout = (LinearLayout) contentView.findViewById(R.id.pkg_item_root_child_layout);
            holder.childFootLayout = contentView.findViewById(R.id.pkg_item_root_child_foot_layout);
            holder.pkgName = (TextView) contentView.findViewById(R.id.pkg_item_pkg_name);
            holder.pkgDesc = (TextView) contentView.findViewById(R.id.pkg_item_pkg_desc);
            holder.price = (TextView) contentView.findViewById(R.id.pkg_item_pkg_price);
            holder.subscribeButton = (Button) contentView.findViewById(R.id.pkg_item_subscribe_btn);
            holder.operatorIcon = (ImageView) contentView.findViewById(R.id.pkg_operator_iv);
            holder.profileLayout = (LinearLayout) contentView.findViewById(R.id.pkg_item_pkg_profile_layout);
            holder.cancelOrderText = (TextView) contentView.findViewById(R.id.pkg_cancel_order_tv);
            holder.thirdPayIcon = (ImageView) contentView.findViewById(R.id.pkg_item_third_pay_icon);
            holder.processingText = (TextView) contentView.findViewById(R.id.pkg_item_pkg_processing_tv);
            holder.vipUpgradeTimeDesc = (TextView) contentView.findViewById(R.id.pkg_item_vip_upgrade_time_desc);
            // Storing the holder as the tag lets a reused row skip the findViewById lookups above.
            contentView.setTag(holder);
        } else {
            holder = (PackageItemHolder) contentView.getTag();
        }
        // items holds only ClubPackageItem values, so the cast of getItem's Object result holds
        // for any valid position.
        bindItemInfo((ClubPackageItem) getItem(position), holder, position);
        return contentView;
    }

    /**
     * Binding needs both the order info and its service info; if either is null the recycled row
     * has its texts and click listeners cleared.
     */
    private void bindItemInfo(final ClubPackageItem item, final PackageItemHolder holder, final int position) {
        // A null item returns before touching the row, so a reused row keeps the previous item's
        // content on screen.
        if (item == null) {
            Logger2.logWarn("MusicPkgItemAdapter", "initView(), curData is null.");
            return;
        }
        UserOrderServiceInfo subInfo = item.getOrderInfo();
        if (subInfo == null || subInfo.getMusicServiceInfo() == null) {
            clearItemInfo(holder);
            return;
        }
        if (subInfo != null) {
            MusicServiceInfo data = subInfo.getMusicServiceInfo();
            if (data != null) {
                holder.pkgName.setText(data.getServiceName());
                holder.pkgDesc.setText(data.getDescription());
                // An order with a payment type shows the third-party pay icon and hides the cancel
                // text; updateItemState runs afterwards and may set the cancel text's visibility
                // again.
                if (TextUtils.isEmpty(subInfo.getPaymentType())) {
                    holder.thirdPayIcon.setVisibility(View.GONE);
                } else {
                    holder.thirdPayIcon.setVisibility(View.VISIBLE);
                    holder.cancelOrderText.setVisibility(View.GONE);
                }
                // The price template receives the formatted price and the day string from
                // formatCycleDays; for example a cycle of "30" fills the second slot with 30
                // followed by the plural day unit.
                String price = AppTool.formatPriceWithCurrency(data.getPrice(), null);
                holder.price.setText(this.context.getString(R.string.gui_userinfo_musicclub_pagefield_join_premium_info, new Object[]{price, formatCycleDays(data.getCycleDays())}));
                // Rebuilds the profile children before the expand block below, which uses the
                // returned flag to decide whether the profile layout may show.
                boolean hasRightData = fillRightItems(item, holder);
                holder.operatorIcon.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Logger2.logDebug("MusicPkgItemAdapter", "operatorIv onClick, position = " + position);
                        // Message code 156397569 carries the row position in obj; what the handler
                        // does with it happens outside this adapter.
                        Message message = PackageListAdapter.this.handler.obtainMessage(156397569);
                        message.obj = Integer.valueOf(position);
                        PackageListAdapter.this.handler.sendMessage(message);
                    }
                });
                // Runs before the expand block, so the expanded flag has the final say over the
                // profile layout's visibility and the toggle icon's image.
                updateItemState(holder, item, position);
                if (item.isExpanded()) {
                    int i;
                    // 0 and 8 are the values of View.VISIBLE and View.GONE, so an expanded item
                    // with no right descriptions keeps its profile layout hidden.
                    if (hasRightData) {
                        i = 0;
                    } else {
                        i = 8;
                    }
                    holder.profileLayout.setVisibility(i);
                    holder.operatorIcon.setImageResource(R.drawable.pkg_hide_icon);
                } else {
                    holder.profileLayout.setVisibility(View.GONE);
                    holder.operatorIcon.setImageResource(R.drawable.pkg_show_icon);
                }
                holder.subscribeButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Message message;
                        // isSubscribed is read at tap time: a subscribed item posts 156397571, the
                        // same code the cancel text uses, while any other item first stamps a
                        // session token with the current time and logs a click event, then posts
                        // 156397570; the item goes in obj either way.
                        if (item.isSubscribed()) {
                            message = PackageListAdapter.this.handler.obtainMessage(156397571);
                        } else {
                            AppTool.setSessionToken(ClockUtil.getCurrentTime());
                            GaTool.logFirebaseEvent(PackageListAdapter.this.context, "clicksubbutton", data.getServiceID(), data.getServiceName());
                            message = PackageListAdapter.this.handler.obtainMessage(156397570);
                        }
                        message.obj = item;
                        PackageListAdapter.this.handler.sendMessage(message);
                    }
                });
                holder.cancelOrderText.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        // The cancel text posts a message only when the config flag
                        // music_plan_disorder_support is true, with false as the default when it
                        // is unset; otherwise the tap does nothing.
                        if (ConfigManager.getInstance().getBoolean("music_plan_disorder_support", false)) {
                            Message message = PackageListAdapter.this.handler.obtainMessage(156397571);
                            message.obj = item;
                            PackageListAdapter.this.handler.sendMessage(message);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets the row's look for one of three states: subscribed, not subscribed but processing, and
     * not subscribed and ready. Each state returns early after setting its own views, so a change
     * to one state must not rely on another branch having run.
     */
    private void updateItemState(PackageItemHolder holder, ClubPackageItem item, int position) {
        if (item.isSubscribed()) {
            holder.processingText.setVisibility(View.GONE);
            holder.subscribeButton.setVisibility(View.VISIBLE);
            holder.operatorIcon.setVisibility(View.VISIBLE);
            holder.rootLayout.setBackgroundColor(this.context.getResources().getColor(17170445));
            holder.childLayout.setBackgroundColor(this.context.getResources().getColor(R.color.common_color_c3));
            holder.childFootLayout.setVisibility(View.VISIBLE);
            UserOrderServiceInfo subInfoData = item.getOrderInfo();
            if (subInfoData != null) {
                // In the subscribed state the cancel text shows only for an expanded item whose
                // order has no payment type.
                if (item.isExpanded() && StringUtils.isEmpty(subInfoData.getPaymentType())) {
                    holder.cancelOrderText.setVisibility(View.VISIBLE);
                } else {
                    holder.cancelOrderText.setVisibility(View.GONE);
                }
            }
            String cancelOrderDesc;
            // When unsubscribing is supported, the subscribe button is restyled as an unsubscribe
            // button and the cancel text is hidden; an order with a payment type hides the button
            // as well.
            if (AppTool.isSupportDisorderPlan()) {
                holder.subscribeButton.setBackgroundResource(R.drawable.pkg_unsubscribe_normal);
                holder.subscribeButton.setText(this.context.getResources().getString(R.string.gui_userinfo_musicclub_pagefield_pkg_unsubscribe));
                holder.subscribeButton.setTextColor(this.context.getResources().getColor(R.color.music_plan_cancel_order_text_color));
                holder.subscribeButton.setVisibility(View.VISIBLE);
                holder.cancelOrderText.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(subInfoData.getPaymentType())) {
                    holder.subscribeButton.setVisibility(View.GONE);
                }
            } else {
                // Otherwise the cancel text carries instructions: the item's own description wins,
                // the smsunsubscribe config string is the fallback, and with neither the text is
                // hidden. When a description exists only the text is set, so the visibility chosen
                // above stays.
                holder.subscribeButton.setVisibility(View.GONE);
                cancelOrderDesc = item.getCancelOrderDesc();
                Logger2.logDebug("MusicPkgItemAdapter", "cancelOrderDesc = " + cancelOrderDesc);
                if (TextUtils.isEmpty(cancelOrderDesc)) {
                    cancelOrderDesc = ConfigManager.getInstance().getString("smsunsubscribe");
                }
                if (TextUtils.isEmpty(cancelOrderDesc)) {
                    holder.cancelOrderText.setVisibility(View.GONE);
                } else {
                    holder.cancelOrderText.setText(cancelOrderDesc);
                }
            }
            // Expired or active services use the vip_expired_message config string with %key%
            // replaced by the formatted price, for example "Renew for %key%" becomes "Renew for "
            // followed by that price; a missing string hides the line. Other subscribed services
            // fall through to vip_expire_message.
            if (AppTool.isServiceExpired(subInfoData) || AppTool.isServiceActive(subInfoData)) {
                cancelOrderDesc = ConfigManager.getInstance().getString("vip_expired_message");
                if (TextUtils.isEmpty(cancelOrderDesc)) {
                    holder.vipUpgradeTimeDesc.setVisibility(View.GONE);
                    return;
                }
                holder.vipUpgradeTimeDesc.setVisibility(View.VISIBLE);
                cancelOrderDesc = cancelOrderDesc.replace("%key%", AppTool.formatPriceWithCurrency(subInfoData.getMusicServiceInfo().getPrice(), null));
                holder.vipUpgradeTimeDesc.setTextColor(this.context.getResources().getColor(R.color.music_plan_cancel_order_text_color));
                holder.vipUpgradeTimeDesc.setText(cancelOrderDesc);
                return;
            }
            cancelOrderDesc = ConfigManager.getInstance().getString("vip_expire_message");
            if (TextUtils.isEmpty(cancelOrderDesc)) {
                holder.vipUpgradeTimeDesc.setVisibility(View.GONE);
                return;
            }
            holder.vipUpgradeTimeDesc.setVisibility(View.VISIBLE);
            holder.vipUpgradeTimeDesc.setTextColor(this.context.getResources().getColor(R.color.common_color_c11));
            // The end date is wrapped in a font tag whose color is common_color_c1 as hex, and
            // Html.fromHtml turns that markup into styled text, so only the date takes that color
            // while the rest uses common_color_c11.
            cancelOrderDesc = cancelOrderDesc.replace("%key%", "<font color=\"#" + AppTool.toHexStringTrimmed(this.context.getResources().getColor(R.color.common_color_c1)) + "\">" + ClockUtil.formatDate(subInfoData.getEndTime()) + "</font>");
            holder.vipUpgradeTimeDesc.setText(Html.fromHtml(cancelOrderDesc));
            return;
        }
        // Not subscribed: the button is styled for subscribing and the subscribed-only footer and
        // upgrade text are hidden.
        holder.vipUpgradeTimeDesc.setVisibility(View.GONE);
        holder.subscribeButton.setTextColor(this.context.getResources().getColor(R.color.common_color_c11));
        holder.subscribeButton.setBackgroundResource(R.drawable.btn_subscribe_btn_selector);
        holder.subscribeButton.setText(this.context.getText(R.string.gui_userinfo_musicclub_pagefield_pkg_subscribe));
        holder.childLayout.setBackgroundColor(this.context.getResources().getColor(17170445));
        holder.childFootLayout.setVisibility(View.GONE);
        holder.subscribeButton.setVisibility(View.VISIBLE);
        holder.cancelOrderText.setVisibility(View.GONE);
        holder.price.setVisibility(View.VISIBLE);
        // While an order is processing, the packagewatisync config text replaces the subscribe
        // button, profile layout, cancel text and toggle icon.
        if (item.isProcessing()) {
            holder.processingText.setText(ConfigManager.getInstance().getString("packagewatisync"));
            holder.processingText.setVisibility(View.VISIBLE);
            holder.subscribeButton.setVisibility(View.GONE);
            holder.profileLayout.setVisibility(View.GONE);
            holder.cancelOrderText.setVisibility(View.GONE);
            holder.operatorIcon.setVisibility(View.GONE);
            return;
        }
        // Ready state: restores the views the processing branch hides, since this row may have
        // shown a processing item before.
        holder.processingText.setVisibility(View.GONE);
        holder.subscribeButton.setVisibility(View.VISIBLE);
        holder.profileLayout.setVisibility(View.VISIBLE);
        holder.operatorIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the day count followed by the singular unit for counts up to 1 and the plural unit
     * above 1; empty or non-numeric input counts as 0. For example "30" gives 30 plus
     * gui_pakcage_cycle_days, while "abc" logs the parse error and gives 0 plus
     * gui_pakcage_cycle_day.
     */
    private String formatCycleDays(String day) {
        int cycleDays = 0;
        if (!TextUtils.isEmpty(day)) {
            try {
                cycleDays = Integer.parseInt(day);
            } catch (Exception e) {
                Logger2.logError("MusicPkgItemAdapter", "formatCycleDays, has Exception：" + e.getMessage());
            }
        }
        String monthStr = this.context.getString(R.string.gui_pakcage_cycle_day);
        if (cycleDays > 1) {
            monthStr = this.context.getString(R.string.gui_pakcage_cycle_days);
        }
        return cycleDays + monthStr;
    }

    /**
     * Only texts and click listeners are reset; visibility, backgrounds and the profile children
     * stay as the previous item left them.
     */
    private void clearItemInfo(PackageItemHolder holder) {
        holder.pkgName.setText(null);
        holder.pkgDesc.setText(null);
        holder.price.setText(null);
        holder.operatorIcon.setOnClickListener(null);
        holder.subscribeButton.setOnClickListener(null);
        holder.cancelOrderText.setOnClickListener(null);
    }

    /**
     * Rebuilds the profile layout with one inflated row per right description and returns whether
     * any were added; old children are removed first, so an empty or null list leaves the layout
     * empty.
     */
    private boolean fillRightItems(ClubPackageItem item, PackageItemHolder holder) {
        holder.profileLayout.removeAllViews();
        List<String> desList = item.getRightDescriptions();
        if (desList == null || desList.size() <= 0) {
            return false;
        }
        int i = 0;
        for (String des : desList) {
            View view = this.inflater.inflate(R.layout.view_pkg_right_item, null);
            ((TextView) view.findViewById(R.id.pkg_right_desc_tv)).setText(des);
            // With isIcasaEnhancementHint true, the first row opens the terms of use screen and
            // the second and third open the FAQ screen with their index, 1 or 2, as
            // key_faq_url_type; later rows get no listener. Each of these taps also posts message
            // 156397572 with no obj.
            if (AppTool.isIcasaEnhancementHint()) {
                final int type;
                if (i == 0) {
                    view.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            Message message = PackageListAdapter.this.handler.obtainMessage(156397572);
                            PackageListAdapter.this.handler.sendMessage(message);
                            PackageListAdapter.this.context.startActivity(new Intent(PackageListAdapter.this.context, TermsOfUseActivity.class));
                        }
                    });
                } else if (1 == i || 2 == i) {
                    // type copies i into a final local so the listener captures this row's index
                    // rather than the loop counter, which keeps changing.
                    type = i;
                    view.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            Message message = PackageListAdapter.this.handler.obtainMessage(156397572);
                            PackageListAdapter.this.handler.sendMessage(message);
                            Intent intent = new Intent(PackageListAdapter.this.context, FAQActivity.class);
                            intent.putExtra("key_faq_url_type", type);
                            PackageListAdapter.this.context.startActivity(intent);
                        }
                    });
                }
            }
            holder.profileLayout.addView(view);
            i++;
        }
        return true;
    }

    /**
     * Caches one row's child views; it is created only in getView and stored as that row's tag.
     */
    private static class PackageItemHolder {
        View childFootLayout;
        LinearLayout childLayout;
        TextView cancelOrderText;
        ImageView operatorIcon;
        TextView pkgDesc;
        TextView pkgName;
        TextView price;
        TextView processingText;
        LinearLayout profileLayout;
        LinearLayout rootLayout;
        Button subscribeButton;
        ImageView thirdPayIcon;
        TextView vipUpgradeTimeDesc;

        private PackageItemHolder() {
        }
    }
}
