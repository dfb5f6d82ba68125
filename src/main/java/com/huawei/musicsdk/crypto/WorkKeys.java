/*
 * Supplies the AES work keys, one common and one per-user, for Aes128Encrypter. Keys are cached in
 * memory by type code. A missing key is read from the "KeyPref" shared preferences, where it is
 * stored root-key-wrapped by KeyGen and Base64-encoded; if no entry is there, a new key is
 * generated and saved. If a stored key cannot be recovered, its entry is blanked and the lookup
 * runs again, which makes a fresh key. clearUserKey removes the user key from both preferences and
 * cache.
 */
package com.huawei.musicsdk.crypto;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.SparseArray;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.util.ByteArrayUtils;

import java.io.UnsupportedEncodingException;

final class WorkKeys {
    private static final String LOGTAG = "EncrptKey";
    /**
     * Indexed by KeyType code; empty entries are treated as missing.
     */
    private static final SparseArray<byte[]> cache = new SparseArray<>(2);
    private static int tryCount = 0;

    static byte[] getCommonKey() {
        return getKey(KeyType.Common);
    }

    /**
     * A non-empty cached key is returned at once; otherwise the stored or new key is cached only
     * if it is non-empty.
     */
    static byte[] getKey(KeyType type) {
        byte[] key = cache.get(type.getCode());
        if (!ByteArrayUtils.isEmpty(key)) {
            return key;
        }
        tryCount = 0;
        key = recoverKey(type);
        if(!ByteArrayUtils.isEmpty(key)) {
            cache.put(type.getCode(), key);
        }
        return key;
    }

    static void preloadCommonKey() {
        getCommonKey();
    }

    // On an unreadable stored key the preference is reset once so a fresh work key gets generated.
    private static byte[] recoverKey(KeyType type) {
        // An empty result means the stored entry could not be decrypted or decoded.
        byte[] recovered = loadStoredKey(type);
        if (ByteArrayUtils.isEmpty(recovered)) {
            Logger2.logWarn(LOGTAG, "WorkKey is Empty!mTryCount: " + tryCount);
            if (tryCount < 1) {
                SharedPreferences app_pref = GlobalConfig.getInstance().getContext().getSharedPreferences("KeyPref", 0);
                SharedPreferences.Editor prefEdit = app_pref.edit();
                // Blanking the entry makes the nested getKey go down the generation path in
                // loadStoredKey, so the retry yields a new work key.
                prefEdit.putString(type.getLabel(), "");
                prefEdit.apply();
                recovered = getKey(type);
                tryCount++;
            }
        }
        return recovered;
    }

    /**
     * Removes the stored user key only when one exists, then clears the cached copy in any case.
     */
    static void clearUserKey() {
        String currentPrefName = KeyType.User.getLabel();
        SharedPreferences app_pref = GlobalConfig.getInstance().getContext().getSharedPreferences("KeyPref", 0);
        String recovered = app_pref.getString(currentPrefName, "");
        if(!StringUtils.isEmpty(recovered)){
            SharedPreferences.Editor srcEditor = app_pref.edit();
            // A synchronous commit is tried first, with an asynchronous apply if it reports
            // failure.
            if(!srcEditor.remove(currentPrefName).commit()){
                srcEditor.remove(currentPrefName).apply();
            }
            Logger2.logInfo(LOGTAG, "user key clear success.");
        }
        // The cached bytes are wiped before the entry is removed, so references still held
        // elsewhere see a cleared key.
        ByteArrayUtils.wipe(cache.get(KeyType.User.getCode()));
        cache.remove(KeyType.User.getCode());
    }

    // Work keys are stored Base64-encoded and encrypted with the root key.
    private static byte[] loadStoredKey(KeyType type) {
        SharedPreferences app_pref = GlobalConfig.getInstance().getContext().getSharedPreferences("KeyPref", 0);
        String currentPrefName = type.getLabel();
        String recovered = app_pref.getString(currentPrefName, "");
        byte[] keyContent;
        // With no stored value, a new key is generated, wrapped and stored asynchronously, and the
        // unwrapped bytes are returned at once.
        if (StringUtils.isEmpty(recovered)) {
            keyContent = KeyGen.generateWorkKey();
            byte[] encryptContent = KeyGen.encryptWithRootKey(keyContent);
            SharedPreferences.Editor srcEditor = app_pref.edit();
            srcEditor.putString(currentPrefName, Base64.encodeToString(encryptContent, Base64.DEFAULT));
            srcEditor.apply();
            Logger2.logInfo(LOGTAG, "generate work key success, keytype is " + type.getLabel());
        } else {
            try {
                // Undoes the Base64 step and then the root-key wrap.
                byte[] encryptContent = Base64.decode(recovered.getBytes("UTF-8"), Base64.DEFAULT);
                keyContent = KeyGen.decryptWithRootKey(encryptContent);
            } catch (UnsupportedEncodingException e) {
                Logger2.logError(LOGTAG, "Failed to encode content [{0}].");
                return new byte[0];
            }
        }
        return keyContent;
    }
    /**
     * The code indexes the in-memory cache and the label names the preference entry, e.g. Common
     * uses code 1 and "AES_EN_WORKKEY_COMMON".
     */
    enum KeyType{
        Common(1,"AES_EN_WORKKEY_COMMON"),
        User(2,"AES_EN_WORKKEY_USER");

        private String label;
        private int code;

        KeyType(int code,String label){
            this.code = code;
            this.label = label;
        }

        int getCode() {
            return code;
        }

        String getLabel() {
            return label;
        }

        @Override
        public String toString()
        {
            return label;
        }

    }
}
