/*
 * Creates, stores and loads a device root key, and uses it to wrap and unwrap work keys for
 * WorkKeys. getRootKey loads the root key and creates it only if loading fails. On API 23 and up
 * the key is generated inside the AndroidKeyStore; below that, a random key is saved in a
 * key-store file in the app's files directory. A saved type marker tells later loads which of the
 * two sources to read. Wrapping adds a 128-byte zero prefix to the data, encrypts it with AES-CBC,
 * and puts a one-byte IV length and the IV in front of the ciphertext; KeyPacking holds that
 * format and unwrapping undoes each step.
 */
package com.huawei.musicsdk.crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.util.ByteArrayUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class KeyGen {
    private static final String LOGTAG = "KeyGen";

    /**
     * Returns a fresh 128-bit AES key (16 bytes), or an empty array if AES is unavailable.
     */
    static byte[] generateWorkKey(){
        byte[] key = null;
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(128);
            SecretKey skey = keyGen.generateKey();
            key = skey.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            Logger2.logError(LOGTAG, "generate workkey fail.");
            key = new byte[0];
        }
        return key;
    }

    /**
     * Fills the requested number of bytes from a new SecureRandom; used for the CBC IVs in
     * Aes128Encrypter.
     */
    static byte[] randomBytes(int length) {
        SecureRandom rd = new SecureRandom();
        byte[] buf = new byte[length];
        rd.nextBytes(buf);
        return buf;
    }

    /**
     * When no root key can be loaded or created, the input comes back unchanged rather than
     * encrypted.
     */
    static byte[] encryptWithRootKey(byte[] plainText) {
        SecretKey rootKey = getRootKey();
        if (rootKey == null) {
            Logger2.logError(LOGTAG, "encrypt:get root key fail.");
            return plainText;
        }
        return encryptByKey(plainText, rootKey);
    }

    /**
     * Size example: a 16-byte work key grows to 144 bytes with the prefix, PKCS7 adds a full block
     * to reach 160, and packing gives 1 + 16 + 160 = 177 bytes.
     */
    private static byte[] encryptByKey(byte[] data, SecretKey key) {
        if (ByteArrayUtils.isEmpty(data))  return ByteArrayUtils.emptyArray();
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // No IV is passed, so the cipher chooses one; getIV reads it back so it can be stored
            // with the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] paddingData = KeyPacking.padPrefix(data);
            byte[] encData = cipher.doFinal(paddingData);
            byte[] IV = cipher.getIV();
            return KeyPacking.packWithIv(IV, encData);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            Logger2.logError(LOGTAG, "encryptByKey fail");
        }
        return ByteArrayUtils.emptyArray();
    }

    // Below API 23 the root key lives in a file-backed key store, otherwise in the AndroidKeyStore.
    private static SecretKey createRootKey() {
        KeyStore keyStore = null;
        SecretKey root_key = null;
        try {
            // Loading with null gives an empty in-memory store that the entry is added to.
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            String rootKeyType = "0";
            // The version check picks the storage path; rootKeyType records which one was used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Logger2.logInfo(LOGTAG, "genRootKey: current sdk version is below 23");
                String currentPath = GlobalConfig.getInstance().getContext().getFilesDir().getCanonicalPath();
                String keyStroeFile = currentPath + "/" + "musicKeyStore";

                // 16 characters from a single-byte alphabet give 16 UTF-8 bytes, which is the
                // 128-bit key size.
                String keyStr = generateRandomString();
                byte[] data = keyStr.getBytes("UTF-8");
                root_key = new SecretKeySpec(data, "AES");
                KeyStore.SecretKeyEntry secretKeyEntry = new KeyStore.SecretKeyEntry(root_key);
                // The alias musicRootKey and a null protection parameter must match what
                // loadRootKey reads back.
                keyStore.setEntry("musicRootKey", secretKeyEntry, null);

                // The store is written to musicKeyStore in the files directory, the same path
                // loadRootKey opens for type "0".
                FileOutputStream fileOutputStream = new FileOutputStream(keyStroeFile);
                keyStore.store(fileOutputStream, null);
            } else {
                Logger2.logInfo(LOGTAG, "genRootKey: current sdk version is above 23");
                rootKeyType = "1";
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                // Purpose 3 is PURPOSE_ENCRYPT | PURPOSE_DECRYPT; the block mode and padding set
                // next must match the "AES/CBC/PKCS7Padding" transform used with this key.
                KeyGenParameterSpec.Builder builder = (new KeyGenParameterSpec.Builder("musicRootKey", 3));
                builder.setBlockModes(new String[] { "CBC" });
                builder.setEncryptionPaddings(new String[] { "PKCS7Padding" });
                builder.setKeySize(128);
                builder.setUserAuthenticationValidityDurationSeconds(120);

                KeyGenParameterSpec keyGenParameterSpec = builder.build();
                keyGenerator.init(keyGenParameterSpec);
                root_key = keyGenerator.generateKey();
            }
            // The type marker is saved only after the key was made, because any exception skips
            // this line; loadRootKey relies on it.
            GlobalDataStore.getInstance().saveString("current_rootkey_type", rootKeyType);
            Logger2.logInfo(LOGTAG, "genRootKey: generate root key success.");
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | KeyStoreException | CertificateException | IOException e) {
            // A failure returns null, so callers fall back to the behaviour for a missing root
            // key.
            Logger2.logWarnWithThrowable(LOGTAG, "generate root key fail.", e);
            root_key = null;
        }
        return root_key;
    }

    /**
     * Like encryptWithRootKey, the input comes back unchanged when no root key is available.
     */
    static byte[] decryptWithRootKey(byte[] cipherText) {
        SecretKey rootKey = getRootKey();
        if (rootKey == null) {
            Logger2.logError(LOGTAG, "decrypt:get root key fail.");
            return cipherText;
        }
        return decryptByKey(cipherText, rootKey);
    }

    /**
     * Input without a valid header yields an empty array, as does any cipher failure.
     */
    private static byte[] decryptByKey(byte[] cipherText, SecretKey key) {
        if (KeyPacking.hasValidHeader(cipherText)) {
            byte[] IV = KeyPacking.unpackIv(cipherText);
            int IV_PADDING_OFFSET = 1;
            // For the 177-byte example, 177 - 16 - 1 = 160 ciphertext bytes start after the length
            // byte and the IV.
            int encryptedContentLen = cipherText.length - IV.length - IV_PADDING_OFFSET;
            byte[] encryptedContent = new byte[encryptedContentLen];
            System.arraycopy(cipherText, IV.length + IV_PADDING_OFFSET, encryptedContent, 0, encryptedContentLen);
            try {
                IvParameterSpec ivParameterSpec = new IvParameterSpec(IV);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
                // The 128-byte prefix added by padPrefix is removed after decryption.
                return KeyPacking.stripPrefix(cipher.doFinal(encryptedContent));
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
                Logger2.logError(LOGTAG, "decryptByKey fail");
            }
        }
        return ByteArrayUtils.emptyArray();
    }

    /**
     * The stored type selects the source: "0" reads the key-store file and "1" the
     * AndroidKeyStore; any other value, including none, returns null.
     */
    private static SecretKey loadRootKey() {
        SecretKey root_key = null;
        try {
            String getValue = GlobalDataStore.getInstance().getStoredString("current_rootkey_type");

            if ("0".equals(getValue)) {
                Logger2.logInfo(LOGTAG, "loadRootKey: current rootkey type is 0");
                String currentPath = GlobalConfig.getInstance().getContext().getFilesDir().getCanonicalPath();
                String keyStroeFile = currentPath + "/" + "musicKeyStore";
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(new FileInputStream(keyStroeFile), null);
                KeyStore.Entry entry = keyStore.getEntry("musicRootKey", null);
                if (entry != null && (entry instanceof KeyStore.SecretKeyEntry)) {
                    Logger2.logInfo(LOGTAG, "loadRootKey: load root key success.");
                    root_key = ((KeyStore.SecretKeyEntry)entry).getSecretKey();
                }
            } else if ("1".equals(getValue)) {
                Logger2.logInfo(LOGTAG, "loadRootKey: current rootkey type is 1");
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                Key root = keyStore.getKey("musicRootKey", null);
                if (root != null && (root instanceof SecretKey)) {
                    Logger2.logInfo(LOGTAG, "loadRootKey: load root key success.");
                    root_key = (SecretKey)root;
                }
            }
        } catch (KeyStoreException | CertificateException | UnrecoverableEntryException | NoSuchAlgorithmException | IOException e) {
            // A missing file, unreadable store or absent entry leaves the result null.
            Logger2.logWarnWithThrowable(LOGTAG, "loadRootKey: catch some exception", e);
        }
        if (root_key == null) {
            Logger2.logInfo(LOGTAG, "loadRootKey: load root key failure.");
        }

        return root_key;
    }

    /**
     * Loads outside the lock first, then loads again under the class lock before creating, so
     * threads that find no key together make only one new root key.
     */
    private static SecretKey getRootKey() {
        SecretKey root_key = loadRootKey();
        if (root_key == null) {
            synchronized (KeyGen.class){
                root_key = loadRootKey();
                if (root_key == null) {
                    root_key = createRootKey();
                }
            }
        }
        return root_key;
    }

    private static String generateRandomString() {
        // Fills the alphabet with the ASCII codes for '0'-'9', 'A'-'Z' and 'a'-'z', 62 symbols in
        // all.
        char[] symbols = new char[62];
        for (int idx = 0; idx < 10; ++idx)
            symbols[idx] = (char)(48 + idx);
        for (int k = 10; k < 36; ++k)
            symbols[k] = (char)(65 + k - 10);
        for (int i = 36; i < 62; ++i)
            symbols[i] = (char)(97 + i - 36);

        int length = 16;
        char[] buf = new char[length];
        for (int i = 0; i < length; i++)
            buf[i] = symbols[(new SecureRandom()).nextInt(symbols.length)];
        return new String(buf);
    }

    // Packed layout: [iv length][iv][ciphertext]; plaintext carries a 128-byte zero prefix.
    private static class KeyPacking{
        /**
         * Keeps the IV length small enough to fit in the single header byte as a positive value.
         */
        private static final int MAX_IV_LENGTH = 64;
        private final static int DATA_PADDING_LEN = 128;
        private final static byte DATA_PADDING_RESERVE = (byte)0;

        /**
         * New arrays start zero-filled, so the whole 128-byte prefix is zero; stripPrefix removes
         * it by length alone.
         */
        static byte[] padPrefix(byte[] data) {
            byte[] dataPadding = new byte[data.length + KeyPacking.DATA_PADDING_LEN];
            dataPadding[0] = KeyPacking.DATA_PADDING_RESERVE;
            System.arraycopy(data, 0, dataPadding, KeyPacking.DATA_PADDING_LEN, data.length);
            return dataPadding;
        }

        static byte[] packWithIv(byte[] IV, byte[] encData) {
            // An IV that is null or longer than MAX_IV_LENGTH gets no header, and the ciphertext
            // is returned as is.
            if (IV == null || IV.length > KeyPacking.MAX_IV_LENGTH) return encData;
            int IV_PADDING_LEN = 1;
            byte[] encWithPadding = new byte[IV.length + IV_PADDING_LEN + encData.length];
            encWithPadding[0] = (byte)IV.length;
            int IV_PADDING_OFFSET = 1;
            System.arraycopy(IV, 0, encWithPadding, IV_PADDING_OFFSET, IV.length);
            System.arraycopy(encData, 0, encWithPadding, IV.length + IV_PADDING_OFFSET, encData.length);
            return encWithPadding;
        }

        static byte[] stripPrefix(byte[] data) {
            // Data no longer than the prefix is treated as having no payload and gives an empty
            // array.
            if (ByteArrayUtils.isEmpty(data) || data.length <= KeyPacking.DATA_PADDING_LEN) return ByteArrayUtils.emptyArray();
            int len = data.length - KeyPacking.DATA_PADDING_LEN;
            byte[] result = new byte[len];
            System.arraycopy(data, KeyPacking.DATA_PADDING_LEN, result, 0, len);
            return result;
        }

        static boolean hasValidHeader(byte[] encWithIV) {
            if (ByteArrayUtils.isEmpty(encWithIV)) return false;
            // The first byte must be non-negative and at least one byte must follow the IV: with a
            // length byte of 16, 177 bytes pass but 17 do not.
            return encWithIV[0] >= 0 && encWithIV.length > encWithIV[0] + 1;
        }

        /**
         * Copies the IV from just after the length byte; invalid input gives an empty array.
         */
        static byte[] unpackIv(byte[] encWithIV) {
            if (!hasValidHeader(encWithIV)) return ByteArrayUtils.emptyArray();
            int IV_PADDING_LEN = 1;
            byte IV_LENGTH = encWithIV[0];
            byte[] IV = new byte[IV_LENGTH];
            System.arraycopy(encWithIV, IV_PADDING_LEN, IV, 0, IV_LENGTH);
            return IV;
        }
    }
}
