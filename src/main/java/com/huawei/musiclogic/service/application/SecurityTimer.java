/*
 * A process-wide singleton that records when a security check window starts and ends. startTimer
 * sets checking, writes the current millisecond clock to GlobalDataStore under "security.time"
 * and, on the first successful start, sets timing and keeps startTime; stopTimer clears checking
 * and startId and removes the stored key.
 */
package com.huawei.musiclogic.service.application;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;

public final class SecurityTimer {

    private int retryCount = 2;

    private static SecurityTimer instance = new SecurityTimer();

    public static SecurityTimer getInstance() {
        return instance;
    }

    private    boolean timing;
    private    boolean checking;
    private     Long startTime;
    private     Integer startId;
    /**
     * Returns false only when not yet timing and the value just saved reads back empty. The time
     * is saved again on every call, even while already timing.
     */
    public boolean startTimer() {
        setChecking(true);
        long time = System.currentTimeMillis();
        GlobalDataStore.getInstance().saveString("security.time", String.valueOf(time));
        if (!timing) {
            if (!StringUtils.isEmpty(GlobalDataStore.getInstance().getStoredString("security.time"))) {
                timing = true;
                startTime = time;
                Logger2.logInfo("SecurityManager", "save Security-startTimer suc! time = " + time);
                return true;
            } else {
                Logger2.logError("SecurityManager", "save Security-startTimer fail! time = " + time);
                return false;
            }
        } else {
            Logger2.logError("SecurityManager", "save Security-startTimer isTiming!");
            return true;
        }
    }


    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    public void stopTimer() {
        startId = null;
        checking = false;
        GlobalDataStore.getInstance().removeFromCache("security.time");
    }

}
