/*
 * Holds one search term and its search count, both as strings, filled from JSON by parseJson.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

public class ContentsInfo extends JsonBean {
    /**
     * 热搜词<br/>
     */
    private String keyWord;
    /**
     * 搜索次数<br/>
     */
    private String keyCount;

    /**
     * @return the keyCount
     */
    public String getKeyCount() {
        return keyCount;
    }

    /**
     * @return the keyWord
     */
    public String getKeyWord() {
        return keyWord;
    }

    @Override
    public JsonObject packJson() {
        return null;
    }

    /**
     * Each key is copied only when present, so a missing key keeps the old value; keyCount stays a
     * string and is not checked to be numeric.
     */
    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException {

        // A null object returns at once and leaves both fields unchanged.
        if (jsonObj == null)
            return;

        if (jsonObj.has("keyWord")) {
            keyWord = jsonObj.getString("keyWord");
        }

        if (jsonObj.has("keyCount")) {
            keyCount = jsonObj.getString("keyCount");
        }

    }

    /**
     * @param keyCount the keyCount to set
     */
    public void setKeyCount(String keyCount) {
        this.keyCount = keyCount;
    }

    /**
     * @param keyWord the keyWord to set
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public String toString() {
        // Prints keyWord, then keyCount, showing null for any field that was never set.
        return "ContentsInfo [keyWord=" + keyWord + ", keyCount=" + keyCount
                + "]";
    }

}
