/*
 * Converts hex text into bytes, one byte for every two characters, and rejects any input it cannot
 * pair and read.
 */
package com.huawei.crypto;

/**
 * Turns ciphertext carried as hex text (two digits per byte, either case) back into bytes.
 */
public final class CipherTextDecoder {
    private CipherTextDecoder() {
    }

    /** "0aFF" gives {0x0a, (byte) 0xff}; odd length or a non-hex digit throws IllegalArgumentException. */
    public static byte[] decode(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        // Each byte comes from two characters. For example, "F" and "F" give 15 << 4 | 15 = 255,
        // which is stored as byte -1. An empty string gives an empty array.
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex");
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
