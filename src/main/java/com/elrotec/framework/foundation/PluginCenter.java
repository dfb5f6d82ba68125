/*
 * Drives the plugin lifecycle: on load it prunes older installed versions and installs the newest
 * candidates from raw resources, assets and the pending directory. Then, on the UI thread, it
 * merges plugin resources, hooks instrumentation and hands the installed files to PluginSettler.
 * The activatedPlugins map is shared by reference with the settler, is filled from the installed
 * directory, and is read afterwards by the status, permission and stream methods. Observers
 * receive each plugin class loader once settling finishes. commitPendingPlugin stages a newer
 * plugin file in the pending directory for a later load.
 */
package com.elrotec.framework.foundation;

import android.app.Application;

import com.elrotec.framework.hack.AndroidHack;
import com.elrotec.framework.hack.InstrumentationHook;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;
import com.elrotec.framework.utils.ThreadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plugin center is the core class for plugin operation. <br>
 * 
 */
@SuppressWarnings("rawtypes")
class PluginCenter {
    private static final String TAG = "PluginCenter";
    private static final String DEX_FILES_SUFFIX = ".dex";
    private static final String TEMP_PENDING_FILES_SUFFIX = ".tmppd";
    /**
     * Notified in registration order from activatePlugins, once per load; an observer added after
     * that point gets no earlier loaders.
     */
    private final List<PluginObserver> observers = new ArrayList<PluginObserver>();
    private Application application = null;
    /**
     * The key of the map is plugin-name.
     */
    private final HashMap<String, PluginDetailInfo> activatedPlugins = new HashMap<String, PluginDetailInfo>();
    private PluginFileHelper fileHelper = null;
    private PluginSettler settler = null;
    private final PluginVersionArbitrator arbitrator = new PluginVersionArbitrator();

    /**
     * The settler receives this same activatedPlugins instance, so entries that
     * parsePluginResources adds later are visible to it.
     */
    PluginCenter(Application application) {
        this.application = application;
        fileHelper = new PluginFileHelper(application);
        settler = new PluginSettler(activatedPlugins, fileHelper, application);
    }

    void addObserver(PluginObserver observer) {
        observers.add(observer);
    }

    void addMetaFileParser(MetaFileParser parser) {
        settler.addMetaFileParser(parser);
    }

    /**
     * Work is split across threads: pruning and installing files run on a new background thread,
     * then resource parsing, settling and activation run on the UI thread. listener.onLoadFinished
     * is called only from the settle callback, after observers have been notified and permissions
     * changed.
     */
    void load(final PluginLoadListener listener) {

        ThreadUtil.runOnNewBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // uninstall all plugin, except the ones who have a newest version.
                cleanRedundantPlugins(fileHelper.getInstalledPluginDir());

                // install plugins from resources strategy.
                installPlugins();

                // parse plugins resources and inject hook.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs first on the UI thread, so activatedPlugins is filled from the
                        // installed directory that the background steps just finalized before the
                        // settler is asked to settle.
                        parsePluginResources();
                        settler.settlePluginFiles(new PluginSettler.OnSettleListener() {
                            @Override
                            public void onSettled(List<PluginClassLoader> clsLoaders) {
                                activatePlugins(clsLoaders);
                                // Runs after the settle callback has delivered the loaders, and
                                // touches only the .dex files of plugins listed in
                                // activatedPlugins.
                                changeOptimizedDexPermission();
                                listener.onLoadFinished();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns the map's live values view, so later changes to activatedPlugins show through it.
     */
    Collection<PluginDetailInfo> getActivatedPluginInfo() {
        return activatedPlugins.values();
    }

    /**
     * commit the plugin into plugin center.
     * 
     * @param pendingPlugin the plugin file need to be committed
     * @param listener
     */
    void commitPendingPlugin(File pendingPlugin, CommitListener listener) {
        PluginDetailInfo comingPluginInfo = PluginDetailInfo.fetch(pendingPlugin.getName(), true);
        if (comingPluginInfo == null) {
            // check name failed, not a plugin file, delete it and notify commit failed.
            boolean deleted = pendingPlugin.delete();
            Logger.i(TAG, "Commit plugin failed, name is invalid: " + pendingPlugin.getName() + ", delete plugin: " + deleted);
            notifyCommitResult(listener, false);
            return;
        }

        // check the plugin is newer than the activated one, <br>
        // if not, delete it and notify commit failed.
        PluginDetailInfo activatedPlugin = activatedPlugins.get(comingPluginInfo.getPluginName());
        // A plugin that is not yet activated is always accepted; an activated one blocks the
        // commit when judgeLatestVersion picks the activated entry over the coming one.
        if (activatedPlugin != null) {
            if (activatedPlugin.judgeLatestVersion(comingPluginInfo) == activatedPlugin) {
                boolean deleted = pendingPlugin.delete();
                Logger.i(TAG, "No need commit, plugin version is older than the activated one: " + pendingPlugin.getName() + ", delete plugin: "
                        + deleted);
                notifyCommitResult(listener, false);
                return;
            }
        }

        // The file is only moved into the pending directory here; installPlugins picks it up as a
        // pending candidate on a later load.
        commitPlugin(pendingPlugin, comingPluginInfo, listener);
    }
    
    void status() {
        Logger.d(TAG, "Plugin center status begin to output");
        
        for (PluginDetailInfo info : activatedPlugins.values()) {
            Logger.d(TAG, "Activated: " + info.toInfo());
        }
        
        Logger.d(TAG, "Plugin center status end output");
    }
    

    /**
     * A null listener is allowed, and the result is then dropped.
     */
    private void notifyCommitResult(CommitListener listener, boolean success) {
        if (listener == null) {
            return;
        }

        listener.onResult(success);
    }

    private void commitPlugin(File pendingPlugin, PluginDetailInfo comingPlugin, final CommitListener listener) {
        // The target keeps the plugin's full name, so the pending-directory scan can parse it
        // again on the next load.
        File committedFile = fileHelper.getPendingPluginFileByFullName(comingPlugin.getFullName());
        // The move is asynchronous: the listener fires from the move callback with its success,
        // not when commitPendingPlugin returns.
        FileUtil.safeAsyncMove(pendingPlugin, committedFile, new FileUtil.MoveListener() {
            @Override
            public void onMove(boolean success) {
                notifyCommitResult(listener, success);
            }
        });
    }

    /**
     * Keeps one version per plugin name in rootDir. Files are visited in listFiles order, and the
     * current winner for each name is held in latestPlugins. The loser of each comparison has
     * every file starting with its raw name deleted, which also removes companion files sharing
     * that prefix. Example: versions A then B of plugin foo; if judgeLatestVersion returns B, A's
     * files go and B is stored as the winner.
     */
    private void cleanRedundantPlugins(File rootDir) {
        // compare all the plugins in installed dir and clear the older ones of a plugin :
        // 1. get all plugin categorized by name and get the latest version
        // 2. if more than 1 version, clear the redundant version
        Map<String, PluginDetailInfo> latestPlugins = new HashMap<String, PluginDetailInfo>();
        File[] pluginFiles = rootDir.listFiles();
        for (File pluginFile : pluginFiles) {
            PluginDetailInfo pluginDetailInfo = PluginDetailInfo.fetch(pluginFile.getName(), true);
            // Files whose names do not parse as plugins are ignored and left in place.
            if (pluginDetailInfo != null) {
                PluginDetailInfo olderOne = latestPlugins.get(pluginDetailInfo.getPluginName());
                if (olderOne != null) {
                    PluginDetailInfo lastOne = olderOne.judgeLatestVersion(pluginDetailInfo);
                    if (lastOne == olderOne) {
                        // delete current one.
                        FileUtil.deleteFilesWithPrefix(rootDir, pluginDetailInfo.getRawName());
                        Logger.v(TAG, "Clean redundant plugin: " + pluginDetailInfo.getRawName() + ", remain: " + olderOne.getRawName());
                        // Skips the put below, so the stored winner stays recorded.
                        continue;
                    }
                    // delete the older one.
                    FileUtil.deleteFilesWithPrefix(rootDir, olderOne.getRawName());
                    Logger.v(TAG, "Clean redundant plugin: " + olderOne.getRawName() + ", remain: " + pluginDetailInfo.getRawName());
                }

                // Reached for the first file of a name, or when the new file beat the stored one.
                latestPlugins.put(pluginDetailInfo.getPluginName(), pluginDetailInfo);
            }
        }
    }

    /**
     * Collects candidates from raw resources, the assets index and the pending directory, plus the
     * installed plugins keyed by plugin name, then lets the arbitrator decide per plugin what to
     * install.
     */
    private void installPlugins() {
        List<PluginDetailInfo> candidateInRaw = new ArrayList<PluginDetailInfo>();
        getAllRawPluginInfos(candidateInRaw);
        
        List<PluginDetailInfo> candidateInAssets = new ArrayList<PluginDetailInfo>();
        getAllAssetsPluginInfos(candidateInAssets);
        
        List<PluginDetailInfo> candidateInPending = new ArrayList<PluginDetailInfo>();
        HashMap<String, PluginDetailInfo> installedPlugins = new HashMap<String, PluginDetailInfo>();
        getAllPluginInfos(fileHelper.getPendingPluginDir(), candidateInPending);
        getAllPluginInfos(fileHelper.getInstalledPluginDir(), installedPlugins);
        Logger.i(TAG, "Begin to install plugin, get " + candidateInRaw.size() + " plugin(s) from raw, " 
                + candidateInAssets.size() + " plugin(s) from assets, " 
                + candidateInPending.size() + " plugin(s) from pending, " 
                + installedPlugins.size() + " plugin(s) from installed");

        arbitrator.setDataSource(candidateInRaw, candidateInAssets, candidateInPending, installedPlugins);       
        Collection<PluginInstallOperation> operations = arbitrator.arbitratePluginOperation();

        for (PluginInstallOperation operaton : operations) {
            // The old version's installed files are deleted first, before the new copy is written
            // into the same directory.
            if (operaton.needUninstall) {
                uninstall(operaton.origin.getPluginName());
            }
            
            // Raw resources are looked up by raw name, while asset and pending files are addressed
            // by full name.
            if (operaton.fromRaw()) {
                installRawPlugin(operaton.latest.getRawName());
            } else if (operaton.fromAssets()) {
                installAssetPlugin(operaton.latest.getFullName());
            } else {
                // Any operation that comes neither from raw nor from assets is treated as coming
                // from the pending directory.
                installPendingPlugin(operaton.latest.getFullName());
            }
        }
    }

    /**
     * Removes other-read permission from the optimized dex of each activated plugin, named raw
     * name plus .dex inside the installed directory.
     */
    private void changeOptimizedDexPermission() {
        String pluginPath = fileHelper.getInstalledPluginDir().getAbsolutePath();
        for (PluginDetailInfo info : activatedPlugins.values()) {
            FileUtil.removeFileOtherReadPermission(pluginPath, info.getRawName() + DEX_FILES_SUFFIX);
        }
    }

    /**
     * Loads every parsable file in the installed directory into activatedPlugins and builds
     * absolute paths of the form installedDir/fullName for resource mixing.
     */
    private void parsePluginResources() {
        File pluginDir = fileHelper.getInstalledPluginDir();
        getAllPluginInfos(pluginDir, activatedPlugins);

        List<String> paths = new ArrayList<String>();
        for (PluginDetailInfo info : activatedPlugins.values()) {
            String pluginFullPath = pluginDir.getAbsolutePath() + "/" + info.getFullName();
            paths.add(pluginFullPath);
        }

        // No plugin activated: nothing to mix into the resources and nothing for the hook to do.
        if (paths.isEmpty()) {
            return;
        }

        // Resources are mixed before the instrumentation hook is installed, and both happen only
        // when at least one plugin was found.
        MixedResources.inject(application, paths);
        injectInstrument();
    }

    /**
     * Each loader the settler delivered is passed to every observer; this is how PluginClassFinder
     * learns about it.
     */
    private void activatePlugins(List<PluginClassLoader> clsLoaders) {
        for (PluginClassLoader loader : clsLoaders) {
            notifyObserver(loader);
            Logger.i(TAG, "Activate the plugin: " + loader.pluginDetailInfo.toInfo());
        }
    }

    /**
     * Deletes installed files named pluginName, an underscore, then text with no further
     * underscore. Example: for foo, foo_3.apk matches because its last underscore is at index 3,
     * equal to the name length. foo_bar_3.apk does not match (last underscore at 7), and
     * foobar_3.apk fails the prefix check.
     */
    private void uninstall(final String pluginName) {
        FileUtil.deleteFilesWithRule(fileHelper.getInstalledPluginDir(), new FileUtil.FileNameMatchRule() {
            @Override
            public boolean match(String fileName) {
                if (!fileName.startsWith(pluginName + "_")) {
                    // name must start with "xxxx_"
                    return false;
                } else if (pluginName.length() == fileName.lastIndexOf("_")) {
                    // the last "_" in file name should be straight after plugin name.
                    return true;
                }
                return false;
            }
        });
    }

    private void installPendingPlugin(String fullName) {
        File pendingDir = fileHelper.getPendingPluginDir();
        File pendingPlugin = new File(pendingDir, fullName);
        File installingPlugin = fileHelper.getInstalledPluginFileByFullName(fullName);

        // renameTo moves the file out of the pending directory; a failure is only logged, and the
        // pending file is left where it was.
        boolean success = pendingPlugin.renameTo(installingPlugin);
        Logger.i(TAG, "Install pending plugin finished: " + installingPlugin.getName() + ", result: " + success);
    }

    private void installAssetPlugin(String fullName) {
        InputStream input = null;
        FileOutputStream output = null;
        File installingFile = null;

        try {
            // Opened by full name from assets and copied byte for byte into the installed
            // directory.
            input = application.getAssets().open(fullName);
            installingFile = fileHelper.getInstalledPluginFileByFullName(fullName);
            output = new FileOutputStream(installingFile);
            FileUtil.copyStream(input, output);
        } catch (IOException e) {
            Logger.e(TAG, "Install asset plugin failed, io error");
            // A partly written copy is deleted so that no truncated file remains in the installed
            // directory.
            if (installingFile != null) {
                installingFile.delete();
            }
        } finally {
            FileUtil.safeCloseStream(input);
            FileUtil.safeCloseStream(output);
        }
    }

    private void installRawPlugin(String fileName) {
        InputStream input = null;
        FileOutputStream output = null;
        File installingFile;

        try {
            // The raw name is resolved to a resource id at runtime within the app's own package.
            int resId = application.getResources().getIdentifier(fileName, "raw", application.getPackageName()); 
            input = application.getResources().openRawResource(resId);
            // Here the installed file is named from the raw name rather than the full name.
            installingFile = fileHelper.getInstalledPluginFileByRawName(fileName);
            output = new FileOutputStream(installingFile);
            FileUtil.copyStream(input, output);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "Install raw plugin failed, file not found");
        } catch (IOException e) {
            Logger.e(TAG, "Install raw plugin failed, io error");
        } finally {
            FileUtil.safeCloseStream(input);
            FileUtil.safeCloseStream(output);
        }

    }
    
    /**
     * Reads the assets index file line by line; each line that parses as a plugin name becomes a
     * candidate. A missing or unreadable index is only logged and leaves the list empty or partly
     * filled.
     */
    private void getAllAssetsPluginInfos(List<PluginDetailInfo> container) {
        InputStream input = null;
        
        try {
            input = application.getAssets().open("odin_plugin_addressing");
            BufferedReader bf = new BufferedReader(new InputStreamReader(input));
            String line = null;
            
            while ((line = bf.readLine()) != null) {
                PluginDetailInfo info = PluginDetailInfo.fetch(line, false);
                if (info != null) {
                    container.add(info);
                    Logger.v(TAG, "Get plugin name from assets index file: " + info.getRawName());
                }
            }
            
        } catch (IOException e) {
            Logger.v(TAG, "Cannot read assets index file");
        } finally {
            FileUtil.safeCloseStream(input);
        }
    }

    /**
     * Enumerates the public fields of the app's generated R$raw class. Each field name is a raw
     * resource name, and those that parse as plugin names become candidates; if the class is
     * absent the list stays empty.
     */
    @SuppressWarnings("unchecked")
    private void getAllRawPluginInfos(List<PluginDetailInfo> container) {
        ClassLoader appLoader = application.getClassLoader();
        String rClassName = application.getPackageName() + ".R$raw";

        try {
            Class rClass = appLoader.loadClass(rClassName);
            Field[] rF = rClass.getFields();
            for (int i = 0; i < rF.length; i++) {
                PluginDetailInfo info = PluginDetailInfo.fetch(rF[i].getName(), false);
                if (info != null) {
                    container.add(info);
                    Logger.v(TAG, "Get plugin from raw: " + info.getRawName());
                }
            }
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "Get raw info failed:", e);
        }
    }

    /**
     * Appends every file in pluginDir whose name parses as a plugin; other files are ignored.
     */
    private void getAllPluginInfos(File pluginDir, List<PluginDetailInfo> container) {
        File[] pluginFiles = pluginDir.listFiles();
        for (File pluginFile : pluginFiles) {
            PluginDetailInfo pluginDetailInfo = PluginDetailInfo.fetch(pluginFile.getName(), true);
            if (pluginDetailInfo != null) {
                container.add(pluginDetailInfo);
            }
        }
    }

    /**
     * Map variant keyed by plugin name: if two files of one plugin exist, the one listed last
     * replaces the other.
     */
    private void getAllPluginInfos(File pluginDir, HashMap<String, PluginDetailInfo> container) {
        File[] pluginFiles = pluginDir.listFiles();
        for (File pluginFile : pluginFiles) {
            PluginDetailInfo pluginDetailInfo = PluginDetailInfo.fetch(pluginFile.getName(), true);
            if (pluginDetailInfo != null) {
                container.put(pluginDetailInfo.getPluginName(), pluginDetailInfo);
            }
        }
    }

    private void notifyObserver(PluginClassLoader pluginClassLoader) {
        for (PluginObserver observer : observers) {
            observer.onPluginInstalled(pluginClassLoader);
        }
    }

    /**
     * Wraps the current Instrumentation in an InstrumentationHook bound to the base context and
     * the application, then installs it; any failure is logged and loading continues.
     */
    private void injectInstrument() {
        try {
            InstrumentationHook instrumentHook = new InstrumentationHook(AndroidHack.getInstrumentation(), application.getBaseContext(), application);
            AndroidHack.injectInstrumentationHook(instrumentHook);
        } catch (Exception e) {
            Logger.e(TAG, "Inject instrument failed:", e);
        }

    }
    
    /**
     * Serves only activated plugins. It returns null for a null info or name, an unknown plugin or
     * a missing file; otherwise the caller owns the returned stream and must close it.
     */
    InputStream getInstalledPluginStream(PluginInfo info) {
        if (info == null || info.name == null) {
            return null;
        }
        
        PluginDetailInfo pluginDetail = activatedPlugins.get(info.name);
        if (pluginDetail == null) {
            return null;
        }
        
        File installedPlugin = fileHelper.getInstalledPluginFileByFullName(pluginDetail.getFullName());
        if (!installedPlugin.exists()) {
            return null;
        }
        
        try {
            return new FileInputStream(installedPlugin);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Implemented by PluginClassFinder, which keeps each delivered loader for class lookups.
     */
    interface PluginObserver {
        void onPluginInstalled(PluginClassLoader pluginClassLoader);
    }

    /**
     * Receives true only after a successful move into the pending directory.
     */
    interface CommitListener {
        void onResult(boolean success);
    }
}
