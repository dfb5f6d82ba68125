/*
 * Guesses whether a byte array is UTF-8 by walking its first bytes, up to 100 by default. Each
 * position is matched against the bit patterns of a single byte, a two-byte sequence or a
 * three-byte sequence. It answers "UTF-8" once a full three-byte sequence is found, and null
 * otherwise.
 */
package com.huawei.softclient.common.audioplayer.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于探测字符编码格式
 *
 */
public class UTF8Charset {
    private final static String CHARSET = "UTF-8";

    private final static byte[] ONEBYTE = new byte[] { 0 };

    private final static byte[] TWOBYTES = new byte[] { -64, -128 };

    private final static byte[] THREEBYTES = new byte[] { -32, -128, -128 };

    private final static List<byte[]> UTF8STANDARD = new ArrayList<byte[]>();
    static {
        UTF8STANDARD.add(ONEBYTE);
        UTF8STANDARD.add(TWOBYTES);
        UTF8STANDARD.add(THREEBYTES);
    }

    private int count = 100;
    private byte[] targetByteArray;

    public UTF8Charset(byte[] targetByteArray) {
        this.targetByteArray = targetByteArray;
        // 测试前100个字节
        this.count = (this.count >= this.targetByteArray.length) ? this.targetByteArray.length : count;
    }

    /**
     * @param targetByteArray 目标utf-8数组
     * @param testByteCount 测试前n个字节
     */
    public UTF8Charset(byte[] targetByteArray, int testByteCount) {
        this.targetByteArray = targetByteArray;
        // 测试前n个字节
        this.count = (testByteCount >= this.targetByteArray.length) ? this.targetByteArray.length : testByteCount;
    }

    /**
     * 测试utf-8编码
     * 
     * @param start 测试起始字节
     */
    public String getCharset(int start) {
        // Fewer than three bytes left in the window ends the search with null, e.g. count 4 allows
        // starts 0 and 1 only; the check also keeps each copy inside the array.
        if ((count - start) < UTF8STANDARD.get(UTF8STANDARD.size() - 1).length) {
            return null;
        }
        for (int i = 0; i < UTF8STANDARD.size(); i++) {
            byte[] standard = UTF8STANDARD.get(i);
            byte[] test = new byte[standard.length];
            System.arraycopy(targetByteArray, start, test, 0, standard.length);
            if (matchStandard(standard, test)) {
                // Only a three-byte match decides the answer; one- and two-byte matches just move
                // on. For example, bytes 41 E4 B8 AD move from 0 to 1, where E4 B8 AD matches.
                if (i == UTF8STANDARD.size() - 1) {
                    return CHARSET;
                } else {
                    return getCharset(start + standard.length);
                }
            }
        }
        return null;
    }

    /**
     * 测试是否符合utf-8编码
     * 
     * @param standard 标准flag
     * @param test 测试的字节
     */
    public boolean matchStandard(byte[] standard, byte[] test) {
        for (int i = 0; i < standard.length; i++) {
            // The mask keeps the pattern's fixed high bits plus one more, e.g. lead 0xC0 gives
            // mask 0xFFFFFFE0, so a byte matches only when its top bits are 110.
            int mask = 0xFFFFFF80 | (standard[i] >>> 1);
            if ((test[i] & mask) != standard[i]) {
                return false;
            }
        }
        return true;
    }

}
