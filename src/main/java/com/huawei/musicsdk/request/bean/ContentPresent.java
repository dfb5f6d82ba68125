/*
 * Describes one provisioned music item by its codes plus a list of FileContent entries, and
 * converts it to and from JSON through packJson and parseJson. parseJson turns the fileContents
 * array into a Vector of FileContent beans in array order. packJson turns that Vector back into an
 * array by calling each element's packJson. The other fields are plain strings, copied under
 * matching key names.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.util.Vector;

public class ContentPresent extends JsonBean {
    /**
     * 内容信息
     */
    private Vector fileContents;
    /**
     * 音乐ID
     */
    private String musicCode;
    /**
     * 音乐类型
     */
    private String musicType;
    /**
     * 名称
     */
    private String provisionName;
    /**
     * 配置码
     */
    private String provisionCode;
    /**
     * spcode
     */
    private String spCode;

    /**
     * @return the fileContents
     */
    public Vector getFileContents() {
        // Returns the Vector this bean holds, not a copy, so adding or removing elements through
        // it changes what packJson writes.
        return fileContents;
    }

    /**
     * @return the musicCode
     */
    public String getMusicCode() {
        return musicCode;
    }

    /**
     * @return the musicType
     */
    public String getMusicType() {
        return musicType;
    }

    /**
     * @return the provisionCode
     */
    public String getProvisionCode() {
        return provisionCode;
    }

    /**
     * @return the provisionName
     */
    public String getProvisionName() {
        return provisionName;
    }

    /**
     * @return the spCode
     */
    public String getSpCode() {
        return spCode;
    }

    /**
     * Builds a new JsonObject on every call. A JsonException from any nested FileContent packJson
     * propagates, and no partial object is returned.
     */
    @Override
    public JsonObject packJson() throws JsonException {
        JsonObject jo = new JsonObject();
        jo.put("provisionCode", provisionCode);
        jo.put("musicType", musicType);
        jo.put("provisionName", provisionName);
        // A null list and an empty list pack the same way: the fileContents key is left out. Every
        // element must be a FileContent, or the cast below fails.
        if (fileContents != null && !fileContents.isEmpty()) {
            JsonArray ja = new JsonArray();
            for (int i = 0; i < fileContents.size(); i++) {
                ja.put(((FileContent) fileContents.elementAt(i)).packJson());
            }
            jo.put("fileContents", ja);
        }
        jo.put("musicCode", musicCode);
        jo.put("spCode", spCode);
        return jo;
    }

    /**
     * Only keys present in jsonObj overwrite fields; missing keys keep their earlier values, and a
     * null object changes nothing.
     */
    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException {
        if (jsonObj == null) {
            return;
        }
        if (jsonObj.has("provisionCode")) {
            provisionCode = jsonObj.getString("provisionCode");
        }
        if (jsonObj.has("musicType")) {
            musicType = jsonObj.getString("musicType");
        }
        if (jsonObj.has("provisionName")) {
            provisionName = jsonObj.getString("provisionName");
        }
        if (jsonObj.has("fileContents")) {
            JsonArray fileContentsArr = jsonObj.getJsonArray("fileContents");
            // A null or empty array does not touch fileContents, which stays null on a new bean or
            // keeps a previous list; only a non-empty array replaces it. For example, an array of
            // two objects yields a new Vector of two FileContent beans, in the same order.
            if (fileContentsArr != null && fileContentsArr.length() > 0) {
                fileContents = new Vector();
                for (int i = 0; i < fileContentsArr.length(); i++) {
                    FileContent fileContent = new FileContent();
                    fileContent.parseJson(fileContentsArr.getJsonObject(i));
                    fileContents.addElement(fileContent);
                }
            }
        }
        if (jsonObj.has("musicCode")) {
            musicCode = jsonObj.getString("musicCode");
        }

        if (jsonObj.has("spCode")) {
            spCode = jsonObj.getString("spCode");
        }

    }

    /**
     * @param fileContents the fileContents to set
     */
    public void setFileContents(Vector fileContents) {
        this.fileContents = fileContents;
    }

    /**
     * @param musicCode the musicCode to set
     */
    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }

    /**
     * @param musicType the musicType to set
     */
    public void setMusicType(String musicType) {
        this.musicType = musicType;
    }

    /**
     * @param provisionCode the provisionCode to set
     */
    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    /**
     * @param provisionName the provisionName to set
     */
    public void setProvisionName(String provisionName) {
        this.provisionName = provisionName;
    }

    /**
     * @param spCode the spCode to set
     */
    public void setSpCode(String spCode) {
        this.spCode = spCode;
    }

    @Override
    public String toString() {
        // fileContents prints through Vector's toString, which lists each element's own toString
        // in brackets.
        return "ContentPresent [provisionCode=" + provisionCode
                + ", musicType=" + musicType + ", provisionName="
                + provisionName + ", fileContents=" + fileContents
                + ", musicCode=" + musicCode + ", spCode=" + spCode + "]";
    }
}
