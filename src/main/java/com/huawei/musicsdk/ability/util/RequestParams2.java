/*
 * Builds JSON request parameters for locale and paging from stored values, and masks the values
 * that follow "id" and "roleCode" markers in JSON text so it can be logged.
 */
package com.huawei.musicsdk.ability.util;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;

public class RequestParams2 {
    public static JsonObject buildLocaleParams() throws JsonException
    {
        JsonObject jsObject = new JsonObject();
        String language = GlobalDataStore.getInstance().getString("key_currentlanguage", true, false);
        String country = GlobalDataStore.getInstance().getString("key_currentcountry", true, false);
        // Only the language is checked: when it is empty, both fields become "en" and "US" and any
        // stored country is dropped, but a stored language keeps whatever country was read.
        if (StringUtils.isEmpty(language))
        {
            // May not have language
            language = "en";
            country = "US";
        }
        jsObject.put("language", language);
        jsObject.put("country", country);
        return jsObject;
    }

    public static JsonObject buildNoteParams(String page, String pageSize) throws JsonException
    {
        JsonObject jsObject = new JsonObject();
        // page "3" with pageSize "20" gives (3-1)*20+1 = 41; unparsable values count as 0, so both
        // unparsable gives 1.
        int startNote = (StringUtils.parseIntOrZero(page) - 1) * StringUtils.parseIntOrZero(pageSize) + 1;
        String startNo = String.valueOf(startNote);
        jsObject.put("startNote", StringUtils.isEmpty(startNo) ? "1" : startNo);
        jsObject.put("noteNo", StringUtils.isEmpty(startNo) ? "1000" : pageSize);
        return jsObject;
    }
    public static String maskIdentity(String origin)
    {
        if (StringUtils.isEmpty(origin))
        {
            return origin;
        }
        origin = maskAfterMarker(origin, "\"id\":\"");
        origin = maskAfterMarker(origin, "\"roleCode\":\"");
        return origin;
    }
    /**
     * For each marker, the text up to and including the marker is kept and the value up to the
     * next quote becomes "******". For example, {"id":"42","x":1} becomes {"id":"******","x":1}.
     * If no closing quote follows, the rest of the text is dropped.
     */
    private static String maskAfterMarker(String origin, String marker)
    {
        StringBuffer buf = new StringBuffer();
        String tmp = origin;
        while (tmp.indexOf(marker) > -1)
        {
            String s = tmp.substring(0, tmp.indexOf(marker) + marker.length());
            String m = tmp.substring(tmp.indexOf(marker) + marker.length()) ;
            int end = m.indexOf("\"");
            tmp = end < 0 ? "" : m.substring(end);
            buf.append(s);
            buf.append("******");
        }
        buf.append(tmp);
        return buf.toString();
    }
}
