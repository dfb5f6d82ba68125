/*
 * Builds the on-disk layout for plugins under an app-private base directory. Pending packages go
 * in one subdirectory and installed packages in another. Each installed plugin also gets a sibling
 * folder, named after its raw name, that holds lib and meta subfolders. The base directory and the
 * two package directories are created on first use and cached in fields; per-plugin paths are only
 * composed here, never created.
 */
package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.Context;

import com.elrotec.framework.utils.FileUtil;

import java.io.File;

/**
 * 管理插件文件存放地址等
 * 
 */

class PluginFileHelper {

    /* 存放插件文件的基础目录 */
    private final static String PLUGIN_PLACE_BASE_DIR = "odin";
    
    /* 存放待安装的插件文件目录 */
	private final static String PENDING_PLUGIN_PLACE_DIR = "pending";

    /* 存放已安装的插件文件的目录 */
    private final static String INSTALLED_PLUGIN_PLACE_DIR = "deified";

    /* 存放插件的libs的位置 */
    private final static String INSTALLED_LIBS_SUB_DIR = "lib";

    /* 存放插件的Meta文件的位置 */
    private final static String INSTALLED_METAFILES_SUB_DIR = "meta";

    /* 路径分隔符 */
    public final static String FILE_SEPARATOR = "/";

    /* 持有的Application实例 */
    private Application application = null;

    /* 基础目录实例 */
    private File pluginBaseDir = null;

    /* 已安装的插件文件目录实例 */
    private File installedPluginDir = null;

    /* 待安装的插件文件目录实例 */
    private File pendingPluginDir = null;

    /* 尚未使用 */
    private File intermediatePluginDir = null;

    PluginFileHelper(Application application) {
        this.application = application;
    }

    /**
     * 获得插件存放的基础目录
     */
    private File getPluginBaseDir() {
        // Later calls reuse the cached File instead of asking the Application again.
        if (pluginBaseDir != null) {
            return pluginBaseDir;
        }

        File dir = application.getDir(PLUGIN_PLACE_BASE_DIR, Context.MODE_PRIVATE);
        FileUtil.makeSureFullDirExisted(dir);

        pluginBaseDir = dir;

        return dir;
    }

    /**
     * Returns cacheDir unchanged when it is set. Otherwise it builds and creates base/subDirName
     * without storing it, so each caller must assign the result back to its own field, as the two
     * getters below do.
     */
    private File getPluginInnerDir(File cacheDir, String subDirName) {
        if (cacheDir != null) {
            return cacheDir;
        }

        File dir = new File(getPluginBaseDir(), subDirName);
        FileUtil.makeSureFullDirExisted(dir);

        return dir;
    }

    /**
     * 获得已安装的插件文件目录
     */
    File getInstalledPluginDir() {
        installedPluginDir = getPluginInnerDir(installedPluginDir, INSTALLED_PLUGIN_PLACE_DIR);

        return installedPluginDir;
    }

    /**
     * 获得待安装的插件文件目录
     */
    File getPendingPluginDir() {
        pendingPluginDir = getPluginInnerDir(pendingPluginDir, PENDING_PLUGIN_PLACE_DIR);

        return pendingPluginDir;
    }


    /**
     * 获得位于已安装插件文件目录下的插件File实例
     *
     * @param noApkName  将根据此字段拼接apk后缀
     */
    File getInstalledPluginFileByRawName(String noApkName) {
        // Appends ".apk", so raw name "odin_plugin_a_1x1x1" maps to the file that fetch would
        // record as its full name.
        return getInstalledPluginFileByFullName(noApkName + ".apk");
    }

    /**
     * 获得位于已安装插件文件目录下的插件File实例
     *
     * @param fullName 插件文件的全名，包含.apk
     */
    File getInstalledPluginFileByFullName(String fullName) {
        return new File(getInstalledPluginDir(), fullName);
    }

    /**
     * 获得位于待安装插件文件目录下的插件File实例
     *
     * @param fullName 插件文件的全名，包含.apk
     */
    File getPendingPluginFileByFullName(String fullName) {
        return new File(getPendingPluginDir(), fullName);
    }

    /**
     * 获得插件安装根目录，此目录下为插件安装目录
     *
     * @param pluginInfo 插件详细信息
     */
    File getInstalledPluginRootDir(PluginDetailInfo pluginInfo) {
        // The root is named by the raw name, so "odin_plugin_a_1x1x1.apk" in the installed
        // directory gets the sibling folder "odin_plugin_a_1x1x1", and each version has its own
        // root.
        return new File(getInstalledPluginDir(), pluginInfo.getRawName());
    }

    /**
     * 获得插件的安装lib目录的File实例
     *
     * @param pluginInfo 插件详细信息
     */
    File getInstalledPluginLibDir(PluginDetailInfo pluginInfo) {
        // Only composed here; the extraction code creates the lib and meta folders when it writes
        // an entry into them.
        return new File(getInstalledPluginRootDir(pluginInfo), INSTALLED_LIBS_SUB_DIR);
    }

    /**
     * 获得插件的安装Meta目录的File实例
     *
     * @param pluginInfo 插件详细信息
     */
    File getInstalledPluginMetaDir(PluginDetailInfo pluginInfo) {
        return new File(getInstalledPluginRootDir(pluginInfo), INSTALLED_METAFILES_SUB_DIR);
    }
}
