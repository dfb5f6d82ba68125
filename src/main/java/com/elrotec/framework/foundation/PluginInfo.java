/*
 * Public value that describes a plugin by namespace and version string, optionally marked as a
 * snapshot with a separate snapshot version. Instances come from the static factories. The two
 * comparison methods differ in strictness. equals accepts "*" on either side for name or version
 * and ignores the snapshot flag. strictEquals also requires the same snapshot state and, for
 * snapshots, the same snapshot version.
 */
package com.elrotec.framework.foundation;

import com.elrotec.framework.versionsafe.AvailableAfterVersion;

/**
 * 描述一个插件的版本信息，name代表插件的命名空间，version代表插件的版本号；
 * Odin为插件定义的版本号规则如下：
 *    正式版本格式为：大版本.小版本.修订版本，例如：1.1.1、1.2.1等；
 *    快照版本在正式版本号之外另带快照版本号，格式为：快照日期.更新时间戳，例如：20190320.155401；
 *
 * 可以使用星号（*）作为通配符，表示所有的插件和版本；一般和
 * {@link Odin#foreachPlugin(PluginInfo, PluginIterator)}
 * 联合使用，表达遍历所有版本的插件的语义，用法类似linux的find命令；
 * 如果插件名是通配符（*），则不可使用具体的版本号，具体版本号应该修改为通配符。
 *
 */

public class PluginInfo {
    /* 通配符 */
    private final static String wildcard = "*";

    /* 插件命名空间 */
    public String name;

    /* 插件版本号 */
    public String version;

    /* 是否为快照版本 */
    private boolean isSnapshot = false;

    /* 快照版本号 */
    private String snapshotVersion;

    /**
     * PluginInfo创建快捷方法
     *
     * @param name     插件命名空间
     * @param version  插件版本号
     * @return         生成的实例
     */
    @AvailableAfterVersion("0.9.1")
    public static PluginInfo create(String name, String version) {
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.name = name;
        pluginInfo.version = version;

        return pluginInfo;
    }

    /**
     * 用于生成快照版本的PluginInfo
     *
     * @param name              插件命名空间
     * @param version           插件正式版本号
     * @param snapshotVersion   插件快照版本号
     */
    @AvailableAfterVersion("0.9.2")
    public static PluginInfo createSnapshot(String name, String version, String snapshotVersion) {
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.name = name;
        pluginInfo.version = version;

        pluginInfo.isSnapshot = true;
        pluginInfo.snapshotVersion = snapshotVersion;

        return pluginInfo;
    }

    /**
     * PluginInfo创建快捷方法，常用于表示某个插件所有的版本
     * 
     * @param name  插件命名空间
     * @return      生成的实例
     */
    @AvailableAfterVersion("0.9.1")
    public static PluginInfo createWildcard(String name) {
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.name = name;
        // Wildcard instances are never snapshots, so strictEquals rejects them against any
        // snapshot before checking wildcards.
        pluginInfo.version = wildcard;

        return pluginInfo;
    }

    /**
     * PluginInfo创建快捷方法，常用于表示所有的插件所有的版本
     *
     * @return      生成的实例
     */
    @AvailableAfterVersion("0.9.1")
    public static PluginInfo createWildcard() {
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.name = wildcard;
        pluginInfo.version = wildcard;

        return pluginInfo;
    }

    /**
     * 判断两个PluginInfo是否等。<br/>
     * 判断逻辑较为宽松：命名空间和版本号均支持通配符，且不区分快照版本与正式版本
     *
     * @param pluginInfo 待比较的插件信息
     */
    @AvailableAfterVersion("0.9.1")
    public boolean equals(PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            return false;
        }

        // A "*" on either side matches anything, so createWildcard() equals every instance. Both
        // sides need a non-null name and version.
        boolean nameEquals = pluginInfo.name.equals(wildcard) || name.equals(wildcard) || name.equals(pluginInfo.name);
        // The snapshot part is not compared, so snapshot 1.1.1 with 20190312.55401 equals release
        // 1.1.1 here.
        boolean versionEquals = pluginInfo.version.equals(wildcard) || version.equals(wildcard) || version.equals(pluginInfo.version);

        return nameEquals && versionEquals;
    }

    /**
     * 比较两个PluginInfo是否相等，本方法将比较的版本号严格按照字符串的字面值进行；<br/>
     * 特别注意：快照版本是不可转换为正式版本或者其它快照版本的。
     *
     * 不相等的情况：（包含规范中规定的格式不一致等原因导致的结果不一致）<br/>
     *     1.0      1.00<br/>
     *     1.0      1.0.0<br/>
     *     快照版本和正式版本<br/>
     *
     * @param pluginInfo 待比较的插件信息
     */
    @AvailableAfterVersion("0.9.2")
    public boolean strictEquals(PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            return false;
        }

        // 必须同为快照版本或同为正式版本，否则不相等
        if (pluginInfo.isSnapshot != this.isSnapshot) {
            return false;
        }

        // Both sides are releases here, so the loose comparison is exact apart from wildcards.
        if (!this.isSnapshot) {
            return equals(pluginInfo);
        }

        boolean nameEquals = pluginInfo.name.equals(wildcard) || name.equals(wildcard) || name.equals(pluginInfo.name);
        // A wildcard version skips the snapshot check. Otherwise the release version and the
        // snapshot version must both match literally, which needs a non-null snapshotVersion on
        // this side.
        boolean versionEquals = pluginInfo.version.equals(wildcard) || version.equals(wildcard)
                || (version.equals(pluginInfo.version) && snapshotVersion.equals(pluginInfo.snapshotVersion));

        return nameEquals && versionEquals;
    }

    /**
     * 判断插件是否为快照版本
     */
    @AvailableAfterVersion("0.9.2")
    public boolean isSnapshotVersion() {
        return isSnapshot;
    }

    /**
     * 获得插件快照版本号
     */
    @AvailableAfterVersion("0.9.2")
    public String getSnapshotVersion() {
        return snapshotVersion;
    }

    /**
     * 输出格式为：{name: xxx, version: xxx}
     *
     * @return 描述该插件信息的字符串
     */
    @Override
    public String toString() {
        String result = "{name: " + name + ", version: " + version;
        if (isSnapshot) {
            // The snapshot part is appended to the version, giving for example {name:
            // odin_plugin_a, version: 1.1.1.20190312.55401}.
            result += "." + snapshotVersion + "}";
        } else {
            result += "}";
        }

        return result;
    }
}
