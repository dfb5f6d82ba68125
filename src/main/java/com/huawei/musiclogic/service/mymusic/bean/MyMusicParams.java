/*
 * Holds the metadata of a user-made music item and turns it into a JSON request body.
 * toRequestParams first resolves the current user through getUserId, which reads GlobalDataStore
 * for several kinds of account in a fixed order, then adds each text field under its own key. Null
 * or empty fields are left out of the JSON rather than sent blank.
 */
package com.huawei.musiclogic.service.mymusic.bean;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.UserID;

public class MyMusicParams {
    private String musicCode;
    private String name;
    private String description;
    private String language;
    private String genre;
    /**
     * Kept as one string and sent unchanged under "tagIDs"; no splitting happens here.
     */
    private String tagIDs;

    public String getMusicCode() {
        return musicCode;
    }

    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGenre() {
        return genre;
    }

    public String getTagIDs() {
        return tagIDs;
    }

    public void setTagIDs(String tagIDs) {
        this.tagIDs = tagIDs;
    }

    public JsonObject toRequestParams() {
        JsonObject params = new JsonObject();
        try {
            // The user goes in as the packed JSON of UserID; when no account is found, the
            // "userID" key is left out entirely.
            UserID uid = getUserId();
            if (uid != null) {
                params.put("userID", uid.packJson());
            }
            // Every field follows the same rule: a name of "" or null produces no "name" key at
            // all.
            if (!StringUtils.isEmpty(this.musicCode)) {
                params.put("musicCode", this.musicCode);
            }

            if (!StringUtils.isEmpty(this.name)) {
                params.put("name", this.name);
            }

            if (!StringUtils.isEmpty(this.description)) {
                params.put("description", this.description);
            }

            if (!StringUtils.isEmpty(this.language)) {
                params.put("language", this.language);
            }

            if (!StringUtils.isEmpty(this.genre)) {
                params.put("genre", this.genre);
            }
            if(!StringUtils.isEmpty(tagIDs))
            {
                params.put("tagIDs",tagIDs);
            }
        } catch (JsonException e) {
            e.getMessage();
        }
        // If a put throws, the keys added before it stay, and this partly filled object is still
        // returned.
        return params;
    }

    /**
     * Returns the first identity found, in this order: real user id with its type, phone number,
     * TYPE_FACEBOOK account, then TYPE_TRUEID account; null when none is stored.
     */
    protected UserID getUserId() {
        String realUserId = GlobalDataStore.getInstance().getString("real_user_id", true, true, true);
        String realUserType = GlobalDataStore.getInstance().getStoredString("real_user_type");
        // Both values need only be non-null here, so empty strings pass this check, unlike the
        // later branches that use isEmpty.
        if (realUserId != null && realUserType != null) {
            UserID uid = new UserID();
            uid.setId(realUserId);
            uid.setType(realUserType);
            return uid;
        }

        // 手机号账号
        String userType = GlobalDataStore.getInstance().getStoredString("user_type");
        String userName = GlobalDataStore.getInstance().getString("key_phonenum", true, true, true);
        if (!StringUtils.isEmpty(userName)) {
            UserID uid = new UserID();
            uid.setId(userName);

            // A phone-number login whose stored user_type equals TYPE_FACEBOOK is sent as
            // TYPE_PHONENUM instead; a null user_type leaves the type unset.
            String adjustedUserType = isFacebookType(userType) ? UserID.TYPE_PHONENUM : userType;
            if (adjustedUserType != null) {
                uid.setType(adjustedUserType);
            }

            return uid;
        }

        // Facebook
        userName = GlobalDataStore.getInstance().getString("key_facebook_account", true, false);
        if (!StringUtils.isEmpty(userName)) {
            UserID uid = new UserID();
            uid.setId(userName);
            uid.setType(UserID.TYPE_FACEBOOK);
            return uid;
        }

        // True_ID
        userName = GlobalDataStore.getInstance().getString("key_trueid_account", true, false);
        if (!StringUtils.isEmpty(userName)) {
            UserID uid = new UserID();
            uid.setId(userName);
            uid.setType(UserID.TYPE_TRUEID);
            return uid;
        }

        // Null here makes toRequestParams omit the user entirely.
        return null;
    }

    private boolean isFacebookType(String userType) {
        return UserID.TYPE_FACEBOOK.equals(userType);
    }
}
