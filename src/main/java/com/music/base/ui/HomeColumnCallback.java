/*
 * Handles the result of a home-column query for one content id. On success it copies the returned
 * column list, finds the column for that id and opens it over the top activity. The owning
 * activity's jumpedByPush flag makes this happen at most once per activity.
 */
package com.music.base.ui;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.music.base.reciever.PushNotificationClickReceiver;
import com.music.base.util.ActivityStackUtil;
import com.music.base.widget.ColumnEntryHelper;

import java.util.ArrayList;
import java.util.List;

class HomeColumnCallback extends MusicBaseActivity.SimpleHostedLogicCallback {

    String contentId;

    final MusicBaseActivity activity;

    HomeColumnCallback(MusicBaseActivity activity, String contentId) {
        // SimpleHostedLogicCallback is an inner class of MusicBaseActivity, so the enclosing
        // instance must be given; this binds the callback to that activity's logicScheduler.
        activity.super();
        this.activity = activity;
        this.contentId = contentId;
    }

    @Override
    public void onResult(CommandResult result, Object... parameters) {
        ResponseResult responseResult = (ResponseResult) result;
        activity.showContent();
        if (!responseResult.success) {
            activity.handleLogicError(responseResult);
            return;
        }

        if (null != parameters && parameters.length > 0) {
            // jumpedByPush is set after the first column opens, so every later result only logs.
            if (activity.jumpedByPush) {
                Logger2.logDebug("MusicBaseActivity", "sendQueryHomeColumnInfoReq, is jump by push");
                return;
            }
            List<ColumnInfoEx> allColumns = new ArrayList<ColumnInfoEx>();
            allColumns.addAll((List<ColumnInfoEx>) parameters[0]);
            ColumnInfoEx targetColumn = PushNotificationClickReceiver.findColumnInfo(contentId, allColumns);
            if (targetColumn != null) {
                new ColumnEntryHelper(ActivityStackUtil.getTopActivity()).openColumn(targetColumn);
                activity.jumpedByPush = true;
            }
        }
    }
}
