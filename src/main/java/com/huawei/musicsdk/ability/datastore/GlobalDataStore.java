/*
 * Process-wide DataStoreBase singleton with store type 0 and a null tag; the user stores read
 * key_internalUserID from it.
 */
package com.huawei.musicsdk.ability.datastore;

public class GlobalDataStore extends DataStoreBase {
  private static GlobalDataStore instance = new GlobalDataStore();

  private GlobalDataStore() {
  }

  public static GlobalDataStore getInstance() {
    return instance;
  }

  @Override
  protected int getStoreType() {
    return 0;
  }

  @Override
  protected String getStoreTag() {
    return null;
  }
}
