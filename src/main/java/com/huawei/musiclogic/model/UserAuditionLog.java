/*
 * Holds one playback record as string fields and converts it to and from JsonObject through the
 * JsonBean packJson and parseJson pair. One static generator builds a record from a MusicPlayInfo,
 * and the other builds one from a MusicContent for video playback. Both take provision code and
 * provision type from the first ContentPresent of the content and write the same fixed operator
 * and sub-operator values. Every field is a String, so numbers such as duration and url type are
 * kept as decimal text.
 */
package com.huawei.musiclogic.model;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.JsonBean;
import com.huawei.musicsdk.request.bean.MusicContent;

public class UserAuditionLog extends JsonBean {
    private String playTime; //播放时间戳

    private String streamingType; //请求分类标识

    private String duration; // 每条记录中记录此次播放持续时长单位秒

    private String musicClubType; // 类型标示

    private String packageCode; // 计费代码

    private String provisionCode; // 歌曲code

    private String operator; // 运营商

    private String subOperator; //运营商子类型

    private String provisionType; // 歌曲提供方类型

    private String musicCode; // 歌曲劵码

    private String phoneUA; // UA

    private String urlType;

    private String tradeID; //交易ID

    private String musicName; //歌曲名称

    private String accountType;

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setMusicClubType(String musicClubType) {
        this.musicClubType = musicClubType;
    }

    public String getMusicClubType() {
        return musicClubType;
    }

    public String getPackageCode() {
        return packageCode;
    }

    /**
     * The only setter for packageCode. Neither generator calls it, so generated records leave it
     * null.
     */
    public void updatePackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    public String getProvisionCode() {
        return provisionCode;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }

    public void setSubOperator(String subOperator) {
        this.subOperator = subOperator;
    }

    public String getSubOperator() {
        return subOperator;
    }

    public void setProvisionType(String provisionType) {
        this.provisionType = provisionType;
    }

    public String getProvisionType() {
        return provisionType;
    }

    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }

    public String getMusicCode() {
        return musicCode;
    }

    public void setPhoneUA(String phoneUA) {
        this.phoneUA = phoneUA;
    }

    public String getPhoneUA() {
        return phoneUA;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setStreamingType(String streamingType) {
        this.streamingType = streamingType;
    }

    public String getStreamingType() {
        return streamingType;
    }

    public void setTradeID(String tradeID) {
        this.tradeID = tradeID;
    }

    public String getTradeID() {
        return tradeID;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * Puts all fifteen fields whether or not they are set, using the same key spellings that
     * parseJson reads, including tradeID with a capital ID.
     */
    @Override
    public JsonObject packJson() throws JsonException {
        final JsonObject jObj = new JsonObject();
        jObj.put("playTime", this.playTime);
        jObj.put("duration", this.duration);
        jObj.put("musicClubType", this.musicClubType);
        jObj.put("packageCode", this.packageCode);
        jObj.put("provisionCode", this.provisionCode);
        jObj.put("operator", this.operator);
        jObj.put("subOperator", this.subOperator);
        jObj.put("provisionType", this.provisionType);
        jObj.put("musicCode", this.musicCode);
        jObj.put("phoneUA", this.phoneUA);
        jObj.put("urlType", this.urlType);
        jObj.put("streamingType", this.streamingType);
        jObj.put("tradeID", this.tradeID);
        jObj.put("musicName", this.musicName);
        jObj.put("accountType", this.accountType);
        return jObj;
    }

    /**
     * Overwrites only fields whose keys are present and ignores null input, so parsing into a used
     * object can leave older values in fields the JSON lacks.
     */
    @Override
    public void parseJson(JsonObject jObj) throws JsonException {
        if (null == jObj) {
            return;
        }
        if (jObj.has("playTime")) {
            this.playTime = jObj.getString("playTime");
        }
        if (jObj.has("duration")) {
            this.duration = jObj.getString("duration");
        }
        if (jObj.has("musicClubType")) {
            this.musicClubType = jObj.getString("musicClubType");
        }
        if (jObj.has("packageCode")) {
            this.packageCode = jObj.getString("packageCode");
        }
        if (jObj.has("provisionCode")) {
            this.provisionCode = jObj.getString("provisionCode");
        }
        if (jObj.has("operator")) {
            this.operator = jObj.getString("operator");
        }
        if (jObj.has("subOperator")) {
            this.subOperator = jObj.getString("subOperator");
        }
        if (jObj.has("provisionType")) {
            this.provisionType = jObj.getString("provisionType");
        }
        if (jObj.has("musicCode")) {
            this.musicCode = jObj.getString("musicCode");
        }
        if (jObj.has("phoneUA")) {
            this.phoneUA = jObj.getString("phoneUA");
        }
        if (jObj.has("urlType")) {
            this.urlType = jObj.getString("urlType");
        }
        if (jObj.has("streamingType")) {
            this.streamingType = jObj.getString("streamingType");
        }
        if (jObj.has("tradeID")) {
            this.tradeID = jObj.getString("tradeID");
        }
        if (jObj.has("musicName")) {
            this.musicName = jObj.getString("musicName");
        }
        if (jObj.has("accountType")) {
            this.accountType = jObj.getString("accountType");
        }
    }

    /**
     * generate log data
     */
    public static UserAuditionLog genUserAuditionLog(final MusicPlayInfo musicPlayInfo, 
        final long totalDuration, final String streamingType) {
        // musicPlayInfo and its music content must be non-null. totalDuration is written
        // unchanged, whereas the video generator divides by 1000. musicClubType, packageCode,
        // phoneUA and accountType are not set here and stay null.
        MusicContent content = musicPlayInfo.getMusicContent();
        UserAuditionLog audition = new UserAuditionLog();
        audition.setPlayTime(musicPlayInfo.getStartPlayTime());
        audition.setStreamingType(streamingType);
        audition.setDuration(String.valueOf(totalDuration));
        audition.setMusicName(musicPlayInfo.getMusicName());
        audition.setTradeID(musicPlayInfo.getTradeId());
        // The present list must have at least one entry, and the first must be a ContentPresent,
        // or get(0) or the cast throws. Only that first entry supplies provision code and type.
        ContentPresent present = (ContentPresent) content.getContentPresentList().get(0);
        audition.setProvisionCode(present.getProvisionCode());
        // The same fixed operator and sub-operator strings are written on every record by both
        // generators.
        audition.setOperator("15600000103");
        audition.setSubOperator("10");
        audition.setProvisionType(present.getMusicType());
        audition.setMusicCode(musicPlayInfo.getMusicCode());
        // A missing current url type is logged as full, so null becomes "2"; otherwise the type's
        // own number is written, so clip becomes "3".
        DownloadTask.UrlType urlType = musicPlayInfo.getCurUrlType();
        audition.setUrlType(
            urlType == null ? String.valueOf(DownloadTask.UrlType.full.get()) : String.valueOf(
                urlType.get()));
        return audition;
    }

    /**
     * Generate log data For Video
     */
    public static UserAuditionLog genUserAuditionLogForVideo(final MusicContent content,
                                                             final long totalDuration,
                                                             final String tradeId,
                                                             final String streamingType,
                                                             final String playTime) {
        UserAuditionLog audition = new UserAuditionLog();
        audition.setPlayTime(playTime);
        // The streaming type is fixed to "1" for every video record, whatever the streamingType
        // argument holds.
        audition.setStreamingType("1");
        // Integer division drops the remainder: 215999 becomes "215".
        audition.setDuration(String.valueOf(totalDuration / 1000));
        audition.setMusicName(content.getMusicName());
        audition.setTradeID(tradeId);
        // Same precondition as the audio generator: the first present entry must exist and be a
        // ContentPresent.
        ContentPresent present = (ContentPresent) content.getContentPresentList().get(0);
        audition.setProvisionCode(present.getProvisionCode());
        audition.setOperator("15600000103");
        audition.setSubOperator("10");
        audition.setProvisionType(present.getMusicType());
        audition.setMusicCode(content.getMusicCode());
        // The streamingType argument is stored here as urlType, written exactly as given.
        audition.setUrlType(streamingType);
        return audition;
    }
}
