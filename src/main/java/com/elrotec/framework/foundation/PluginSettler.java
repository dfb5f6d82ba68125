/*
 * Prepares each activated plugin for loading on background threads. For each one it extracts
 * native libraries and top-level meta XML files from the installed apk into the plugin's folder,
 * passes the meta files to the registered parsers, and builds a class loader. One worker thread
 * per plugin runs concurrently, and a Barrier lets the coordinating thread wait for all of them.
 * The collected loaders are then handed to the listener on the UI thread. Register parsers with
 * addMetaFileParser before settlePluginFiles starts, since the workers iterate that same list.
 */
package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.elrotec.framework.config.ConfigType;
import com.elrotec.framework.config.CustomizedConfig;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.Barrier;
import com.elrotec.framework.utils.FileUtil;
import com.elrotec.framework.utils.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压已激活插件的库文件和Meta文件，解析Meta文件，并为每个插件创建类加载器
 */

class PluginSettler {
    /* Logger tag */
    private static final String TAG = "PluginSettler";

    /* 32位库过滤路径 */
    private static final String LIB_32_FILE_FILTER = "lib/armeabi/";

    /* 64位库过滤路径 */
    private static final String LIB_64_FILE_FILTER = "lib/arm64-v8a/";

    /* 过滤库文件路径，根据不同的版本进行选择 */
    private static String LIB_FILE_FILTER = LIB_32_FILE_FILTER;

    /* 库文件后缀 */
    private static final String LIB_FILES_SUFFIX = ".so";

    /* 已安装好的插件信息 */
    private HashMap<String, PluginDetailInfo> activatedPlugins = null;

    /* 注册的Meta文件分析器 */
    private final List<MetaFileParser> metaFileParsers = new ArrayList<>();

    /* 保存的文件实例 */
    private PluginFileHelper fileHelper = null;

    /* Application实例 */
    private Application application = null;

    /* PluginSettle结束完成监听器 */
    interface OnSettleListener {
        void onSettled(List<PluginClassLoader> pluginClassLoaders);
    }

    PluginSettler(HashMap<String, PluginDetailInfo> activatedPlugins, PluginFileHelper fileHelper, Application application) {
        this.activatedPlugins = activatedPlugins;
        this.fileHelper = fileHelper;
        this.application = application;

        // The filter is static, so each construction overwrites it for all instances. It selects
        // which ABI folder of the apk is extracted.
        LIB_FILE_FILTER = isUseArm64() ? LIB_64_FILE_FILTER : LIB_32_FILE_FILTER;
    }

    /**
     * 在后台线程中为每个已激活的插件并发执行：
     *   1、解压并解析插件文件
     *   2、创建插件类加载器
     *
     * 全部插件处理完成后，在UI线程回调监听器。
     *
     * @param listener 解析完成的回调，此监听事件将返回所有已激活插件的ClassLoader集合
     */
    void settlePluginFiles(final OnSettleListener listener) {
        ThreadUtil.runOnNewBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final List<PluginClassLoader> classloaderList = new ArrayList<>();
                // One party per plugin plus this coordinating thread; with no activated plugins
                // the count is 1 and only this thread waits.
                final Barrier barrier = new Barrier(activatedPlugins.size() + 1);

                Logger.v(TAG, "begin to settle plugin files");

                for (final PluginDetailInfo plugin : activatedPlugins.values()) {
                    ThreadUtil.runOnNewBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                parsePluginFile(plugin);

                                PluginClassLoader classLoader = createPluginClassLoader(plugin, application);
                                // Workers add concurrently, so the shared list is locked. A plugin
                                // whose settling throws a RuntimeException is logged and left out
                                // of the list.
                                synchronized (classloaderList) {
                                    classloaderList.add(classLoader);
                                }
                            } catch (RuntimeException e) {
                                Logger.e(TAG, "Settle plugin " + plugin.getPluginName() + " failed:", e);
                            } finally {
                                // Called in finally, so every worker reaches the barrier whether
                                // it failed or not, which matches the size+1 count the barrier was
                                // built with.
                                barrier.waitOthers();
                            }
                        }
                    });
                }

                // The coordinating thread waits alongside the workers, and the listener is
                // scheduled only after this returns.
                barrier.waitOthers();

                Logger.v(TAG, "All plugin file has been settled");

                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSettled(classloaderList);
                    }
                });
            }

        });
    }

    private void parsePluginFile(PluginDetailInfo plugin) {
        // Fast-loaded plugins skip extraction and meta parsing, but settlePluginFiles still builds
        // a class loader for them.
        if (needFastLoad(plugin)) {
            Logger.d(TAG, "Fast load config is found, no need settle plugin: " + plugin.getPluginName());
            return;
        }

        long start = System.currentTimeMillis();

        settlePluginFile(plugin);
        parseMetaFile(plugin);

        long end = System.currentTimeMillis();

        Logger.v(TAG, "Plugin file has been settled: " + plugin.getPluginName() + ", last " + (end - start) + " ms");
    }

    void addMetaFileParser(MetaFileParser metaFileParser) {
        metaFileParsers.add(metaFileParser);
    }

    private PluginClassLoader createPluginClassLoader(PluginDetailInfo pluginDetailInfo, Context application) {
        File installedPluginLibDir = fileHelper.getInstalledPluginLibDir(pluginDetailInfo);
        // The lib folder exists only if extraction wrote at least one .so. Plugins without native
        // libraries, and fast-loaded ones that were never extracted, therefore get a null library
        // path.
        String libPath = installedPluginLibDir.exists() ? installedPluginLibDir.getAbsolutePath() : null;

        // The loader reads the apk itself from the installed directory, not the extracted folder.
        String pluginPath = fileHelper.getInstalledPluginDir().getAbsolutePath() + PluginFileHelper.FILE_SEPARATOR + pluginDetailInfo.getFullName();

        long start = System.currentTimeMillis();

        PluginClassLoader classLoader = new PluginClassLoader(pluginPath, FileUtil.getFilePath(pluginPath), libPath, application.getClassLoader());

        long end = System.currentTimeMillis();
        Logger.v(TAG, "Create pathClassloader finished: " + pluginDetailInfo.getFullName() + ", last " + (end - start) + " ms");

        classLoader.pluginDetailInfo = pluginDetailInfo;

        return classLoader;
    }

    /**
     * 判断某个插件版本是否需要快速加载，快速加载时跳过插件文件的解压和Meta文件的解析
     *
     * @return 返回true表示指定的插件需要快速加载，false则会按照现有逻辑加载
     */
    private boolean needFastLoad(PluginDetailInfo pluginDetailInfo) {
        List<PluginInfo> pluginInfos = (List<PluginInfo>) CustomizedConfig.getInstance().getConfig(ConfigType.FastLoadPlugin);
        if (pluginInfos == null) {
            return false;
        }

        PluginInfo pluginInfo = pluginDetailInfo.toInfo();

        // Uses the loose PluginInfo.equals, so a wildcard entry such as
        // createWildcard("odin_plugin_a") fast-loads every version, and a snapshot and a release
        // of the same version are not told apart.
        for (PluginInfo info : pluginInfos) {
            if (info.equals(pluginInfo)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 解压库文件、Meta文件到插件目录，以备加载
     */
    private void settlePluginFile(PluginDetailInfo pluginDetailInfo) {
        File rootFile = fileHelper.getInstalledPluginRootDir(pluginDetailInfo);
        // An existing root folder is taken as already extracted and skipped. The folder is created
        // only when a lib or meta file is written, so an apk with neither is scanned again on
        // every settle.
        if (rootFile.exists()) {
            return;
        }

        //查找安装文件夹
        File apkFile = fileHelper.getInstalledPluginFileByFullName(pluginDetailInfo.getFullName());

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            File libRootDir = fileHelper.getInstalledPluginLibDir(pluginDetailInfo);
            File metaDir = fileHelper.getInstalledPluginMetaDir(pluginDetailInfo);

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }

                String entryName = entry.getName();
                // True only for names with a slash after the first character, which limits meta
                // extraction to entries at the apk's top level.
                boolean containsSubDir = entryName.indexOf(PluginFileHelper.FILE_SEPARATOR) > 0;

                if (entryName.startsWith(LIB_FILE_FILTER) && entryName.endsWith(LIB_FILES_SUFFIX)) {
                    FileUtil.makeSureFullDirExisted(libRootDir);
                    // Flattens the ABI path: "lib/arm64-v8a/libfoo.so" is written as lib/libfoo.so
                    // in the plugin folder.
                    String libName = entryName.substring(entryName.lastIndexOf(PluginFileHelper.FILE_SEPARATOR) + PluginFileHelper.FILE_SEPARATOR.length());
                    FileUtil.zipFileToDest(zipFile.getInputStream(entry), libRootDir.getAbsolutePath() + PluginFileHelper.FILE_SEPARATOR + libName);
                    Logger.v(TAG, "Extract lib file " + libName + " from plugin " + pluginDetailInfo.getRawName());
                } else if (entryName.startsWith("odin") && entryName.endsWith(".xml")
                        && !containsSubDir) {
                    // Top-level odin*.xml files keep their names inside the meta folder.
                    FileUtil.makeSureFullDirExisted(metaDir);
                    FileUtil.zipFileToDest(zipFile.getInputStream(entry), metaDir.getAbsolutePath() + PluginFileHelper.FILE_SEPARATOR + entryName);
                    Logger.v(TAG, "Extract meta file " + entryName + " from plugin " + pluginDetailInfo.getRawName());
                }
            }
        } catch (IOException e) {
            // An I/O failure is logged, not rethrown, so the worker still parses whatever meta
            // files exist and still builds the loader.
            Logger.e(TAG, "Settle plugin " + pluginDetailInfo.getPluginName() + " failed:", e);
        } finally {
            // Closed in finally, whether or not extraction failed.
            FileUtil.safeCloseZipFile(zipFile);
        }
    }

    private void parseMetaFile(PluginDetailInfo pluginDetailInfo) {
        File rootMetaDir = fileHelper.getInstalledPluginMetaDir(pluginDetailInfo);
        if (!rootMetaDir.exists()) {
            return;
        }

        // listFiles returns null on an I/O error; a null result or an empty folder means there is
        // nothing to parse.
        File[] metaFiles = rootMetaDir.listFiles();
        if (metaFiles == null || metaFiles.length == 0) {
            return;
        }

        // Runs in parser-major order: each parser sees every meta file before the next parser
        // starts, and each call passes the plugin namespace along with the file path.
        for (MetaFileParser metaFileParser : metaFileParsers) {
            for (File metaFile : metaFiles) {
                Logger.v(TAG, "Begin to parse meta file " + metaFile.getName() + " by parser " + metaFileParser.name());
                metaFileParser.parse(metaFile.getAbsolutePath(), pluginDetailInfo.getPluginName());
            }
        }
    }

    private boolean isUseArm64() {
        boolean result;

        try {
            // Reads ApplicationInfo's hidden primaryCpuAbi field by reflection. Any exception,
            // including a missing field, falls back to the 32-bit filter.
            Class clazz = Class.forName(ApplicationInfo.class.getName());
            Field field = clazz.getDeclaredField("primaryCpuAbi");
            field.setAccessible(true);

            String primaryCpuAbi = (String) field.get(application.getApplicationInfo());

            Logger.d(TAG, "Get primary CPU abi: " + primaryCpuAbi);

            // A null or non-arm64 ABI, such as "armeabi-v7a", also selects the "lib/armeabi/"
            // folder.
            if (primaryCpuAbi != null && primaryCpuAbi.startsWith("arm64")) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            Logger.d(TAG, "Get primary CPU abi failed, use default");
            result = false;
        }

        return result;
    }
}
