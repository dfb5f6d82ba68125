/*
 * Carries a short description of one content item, with an optional picture, main media and
 * preview list, and converts it to and from JSON through packJson and parseJson. parseJson reads
 * contentType and listenTimes as ints and hands the nested objects to PictureInfo and
 * MusicContent. It builds the preview list as a Vector of MusicContent beans. packJson writes the
 * same keys back, delegating nested parts to their own packJson and skipping those that are null
 * or empty. The int fields default to 0, so a bean never given them packs 0 for both.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.util.Vector;

public class ContentSimpleInfo extends JsonBean {
    /**
     * 内容说明
     */
    private String contentDesc;
    /**
     * 内容ID<br/>
     */
    private String contentID;
    /**
     * 内容名称<br/>
     */
    private String contentName;
    /**
     * 试听列表<br/>
     */
    private Vector contentPreview;
    /**
     * 内容类型
     */
    private int contentType;
    /**
     * 试听次数<br/>
     */
    private int listenTimes;
    /**
     * 媒体内容<br/>
     */
    private MusicContent musicContent;
    /**
     * 运营类型
     */
    private String operationType;
    /**
     * 图片信息<br/>
     */
    private PictureInfo pictureInfo;

    /**
     * @return the contentDesc
     */
    public String getContentDesc() {
        return contentDesc;
    }

    /**
     * @return the contentID
     */
    public String getContentID() {
        return contentID;
    }

    /**
     * @return the contentName
     */
    public String getContentName() {
        return contentName;
    }

    /**
     * @return the contentPreview
     */
    public Vector getContentPreview() {
        // Returns the held Vector, not a copy. Elements added through it must be MusicContent
        // beans, or the cast in packJson fails.
        return contentPreview;
    }

    /**
     * @return the contentType
     */
    public int getContentType() {
        // Holds 0 when neither parseJson nor the setter supplied a value, because an int field
        // cannot be null.
        return contentType;
    }

    /**
     * @return the listenTimes
     */
    public int getListenTimes() {
        return listenTimes;
    }

    /**
     * @return the musicContent
     */
    public MusicContent getMusicContent() {
        return musicContent;
    }

    /**
     * @return the operationType
     */
    public String getOperationType() {
        return operationType;
    }

    /**
     * @return the pictureInfo
     */
    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    /**
     * Builds a new JsonObject on every call; a JsonException from any nested packJson stops it and
     * propagates.
     */
    @Override
    public JsonObject packJson() throws JsonException {
        JsonObject jo = new JsonObject();
        jo.put("contentID", contentID);
        // Both int fields are written unconditionally, unlike the nested objects, so a value that
        // was never set is sent as 0 rather than left out.
        jo.put("contentType", contentType);
        jo.put("contentName", contentName);
        jo.put("contentDesc", contentDesc);
        jo.put("listenTimes", listenTimes);
        if (pictureInfo != null) {
            jo.put("pictureInfo", pictureInfo.packJson());
        }
        if (musicContent != null) {
            jo.put("musicContent", musicContent.packJson());
        }
        // A null or empty preview list leaves out the contentPreview key; otherwise each element
        // is packed in list order.
        if (contentPreview != null && !contentPreview.isEmpty()) {
            JsonArray ja = new JsonArray();
            for (int i = 0; i < contentPreview.size(); i++) {
                ja.put(((MusicContent) contentPreview.elementAt(i)).packJson());
            }
            jo.put("contentPreview", ja);
        }
        jo.put("operationType", operationType);
        return jo;
    }

    /**
     * Assigns only the keys present in jsonObj. Absent keys keep their previous values, which
     * matters when the same bean is parsed more than once.
     */
    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException {
        if (jsonObj == null) {
            return;
        }

        if (jsonObj.has("contentID")) {
            contentID = jsonObj.getString("contentID");
        }
        if (jsonObj.has("contentType")) {
            // Read with getInt into an int field, unlike the string-typed ID and name fields.
            contentType = jsonObj.getInt("contentType");
        }
        if (jsonObj.has("contentName")) {
            contentName = jsonObj.getString("contentName");
        }
        if (jsonObj.has("contentDesc")) {
            contentDesc = jsonObj.getString("contentDesc");
        }
        if (jsonObj.has("listenTimes")) {
            listenTimes = jsonObj.getInt("listenTimes");
        }
        if (jsonObj.has("pictureInfo")) {
            JsonObject pictureInfoObj = jsonObj.getJsonObject("pictureInfo");
            // A new PictureInfo is created each time, which discards any earlier one rather than
            // merging with it.
            pictureInfo = new PictureInfo();
            pictureInfo.parseJson(pictureInfoObj);
        }
        if (jsonObj.has("musicContent")) {
            JsonObject musicContentObj = jsonObj.getJsonObject("musicContent");
            musicContent = new MusicContent();
            musicContent.parseJson(musicContentObj);
        }
        if (jsonObj.has("contentPreview")) {
            JsonArray jArray = jsonObj.getJsonArray("contentPreview");
            // Only a non-empty array replaces contentPreview; a null or empty array keeps whatever
            // was there. For example, two array entries become a new Vector holding two
            // MusicContent beans, in the same order.
            if (jArray != null && jArray.length() > 0) {
                contentPreview = new Vector();
                for (int i = 0; i < jArray.length(); i++) {
                    JsonObject contentPreviewObj = jArray.getJsonObject(i);
                    MusicContent cp = new MusicContent();
                    cp.parseJson(contentPreviewObj);
                    contentPreview.addElement(cp);
                }
            }
        }
        if (jsonObj.has("operationType")) {
            operationType = jsonObj.getString("operationType");
        }

    }

    /**
     * @param contentDesc the contentDesc to set
     */
    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    /**
     * @param contentID the contentID to set
     */
    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    /**
     * @param contentName the contentName to set
     */
    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    /**
     * @param contentPreview the contentPreview to set
     */
    public void setContentPreview(Vector contentPreview) {
        this.contentPreview = contentPreview;
    }

    /**
     * @param contentType the contentType to set
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * @param listenTimes the listenTimes to set
     */
    public void setListenTimes(int listenTimes) {
        this.listenTimes = listenTimes;
    }

    /**
     * @param musicContent the musicContent to set
     */
    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    /**
     * @param operationType the operationType to set
     */
    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    /**
     * @param pictureInfo the pictureInfo to set
     */
    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    @Override
    public String toString() {
        // Nested beans print through their own toString, and contentPreview prints through
        // Vector's bracketed list of its elements.
        return "ContentSimpleInfo [contentID=" + contentID + ", contentType="
                + contentType + ", contentName=" + contentName
                + ", contentDesc=" + contentDesc + ", listenTimes="
                + listenTimes + ", pictureInfo=" + pictureInfo
                + ", musicContent=" + musicContent + ", contentPreview="
                + contentPreview + ", operationType=" + operationType + "]";
    }

}
