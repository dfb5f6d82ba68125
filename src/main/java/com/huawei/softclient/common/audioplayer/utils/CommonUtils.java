/*
 * Checks whether a string is a non-empty run of ASCII digits, returning false on the first other
 * character.
 */
package com.huawei.softclient.common.audioplayer.utils;

/**
 * 通用工具
 *
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * @param str 字符串
     * @return 非空且全部由数字0-9组成时为true
     */
    public static boolean isNumericString(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Comparing char codes accepts only '0' to '9', so "-1", "1.5", " 7" and non-ASCII
            // digits all return false.
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}
