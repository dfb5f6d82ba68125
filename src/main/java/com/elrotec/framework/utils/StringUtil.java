/*
 * Null-safe checks for empty strings and for strings made only of digits.
 */
package com.elrotec.framework.utils;

/**
 * String checks used by the plugin framework.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        // Null counts as empty; a string of spaces does not.
        return s == null || s.length() == 0;
    }

    /** True for one or more decimal digits only: "12" yes, "", "1a" and "-1" no. */
    public static boolean isNumber(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            // Character.isDigit also accepts decimal digits of other scripts, not only ASCII 0 to
            // 9.
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
