/*
 * Callback for one add-to-collection request from a UgcHomeUploadedWidget card. When the request
 * pauses for login, it sends the user to the login screen through the widget. Every result shows
 * its toast. On success it marks the content as collected and asks the widget to raise the stored
 * count and redraw.
 */
package com.music.base.ui.musicshow.widget;

import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.util.ToastUtil;

class AddCollectListener implements ResultCallback {

    final UgcHomeUploadedWidget widget;

    final MusicContent musicContent;

    AddCollectListener(UgcHomeUploadedWidget widget, MusicContent content) {
        this.widget = widget;
        musicContent = content;
    }

    @Override
    public void onPause(PauseReason reason, String event, Object... params) {
        if (PauseReason.Unlogin == reason) {
            widget.openLogin(event);
        }
    }

    @Override
    public void onResult(CommandResult result, Object... output) {
        ResponseResult context = ((ResponseResult) result);
        ToastUtil.tryShowResult(context);
        if (result.success) {
            // Content may arrive without a relation, so one is created before the collected status
            // is set.
            if (musicContent.getRelation() == null) {
                musicContent.setRelation(new UserContentRelation());
            }
            musicContent.getRelation().setCollectedStatus(1);
            widget.updateCollectionTimes(musicContent, true);
        }
    }

    @Override
    public void onCancel(PauseReason reason) {
    }
}
