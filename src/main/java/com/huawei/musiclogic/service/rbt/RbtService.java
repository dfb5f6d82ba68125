/*
 * Ring-back tone operations that RbtLogic implements; each one takes the TaskRequest whose
 * callback receives the result.
 */
package com.huawei.musiclogic.service.rbt;

import com.huawei.musiclogic.schedule.callback.Scheduler;
import com.huawei.musiclogic.service.common.TaskRequest;

import java.util.List;

/**
 * 彩铃相关业务接口，目前提供的接口：<br />
 * 1. 查询我的彩铃<br />
 * 2. 设置彩铃<br />
 * 3. 取消彩铃<br />
 * 4. 查在库彩铃<br />
 * 5. 删除在库彩铃
 *
 */
public interface RbtService extends Scheduler {
    void queryInBoxTones(TaskRequest session);

    /**
     * RbtLogic treats this argument as a setting ID.
     */
    void deleteSetting(TaskRequest session, String tonecode);

    /**
     * RbtLogic sends these strings as tone codes.
     */
    void addSettings(TaskRequest session, List<String> settingInfoList);

    void querySettings(TaskRequest session);

    void deleteInBoxTones(TaskRequest session, List<String> personIDList);

}
