/*
 * Abstract base whose subclasses implement encrypt, encryptWithKey, getUserAgent and digest; the
 * only shared logic, getHeader, concatenates a String array found in a Hashtable.
 */
package com.huawei.musicsdk.storage;

import com.huawei.ambp.ability.utils.strings.StringUtils;

import java.util.Hashtable;

public abstract class TextStore {
  /**
   * get value by name
   * @param name name
   * @return value
   */
  public abstract String encrypt(String name);

  /**
   * joins the string array stored under key
   * @param key key
   * @param values values
   * @return joined value
   */
  public String getHeader(String key, Hashtable values) {
    // Returns null for an empty key, a null table, an absent key or a null entry; elements are
    // joined with no separator, so {"a","b"} gives "ab" and an empty array yields a zero-length
    // result, while a value that is not a String[] throws ClassCastException.
    if (StringUtils.isEmpty(key) || values == null) {
      return null;
    } 

    if (!values.containsKey(key)) {
      return null;
    } 

    String[] result = (String[]) values.get(key);
    if (result == null) {
      return null;
    } 

    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < result.length; i++) {
      sb.append(result[i]);
    } 

    return sb.toString();
  }

  /**
  * get values from storage with key or default value
  * @param key key
  * @param defaultValue defaultValue
  * @return RESULT
  */
  public abstract String encryptWithKey(String key, String defaultValue);

  /**
  * get storage name
  * @return storage name
  */
  public abstract String getUserAgent();

  /**
  * get values from storage with key
  * @param key key
  * @return RESULT
  */
  public abstract String digest(String key);

}
