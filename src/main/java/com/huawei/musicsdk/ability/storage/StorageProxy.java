/*
 * A single shared instance forwards each call to StorageFactory's key-value client, fetching the
 * client again on every call. Argument order differs between methods: getValue, putValue and
 * putBytes take the id before the key, while queryValue, saveValue and getBytes take the key
 * before the id.
 */
package com.huawei.musicsdk.ability.storage;

import com.huawei.musicsdk.storage.StorageFactory;

public class StorageProxy {

    private static StorageProxy instance = new StorageProxy();

    private StorageProxy(){

    }

    public static StorageProxy getInstance()
    {
        return instance;
    }

    public String getValue(int type, String id, String key)
    {
        return StorageFactory.getKeyValueClient().getValue(type, id, key);
    }

    public void putValue(int type, String id, String key, String value)
    {
        StorageFactory.getKeyValueClient().putValue(type, id, key, value);
    }

    public void putBytes(int type, String id, String key, byte[] data)
    {
        StorageFactory.getKeyValueClient().putBytes(type, id, key, data);
    }

    /**
     * Clears the whole group named by id, not a single key.
     */
    public void remove(String id)
    {
        StorageFactory.getKeyValueClient().clearGroup(id);
    }

    public String queryValue(int type, String key, String id)
    {
        return StorageFactory.getKeyValueClient().getText(type, key, id);
    }

    public void saveValue(int type, String key, String id, String value)
    {
        StorageFactory.getKeyValueClient().putText(type, key, id, value);
    }

    public byte[] getBytes(int type, String key, String id)
    {
        return StorageFactory.getKeyValueClient().getBytes(type, key, id);
    }
}
