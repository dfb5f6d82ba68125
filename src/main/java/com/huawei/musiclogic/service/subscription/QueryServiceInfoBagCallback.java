/*
 * Converts the music service list in a service-info-bag response into UserOrderServiceInfo
 * wrappers for QueryServiceInfoBagCommand's request. Each MusicServiceInfo becomes a fresh
 * UserOrderServiceInfo with only its music service info set, and the wrappers are returned
 * together as one list.
 */
package com.huawei.musiclogic.service.subscription;

import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musicsdk.request.useroper.queryserviceinfobag.QueryServiceInfoBagRsp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

class QueryServiceInfoBagCallback extends SDKCallbackBridge {

    QueryServiceInfoBagCallback(QueryServiceInfoBagCommand command, TaskRequest addTask) {
        super(addTask);
        owner = command;
    }

    final QueryServiceInfoBagCommand owner;

    @Override
    protected Object[] adjust(BaseRequest request, ResponseResult result) {
        QueryServiceInfoBagRsp rsp = (QueryServiceInfoBagRsp) request.getResponse();

        Vector musicServiceInfoList = rsp.getMusicServiceInfoList();
        // A null or empty list gives no result values at all, not an empty list.
        if (musicServiceInfoList == null || musicServiceInfoList.isEmpty()) {
            return new Object[0];
        }
        UserOrderServiceInfo serviceInfo = null;
        ArrayList<UserOrderServiceInfo> orderInfoList = new ArrayList<UserOrderServiceInfo>();
        for (Iterator iterator = musicServiceInfoList.iterator(); iterator.hasNext();) {
            MusicServiceInfo musicServiceInfo = (MusicServiceInfo) iterator.next();
            // A new wrapper per element keeps the entries distinct. Three services in give a
            // one-element array holding a three-entry list, in response order.
            serviceInfo = new UserOrderServiceInfo();
            serviceInfo.setMusicServiceInfo(musicServiceInfo);
            orderInfoList.add(serviceInfo);
        }
        return new Object[] { orderInfoList };
    }
}
