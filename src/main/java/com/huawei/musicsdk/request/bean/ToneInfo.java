/*
 * Holds one tone record as 25 string fields and converts it to and from a JsonObject. packJson
 * writes every field under a key equal to its field name. parseJson reads the same 25 keys back
 * but assigns only the keys that are present, so a field missing from the input keeps whatever
 * value it had before. No value is converted: prices, dates and counts stay as the text received.
 * Beyond getters, setters and toString, these two JSON methods are the only logic, and they must
 * be kept in step whenever a field is added or renamed.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 彩铃信息实体类
 */
public class ToneInfo extends JsonBean {
    /**
     * Every field is protected, so a subclass can read and write these directly without going
     * through the setters.
     */
    protected String album; // 专辑名
    protected String toneCode; // 彩铃唯一标识
    protected String category; // 彩铃目录编码
    protected String categoryName; // 彩铃目录名称
    /**
     * Kept as text exactly as received; nothing in this class checks that it is numeric, so
     * callers must parse it themselves before doing arithmetic.
     */
    protected String price; // 价格
    protected String tonePreListenAddress; // 多媒体彩铃试听地址
    protected String tonePath; // 彩铃正常播放地址
    protected String tonePreListenPath; // 多媒体彩铃试听文件地址
    protected String toneNamePath; // 彩铃名称资源路径
    protected String toneName; // 彩铃名称
    protected String singerName; // 歌手名字
    protected String info; // 歌手信息
    protected String status; // 状态
    protected String personID; // 持有人ID
    protected String relativeTime; // 版权保护期
    protected String enabledDate; // 彩铃生效时间
    protected String downTime; // 失效时间
    protected String clubPrice; // 会员价格
    protected String clubRelativeTime; // 会员版权保护期
    protected String recurrentAmount; // 续订金额
    protected String availableDateTime; // 彩铃上线日期
    protected String toneID; // 彩铃ID
    /**
     * basicMinConversion and currencyUnit have getters but no setters, so outside a subclass they
     * change only through parseJson; orderTimes has both a getter and a setter.
     */
    protected String basicMinConversion;
    protected String currencyUnit;
    protected String orderTimes;

    /**
     * Getters return the stored reference directly; every field starts as null until parseJson or
     * a setter assigns it.
     */
    public String getAlbum() {
        return album;
    }

    public String getAvailableDateTime() {
        return availableDateTime;
    }

    public String getBasicMinConversion() {
        return basicMinConversion;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getClubPrice() {
        return clubPrice;
    }

    public String getClubRelativeTime() {
        return clubRelativeTime;
    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public String getDownTime() {
        return downTime;
    }

    public String getEnabledDate() {
        return enabledDate;
    }

    public String getInfo() {
        return info;
    }

    public String getOrderTimes() {
        return orderTimes;
    }

    public String getPersonID() {
        return personID;
    }

    public String getPrice() {
        return price;
    }

    public String getRecurrentAmount() {
        return recurrentAmount;
    }

    public String getRelativeTime() {
        return relativeTime;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getStatus() {
        return status;
    }

    public String getToneCode() {
        return toneCode;
    }

    public String getToneID() {
        return toneID;
    }

    public String getToneName() {
        return toneName;
    }

    public String getToneNamePath() {
        return toneNamePath;
    }

    public String getTonePath() {
        return tonePath;
    }

    public String getTonePreListenAddress() {
        return tonePreListenAddress;
    }

    public String getTonePreListenPath() {
        return tonePreListenPath;
    }

    /**
     * Writes keys in a different order from the field list and from parseJson, which makes no
     * difference to lookups by key. Each key string must still match the one parseJson checks, or
     * that value will not survive a pack-then-parse round trip.
     */
    @Override
    public JsonObject packJson() throws JsonException {
        // A new object is built on each call, so reassigning a field of this bean later does not
        // change a JsonObject already returned.
        JsonObject obj = new JsonObject();
        // toneCode
        obj.put("toneCode", toneCode);
        // toneID
        obj.put("toneID", toneID);
        // category
        obj.put("category", category);
        // categoryName
        obj.put("categoryName", categoryName);
        // price
        obj.put("price", price);
        // tonePreListenAddress
        obj.put("tonePreListenAddress", tonePreListenAddress);
        // tonePath
        obj.put("tonePath", tonePath);
        // tonePreListenPath
        obj.put("tonePreListenPath", tonePreListenPath);
        // toneNamePath
        obj.put("toneNamePath", toneNamePath);
        // toneName
        obj.put("toneName", toneName);
        // singerName
        obj.put("singerName", singerName);
        // info
        obj.put("info", info);
        // status
        obj.put("status", status);
        // personID
        obj.put("personID", personID);
        // relativeTime
        obj.put("relativeTime", relativeTime);
        // enabledDate
        obj.put("enabledDate", enabledDate);
        // downTime
        obj.put("downTime", downTime);
        // clubPrice
        obj.put("clubPrice", clubPrice);
        // clubRelativeTime
        obj.put("clubRelativeTime", clubRelativeTime);
        // recurrentAmount
        obj.put("recurrentAmount", recurrentAmount);
        // album
        obj.put("album", album);
        // availableDateTime
        obj.put("availableDateTime", availableDateTime);
        // orderTimes
        obj.put("orderTimes", orderTimes);
        // basicMinConversion
        obj.put("basicMinConversion", basicMinConversion);
        // currencyUnit
        obj.put("currencyUnit", currencyUnit);
        // Returns an object carrying all 25 keys; how put stores a field that is still null is
        // decided by JsonObject, not here.
        return obj;
    }

    /**
     * Fills fields from json key by key, and each present key overwrites its field. For example,
     * parsing {"price":"5"} into an instance that already has a toneName replaces only price and
     * keeps that toneName.
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException {
        // A null argument returns at once and changes nothing, so callers can pass a nested object
        // through without checking it first.
        if (json == null) {
            return;
        }
        // basicMinConversion
        if (json.has("basicMinConversion")) {
            // Every one of the 25 keys is read with getString; any conversion of a non-string JSON
            // value is left to JsonObject.
            this.basicMinConversion = json.getString("basicMinConversion");
        }
        // currencyUnit
        if (json.has("currencyUnit")) {
            this.currencyUnit = json.getString("currencyUnit");
        }
        // toneCode
        if (json.has("toneCode")) {
            // toneCode and toneID are separate keys stored independently; neither is derived from
            // the other.
            this.toneCode = json.getString("toneCode");
        }
        // toneID
        if (json.has("toneID")) {
            this.toneID = json.getString("toneID");
        }
        // category
        if (json.has("category")) {
            this.category = json.getString("category");
        }
        // categoryName
        if (json.has("categoryName")) {
            this.categoryName = json.getString("categoryName");
        }
        // price
        if (json.has("price")) {
            this.price = json.getString("price");
        }
        // tonePreListenAddress
        if (json.has("tonePreListenAddress")) {
            this.tonePreListenAddress = json.getString("tonePreListenAddress");
        }
        // tonePath
        if (json.has("tonePath")) {
            this.tonePath = json.getString("tonePath");
        }
        // tonePreListenPath
        if (json.has("tonePreListenPath")) {
            this.tonePreListenPath = json.getString("tonePreListenPath");
        }
        // toneNamePath
        if (json.has("toneNamePath")) {
            this.toneNamePath = json.getString("toneNamePath");
        }
        // toneName
        if (json.has("toneName")) {
            this.toneName = json.getString("toneName");
        }
        // singerName
        if (json.has("singerName")) {
            this.singerName = json.getString("singerName");
        }
        // info
        if (json.has("info")) {
            this.info = json.getString("info");
        }
        // status
        if (json.has("status")) {
            this.status = json.getString("status");
        }
        // personID
        if (json.has("personID")) {
            this.personID = json.getString("personID");
        }
        // relativeTime
        if (json.has("relativeTime")) {
            // relativeTime and clubRelativeTime are read from separate keys, so a response
            // carrying only one of them leaves the other unchanged.
            this.relativeTime = json.getString("relativeTime");
        }
        // enabledDate
        if (json.has("enabledDate")) {
            this.enabledDate = json.getString("enabledDate");
        }
        // downTime
        if (json.has("downTime")) {
            this.downTime = json.getString("downTime");
        }
        // clubPrice
        if (json.has("clubPrice")) {
            this.clubPrice = json.getString("clubPrice");
        }
        // clubRelativeTime
        if (json.has("clubRelativeTime")) {
            this.clubRelativeTime = json.getString("clubRelativeTime");
        }
        // recurrentAmount
        if (json.has("recurrentAmount")) {
            this.recurrentAmount = json.getString("recurrentAmount");
        }
        // album
        if (json.has("album")) {
            this.album = json.getString("album");
        }
        // availableDateTime
        if (json.has("availableDateTime")) {
            this.availableDateTime = json.getString("availableDateTime");
        }
        // orderTimes
        if (json.has("orderTimes")) {
            // Because each key is checked on its own, the order of these blocks has no effect on
            // the result.
            this.orderTimes = json.getString("orderTimes");
        }
    }

    /**
     * Setters store the argument as given, with no null or format check; whatever is set here is
     * what packJson writes.
     */
    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAvailableDateTime(String availableDateTime) {
        this.availableDateTime = availableDateTime;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setClubPrice(String clubPrice) {
        this.clubPrice = clubPrice;
    }

    public void setClubRelativeTime(String clubRelativeTime) {
        this.clubRelativeTime = clubRelativeTime;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    public void setEnabledDate(String enabledDate) {
        this.enabledDate = enabledDate;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOrderTimes(String orderTimes) {
        this.orderTimes = orderTimes;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRecurrentAmount(String recurrentAmount) {
        this.recurrentAmount = recurrentAmount;
    }

    public void setRelativeTime(String relativeTime) {
        this.relativeTime = relativeTime;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToneCode(String toneCode) {
        this.toneCode = toneCode;
    }

    public void setToneID(String toneID) {
        this.toneID = toneID;
    }

    public void setToneName(String toneName) {
        this.toneName = toneName;
    }

    public void setToneNamePath(String toneNamePath) {
        this.toneNamePath = toneNamePath;
    }

    public void setTonePath(String tonePath) {
        this.tonePath = tonePath;
    }

    public void setTonePreListenAddress(String tonePreListenAddress) {
        this.tonePreListenAddress = tonePreListenAddress;
    }

    public void setTonePreListenPath(String tonePreListenPath) {
        this.tonePreListenPath = tonePreListenPath;
    }

    @Override
    public String toString() {
        // Fields follow packJson's order up to availableDateTime, and the last three come in a
        // different order. String concatenation prints any null field as the text null.
        return "ToneInfo [toneCode=" + toneCode + ", toneID=" + toneID + ", category=" + category
                + ", categoryName=" + categoryName + ", price=" + price
                + ", tonePreListenAddress=" + tonePreListenAddress + ", tonePath=" + tonePath
                + ", tonePreListenPath=" + tonePreListenPath + ", toneNamePath=" + toneNamePath
                + ", toneName=" + toneName + ", singerName=" + singerName + ", info=" + info
                + ", status=" + status + ", personID=" + personID + ", relativeTime="
                + relativeTime + ", enabledDate=" + enabledDate + ", downTime=" + downTime
                + ", clubPrice=" + clubPrice + ", clubRelativeTime=" + clubRelativeTime
                + ", recurrentAmount=" + recurrentAmount + ", album=" + album
                + ", availableDateTime=" + availableDateTime + ", basicMinConversion="
                + basicMinConversion + ", currencyUnit=" + currencyUnit + ", orderTimes="
                + orderTimes + "]";
    }

}
