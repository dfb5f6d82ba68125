/*
 * Parses a plugin file name of the form "odin_plugin_..._<version>" into its namespace and numeric
 * version parts, and ranks two parsed versions against each other. fetch is the only way to get an
 * instance: it checks the name and returns null for names that fail its checks, so an instance
 * always holds a parsed version. judgeLatestVersion orders releases and snapshots. A release gets
 * sentinel date and timestamp values, which makes it outrank snapshots of the same
 * major.minor.revision. toInfo turns the parsed parts into the public PluginInfo form.
 */
package com.elrotec.framework.foundation;

import com.huawei.ambp.ability.utils.strings.StringUtils;

/**
 *  描述插件文件的详细信息
 *
 *  插件文件名符合以下格式：插件命名空间 + 下划线 + 【插件版本号】，例如： odin_plugin_test_1x1x1。
 *
 *  【插件版本号】规范如下：
 *  1、正式版本：例如：1x1x1，各个分量只能是数字
 *  2、快照版本：例如： 1x1x1xsx20190312x055401，各个分量是在正式版本的基础上加上 x + s + x + 8位日期 + x + 6位时间戳 ，
 *  其中8位日期的格式为【20190312】，6位时间戳的格式为【055401】；s表示snapshot。
 *
 *  通过插件详细信息，可进行插件文件的版本间比较。
 *
 */

class PluginDetailInfo {

    /* 版本细分量数量：1x1x1 */
    final private static int RELEASE_VERSION_SEGMENT_COUNT = 3;

    /* 快照版本细分量数量：1x1x1xsx20190312x055401 */
    final private static int SNAPSHOT_VERSION_SEGMENT_COUNT = 6;

    /* 快照版本标记所处位置 */
    final private static int SNAPSHOT_VERSION_TAG_POS = 3;

    /* 快照版本快照日期所处位置 */
    final private static int SNAPSHOT_VERSION_DATE_POS = 4;

    /* 快照版本时间戳所处位置 */
    final private static int SNAPSHOT_VERSION_TIMESTAMP_POS = 5;

    /* 快照版本标记 */
    final private static String SNAPSHOT_VERSION_TAG = "s";

    /* 快照版本日期长度 */
    final private static int SNAPSHOT_DATE_LENGTH = 8;

    /* 快照版本时间戳长度 */
    final private static int SNAPSHOT_TIMESTAMP_LENGTH = 6;

    /* 快照日期默认值（用于实现正式版本永远比快照版本新） */
    final private static int SNAPSHOT_DATE_RELEASE_VALUE = 99999999;

    /* 快照日期时间戳默认值（用于实现正式版本永远比快照版本新） */
    final private static int SNAPSHOT_TIMESTAMP_RELEASE_VALUE = 999999;

    /* 插件文件名中分割插件命名空间及插件版本的下划线 */
    private static final String PLUGIN_APK_NAME_SEPARATOR = "_";

    /* 原始文件名 */
    private String rawName = null;

    /* 插件文件名 */
    private String fullName = null;

    /* 插件命名空间 */
    private String pluginName = null;

    /* 插件大版本号 */
    private int majorVersion = 0;

    /* 插件小版本号 */
    private int minorVersion = 0;

    /* 插件修订版本号 */
    private int revisionVersion = 0;

    /* 是否为快照版本 */
    private boolean snapshotVersion = false;

    /* 快照版本日期 */
    private int snapshotDate = 0;

    /* 快照版本更新时间戳 */
    private int snapshotTimestamp = 0;

    /**
     * 传入插件文件名获得到PluginDetailInfo
     *
     * @return 如果文件名不符合规则，将返回null
     */
    static PluginDetailInfo fetch(String nameStr, boolean isPluginApkFileName) {
        /* 判断是否满足以odin_plugin_开头 */
        if (!nameStr.startsWith("odin_plugin_") || (isPluginApkFileName && !nameStr.endsWith(".apk"))) {
            // Rejects names without the prefix, and names not ending in .apk when an apk file name
            // is expected; nameStr must be non-null.
            return null;
        }

        String rawFilename;
        String fullFilename;
        // Either input yields both forms: an apk name loses its suffix for rawFilename, and a bare
        // name gains ".apk" for fullFilename.
        if (isPluginApkFileName) {
            fullFilename = nameStr;
            rawFilename = fullFilename.replace(".apk", "");
        } else {
            rawFilename = nameStr;
            fullFilename = rawFilename + ".apk";
        }

        // The last underscore splits namespace from version, so underscores inside the namespace
        // stay in it: "odin_plugin_test_1x1x1" gives namespace "odin_plugin_test" and version
        // "1x1x1".
        int pluginNmaeVersionSeperatePos = rawFilename.lastIndexOf(PLUGIN_APK_NAME_SEPARATOR);
        if (pluginNmaeVersionSeperatePos == -1) {
            return null;
        }

        String pluginName = rawFilename.substring(0, pluginNmaeVersionSeperatePos);
        String[] versions = rawFilename.substring(pluginNmaeVersionSeperatePos + 1).split("x");
        boolean isSnapshotVersion = false;
        // Release versions keep these sentinels, which exceed any real 8-digit date and 6-digit
        // time, so judgeLatestVersion ranks a release above every snapshot of the same
        // major.minor.revision.
        int date = SNAPSHOT_DATE_RELEASE_VALUE;
        int timestamp = SNAPSHOT_TIMESTAMP_RELEASE_VALUE;

        // Six segments must form a snapshot: "1x1x1xsx20190312x055401" splits into 1, 1, 1, s,
        // 20190312, 055401. Any count other than six or three is rejected.
        if (versions.length == SNAPSHOT_VERSION_SEGMENT_COUNT) {
            if (!versions[SNAPSHOT_VERSION_TAG_POS].equals(SNAPSHOT_VERSION_TAG)
                || versions[SNAPSHOT_VERSION_DATE_POS].length() != SNAPSHOT_DATE_LENGTH
                || versions[SNAPSHOT_VERSION_TIMESTAMP_POS].length() != SNAPSHOT_TIMESTAMP_LENGTH) {
                return null;
            }

            isSnapshotVersion = true;
            date = Integer.valueOf(versions[SNAPSHOT_VERSION_DATE_POS]);
            // Integer parsing drops leading zeros, so timestamp "055401" is stored as 55401.
            timestamp = Integer.valueOf(versions[SNAPSHOT_VERSION_TIMESTAMP_POS]);
        } else if (versions.length != RELEASE_VERSION_SEGMENT_COUNT) {
            return null;
        }

        // Each segment must pass the numeric check, except the "s" tag at index 3, which only a
        // six-segment snapshot has.
        for (int i = 0; i < versions.length; ++i) {
            if (!StringUtils.isNumeric(versions[i], false)
                && !(i == SNAPSHOT_VERSION_TAG_POS && versions[i].equals(SNAPSHOT_VERSION_TAG))) {
                return null;
            }
        }

        PluginDetailInfo detailInfo = new PluginDetailInfo();
        detailInfo.fullName = fullFilename;
        detailInfo.rawName = rawFilename;
        detailInfo.pluginName = pluginName;
        detailInfo.majorVersion = Integer.valueOf(versions[0]);
        detailInfo.minorVersion = Integer.valueOf(versions[1]);
        detailInfo.revisionVersion = Integer.valueOf(versions[2]);
        detailInfo.snapshotVersion = isSnapshotVersion;
        detailInfo.snapshotDate = date;
        detailInfo.snapshotTimestamp = timestamp;

        return detailInfo;
    }

    /**
     * 获得原始文件名
     */
    public String getRawName() {
        return rawName;
    }

    /**
     * 获得插件的命名空间
     */
    public String getPluginName() {
        return pluginName;
    }

    /**
     * 获得插件的完整文件名（包括后缀.apk）
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * 是否为快照版本
     */
    public boolean isSnapshotVersion() {
        return snapshotVersion;
    }

    /**
     * 判断和传入的版本谁是较新的版本
     *
     * 规则：
     *  1、大中小号版本 > 快照版本
     *  2、快照版本比较先比较快照日期，再比较时间戳
     *
     * @param o  待比较的版本
     * @return   较新的插件版本信息
     */
    PluginDetailInfo judgeLatestVersion(PluginDetailInfo o) {
        // Compares major, then minor, then revision, and the first part that differs decides.
        // Example: 1.2.0 against 1.10.0 returns the argument, because the parts are compared as
        // numbers, not strings.
        if (majorVersion > o.majorVersion) {
            return this;
        }

        if (majorVersion < o.majorVersion) {
            return o;
        }

        if (minorVersion > o.minorVersion) {
            return this;
        }

        if (minorVersion < o.minorVersion) {
            return o;
        }

        if (revisionVersion > o.revisionVersion) {
            return this;
        }

        if (revisionVersion < o.revisionVersion) {
            return o;
        }

        // Reached only when major.minor.revision are equal. Two releases skip this block. A
        // release against a snapshot wins on its sentinel date, and two snapshots are decided by
        // date, then timestamp.
        if (snapshotVersion || o.snapshotVersion) {
            if (snapshotDate > o.snapshotDate) {
                return this;
            }

            if (snapshotDate < o.snapshotDate) {
                return o;
            }

            if (snapshotTimestamp > o.snapshotTimestamp) {
                return this;
            }

            if (snapshotTimestamp < o.snapshotTimestamp) {
                return o;
            }
        }

        // Equal versions return this, so a caller that tests identity against the receiver treats
        // a tie as the receiver being newest.
        return this;
    }

    PluginInfo toInfo() {
        // For snapshot "1x1x1xsx20190312x055401" this yields version "1.1.1" and snapshot version
        // "20190312.55401", because the timestamp lost its leading zero when parsed.
        String version = majorVersion + "." + minorVersion + "." + revisionVersion;
        PluginInfo pluginInfo;

        if (!snapshotVersion) {
            pluginInfo = PluginInfo.create(pluginName, version);
        } else {
            String snapshotVersion = snapshotDate + "." + snapshotTimestamp;
            pluginInfo = PluginInfo.createSnapshot(pluginName, version, snapshotVersion);
        }

        return  pluginInfo;
    }
}
