/*
 * DataStoreBase singleton with store type 2, tagged by the internal user ID read from
 * GlobalDataStore (loaded from storage on a miss), or "public" when that ID is null or empty.
 */
package com.huawei.musicsdk.ability.datastore;

public class PublicUserDataStore extends DataStoreBase {
  private static PublicUserDataStore instance = new PublicUserDataStore();

  private PublicUserDataStore() {
  }

  public static PublicUserDataStore getInstance() {
    return instance;
  }

  @Override
  protected int getStoreType() {
    return 2;
  }

  @Override
  protected String getStoreTag() {
    String tag = GlobalDataStore.getInstance().getString("key_internalUserID", true, false);
    if (tag == null || tag.equals("")) {
      tag = "public";
    }
    return tag;
  }
}
