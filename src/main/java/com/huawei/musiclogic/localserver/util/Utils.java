/*
 * Static helpers for the local server: closing objects with logged failures, lenient parsing of
 * numbers and Range headers that fall back to fixed defaults, and decoding of URL query strings
 * into a map of names to lists of values. The private constructor prevents instances.
 */
package com.huawei.musiclogic.localserver.util;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public final class Utils {
    private static final String TAG = "Utils";

    private Utils() {

    }

    /**
     * Null is ignored and close failures are only logged.
     */
    public static void safeClose(Object closeable) {
        try {
            if (closeable != null) {
                if (closeable instanceof Closeable) {
                    ((Closeable)closeable).close();
                } else if (closeable instanceof Socket) {
                    ((Socket)closeable).close();
                } else if (closeable instanceof ServerSocket) {
                    ((ServerSocket)closeable).close();
                } else {
                    // Thrown outside the IOException handler, so it reaches the caller.
                    throw new IllegalArgumentException("Unknown object to close");
                }
            }
        } catch (IOException e) {
            Logger2.logWarnWithThrowable(TAG, "Could not close", e);
        }
    }

    /**
     * Null, empty or non-numeric input gives -1. For example, "2048" gives 2048 and "abc" gives
     * -1.
     */
    public static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Reads the number between '=' and '-'. For "bytes=100-", equalIndex is 5 and dashIndex is 9,
     * so substring(6, 9) gives 100.
     */
    public static long getRangeStart(String range) {
        if (StringUtils.isEmpty(range)) {
            return 0;
        }
        try {
            int equalIndex = range.indexOf("=");
            int dashIndex = range.indexOf("-");

            // Without a dash, as in "bytes=100", dashIndex is -1 and the check fails, so the
            // result is 0.
            if (equalIndex >= 0 && dashIndex + 1 >= equalIndex) {
                return Long.parseLong(range.substring(equalIndex + 1, dashIndex));
            }
        } catch (Exception e) {
            // Parse failures also give 0. For "bytes=-500" the substring is empty and
            // Long.parseLong throws.
            return 0;
        }
        return 0;
    }

    /**
     * Decodes '+' and percent escapes as UTF-8. The result is null only when that encoding is
     * unsupported.
     */
    public static String decodePercent(String str) {
        String decoded = null;
        try {
            decoded = URLDecoder.decode(str, "UTF8");
        } catch (UnsupportedEncodingException ignored) {
            Logger2.logWarnWithThrowable(TAG, "Encoding not supported, ignored", ignored);
        }
        return decoded;
    }

    /**
     * Splits on '&' and then on the first '='. For example, "a=1&a=2&b" gives {a: [1, 2], b: []}.
     * A null query gives an empty map.
     */
    public static Map<String, List<String>> decodeParameters(String queryString) {
        Map<String, List<String>> parms = new HashMap<String, List<String>>();
        if (queryString != null) {
            StringTokenizer st = new StringTokenizer(queryString, "&");
            while (st.hasMoreTokens()) {
                String e = st.nextToken();
                int sep = e.indexOf('=');
                String propertyName = ((sep >= 0) ? decodePercent(e.substring(0, sep)) : decodePercent(e)).trim();
                // A name is registered even without a value, so a flag-only parameter appears with
                // an empty list.
                if (!parms.containsKey(propertyName)) {
                    parms.put(propertyName, new ArrayList<String>());
                }
                String propertyValue = (sep >= 0) ? decodePercent(e.substring(sep + 1)) : null;
                if (propertyValue != null) {
                    parms.get(propertyName).add(propertyValue);
                }
            }
        }

        return parms;
    }

}
