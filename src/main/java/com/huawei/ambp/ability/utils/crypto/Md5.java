/*
 * Computes MD5 digests of strings and files and hex-encodes them with FileUtil.bytes2Hex. md5()
 * returns a new MessageDigest on each call, so no digest object is shared between calls or
 * threads.
 */
package com.huawei.ambp.ability.utils.crypto;

import com.elrotec.framework.utils.FileUtil;
import com.huawei.ambp.ability.utils.file.FileUtils2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as 32 lowercase hex characters.
 */
public final class Md5 {
    private Md5() {
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is treated as unreachable
            // and rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** MD5 of the UTF-8 bytes of text. */
    public static String digest(String text) {
        // Fixing UTF-8 keeps the digest the same on every device, whatever the default charset.
        return FileUtil.bytes2Hex(md5().digest(text.getBytes(Charset.forName("UTF-8"))));
    }

    /** MD5 of a file's content, or null when it cannot be read. */
    public static String fileDigest(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest md = md5();
            // Reading in 8 KB chunks keeps memory constant for any file size.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                // Only count bytes are fed, because the last read usually fills just part of the
                // buffer.
                md.update(buffer, 0, count);
            }
            return FileUtil.bytes2Hex(md.digest());
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, including when the constructor threw and in is still null.
            FileUtils2.closeQuietly(in);
        }
    }
}
