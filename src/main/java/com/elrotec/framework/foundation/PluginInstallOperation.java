/*
 * Records one planned plugin install: the version to install, where its package comes from, and,
 * for an upgrade, the installed version it replaces. The two factories set needUninstall and
 * origin together, so an operation built by them has a null origin only when it is a fresh
 * install.
 */
package com.elrotec.framework.foundation;

/**
 * 需要执行的插件安装操作
 * 
 */

class PluginInstallOperation {
    /* 插件包来自于内置目录 */
    static final int INSTALL_FROM_RAW = 0;

    /* 插件包来自于assets目录 */
    static final int INSTALL_FROM_ASSETS = 1;

    /* 插件包来自于pending目录 */
    static final int INSTALL_FROM_PENDING = 2;

    /* 是否需要更换版本（可能已存在已安装的较低版本） */
    boolean needUninstall = false;

    /* 原版本（低版本） */
    PluginDetailInfo origin = null;

    /* 安装的版本 (高版本) */
    PluginDetailInfo latest = null;

    /* 此插件安装包的来源 */
    int installSource = INSTALL_FROM_PENDING;

    boolean fromRaw() {
        return installSource == INSTALL_FROM_RAW;
    }

    boolean fromAssets() {
        return installSource == INSTALL_FROM_ASSETS;
    }

    String description() {
        // latest must be set. For example, an upgrade from pending prints [type:u,
        // old:odin_plugin_a_1x0x0, new:odin_plugin_a_1x1x0, source:2].
        return "[type:" + (needUninstall ? "u" : "i") + ", old:" + (origin == null ? "-" : origin.getRawName()) + ", new:" + latest.getRawName() + ", source:" + installSource + "]";
    }

    static PluginInstallOperation newInstall(PluginDetailInfo latest, int installSource) {
        PluginInstallOperation op = new PluginInstallOperation();
        op.needUninstall = false;
        op.latest = latest;
        op.installSource = installSource;
        return op;
    }

    static PluginInstallOperation updateInstall(PluginDetailInfo origin, PluginDetailInfo latest, int installSource) {
        PluginInstallOperation op = new PluginInstallOperation();
        op.needUninstall = true;
        op.origin = origin;
        op.latest = latest;
        op.installSource = installSource;
        return op;
    }

}
