/*
 * Holds a page and a display name read from a JSON object; after parse, each getter returns the
 * value found, or null if the key was never present.
 */
package com.huawei.musiclogic.tools.tip.resource;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 资源展示信息
 */
public class ResourceDisplayInfo {
    // page
    private String page;
    // displayName
    private String displayName;

    /**
     * Parse data information from JSONObject.
     * 
     * @param json
     *            json data.
     * @throws JsonException
     *             parse data from json exception
     */
    public void parse(JsonObject json) throws JsonException {
        if (null == json) {
            return;
        }
        // page
        if (json.has("page")) {
            page = json.getString("page");
        }
        if (json.has("displayname")) {
            displayName = json.getString("displayname");
        }

    }

    /**
     * @return the page
     */
    public String getPage() {
        return page;
    }

    /**
     * @param page
     *            the page to set
     */
    public void setPage(String page) {
        this.page = page;
    }

    /**
     * @return the displayName
     */
    public String getDisplayName() {
        return displayName;
    }

}
