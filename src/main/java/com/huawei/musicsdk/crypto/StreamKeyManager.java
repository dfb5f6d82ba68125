/*
 * Keeps two in-memory stream-encryption work keys, a cache key and an offline key, each a 16-byte
 * key from KeyGen.randomBytes stored in the "stream" SharedPreferences only after
 * KeyGen.encryptWithRootKey and Base64 encoding. switchToCommonMode and switchToUserMode replace a
 * held key whose store name no longer matches, handing the old bytes to ByteArrayUtils.wipe first.
 * getCurrentKeyBean returns the held key or, when none is held, a common key loaded on the spot.
 * Loading reads the Context from GlobalConfig, so setContext must have been called first.
 */
package com.huawei.musicsdk.crypto;

import android.content.SharedPreferences;
import android.util.Base64;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.util.ByteArrayUtils;

public class StreamKeyManager {
  private static KeyBean offlineKey = null;
  private static KeyBean cacheKey = null;

  public static KeyBean getCurrentKeyBean(boolean isStream) {
    KeyBean keyBean;
    if (isStream) {
      Logger2.logDebug("StreamKey", "getCurrentKeyBean | isCacheStream");
      keyBean = cacheKey;
      // The fallback common key is not stored in the field, so until a switch each call reads and
      // decrypts the preference entry again.
      if (keyBean == null) {
        keyBean = createCommonKey();
      }
    } else {
      Logger2.logDebug("StreamKey", "getCurrentKeyBean | isOfflineStream");
      keyBean = offlineKey;
      if (keyBean == null) {
        keyBean = createCommonKey();
      }
    }

    return keyBean;
  }

  static void switchToCommonMode() {
    // The common store name is the constant "STORE_COMMON", so once a common key is held repeated
    // calls do nothing.
    if (cacheKey == null || !KeyMode.Common.getStoreName().equals(cacheKey.storeName)) {
      releaseKey(cacheKey);
      cacheKey = createCommonKey();
      Logger2.logDebug("StreamKey", "stream encrypt switch to common mode.");
    }
  }

  private static void releaseKey(KeyBean keyBean) {
    if (keyBean != null) {
      ByteArrayUtils.wipe(keyBean.getKeyBytes());
    }
  }

  static void switchToUserMode(String userID) {
    // For user "42" the store name is "STORE_USER_42" and the preference entry
    // "STREAM_EN_WORKKEY_USER_42", so another user ID replaces the held key.
    if (offlineKey == null || !KeyMode.User.buildStoreName(userID).equals(offlineKey.storeName)) {
      releaseKey(offlineKey);
      offlineKey = createUserKey(userID);
      Logger2.logDebug("StreamKey", "stream encrypt switch to user mode.");
    }
  }

  private static byte[] loadOrCreateKey(String workKeyName, int keyLen) {
    SharedPreferences shareStream =
            GlobalConfig.getInstance().getContext().getSharedPreferences("stream", 0);
    String keyEncBase64 = shareStream.getString(workKeyName, "");
    // The empty default marks a missing entry; the new key is returned at once while apply
    // persists its encrypted form asynchronously.
    if (StringUtils.isEmpty(keyEncBase64)) {
      // 未创建过key
      byte[] workKey = KeyGen.randomBytes(keyLen);
      byte[] keyEnc = KeyGen.encryptWithRootKey(workKey);

      keyEncBase64 = Base64.encodeToString(keyEnc, Base64.DEFAULT);
      shareStream.edit().putString(workKeyName, keyEncBase64).apply();
      return workKey;
    } else {
      // 创建过key
      byte[] keyEnc = Base64.decode(keyEncBase64, Base64.DEFAULT);
      // An existing entry is decoded and decrypted, so the same entry name yields the same key
      // across launches.
      return KeyGen.decryptWithRootKey(keyEnc);
    }
  }

  private static KeyBean createCommonKey() {
    byte[] keyBytes = loadOrCreateKey(KeyMode.Common.getWorkKeyName(), 16);
    return new KeyBean(keyBytes, KeyMode.Common.getStoreName());
  }

  private static KeyBean createUserKey(String userID) {
    byte[] keyBytes = loadOrCreateKey(KeyMode.User.buildWorkKeyName(userID), 16);
    return new KeyBean(keyBytes, KeyMode.User.buildStoreName(userID));
  }

  private enum KeyMode {
    Common(1, "STREAM_EN_WORKKEY_COMMON", "STORE_COMMON"),
    User(2, "STREAM_EN_WORKKEY_USER_", "STORE_USER_"),;

    private int code;
    private String workKeyPrefix;
    private String storePrefix;

    KeyMode(int code, String workKeyPrefix, String storePrefix) {
      this.code = code;
      this.workKeyPrefix = workKeyPrefix;
      this.storePrefix = storePrefix;
    }

    String getWorkKeyName() {
      return workKeyPrefix;
    }

    String buildWorkKeyName(String userID) {
      return workKeyPrefix + userID;
    }

    String getStoreName() {
      return storePrefix;
    }

    String buildStoreName(String userID) {
      return storePrefix + userID;
    }
  }

  public static class KeyBean {
    final String storeName;
    private final byte[] keyBytes;

    KeyBean(byte[] keyBytes, String storeName) {
      this.storeName = storeName;
      this.keyBytes = keyBytes;
    }

    public byte[] getKeyBytes() {
      return keyBytes;
    }
  }

}
