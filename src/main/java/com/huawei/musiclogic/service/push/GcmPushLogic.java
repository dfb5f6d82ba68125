/*
 * Subscribes the device to a Firebase Cloud Messaging topic on a background thread, and
 * unsubscribes from it on request. startPush starts a thread that checks the user's notification
 * flag and the server's "fcm_open" switch. It then subscribes to a topic read from
 * GlobalDataStore; the first time, the topic is built from the client ID and saved there. stopPush
 * reads the same stored key, so it unsubscribes from whatever topic the last subscription saved.
 */
package com.huawei.musiclogic.service.push;

import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.BaseScheduler;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;

import java.util.concurrent.atomic.AtomicInteger;

public class GcmPushLogic extends BaseScheduler implements PushController {
    @Override
    public void startPush() {
        new GcmSubscribeThread().start();
    }

    @Override
    public void stopPush() {
        String topic = GlobalDataStore.getInstance()
                .getString("key_gcm_push_topic", true, false);

        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    private static class GcmSubscribeThread extends Thread {
        /**
         * Allows at most three attempts: getAndDecrement returns 3, 2, then 1 before reaching 0,
         * so the log shows 2, 1 and 0 retries left.
         */
        private AtomicInteger retryCount = new AtomicInteger(3);

        @Override
        public void run() {
            boolean isSuccess = false;
            // A retry happens only when subscribeTopic returns false, and that happens only when
            // an exception is caught.
            while (retryCount.getAndDecrement() > 0 && !isSuccess) {
                Logger2.logDebug("PushLogic",
                        "startGCMPush, left retry times: " + retryCount.get());
                isSuccess = subscribeTopic();
            }
        }

        private boolean subscribeTopic() {
            // 判断是否要求推送
            boolean isSavePush = ((ApplicationLogic) LogicCenter.getInstance()
                    .getLogic(LogicCenter.LogicType.ApplicationLogic))
                            .getFlag("key_notification_type", true);
            // 判断服务端是否允许推送
            boolean isAllowGcmPush = ConfigManager.getInstance().getBoolean("fcm_open", false);
            // 如果两个都满足，再进行GCM订阅操作
            if (!isSavePush || !isAllowGcmPush) {
                // Push being switched off counts as success, so the loop stops instead of
                // retrying.
                return true;
            }

            try {
                String topic = GlobalDataStore.getInstance()
                        .getString("key_gcm_push_topic", true, false);
                if (StringUtils.isEmpty(topic)) {
                    // Example: a client ID hash of 45 gives 45 % 20 + 1 = 6 as the topic suffix.
                    // Non-negative hashes spread devices over suffixes 1 to 20.
                    topic = "/topics/hw-musicapp-topic"
                            + (SystemUtil.getClientIdHashCode() % 20
                                    + 1);
                    GlobalDataStore.getInstance().saveString("key_gcm_push_topic", topic);
                }

                Logger2.logDebug("PushLogic", "startGCMPush, topic: " + topic);
                // subscribeToTopic returns a Task that completes later, so the next log only means
                // the call returned without throwing.
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
                Logger2.logDebug("PushLogic", "startGCMPush, subscribe topic success.");
            } catch (Exception e) {
                Logger2.logWarnWithThrowable("PushLogic", "startGCMPush, Exception occurs. ", e);
                return false;
            }
            return true;
        }
    }
}
