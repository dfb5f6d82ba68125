/*
 * Lazily creates and then reuses one HttpSupport as the TextStore and one StorageAbility as the
 * KeyValueClient; both getters are static synchronized, so concurrent first calls still build a
 * single instance.
 */
package com.huawei.musicsdk.storage;

import com.huawei.musicsdk.support.impl.HttpSupport;
import com.huawei.musicsdk.support.impl.StorageAbility;

public class StorageFactory {
  private static KeyValueClient keyValueClient;
  private static TextStore textStore;

  /**
   * get text store
   * @return RESULT
   */
  public static synchronized TextStore getTextStore() {
    if (textStore == null) {
      textStore = new HttpSupport();
    } 

    return textStore;
  }

  /**
  * get key-value client
  * @return RESULT
  */
  public static synchronized KeyValueClient getKeyValueClient() {
    if (keyValueClient == null) {
      keyValueClient = new StorageAbility();
    } 

    return keyValueClient;
  }

}
