/*
 * Declares the application-level operations: launch reporting, audition log upload, update checks,
 * project selection, system configuration and flags, and the sleep timer interval. It extends
 * Scheduler. The nested RefreshInterval enum maps timer choices to minutes and back again.
 */
package com.huawei.musiclogic.service.application;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.UserAuditionLog;
import com.huawei.musiclogic.schedule.callback.Scheduler;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.request.bean.ProjectInfo;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;

import java.util.List;

public interface ApplicationService extends Scheduler {
    public void reportLaunch();

    public void setSleepTimerType(RefreshInterval action);

    public void uploadAuditionLog(final TaskRequest request,
                                UserAuditionLog log);

    public void checkUpdate(TaskRequest request, String priority);

    public ProjectInfo getCurrentProject();
    public boolean saveCurrentProject(ProjectInfo project);
    public boolean saveAllProjects(List<ProjectInfo> projects);
    public List<ProjectInfo> getProjectList();

    public RefreshInterval getSleepTimerType(final RefreshInterval event);
    public String getSysConfig(String name);

    public void queryProjectInfo(TaskRequest request);

    public void queryShortUrl(TaskRequest request, String tag);

    public boolean getFlag(String key, boolean b);
    public void setFlag(String targetId, boolean enable);

    public DownloadTask.QualityType getQualityType();
    public boolean hasNewVersion();

    public CheckUpdateRsp getUpdateInfo();
    public boolean isIpForbidden();
    public boolean isHostingVersion();
    public String getAppId();

    /**
     * Refresh interval for scheduled work, each constant carrying its length in minutes; disable
     * maps to 0.
     */
    public static enum RefreshInterval {
        /**
         * The constructor argument is the length in minutes; for example, hour2 gives getMinutes()
         * of 120.
         */
        disable(0),
        min10(10),
        min20(20),
        min30(30),
        hour1(60),
        hour2(120);

        /**
         * Set once by the constructor, so the 0 initializer is overwritten for every constant.
         */
        private int minutes = 0;
        private RefreshInterval(int t) {
            minutes = t;
        }

        /**
         * Reverse lookup by exact minute count. Any value not listed, for example 15 or a negative
         * number, returns null, so callers must handle null.
         */
        public static RefreshInterval fromMinutes(int minutes) {
            // The cases must list the same minute values as the constants, or a constant added
            // without a case would map back to null. For example, fromMinutes(60) returns hour1
            // and fromMinutes(45) returns null.
            switch(minutes) {
                case 0:
                    return disable;
                case 10:
                    return min10;
                case 20:
                    return min20;
                case 30:
                    return min30;
                case 60:
                    return hour1;
                case 120:
                    return hour2;
                default:
                    return null;
            }
        }

        public int getMinutes() {
            return minutes;
        }
    }
}
