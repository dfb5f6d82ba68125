/*
 * Decrypts a text payload with AES under a 16-character key: CipherTextDecoder turns the text into
 * bytes, which are decrypted and rebuilt as a trimmed string, while null or empty input is
 * returned unchanged.
 */
package com.huawei.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decrypt helper <br/>
 */
public class AesCrypto {
    public static String decryptAes(String originData, String key) {
        if (originData == null || "".equals(originData)) {
            return originData;
        }
        if (key == null) {
            return null;
        }

        try {
            int keyLength = 16;
            if (key.length() != keyLength) {
                return null;
            }

            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] toDecryptBytes = CipherTextDecoder.decode(originData);
            byte[] decrypted = cipher.doFinal(toDecryptBytes);

            return new String(decrypted).trim();
        } catch (Exception e) {
            // Any failure, from decoding to a padding error under a wrong key, becomes null, the
            // same result as a null or wrongly sized key.
            return null;
        }
    }
}
