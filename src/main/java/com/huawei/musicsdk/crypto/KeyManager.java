/*
 * Singleton that switches the SDK between common-key and user-key modes. Each method first
 * prepares or clears keys in WorkKeys, then calls the matching StreamKeyManager switch.
 */
package com.huawei.musicsdk.crypto;

import com.huawei.ambp.ability.log.Logger2;

public class KeyManager {
    private static final KeyManager instance = new KeyManager();
    private static final String LOG_TAG = "KeyManager";

    private KeyManager(){}

    public static KeyManager getInstance(){
        return instance;
    }

    /**
     * The user key is loaded or generated into the cache before switching.
     */
    public void initUserKey(String userId){
        Logger2.logInfo(LOG_TAG,"init user key.");
        WorkKeys.getKey(WorkKeys.KeyType.User);
        StreamKeyManager.switchToUserMode(userId);
    }

    public void initCommonKey(){
        Logger2.logInfo(LOG_TAG,"init common key.");
        WorkKeys.preloadCommonKey();
        StreamKeyManager.switchToCommonMode();
    }

    public void clearUserKey(){
        Logger2.logInfo(LOG_TAG,"clear user key.");
        WorkKeys.clearUserKey();
        StreamKeyManager.switchToCommonMode();
    }
}
