/*
 * DataStoreBase singleton with store type 1, tagged by the internal user ID from GlobalDataStore;
 * with no ID stored the tag is null.
 */
package com.huawei.musicsdk.ability.datastore;

public class UserDataStore extends DataStoreBase {
  private static UserDataStore instance = new UserDataStore();

  private UserDataStore() {
  }

  public static UserDataStore getInstance() {
    return instance;
  }

  @Override
  protected int getStoreType() {
    return 1;
  }

  @Override
  protected String getStoreTag() {
    return GlobalDataStore.getInstance().getString("key_internalUserID", true, false);
  }
}
