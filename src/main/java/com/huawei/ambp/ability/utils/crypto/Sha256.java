/*
 * SHA-256 of bytes or of UTF-8 text, hex-encoded with FileUtil.bytes2Hex; the String overload
 * encodes the text and delegates to the byte overload.
 */
package com.huawei.ambp.ability.utils.crypto;

import com.elrotec.framework.utils.FileUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 as 64 lowercase hex characters.
 */
public final class Sha256 {
    private Sha256() {
    }

    public static String hash(byte[] data) {
        try {
            // A new MessageDigest on each call, so concurrent callers share no state; SHA-256 is
            // required on every Java platform, hence the unchecked rethrow.
            return FileUtil.bytes2Hex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** SHA-256 of the UTF-8 bytes of text. */
    public static String hash(String text) {
        return hash(text.getBytes(Charset.forName("UTF-8")));
    }
}
