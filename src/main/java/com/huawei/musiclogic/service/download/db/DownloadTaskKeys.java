/*
 * Builds String keys from a task's provision code, URL type and quality type, joined with commas.
 * Each builder returns null when the task or any part it needs is null or empty, so callers can
 * treat null as "no usable key".
 */
package com.huawei.musiclogic.service.download.db;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;

public abstract class DownloadTaskKeys {
    /**
     * Returns "code,quality": code "A1" gives "A1," plus the quality value. This is the same
     * format DownloadTaskDbMgr.buildForeignKeyCondition matches against.
     */
    public static String buildProvisionQualityKey(DownloadTask task) {
        if (task == null) {
            return null;
        }
        if (StringUtils.isEmpty(task.getProvisionCode())) {
            return null;
        }
        if (task.getQualityType() == null) {
            return null;
        }
        return task.getProvisionCode() + "," + task.getQualityType().get();
    }

    /**
     * Needs only a non-null task; an empty or null provision code is returned as is.
     */
    public static String getProvisionKey(DownloadTask task) {
        if (task == null) {
            return null;
        }
        return task.getProvisionCode();
    }

    /**
     * Gives the same result as buildProvisionQualityKey for every task, and reads the provision
     * code only once.
     */
    public static String buildProvisionQualityKeyChecked(DownloadTask task) {
        if (task == null) {
            return null;
        }
        String provisionId = task.getProvisionCode();
        if (StringUtils.isEmpty(provisionId)) {
            return null;
        }
        if (task.getQualityType() == null) {
            return null;
        }
        return provisionId + "," + task.getQualityType().get();
    }

    /**
     * Three parts in the order code, URL type, quality; all three must be present, or the result
     * is null.
     */
    public static String buildProvisionUrlQualityKey(DownloadTask task) {
        if (task == null) {
            return null;
        }
        if (StringUtils.isEmpty(task.getProvisionCode())) {
            return null;
        }
        if (task.getUrlType() == null) {
            return null;
        }
        if (task.getQualityType() == null) {
            return null;
        }
        return task.getProvisionCode() + "," + task.getUrlType().get() + ","
                + task.getQualityType().get();
    }

}
