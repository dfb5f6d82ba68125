/*
 * Percent-encodes a string byte by byte over its UTF-8 form, for use as an HTTP header value.
 */
package com.huawei.common.codec;

import java.nio.charset.Charset;

/**
 * Makes text safe for an HTTP header value: printable ASCII stays as it is, every other
 * character is written as percent-escaped UTF-8 bytes ("é" gives "%C3%A9").
 */
public final class HeaderEncoder {
    private HeaderEncoder() {
    }

    public static String encode(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (byte b : value.getBytes(Charset.forName("UTF-8"))) {
            // Java bytes are signed, so every non-ASCII UTF-8 byte is negative and fails the range
            // test. Control bytes and DEL are escaped too, and '%' becomes "%25" so that decoding
            // stays unambiguous.
            if (b >= 0x20 && b < 0x7f && b != '%') {
                sb.append((char) b);
            } else {
                // b & 0xFF undoes sign extension, so byte -61 prints as C3 rather than FFFFFFC3.
                sb.append(String.format("%%%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }
}
