/*
 * Saves each refreshed Firebase messaging token locally and, for a signed-in user, sends it to the
 * account logic.
 */
package com.music.base.reciever;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.ambp.ability.utils.strings.StringUtils;

public class FCMInstanceIDListenerService extends FirebaseInstanceIdService {
    private AccountLogic accountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // Get updated InstanceID token.
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is stored before the login check, so a token that arrives while nobody is
        // signed in is still kept.
        GlobalDataStore.getInstance().saveString("fcm_refresh_token", token, true, true);
        // An empty token is stored but never uploaded.
        if (accountLogic.isLoggedIn() && !StringUtils.isEmpty(token)) {
            accountLogic.updateFcmToken(new TaskRequest("FCMInstanceIDListenerService", null), token);
        }
    }
}
