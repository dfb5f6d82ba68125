/*
 * Stateless instance wrapper that delegates byte hashing to Sha256.hash.
 */
package com.huawei.base.crypto;

import com.huawei.ambp.ability.utils.crypto.Sha256;

/**
 * Hash of raw bytes as lowercase hex (SHA-256, 64 characters).
 */
public class HashUtils {
    public String digest(byte[] data) {
        return Sha256.hash(data);
    }
}
