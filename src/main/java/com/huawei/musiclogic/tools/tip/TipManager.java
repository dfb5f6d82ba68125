/*
 * Stores per-tip visibility flags as "true"/"false" strings in GlobalDataStore, under keys built
 * from "key_tip_", a user id and the enum constant name. The tips form a tree, so setting a leaf
 * also updates its ancestors. setTipStatus writes one key, asks getParentTip for the parent and
 * recurses with a null user id, so every ancestor flag is kept under the user-independent key.
 * isTipShown reads the same key format back. clearAllTips runs every constant through
 * setTipStatus.
 */
package com.huawei.musiclogic.tools.tip;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;

/**
 * 
 * Tip管理 <br>
 */
public final class TipManager {
    /**
     * Tip类别，有父类型的的tips自己加上parent中即可。
     */
    public static enum TipType {
        /**
         * toString puts these constant names into the storage keys, so renaming one changes its
         * key and leaves previously stored flags unreachable.
         */
        home_tip,
        mymusic_tip,
        mymusic_locallibrary_tip,
        mymusic_offlinestream_tip,
        mymusic_recentplay_tip,
        mymusic_favoritesong_tip,
        mymusic_favoritealbum_tip,
        mymusic_favoritesyslist_tip,
        mymusic_favoriteSharedUserPlayList_tip,
        mymusic_favoriteartist_tip,

        mymusic_selflist_tip,

        mymusic_purchase_tip,

        mymusic_mygift_received,
        mymusic_mygift_purchased,

        mymusic_ringtone_tip,

        myplaylist_tip,
        myplaylist_favoritesong_tip,
        myplaylist_favoritealbum_tip,
        myplaylist_favoritesyslist_tip,
        myplaylist_favoriteartist_tip,
        myplaylist_selflist_tip,

        setting_tip,
        setting_about_tip,

        rbt_tip,
        mymusic_myuploaded_songs_tip,
        
        // inbox
        inbox_tip,
        inbox_notification_tip,
        inbox_comment_tip,
        inbox_mention_tip

    }

    /**
     * Created eagerly; the class has no fields of its own, so all tip state lives in
     * GlobalDataStore.
     */
    private static TipManager instance = new TipManager();

    /**
     * private constructor
     */
    private TipManager() {
    }

    /**
     * get instance
     * 
     * @return instance
     */
    public static TipManager getInstance() {
        return instance;
    }

    /**
     * set tip status
     * 
     * @param tipType
     *            tip类型 @Nonull
     * @param userId
     *            userid
     * @param isShow
     *            需要具体显示状态
     */
    public void setTipStatus(TipType tipType, String userId, boolean isShow) {
        // userid为空时
        if (StringUtils.isEmpty(userId)) {
            // A null or empty user id maps to the shared key, for example "key_tip_home_tip".
            userId = "";
        }
        String curTipKey = "key_tip_" + userId + tipType.toString();
        // 设置本类型
        GlobalDataStore.getInstance().saveString(curTipKey, String.valueOf(isShow));
        // 处理父类型

        TipType parent = getParentTip(tipType);
        if (null != parent) {
            // Only hiding a direct child of home_tip checks siblings: home_tip stays shown while
            // any of the five home-level tips still reads true, and lower levels pass the same
            // value upward unchanged. Trace: setTipStatus(mymusic_favoritesong_tip, "u1", true)
            // writes key_tip_u1mymusic_favoritesong_tip, then key_tip_mymusic_tip,
            // key_tip_myplaylist_tip and key_tip_home_tip, all "true".
            if (!isShow && parent == TipType.home_tip) {
                // 记录设为空不显示时，看其他类别存在显示则不显示
                if (isTipShown(TipType.mymusic_tip, null) || isTipShown(TipType.setting_tip, null)
                        || isTipShown(TipType.rbt_tip, null) || isTipShown(TipType.inbox_tip, null)
                        || isTipShown(TipType.myplaylist_tip, null)) {
                    return;
                }
                // 父类型均为空，则设置为空
            }
            // Recursion stops at home_tip and at every other type that getParentTip maps to null.
            setTipStatus(parent, null, isShow);
        }
    }

    /**
     * 是否显示tip
     * 
     * @param tipType
     *            tip类型 @Nonull
     * @param userId
     *            userId
     * @return 是否显示
     */
    public boolean isTipShown(TipType tipType, String userId) {
        if (StringUtils.isEmpty(userId)) {
            userId = "";
        }
        String curTipKey = "key_tip_" + userId + tipType.toString();
        String isShowStr = GlobalDataStore.getInstance().getStoredString(curTipKey);
        // A missing or empty stored value counts as hidden, and Boolean.valueOf reads any text
        // other than "true" (case-insensitive) as false.
        if (StringUtils.isEmpty(isShowStr)) {
            return false;
        }
        return Boolean.valueOf(isShowStr);
    }

    private TipType getParentTip(TipType tipType) {
        if (tipType == null) {
            return null;
        }
        // mymusic_tip is itself a child of myplaylist_tip, so a mymusic leaf reaches home_tip in
        // three steps. Unlisted constants, such as home_tip, mymusic_mygift_received and
        // mymusic_myuploaded_songs_tip, fall to default and have no parent.
        switch (tipType) {
            case mymusic_locallibrary_tip:
            case mymusic_purchase_tip:
            case mymusic_mygift_purchased:
            case mymusic_recentplay_tip:
            case mymusic_offlinestream_tip:
            case mymusic_favoritesong_tip:
            case mymusic_favoritealbum_tip:
            case mymusic_selflist_tip:
            case mymusic_favoritesyslist_tip:
            case mymusic_favoriteSharedUserPlayList_tip:
            case mymusic_ringtone_tip:
            case mymusic_favoriteartist_tip:
                return TipType.mymusic_tip;
            case mymusic_tip:
                return TipType.myplaylist_tip;
            case myplaylist_favoritesong_tip:
            case myplaylist_favoritealbum_tip:
            case myplaylist_favoritesyslist_tip:
            case myplaylist_favoriteartist_tip:
            case myplaylist_selflist_tip:
                return TipType.myplaylist_tip;
            case myplaylist_tip:
                return TipType.home_tip;
            case setting_tip: {
                return TipType.home_tip;
            }
            case rbt_tip: {
                return TipType.home_tip;
            }
            case setting_about_tip: {
                return TipType.setting_tip;
            }
            case inbox_tip: {
                return TipType.home_tip;
            }
            case inbox_notification_tip:
            case inbox_comment_tip:
            case inbox_mention_tip:
                return TipType.inbox_tip;
            default:
        }
        return null;
    }

    /**
     * 清理 all tips
     */
    public void clearAllTips() {
        // Uses the empty user id, so only shared keys are reset and keys written with a non-empty
        // user id keep their values. An early return inside setTipStatus cannot leave a flag true,
        // because every constant, home_tip included, is visited and written false itself.
        TipType[] tipTypes = TipType.values();
        for (TipType tipType : tipTypes) {
            setTipStatus(tipType, "", false);
        }
    }

}
