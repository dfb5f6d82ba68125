/*
 * Stateless RC4. Each transform call rebuilds the permutation from the key, then generates the key
 * stream and XORs it over the first length bytes of the data.
 */
package com.huawei.ambp.ability.utils.crypto;

/**
 * RC4 stream cipher; each call starts a fresh key stream, so files are handled block by block.
 */
public final class Rc4 {
    private Rc4() {
    }

    /**
     * A copy of data whose first length bytes are XORed with the key stream (encrypts and
     * decrypts alike); the rest is copied unchanged.
     */
    public static byte[] transform(byte[] data, byte[] key, int length) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // key.length cycles over the key, and an empty key makes the modulo throw
            // ArithmeticException. The & 0xFF turns signed key bytes such as -1 into 255, and the
            // masks keep every index within 0..255.
            j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        // Cloning leaves the input intact and carries the bytes past length over unchanged; a
        // length above data.length throws ArrayIndexOutOfBoundsException.
        byte[] out = data.clone();
        for (int n = 0, i = 0, j = 0; n < length; n++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xFF]);
        }
        return out;
    }
}
