/*
 * Wraps one orderable package for display in a list, together with per-row UI flags. setOrderInfo
 * stores the package and derives two values from its service info: description lines split at
 * newlines, and a cancellation text taken from the extension entry "CancleOrderPackage". The
 * subscribed, expanded and processing flags are plain values set by callers. getPlanType never
 * returns null and falls back to musicplan.
 */
package com.music.base.ui.app.club.data;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.service.subscription.SubscriptionService.PlanType;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 套餐的包装类
 */
public class ClubPackageItem {

    private UserOrderServiceInfo serviceInfo;

    /**
     * Null until a package with a non-empty profile description is applied; the getter returns it
     * as is, so callers must handle null.
     */
    private List<String> descriptions;

    /**
     * Starts empty so getCancelOrderDesc returns "" when there is no extension entry; an entry
     * that maps to null replaces it with null.
     */
    private String cancelOrderPackage = "";

    private boolean selected;

    private boolean expanded;

    private boolean highlighted;

    private PlanType planType = PlanType.musicplan;

    public UserOrderServiceInfo getOrderInfo() {
        return serviceInfo;
    }

    public void setOrderInfo(UserOrderServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
        // When the new package or its service info is null, values derived from an earlier package
        // are kept, since applyMusicServiceInfo is skipped.
        if (null != serviceInfo && null != serviceInfo.getMusicServiceInfo()) {
            applyMusicServiceInfo(serviceInfo.getMusicServiceInfo());
        }
    }

    private void applyMusicServiceInfo(MusicServiceInfo musicServiceInfo) {
        if (null == musicServiceInfo) {
            return;
        }
        String desc = musicServiceInfo.getProfileDesc();
        if (!StringUtils.isEmpty(desc)) {
            // For example, "a\nb" gives [a, b] and "a\n" gives [a], because split drops trailing
            // empty strings. Arrays.asList returns a fixed-size list, while a single line goes
            // into a growable ArrayList.
            if (desc.contains("\n")) {
                descriptions = Arrays.asList(desc.split("\n"));
            } else {
                descriptions = new ArrayList<>();
                descriptions.add(desc);
            }
        }
        Map<String, String> extendsInfo = musicServiceInfo.getExtensionInfo();
        if (null != extendsInfo && extendsInfo.containsKey("CancleOrderPackage")) {
            cancelOrderPackage = extendsInfo.get("CancleOrderPackage");
        }
    }

    public boolean isSubscribed() {
        return selected;
    }

    public void setSubscribed(boolean selected) {
        this.selected = selected;
    }

    public List<String> getRightDescriptions() {
        return descriptions;
    }

    public String getCancelOrderDesc() {
        return cancelOrderPackage;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Reads the highlighted field, which setProcessing writes.
     */
    public boolean isProcessing() {
        return highlighted;
    }

    public void setProcessing(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public PlanType getPlanType() {
        return planType == null ? PlanType.musicplan : planType;
    }

    public void setPlanType(PlanType planType) {
        this.planType = planType;
    }
}
