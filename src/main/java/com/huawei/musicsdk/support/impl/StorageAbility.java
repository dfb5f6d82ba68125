/*
 * Implements KeyValueClient, storing strings in SharedPreferences and byte arrays as files under a
 * base directory. The store type picks the target: 1 uses the per-user preferences, 2 the per-user
 * HTTP cache preferences and the HTTP directory, and anything else the shared preferences and the
 * "other" directory. putText and getText wrap putValue and getValue with AES encryption and mark
 * new values with a "V1.0_" prefix. clearGroup sets the base directory and must run before any
 * byte operation.
 */
package com.huawei.musicsdk.support.impl;

import android.content.SharedPreferences;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.crypto.AesCrypt;
import com.huawei.musicsdk.crypto.Aes128Encrypter;
import com.huawei.musicsdk.storage.KeyValueClient;

/**
 * 
 * 本地存储Service
 */
public class StorageAbility extends KeyValueClient {
    // legacy key bytes (placeholder)
    public static final byte[] clientNameBytes = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private String basePath;

    /**
     * get sub path.
     * 
     * @param storeType
     *            target store type.
     * @return base path + ".http/" for type 2, base path + ".other/" otherwise.
     */
    private String getStoragePath(int storeType, String userid) {
        // userid is not part of the file path, so different users' files with the same key map to
        // one file.
        String path;
        switch (storeType) {
            case 2:
                path = basePath + ".http/";
                break;
            case 0:
            case 1:
            default:
                path = basePath + ".other/";
                break;
        }
        // Runs on every access, so the directory exists before any read or write.
        FileUtils2.createDirs(path);
        return path;
    }

    /**
     * get shared preferences for the store type.
     * 
     * @param storeType
     *            which type of send to shared preference
     * @return shared preference
     */
    private SharedPreferences getPreferences(int storeType, String userid) {

        SharedPreferences preferences;
        switch (storeType) {
            case 1:
                // all user's other info will put into tag
                preferences = PreferenceStore.getInstance().getUserPreferences(userid);
                break;
            case 2:
                // all user's HTTP_CACHE will put into tag
                preferences = PreferenceStore.getInstance().getHttpCachePreferences(userid);
                break;

            // Type 0 and every unknown type ignore userid and use the single shared file.
            default:
                // tag not effect
                preferences = PreferenceStore.getInstance().getNewPreferences();
                break;
        }
        return preferences;
    }

    /**
     * get value.
     * 
     * @param storeType
     *            store type.
     * @param userId
     *            user id.
     * @param key
     *            key of data item.
     * @return data.
     */
    @Override
    public String getValue(int storeType, String userId, String key) {
        return getPreferences(storeType, userId).getString(key, null);
    }

    /**
     * put value.
     * 
     * @param storeType
     *            store type.
     * @param userid
     *            user id.
     * @param key
     *            key of data item.
     * @param value
     *            value of data item (to be put).
     */
    @Override
    public void putValue(int storeType, String userid, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(storeType, userid).edit();
        // A null value removes the key, after which getValue returns null; commit writes
        // synchronously before returning.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.commit();
    }

    /**
     * put bytes of data item in memory to storage.
     * 
     * @param storeType
     *            store type.
     * @param userid
     *            user id.
     * @param key
     *            key of data item.
     * @param value
     *            bytes of data item.
     */
    @Override
    public void putBytes(int storeType, String userid, String key, byte[] value) {
        String path = getStoragePath(storeType, userid) + key;
        // A null value deletes the file, mirroring how putValue removes a key.
        if (value == null) {
            FileUtils2.deleteFile(path);
        } else {
            FileUtils2.writeFile(value, path);
        }
    }

    @Override
    public void clearGroup(String basePath) {
        // Records and creates the base directory, then appends a slash so getStoragePath can join
        // subfolder names directly. Must run before putBytes or getBytes, since both build their
        // path from basePath.
        this.basePath = basePath;
        FileUtils2.createDirs(basePath);
        this.basePath += "/";
    }

    @Override
    public String getText(int storeType, String userId, String key) {
        String storedValue = getValue(storeType, userId, key);
        Logger2.logDebug("StorageAbility", "getWithDecrypt,, storeType: " + storeType + ", storeTag: " + userId + ", key: " + key);
        if (!StringUtils.isEmpty(storedValue)) {
            try {
                // The prefix "V1.0_" is 5 characters. Prefixed values are decrypted with
                // Aes128Encrypter; others are read with AesCrypt using the padded clientNameBytes
                // key.
                if (storedValue.startsWith("V1.0_")) {
                    storedValue = storedValue.substring(5);
                    storedValue = Aes128Encrypter.decrypt(storedValue);
                } else { // values without the version prefix use the legacy key
                    storedValue = AesCrypt.decrypt(storedValue, AesCrypt.padKey(new String(clientNameBytes, "UTF-8")));
                }
            } catch (Exception exp) {
                // On failure, the returned value is the undecrypted text, already stripped of its
                // prefix if it had one.
                Logger2.logVerboseWithThrowable("StorageAbility", "getWithDecrypt", exp);
            }
        }
        Logger2.logDebug("StorageAbility", "getWithDecrypt, key: " + key);
        return storedValue;
    }

    @Override
    public void putText(int storeType, String userId, String key, String value) {
        Logger2.logDebug("StorageAbility", "saveWithEncrypt, storeType: " + storeType + ", storeTag: " + userId + ", key: " + key);
        String tgtValue = null;
        try {
            // Type 1 values are encrypted with the user key and all other types with the default
            // key.
            if (1 == storeType) {
                tgtValue = Aes128Encrypter.encryptWithUserKey(value);
            } else {
                tgtValue = Aes128Encrypter.encrypt(value);
            }
            // An empty or null result gets no prefix. A null, including one left after a caught
            // exception, reaches putValue and removes the key.
            if (!StringUtils.isEmpty(tgtValue)) {
                tgtValue = "V1.0_" + tgtValue;
            }
        } catch (Exception exp) {
            Logger2.logVerboseWithThrowable("StorageAbility", "saveWithEncrypt", exp);
        }
        putValue(storeType, userId, key, tgtValue);
        Logger2.logDebug("StorageAbility", "saveWithEncrypt, end");
    }
    
    @Override
    public byte[] getBytes(int storeType, String userId, String key) {
        return FileUtils2.readFile(getStoragePath(storeType, userId) + "/" + key);
    }
}
