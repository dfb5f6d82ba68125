/*
 * Null-tolerant string helpers. Equality and emptiness treat null as a value, and the parse
 * methods catch NumberFormatException and substitute 0 or -1. split, toUrlSafe and unescapeHtml
 * wrap StringTokenizer, URLEncoder and a chain of replaces.
 */
package com.huawei.ambp.ability.utils.strings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * String checks and lenient number parsing: a value that does not parse gives the default named
 * by the method.
 */
public final class StringUtils {
    /**
     * Read once at class load; "\n" is used when the property is unset.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Digits only; with allowSign a leading '+' or '-' is accepted too. */
    public static boolean isNumeric(String s, boolean allowSign) {
        if (isEmpty(s)) {
            return false;
        }
        int start = allowSign && (s.charAt(0) == '-' || s.charAt(0) == '+') ? 1 : 0;
        // A lone sign such as "-" leaves no digits to check, so it is rejected.
        if (start == s.length()) {
            return false;
        }
        for (int i = start; i < s.length(); i++) {
            // Length is not limited, so a long run of digits passes here yet overflows
            // Integer.parseInt.
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Integer.parseInt(null) throws NumberFormatException, so null also gives 0, as do surrounding
     * spaces, since nothing is trimmed.
     */
    public static int parseIntOrZero(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** -1 when the text (trimmed first if trim is set) is not an int. */
    public static int parseIntOrNegOne(String s, boolean trim) {
        try {
            // " 12 " gives 12 with trim and -1 without; null gives -1 either way.
            return Integer.parseInt(trim && s != null ? s.trim() : s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static long parseLongOrZero(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The non-empty pieces of s between separators. */
    public static Vector<String> split(String s, String separator) {
        Vector<String> parts = new Vector<String>();
        // StringTokenizer treats each character of separator as a delimiter and skips empty
        // tokens: split("a,,b;c", ",;") gives [a, b, c].
        StringTokenizer tokenizer = new StringTokenizer(s, separator);
        while (tokenizer.hasMoreTokens()) {
            parts.addElement(tokenizer.nextToken());
        }
        return parts;
    }

    public static String toUrlSafe(String s) {
        try {
            // URLEncoder writes a space as '+', not as %20.
            return s == null ? null : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch exists only to satisfy the
            // checked exception.
            return s;
        }
    }

    public static String unescapeHtml(String s) {
        if (s == null) {
            return null;
        }
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<".
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
    }
}
