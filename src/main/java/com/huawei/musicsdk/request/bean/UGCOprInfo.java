package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * UGC运营
 */
public class UGCOprInfo extends JsonBean {

    /**
     * 上传ID
     */
    private String uploadID;

    /**
     * 上传者用户ID
     */
    private String userID;

    /**
     * 上传者账号
     */
    private String userAccount;

    /**
     * 上传者账号类型
     */
    private String accountType;

    /**
     * 音乐编码
     */
    private String musicCode;

    /**
     * UGC名称
     */
    private String ugcName;

    /**
     * 投稿描述
     */
    private String description;

    /**
     * 语种
     */
    private String language;

    /**
     * 风格
     */
    private String genre;

    /**
     * 所属标签IDs
     */
    private String tagIDs;

    /**
     * 操作类型
     */
    private String operateType;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 更新时间
     */
    private String updateTime;

    /**
     * 投递渠道
     */
    private String channel;

    /**
     * 处理状态
     */
    private String status;

    /**
     * 当前UTC时间
     */
    private String currentUtcTime;

    /**
     * @return Returns the accountType.
     */
    public String getAccountType() {
        // Every property in this class is a plain string, times and tag lists included. Any format
        // rule belongs to the caller.
        return accountType;
    }

    /**
     * @return Returns the channel.
     */
    public String getChannel() {
        return channel;
    }

    /**
     * @return Returns the createTime.
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * @return Returns the currentUtcTime.
     */
    public String getCurrentUtcTime() {
        return currentUtcTime;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return Returns the genre.
     */
    public String getGenre() {
        return genre;
    }

    /**
     * @return Returns the language.
     */
    public String getLanguage() {
        return language;
    }

    /**
     * @return Returns the musicCode.
     */
    public String getMusicCode() {
        return musicCode;
    }

    /**
     * @return Returns the operateType.
     */
    public String getOperateType() {
        return operateType;
    }

    /**
     * @return Returns the status.
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return Returns the tagIDs.
     */
    public String getTagIDs() {
        // A single string, not a list. Splitting it is left to whoever reads it.
        return tagIDs;
    }

    /**
     * @return Returns the ugcName.
     */
    public String getUgcName() {
        return ugcName;
    }

    /**
     * @return Returns the updateTime.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * @return Returns the uploadID.
     */
    public String getUploadID() {
        return uploadID;
    }

    /**
     * @return Returns the userAccount.
     */
    public String getUserAccount() {
        return userAccount;
    }

    /**
     * @return Returns the userID.
     */
    public String getUserID() {
        return userID;
    }

    /**
     * 包装json
     * 
     * @throws JsonException
     */
    @Override
    public JsonObject packJson() throws JsonException {
        // Writes all 16 keys each time, including fields that were never set. Callers cannot tell
        // from the output which values came from a parse and which are still unset.
        JsonObject obj = new JsonObject();
        // uploadID
        obj.put("uploadID", uploadID);
        // userID
        obj.put("userID", userID);
        // userAccount
        obj.put("userAccount", userAccount);
        // accountType
        obj.put("accountType", accountType);
        // musicCode
        obj.put("musicCode", musicCode);
        // ugcName
        obj.put("ugcName", ugcName);
        // description
        obj.put("description", description);
        // language
        obj.put("language", language);
        // genre
        obj.put("genre", genre);
        // tagIDs
        obj.put("tagIDs", tagIDs);
        // operateType
        obj.put("operateType", operateType);
        // createTime
        obj.put("createTime", createTime);
        // updateTime
        obj.put("updateTime", updateTime);
        // channel
        obj.put("channel", channel);
        // status
        obj.put("status", status);
        // currentUtcTime
        obj.put("currentUtcTime", currentUtcTime);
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
        // A null object is ignored without error, and the previous state is kept.
        if(json==null)
        {
            return;
        }
        // uploadID
        if (json.has("uploadID")) {
            this.uploadID = json.getString("uploadID");
        }
        // userID
        if (json.has("userID")) {
            this.userID = json.getString("userID");
        }
        // userAccount
        if (json.has("userAccount")) {
            this.userAccount = json.getString("userAccount");
        }
        // accountType
        if (json.has("accountType")) {
            this.accountType = json.getString("accountType");
        }
        // musicCode
        if (json.has("musicCode")) {
            this.musicCode = json.getString("musicCode");
        }
        // ugcName
        if (json.has("ugcName")) {
            this.ugcName = json.getString("ugcName");
        }
        // description
        if (json.has("description")) {
            this.description = json.getString("description");
        }
        // language
        if (json.has("language")) {
            this.language = json.getString("language");
        }
        // genre
        if (json.has("genre")) {
            this.genre = json.getString("genre");
        }
        // tagIDs
        if (json.has("tagIDs")) {
            this.tagIDs = json.getString("tagIDs");
        }
        // operateType
        if (json.has("operateType")) {
            this.operateType = json.getString("operateType");
        }
        // createTime
        if (json.has("createTime")) {
            // createTime, updateTime and currentUtcTime are stored as received. Nothing here
            // reconciles them with each other or with a time zone.
            this.createTime = json.getString("createTime");
        }
        // updateTime
        if (json.has("updateTime")) {
            this.updateTime = json.getString("updateTime");
        }
        // channel
        if (json.has("channel")) {
            this.channel = json.getString("channel");
        }
        // status
        if (json.has("status")) {
            this.status = json.getString("status");
        }
        // currentUtcTime
        if (json.has("currentUtcTime")) {
            // Like every other key here, this one is read with getString, so no type conversion
            // happens in this class.
            this.currentUtcTime = json.getString("currentUtcTime");
        }
    }

    /**
     * @param accountType The accountType to set.
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * @param channel The channel to set.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * @param createTime The createTime to set.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * @param currentUtcTime The currentUtcTime to set.
     */
    public void setCurrentUtcTime(String currentUtcTime) {
        this.currentUtcTime = currentUtcTime;
    }

    /**
     * @param description The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param genre The genre to set.
     */
    public void setGenre(String genre) {
        this.genre = genre;
    }

    /**
     * @param language The language to set.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * @param musicCode The musicCode to set.
     */
    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }

    /**
     * @param operateType The operateType to set.
     */
    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    /**
     * @param status The status to set.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param tagIDs The tagIDs to set.
     */
    public void setTagIDs(String tagIDs) {
        this.tagIDs = tagIDs;
    }

    /**
     * @param ugcName The ugcName to set.
     */
    public void setUgcName(String ugcName) {
        this.ugcName = ugcName;
    }

    /**
     * @param updateTime The updateTime to set.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * @param uploadID The uploadID to set.
     */
    public void setUploadID(String uploadID) {
        this.uploadID = uploadID;
    }

    /**
     * @param userAccount The userAccount to set.
     */
    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * @param userID The userID to set.
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

}
