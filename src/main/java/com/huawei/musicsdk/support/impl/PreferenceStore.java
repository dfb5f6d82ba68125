/*
 * Maps user ids to private-mode Android SharedPreferences files: one per user for general data,
 * one per user for the HTTP cache, and one shared file. Every file is opened through
 * GlobalConfig's context, which must be set before any getter runs.
 */
package com.huawei.musicsdk.support.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.config.GlobalConfig;

/**
 * 本地缓存持久化Preference.
 */
public class PreferenceStore {

    // 所有用户信息本地存储的根节点
    private static String ROOT_SHAREPEFERENCE = "UserSharedPreference_";

    private static String HTTP_CACHE = "httpCacheSharedPreference_";

    private static String NEW_SHAREPEFERENCE = "newSharedPreference";

    private static PreferenceStore instance = new PreferenceStore();

    private PreferenceStore() {

    }

    /**
     * @return instance
     */
    public static PreferenceStore getInstance() {
        return instance;
    }

    /**
     * @param userId
     *            user id
     * @return user preferences
     */
    public SharedPreferences getUserPreferences(String userId) {
        // A null or empty user id falls back to "default", giving the file
        // "UserSharedPreference_default".
        String userAccount = "default";
        if (!StringUtils.isEmpty(userId)) {
            userAccount = userId;
        }
        return GlobalConfig.getInstance().getContext().getSharedPreferences(ROOT_SHAREPEFERENCE + userAccount,
                Context.MODE_PRIVATE);
    }

    /**
     * @return new preferences
     */
    public SharedPreferences getNewPreferences() {
        return GlobalConfig.getInstance().getContext().getSharedPreferences(NEW_SHAREPEFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * http cache preferences.
     * 
     * @param userId
     *            用户id
     * @return sharpreference
     */
    public SharedPreferences getHttpCachePreferences(String userId) {
        // The fallback here is "public", not the "default" used for user preferences, and the
        // prefix also differs, so the two stores never share a file.
        String userAccount = "public";
        if (!StringUtils.isEmpty(userId)) {
            userAccount = userId;
        }
        return GlobalConfig.getInstance().getContext().getSharedPreferences(HTTP_CACHE + userAccount,
                Context.MODE_PRIVATE);
    }
}
