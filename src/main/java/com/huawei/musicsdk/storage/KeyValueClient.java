/*
 * Abstract storage backend in which every entry is addressed by a numeric type, a group name and a
 * key, with separate read and write pairs for text, values and byte arrays plus a call that clears
 * a whole group. StorageFactory hands out StorageAbility as the single shared instance, and the
 * clientKey bytes are a fixed constant visible to subclasses.
 */
package com.huawei.musicsdk.storage;

public abstract class KeyValueClient {
  protected static final byte[] clientKey = new byte[]{'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'};

  /**
   * get text content
   * @param type type
   * @param group group
   * @param key key
   * @return RESULT
   */
  public abstract String getText(int type, String group, String key);

  /**
   * get bytes data
   * @param type type
   * @param group group
   * @param key key
   * @return RESULT
   */
  public abstract byte[] getBytes(int type, String group, String key);

  /**
   * get value
   * @param type type
   * @param group group
   * @param key key
   * @return RESULT
   */
  public abstract String getValue(int type, String group, String key);

  /**
   * save text into storage
   * @param type type
   * @param group group
   * @param key key
   * @param value value
   */
  public abstract void putText(int type, String group, String key, String value);

  /**
   * put values into storage
   * @param type type
   * @param group group
   * @param key key
   * @param value value
   */
  public abstract void putValue(int type, String group, String key, String value);

  /**
   * put bytes data into storage
   * @param type type
   * @param group group
   * @param key key
   * @param value value
   */
  public abstract void putBytes(int type, String group, String key, byte[] value);

  /**
   * clear group data
   * @param group group
   */
  public abstract void clearGroup(String group);// 清除一组数据
}
