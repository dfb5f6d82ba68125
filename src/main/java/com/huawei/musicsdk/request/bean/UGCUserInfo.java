/*
 * Holds a UGC user's profile as strings plus one nested UserContentRelation, and converts it to
 * and from a JsonObject. packJson writes each string field under its own name and nests the
 * relation's own packJson output under "relation" only when one is set. parseJson reads the same
 * keys, overwrites only those present, and builds a new relation from the nested object. Counts
 * such as uploads, collections, praises and popularity are kept as strings, so any arithmetic on
 * them needs parsing by the caller.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * UGC用户信息
 */
public class UGCUserInfo extends JsonBean {

    /**
     * 内部用户ID
     */
    private String internalUserID;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 用户头像URL
     */
    private String headFigureURL;

    /**
     * 累计投稿数目
     */
    private String uploadUgcMusicNum;

    /**
     * 地区
     */
    private String regionCode;

    /**
     * 加入UGC时间
     */
    private String joinUGCTime;

    /**
     * 累计收藏数目
     */
    private String collectionTimes;

    /**
     * 累计点赞数目
     */
    private String praiseTimes;

    /**
     * 关系实体类
     */
    private UserContentRelation relation;

    /**
     * 人气值
     */
    private String popularity;

    public String getCollectionTimes() {
        return collectionTimes;
    }

    public String getHeadFigureURL() {
        return headFigureURL;
    }

    public String getInternalUserID() {
        return internalUserID;
    }

    public String getJoinUGCTime() {
        return joinUGCTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPopularity() {
        return popularity;
    }

    public String getPraiseTimes() {
        return praiseTimes;
    }

    public String getRegionCode() {
        return regionCode;
    }

    /**
     * Returns the live nested object, not a copy, so edits made through it change what this bean's
     * packJson writes.
     */
    public UserContentRelation getRelation() {
        return relation;
    }

    public String getUploadUgcMusicNum() {
        return uploadUgcMusicNum;
    }

    /**
     * 包装json
     * 
     * @throws JsonException
     */
    @Override
    public JsonObject packJson() throws JsonException {
        // relation is the only field skipped when null; the string fields are put even when null,
        // and JsonObject decides how that is stored.
        JsonObject obj = new JsonObject();
        // internalUserID
        obj.put("internalUserID", internalUserID);
        // nickName
        obj.put("nickName", nickName);
        // headFigureURL
        obj.put("headFigureURL", headFigureURL);
        // uploadUgcMusicNum
        obj.put("uploadUgcMusicNum", uploadUgcMusicNum);
        // regionCode
        obj.put("regionCode", regionCode);
        // joinUGCTime
        obj.put("joinUGCTime", joinUGCTime);
        // collectionTimes
        obj.put("collectionTimes", collectionTimes);
        // praiseTimes
        obj.put("praiseTimes", praiseTimes);
        // relation
        if (relation != null) {
            // Delegates to UserContentRelation.packJson, so the nested object carries contentCode,
            // the int flags and the identifiers under their own keys.
            obj.put("relation", relation.packJson());
        }
        // popularity
        obj.put("popularity", popularity);
        return obj;
    }

    /**
     * 解析json
     * 
     * @param json
     * @throws JsonException
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException {
        // A null json returns at once and leaves every field, relation included, as it was.
        if(json==null)
        {
            return;
        }
        // internalUserID
        if (json.has("internalUserID")) {
            this.internalUserID = json.getString("internalUserID");
        }
        // nickName
        if (json.has("nickName")) {
            this.nickName = json.getString("nickName");
        }
        // headFigureURL
        if (json.has("headFigureURL")) {
            this.headFigureURL = json.getString("headFigureURL");
        }
        // uploadUgcMusicNum
        if (json.has("uploadUgcMusicNum")) {
            this.uploadUgcMusicNum = json.getString("uploadUgcMusicNum");
        }
        // regionCode
        if (json.has("regionCode")) {
            this.regionCode = json.getString("regionCode");
        }
        // joinUGCTime
        if (json.has("joinUGCTime")) {
            this.joinUGCTime = json.getString("joinUGCTime");
        }
        // collectionTimes
        if (json.has("collectionTimes")) {
            this.collectionTimes = json.getString("collectionTimes");
        }
        // praiseTimes
        if (json.has("praiseTimes")) {
            this.praiseTimes = json.getString("praiseTimes");
        }
        // relation
        if (json.has("relation")) {
            // The key being present is enough: a new UserContentRelation always replaces any
            // earlier one, even if the nested value holds only a few keys. If getJsonObject yields
            // null here, UserContentRelation.parseJson returns at once, leaving a relation whose
            // strings are null and whose ints are 0.
            JsonObject jsonData = json.getJsonObject("relation");
            this.relation = new UserContentRelation();
            this.relation.parseJson(jsonData);
        }
        // popularity
        if (json.has("popularity")) {
            this.popularity = json.getString("popularity");
        }
    }

    public void setCollectionTimes(String collectionTimes) {
        this.collectionTimes = collectionTimes;
    }

    public void setHeadFigureURL(String headFigureURL) {
        this.headFigureURL = headFigureURL;
    }

    public void setInternalUserID(String internalUserID) {
        this.internalUserID = internalUserID;
    }

    public void setJoinUGCTime(String joinUGCTime) {
        this.joinUGCTime = joinUGCTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public void setPraiseTimes(String praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * Stores the reference itself; changes made to that object afterwards show up in later
     * packJson output.
     */
    public void setRelation(UserContentRelation relation) {
        this.relation = relation;
    }

    public void setUploadUgcMusicNum(String uploadUgcMusicNum) {
        this.uploadUgcMusicNum = uploadUgcMusicNum;
    }

}
