/*
 * Symmetric text encryption helpers. encrypt runs the JDK Cipher in AES/ECB/PKCS5Padding and
 * hex-encodes the result with FileUtil.bytes2Hex; decrypt and padKey delegate to AesCrypto and
 * SharedPreferencesUtil.
 */
package com.huawei.ambp.ability.utils.crypto;

import com.elrotec.framework.utils.FileUtil;
import com.huawei.crypto.AesCrypto;
import com.huawei.musiclogic.tools.util.SharedPreferencesUtil;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/ECB/PKCS5 with a 16-character key; ciphertext travels as hex text.
 */
public final class AesCrypt {
    private AesCrypt() {
    }

    /** Hex of the ciphertext of text's bytes; decrypt is its inverse. */
    public static String encrypt(String text, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's bytes in the platform default charset become the raw AES key, so they must
        // total 16, 24 or 32 bytes or init throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
        // text is also encoded with the default charset; PKCS5 padding always adds bytes, so 16
        // input bytes give 32 output bytes, which is 64 hex characters.
        return FileUtil.bytes2Hex(cipher.doFinal(text.getBytes()));
    }

    public static String decrypt(String cipherText, String key) {
        return AesCrypto.decryptAes(cipherText, key);
    }

    /** Pads or cuts the key to 16 characters. */
    public static String padKey(String key) {
        return SharedPreferencesUtil.padKey(key);
    }
}
