/*
 * Decides which plugin packages to install or upgrade by comparing candidates from the pending,
 * raw and assets sources against the installed map, keyed by plugin namespace. setDataSource must
 * be called first. arbitratePluginOperation then keeps at most one operation per namespace,
 * holding the newest candidate that beats the installed version.
 */
package com.elrotec.framework.foundation;

import com.elrotec.framework.plugable.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 插件版本仲裁器
 * 
 */

class PluginVersionArbitrator {
    private static final String TAG = "PluginVersionArbitrator";

    /* 已打包的插件详细信息 */
    private List<PluginDetailInfo> rawPlugins = null;

    /* assets中的插件详细信息 */
    private List<PluginDetailInfo> assetsPlugins = null;

    /* 待安装的插件详细信息 */
    private List<PluginDetailInfo> pending = null;

    /* 已安装的插件详细信息 */
    private HashMap<String, PluginDetailInfo> installed = null;

    void setDataSource(List<PluginDetailInfo> rawPlugins,
                       List<PluginDetailInfo> assetsPlugins,
                       List<PluginDetailInfo> pending,
                       HashMap<String, PluginDetailInfo> installed) {
        this.rawPlugins = rawPlugins;
        this.assetsPlugins = assetsPlugins;
        this.pending = pending;
        this.installed = installed;
    }

    /**
     * Sources are visited in the order pending, raw, assets. A later candidate replaces an earlier
     * one only when it is strictly newer, so on equal versions pending wins over raw and raw wins
     * over assets.
     */
    Collection<PluginInstallOperation> arbitratePluginOperation() {
        HashMap<String, PluginInstallOperation> rawOperations = new HashMap<>();
        for (PluginDetailInfo newPlugin : pending) {
            addOperation(newPlugin, PluginInstallOperation.INSTALL_FROM_PENDING, rawOperations);
        }

        for (PluginDetailInfo rawPlugin : rawPlugins) {
            addOperation(rawPlugin, PluginInstallOperation.INSTALL_FROM_RAW, rawOperations);
        }

        for (PluginDetailInfo assetsPlugin : assetsPlugins) {
            addOperation(assetsPlugin, PluginInstallOperation.INSTALL_FROM_ASSETS, rawOperations);
        }

        // Returns the map's values view, which is empty when no candidate is newer than the
        // installed version.
        return rawOperations.values();
    }

    private void addOperation(PluginDetailInfo plugin, int installSource, HashMap<String, PluginInstallOperation> rawOperationMap) {
        PluginDetailInfo installedPlugin = installed.get(plugin.getPluginName());
        PluginInstallOperation op = rawOperationMap.get(plugin.getPluginName());

        if (installedPlugin == null) {
            PluginInstallOperation assetsOp = PluginInstallOperation.newInstall(plugin, installSource);
            mergeOperation(op, assetsOp, rawOperationMap);
        } else {
            // Ties favour the installed plugin because judgeLatestVersion returns its receiver, so
            // an equal or older candidate produces no operation.
            PluginDetailInfo latest = installedPlugin.judgeLatestVersion(plugin);
            if (installedPlugin == latest) {
                return;
            }

            PluginInstallOperation assetsOp = PluginInstallOperation.updateInstall(installedPlugin, plugin, installSource);
            mergeOperation(op, assetsOp, rawOperationMap);
        }
    }

    private void mergeOperation(PluginInstallOperation op, PluginInstallOperation newOp, HashMap<String, PluginInstallOperation> rawOperationMap) {
        if (op == null) {
            rawOperationMap.put(newOp.latest.getPluginName(), newOp);
            Logger.v(TAG, "Add operation: " + newOp.description());
            return;
        }

        // Both operations for one namespace are built against the same installed entry, so here
        // they always share needUninstall.
        if ((op.needUninstall && newOp.needUninstall) || (!op.needUninstall && !newOp.needUninstall)) {
            PluginDetailInfo versionJudge = op.latest.judgeLatestVersion(newOp.latest);

            if (op.latest != versionJudge) {
                // Only latest and source change; origin stays. Example: installed 1.0.0, pending
                // 1.1.0, then raw 1.2.0 gives an upgrade from 1.0.0 to 1.2.0 with the raw source.
                op.latest = newOp.latest;
                op.installSource = newOp.installSource;

                Logger.v(TAG, "Merge operation: " + op.description());
            }
        }
    }
}
