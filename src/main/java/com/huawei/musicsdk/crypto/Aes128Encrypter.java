/*
 * Encrypts and decrypts strings and byte arrays with 128-bit AES. For strings, text is turned into
 * UTF-8 bytes and encrypted in CBC mode under a work key from WorkKeys, with a fresh random IV
 * placed in front of the ciphertext, and the result is written as uppercase hex; decryption runs
 * the same path in reverse. A separate pair of OFB helpers encrypts raw bytes under a
 * caller-supplied key and IV, with no padding. Most failures are logged and return an empty array,
 * or for the string methods a null or empty string.
 */
package com.huawei.musicsdk.crypto;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.util.ByteArrayUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Aes128Encrypter {
    private static final String Log_TAG = "AES128Encrypter";

    /**
     * A count of zero or less, or one past the array's end, falls back to the whole array: with a
     * 20-byte array, count 0 or 25 gives 20, while count 8 gives 8.
     */
    private static int getContentLength(int count, byte[] bytes) {
        if (count <= 0 || count > bytes.length) {
            count = bytes.length;
        }
        return count;
    }

    /**
     * Shared by encryptOfb and decryptOfb; opmode picks the direction. Empty data returns an empty
     * array before any key check.
     */
    private static byte[] aesOFBData(int opmode, byte[] key, byte[] data, byte[] iv) {
        if (ByteArrayUtils.isEmpty(data)) {
            return ByteArrayUtils.emptyArray();
        }
        // The key must be exactly 16 bytes; any other size returns an empty array instead of
        // reaching the cipher.
        if (ByteArrayUtils.isEmpty(key) || !(ByteArrayUtils.length(key) == 16))
            return new byte[0];
        try {
            Cipher cipher = Cipher.getInstance("AES/OFB/NoPadding");
            final IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(opmode, new SecretKeySpec(key, 0, 16, "AES"), ivParameterSpec);
            // OFB with NoPadding acts as a stream cipher, so the output is as long as the input,
            // e.g. 5 bytes in, 5 bytes out.
            return cipher.doFinal(data);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException | BadPaddingException e) {
            Logger2.logWarnWithThrowable(Log_TAG, "encryptStream exception, ", e);
            return new byte[0];
        }
    }

    // Output layout: [16-byte random IV][ciphertext]
    private static byte[] aesEncrypt(byte[] btData, byte[] btKey) {
        if (btData == null || btData.length == 0 || btKey == null || btKey.length == 0) {
            Logger2.logWarn(Log_TAG, "Illegal Argument");
            return new byte[0];
        }
        byte[] encrypt_content = new byte[0];
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Only the first 16 key bytes are used; AES always hands in a 16-byte buffer here.
            SecretKeySpec keySpec = new SecretKeySpec(btKey, 0, 16, "AES");
            // Each call draws a new IV, so the same text under the same key gives different
            // output; aesDecrypt reads the IV back from the front.
            byte[] randomIV = KeyGen.randomBytes(16);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(randomIV));
            byte[] encryptData = cipher.doFinal(btData);
            // PKCS5 padding rounds the ciphertext up to the next full block: 5 plaintext bytes
            // give 16 ciphertext bytes and 32 bytes in all.
            encrypt_content = new byte[randomIV.length + encryptData.length];
            System.arraycopy(randomIV, 0, encrypt_content, 0, randomIV.length);
            System.arraycopy(encryptData, 0, encrypt_content, randomIV.length, encryptData.length);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException | BadPaddingException e) {
            Logger2.logWarnWithThrowable(Log_TAG, "encrypt exception, ", e);
        }
        return encrypt_content;
    }

    private static byte[] aesDecrypt(byte[] btData, byte[] btKey) {
        if (btData == null || btData.length == 0 || btKey == null || btKey.length == 0) {
            Logger2.logWarn(Log_TAG, "Illegal Argument");
            return new byte[0];
        }
        // The input must hold the 16-byte IV plus at least one more byte; a length the cipher
        // rejects, or a wrong key, makes doFinal throw, which is caught and yields an empty array.
        if (btData.length <= 16) {
            Logger2.logWarn(Log_TAG, "Encrypt bytes must contains random IV!");
            return new byte[0];
        }
        byte[] encrypt_content = new byte[0];
        byte[] randomIV = new byte[16];
        // Splits the input by the layout aesEncrypt writes, e.g. 32 bytes become a 16-byte IV and
        // 16 ciphertext bytes.
        byte[] encryptData = new byte[btData.length - randomIV.length];
        System.arraycopy(btData, 0, randomIV, 0, randomIV.length);
        System.arraycopy(btData, randomIV.length, encryptData, 0, encryptData.length);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(btKey, 0, 16, "AES"), new IvParameterSpec(randomIV));
            encrypt_content = cipher.doFinal(encryptData);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException | BadPaddingException e) {
            Logger2.logWarnWithThrowable(Log_TAG, "decrypt exception, ", e);
        }
        return encrypt_content;
    }

    /**
     * Writes two uppercase hex digits per byte, e.g. {0x0A, 0xFF} gives "0AFF"; length is clamped
     * as in getContentLength, and null input returns null.
     */
    private static String bytesToHexString(byte[] btData, int length) {
        StringBuffer stBuffer = new StringBuffer("");
        String hexString;
        if (btData == null) {
            Logger2.logWarn(Log_TAG, "encrypt error,btData is null.");
            return null;
        }
        int contentLength = length;
        if (length <= 0 || length > btData.length) {
            contentLength = btData.length;
        }
        for (int i = 0; i < contentLength; i++) {
            hexString = Integer.toHexString(0xFF & btData[i]);
            if (hexString.length() == 1) {
                hexString = '0' + hexString;
            }
            stBuffer.append(hexString.toUpperCase(Locale.ENGLISH));
        }
        return stBuffer.toString();
    }

    /**
     * Checks for even length and hex-only characters before converting anything, so any bad input
     * returns an empty array rather than a partial result.
     */
    private static byte[] hexStringToBytes(String stData) {
        if (stData == null) {
            Logger2.logWarn(Log_TAG, "decode error,stData is null.");
            return new byte[0];
        }
        int stlength = stData.length();
        if (stlength % 2 != 0) {
            Logger2.logWarn(Log_TAG, "decode error,stData.length % 2 != 0.");
            return new byte[0];
        }
        String tmStData = stData.toUpperCase(Locale.getDefault());
        int j;
        for (j = 0; j < stlength; j++) {
            char tempStData = tmStData.charAt(j);
            if (!('0' <= tempStData && '9' >= tempStData) && !('A' <= tempStData && 'F' >= tempStData)) {
                Logger2.logWarn(Log_TAG, "decode error,stData is not HEX number.");
                return new byte[0];
            }
        }
        j = 0;
        byte[] tempData = new byte[2];
        byte[] btData = new byte[stlength / 2];
        for (int i = 0; i < btData.length; i++) {
            tempData[0] = (byte) tmStData.charAt(j++);
            tempData[1] = (byte) tmStData.charAt(j++);
            for (int x = 0; x < 2; x++) {
                // Turns an ASCII code into its digit value: digits subtract 48 and A-F subtract
                // 55, so "3F" gives 51-48=3 and 70-55=15, which combine to 0x3F.
                int temp = 48;
                if (65 <= tempData[x] && tempData[x] <= 70)
                    temp = 55;
                tempData[x] = (byte) (tempData[x] - temp);
            }
            btData[i] = (byte) (tempData[0] << 4 | tempData[1]);
        }
        return btData;
    }

    // The key is cut or zero-padded to 16 bytes; mode 0 encrypts, anything else decrypts.
    private static byte[] AES(byte[] btKey, byte[] btData, int length, int mode) {
        // With length 0 the whole key counts, capped at 16 bytes.
        int nKeyLength = getContentLength(length, btKey);
        if (nKeyLength > 16)
            nKeyLength = 16;
        // The buffer randomIV receives the key: a 10-byte key fills indices 0 to 9 and leaves 10
        // to 15 zero, and a 20-byte key keeps only its first 16 bytes.
        byte[] randomIV = new byte[16];
        for (int i = 0; i < randomIV.length; i++) {
            randomIV[i] = (byte) 0;
        }
        for (int j = 0; j < nKeyLength; j++) {
            randomIV[j] = btKey[j];
        }
        if (mode == 0) {
            return aesEncrypt(btData, randomIV);
        }
        return aesDecrypt(btData, randomIV);
    }

    /*encode*/
    public static String encrypt(String info) {
        // Uses the common work key from WorkKeys, which may create and store that key on first
        // use.
        return encrypt(info, WorkKeys.getCommonKey());
    }

    /**
     * Null or blank text, or a null key, comes back unchanged. If AES fails it returns an empty
     * array, which gives an empty hex string rather than null.
     */
    private static String encrypt(String info, byte[] key) {
        String result = null;
        if (info == null || key == null || StringUtils.isEmpty(info.trim())) {
            Logger2.logWarn(Log_TAG, "Encrypt data or key is null or content is ' '..");
            return info;
        }
        try {
            byte[] bytes = info.getBytes("UTF-8");
            result = bytesToHexString(AES(key, bytes, 0, 0), 0);
        } catch (UnsupportedEncodingException e) {
            Logger2.logError(Log_TAG, "Failed to encode content [{0}].");
        }
        return result;
    }

    /*decode*/
    public static String decrypt(String encString) {
        // Null or empty input is returned as is, with no key lookup.
        if (StringUtils.isEmpty(encString)) {
            return encString;
        }
        String result = null;
        try {
            byte[] bytes = WorkKeys.getCommonKey();
            // If decryption yields an empty array, the result is an empty string.
            result = new String(decrypt(encString, bytes), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.logError(Log_TAG, "Failed to decrypt.");
        }
        return result;
    }

    /**
     * With a null key the hex-decoded bytes come back undecrypted; input that is not valid hex
     * gives an empty array, which is returned without calling AES.
     */
    private static byte[] decrypt(String info, byte[] key) {
        if (StringUtils.isEmpty(info) || null == key) {
            Logger2.logWarn(Log_TAG, "Decrypt content or key is empty.");
            return hexStringToBytes(info);
        }
        byte[] decryptContent = hexStringToBytes(info);
        if (ByteArrayUtils.isEmpty(decryptContent)) {
            return decryptContent;
        } else {
            return AES(key, decryptContent, 0, 1);
        }
    }

    /**
     * Data encrypted here is recovered by decryptOfb with the same 16-byte key and IV.
     */
    public static byte[] encryptOfb(byte[] key, byte[] data, byte[] iv) {
        return aesOFBData(Cipher.ENCRYPT_MODE, key, data, iv);
    }

    public static byte[] decryptOfb(byte[] key, byte[] data, byte[] iv) {
        return aesOFBData(Cipher.DECRYPT_MODE, key, data, iv);
    }

    /**
     * Same hex format as encrypt, but keyed with the user work key, which WorkKeys creates and
     * stores if none exists.
     */
    public static String encryptWithUserKey(String info) {
        if (StringUtils.isEmpty(info)) {
            return info;
        }
        return encrypt(info, WorkKeys.getKey(WorkKeys.KeyType.User));
    }
}
