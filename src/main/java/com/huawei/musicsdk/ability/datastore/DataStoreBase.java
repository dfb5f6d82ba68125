/*
 * Two-level key-value store: an in-memory Hashtable cache guarded by one lock sits in front of
 * StorageProxy persistence, which subclasses address through getStoreType and getStoreTag. Writes
 * first update or evict the cache and then optionally persist, using StorageProxy.saveValue for
 * encrypted values and putValue otherwise. Reads check the cache and, when asked, load from
 * storage on a miss and cache the result. Encrypted values read back through getValue are cached
 * under the key plus a fixed suffix, and removeFromCache drops both slots. Beans travel as their
 * packed JSON text.
 */
package com.huawei.musicsdk.ability.datastore;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.storage.StorageProxy;
import com.huawei.musicsdk.request.bean.JsonBean;

import java.util.Hashtable;

public abstract class DataStoreBase {
  /**
   * Guards every access to cache; the StorageProxy calls run outside it.
   */
  private final Object lock = new Object();
  private Hashtable cache = new Hashtable();

  /**
  * NEW get string
  * @param key key
  * @return RESULT
  */
  public String getString(String key, boolean loadFromCache, boolean isEncrypted) {
    return getString(key, loadFromCache, isEncrypted, false);
  }

  /**
  * NEW get string
   * @param key key
   * @param isEncrypted isEncrypted
   * @param saveIntoCache saveIntoCache
   * @return RESULT
   */
  public String getString(String key, boolean loadFromCache, boolean isEncrypted, boolean saveIntoCache) {
    return getString(key, loadFromCache, isEncrypted, saveIntoCache, null);
  }

  /**
   * NEW get string
   * @param key key
   * @param loadFromCache loadFromCache
   * @param isEncrypted isEncrypted
   * @param saveIntoCache saveIntoCache
   * @param tag tag
   * @return RESULT
   */
  public String getString(String key, boolean loadFromCache, boolean isEncrypted,
                          boolean saveIntoCache, String tag) {
    if (StringUtils.isEmpty(key)) {
      return null;
    }
    String result;
    String decryKey = key + "_key_encrypt_prefix";
    // Cache slot choice: with isEncrypted true and saveIntoCache false the suffixed slot is used,
    // otherwise the plain key; for key "token" that is "token_key_encrypt_prefix" or "token".
    Object obj = getCached(isEncrypted && !saveIntoCache ? decryKey : key);
    // With loadFromCache false only the cache is consulted, so a miss returns null without
    // touching storage.
    if (loadFromCache && obj == null) {
      if (tag == null) {
        tag = getStoreTag();
      }
      // Encrypted reads with saveIntoCache go through queryValue; every other read uses getValue.
      if (isEncrypted && saveIntoCache) {
        obj = StorageProxy.getInstance().queryValue(getStoreType(), tag, key);
      } else {
        obj = StorageProxy.getInstance().getValue(getStoreType(), tag, key);
      }
      // The same slot chosen above is filled; putCache ignores null, so a key missing from storage
      // is looked up in storage again on the next call.
      putCache(isEncrypted && !saveIntoCache ? decryKey : key, obj);
      // Both branches cast to String, so a non-String object left in the cache by putCache makes
      // this throw ClassCastException.
      result = (String) obj;
    } else {
      result = (String) obj;
    }
    Logger2.logInfo("DataStoreBase", "getString, key: " + key
            + ", value: " + (isEncrypted ? "***" : result) + ", useStorage: " + loadFromCache
            + ", isEncrypt: " + isEncrypted + ", useDecrypt: " + saveIntoCache
            + ", storeTag: " + tag);
    return result;
  }

  /**
   * clear cache
   */
  public void clearCache() {
    synchronized (lock) {
      cache.clear();
    }
  }

  /**
   * Only storage is cleared; cached entries stay readable through getString until clearCache runs.
   */
  public void clearStorage(String tag) {
    StorageProxy.getInstance().remove(tag);
  }

  /**
   * save the bean into file
   * @param key key
   * @param baseBean base bean
   */
  public void saveBean(String key, JsonBean baseBean) {
    if (StringUtils.isEmpty(key) || baseBean == null) {
      return;
    }

    try {
      // The packed JSON goes through the two-argument saveString, so it is cached and persisted
      // unencrypted under the subclass tag; any exception is logged and swallowed.
      String value = baseBean.packJson().toString();
      saveString(key, value);
    } catch (Exception e) {
      Logger2.logDebugWithThrowable("DataStoreBase", "saveBean, exception occurs, key = " + key
              + ", baseBean = " + baseBean, e);
    }
  }

  /**
   * cache
   * @param key key
   * @param value Object Class
   */
  public void putCache(String key, Object value) {
    if (StringUtils.isEmpty(key) || value == null) {
      return;
    }

    synchronized (lock) {
      cache.put(key, value);
    }
  }

  /**
   * NEW save string
   * @param key key
   * @param value value
   */
  public void saveString(String key, String value) {
    saveString(key, value, true, false);
  }

  /**
   * NEW save string
   * @param key key
   * @param value value
   * @param saveIntoStorage saveIntoStorage
   * @param isEncrypted isEncrypted
   */
  public void saveString(String key, String value, boolean saveIntoStorage,
                         boolean isEncrypted) {
    saveString(key, value, saveIntoStorage, isEncrypted, null);
  }

  /**
   * NEW save string
   * @param key key
   * @param value value
   * @param saveIntoStorage saveIntoStorage
   * @param isEncrypted isEncrypt
   * @param storeTag storeTag
   */
  public void saveString(String key, String value, boolean saveIntoStorage,
                         boolean isEncrypted, String storeTag) {
    Logger2.logInfo("DataStoreBase", "saveString, key: " + key
            + ", value: " + (isEncrypted ? "***" : value) + ", useStorage: "
            + saveIntoStorage + ", useEncrpt: " + isEncrypted);

    // The log line above runs first, so even a rejected call is logged; an empty value is never
    // stored, and removeKey is the way to clear a key.
    if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
      return;
    }
    // Encrypted values are never cached on write; evicting both slots makes the next read go back
    // to storage.
    if (isEncrypted) {
      removeFromCache(key);
    } else {
      putCache(key, value);
    }
    // With saveIntoStorage false the value lives only in the cache and is lost on clearCache or
    // when the process ends.
    if (!saveIntoStorage) {
      return;
    }
    if (storeTag == null) {
      storeTag = getStoreTag();
    }
    if (isEncrypted) {
      StorageProxy.getInstance().saveValue(getStoreType(), storeTag, key, value);
    } else {
      StorageProxy.getInstance().putValue(getStoreType(), storeTag, key, value);
    }
  }

  /**
   * delete key from storage
   * @param key key
   * @param saveIntoStorage saveIntoStorage
   */
  public void removeKey(String key, boolean saveIntoStorage) {
    removeKeyForStore(key, saveIntoStorage, null);
  }

  /**
   * delete key from storage
   * @param key key
   * @param saveIntoStorage saveIntoStorage
   * @param storeTag storeTag
   */
  public void removeKeyForStore(String key, boolean saveIntoStorage, String storeTag) {
    if (StringUtils.isEmpty(key)) {
      return;
    }

    removeFromCache(key);
    if (storeTag == null) {
      storeTag = getStoreTag();
    }
    if (saveIntoStorage) {
      // Storage removal is a putValue with a null value under the same type and tag.
      StorageProxy.getInstance().putValue(getStoreType(), storeTag, key, (String) null);
    }
  }

  /**
   * save bytes
   * @param key key
   * @param value value
   * @param tag tag
   */
  public void saveBytes(String key, byte[] value, String tag) {
    if (StringUtils.isEmpty(key)) {
      return;
    }

    if (tag == null) {
      tag = getStoreTag();
    }

    // Bytes bypass the cache in both directions; getBytes always reads from StorageProxy.
    StorageProxy.getInstance().putBytes(getStoreType(), tag, key, value);
  }

  /**
   * get the storage type
   *@return storage type
   */
  protected abstract int getStoreType();

  /**
   * get DataBean
   * @param key key
   * @param baseBean base bean
   * @return RESULT
   */
  public JsonBean getBean(String key, JsonBean baseBean) {
    if (StringUtils.isEmpty(key) || baseBean == null) {
      return null;
    }

    // Read through getStoredString: cache first, then unencrypted storage on a miss.
    String userInfo = getStoredString(key);
    if (StringUtils.isEmpty(userInfo)) {
      return null;
    }

    try {
      // The supplied bean is filled in place and returned; a parse failure is logged and yields
      // null.
      baseBean.parseJson(new JsonObject(userInfo));
      return baseBean;
    } catch (Exception e) {
      Logger2.logDebugWithThrowable("DataStoreBase", "getUserInfo, exception occurs, key = " + key
              + ", baseBean = " + baseBean, e);
      return null;
    }
  }

  /**
   * return cached value
   * @return cached value
   */
  public Object getCached(String key) {
    if (StringUtils.isEmpty(key)) {
      return null;
    } 

    synchronized (lock) {
      return cache.get(key);
    } 
  }

  /**
   * get bytes
   * @param key key
   * @param tag tag
   * @return bytes
   */
  public byte[] getBytes(String key, String tag) {
    if (StringUtils.isEmpty(key)) {
      return null;
    } 

    if (tag == null) {
      tag = getStoreTag();
    } 

    return StorageProxy.getInstance().getBytes(getStoreType(), tag, key);
  }

  /**
   * get the storage tag
   * @return storage tag
   */
  protected abstract String getStoreTag();

  /**
   * remove using key
   * @param key key
   */
  public void removeFromCache(String key) {
    if (StringUtils.isEmpty(key)) {
      return;
    }

    synchronized (lock) {
      cache.remove(key);
      cache.remove(key + "_key_encrypt_prefix");
    }
  }

  /**
   * get from storage
   * @param key key
   * @return RESULT
   */
  public String getStoredString(String key) {
    return getString(key, true, false, false);
  }

  /**
   * delete from storage with key
   * @param key key
   */
  public void deleteKey(String key) {
    removeKey(key, true);
  }
}
