/*
 * Singleton entry point of the plugin framework. init runs on the main thread: it defines the
 * reflection hooks, finds the Application, and inserts an Interceptor class loader between the
 * app's PathClassLoader and that loader's former parent. It then shares one PluginClassFinder with
 * the interceptor, ProxyBase and ProxyManager, creates ServiceCenter, and applies configured
 * intercept classes. Finally it asks PluginCenter to load plugins and marks itself finished in the
 * load callback. Plugin, service, interception and context calls return null or do nothing until
 * that finished state; listeners added during a running init are all notified when it ends.
 */
package com.elrotec.framework.foundation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elrotec.framework.config.ConfigType;
import com.elrotec.framework.config.CustomizedConfig;
import com.elrotec.framework.config.FixedConfig;
import com.elrotec.framework.hack.AssertionArrayException;
import com.elrotec.framework.hack.SysHacks;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;
import com.elrotec.framework.utils.PersistenceUtil;
import com.elrotec.framework.utils.ReflectionUtil;
import com.elrotec.framework.utils.ThreadUtil;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("rawtypes")
public class Framework {
    private static final String TAG = "Framework";

    private static final Framework instance = new Framework();

    /**
     * Created by init and set as the parent of the app's PathClassLoader. Once intercept classes
     * are added, it also becomes the child of customizedInterceptor.
     */
    private Interceptor interceptor;
    /**
     * Created on the first intercept request and then spliced in between interceptor and the
     * interceptor's original parent; it is null until then.
     */
    private CustomizedInterceptor customizedInterceptor;
    private Application application;
    private PluginCenter pluginCenter;
    private ServiceCenter serviceCenter;

    private static final int INIT_STATE_UNINITED = -1;
    private static final int INIT_STATE_FINISHED = 0;
    private static final int INIT_STATE_PROCESSING = 1;
    /**
     * Moves from UNINITED to PROCESSING just before plugins load, and to FINISHED in the load
     * callback. Any failure before that leaves it UNINITED, so a later init call starts over.
     */
    private int initState = INIT_STATE_UNINITED;
    /**
     * Listeners waiting for the current init. notifyInitResult empties this list, so each
     * registered listener is called once.
     */
    private final List<OnInitListener> initListeners = new ArrayList<OnInitListener>();

    /**
     * 初始化框架
     *
     * @param context 上下文
     * @param listener 侦听器
     */
    public void init(Context context, OnInitListener listener) {
        // The listener is queued before any state check. A caller that arrives while init is
        // PROCESSING is therefore notified by the same notifyInitResult that ends the first run.
        if (null != listener) {
            initListeners.add(listener);
        }
        Logger.d(TAG, "Init process go go go!");

        if (initState == INIT_STATE_PROCESSING) {
            Logger.d(TAG, "Another init process is running, notify result later");
            return;
        } else if (initState == INIT_STATE_FINISHED) {
            Logger.d(TAG, "Init process already finished");
            // After a finished init the queue was already drained, so only the listener just added
            // receives true.
            notifyInitResult(true);
            return;
        }

        // A null context fails only this attempt; initState is unchanged, so init can be called
        // again.
        if (context == null) {
            Logger.e(TAG, "Cannot init framework, context is null");
            notifyInitResult(false);
            return;
        }

        // Checked before anything is modified, so rejecting an off-main-thread call leaves no
        // partial setup behind.
        if (!ThreadUtil.isMainThread()) {
            Logger.e(TAG, "Init process must run on main thread");
            notifyInitResult(false);
            return;
        }

        // Captured as final so the load callback can log the total elapsed time in milliseconds.
        final long startTime = System.currentTimeMillis();

        ThreadUtil.prepareForRun();

        // Short-circuit order matters: extractApplication runs only after the reflection hooks are
        // defined, because its fallback path uses SysHacks.ActivityThread_currentApplication.
        if (!initHackTool() || !extractApplication(context)) {
            Logger.e(TAG, "Create reflection tool failed, init process terminated");
            notifyInitResult(false);
            return;
        }

        // Init persistence util
        PersistenceUtil.init(application);

        // Generate interceptor
        interceptor = generateInterceptor();

        // Replace classloader
        if (!injectInterceptor(interceptor)) {
            Logger.e(TAG, "Install interceptor failed, init process terminated");
            notifyInitResult(false);
            return;
        }

        // Prepare plugin class loader
        PluginClassFinder classFinder = new PluginClassFinder();
        // The same finder instance is shared by the interceptor, ProxyBase, ProxyManager and, in
        // loadPlugin, PluginCenter's observers. Replacing it in one place alone would split class
        // lookup.
        interceptor.setClassFinder(classFinder);
        ProxyBase.classFinder = classFinder;
        ProxyManager.classFinder = classFinder;

        // Prepare service manager
        Context baseContext = new PluginContextWrapper(this.application);
        // ServiceCenter is given to the interceptor as its observer here and to the service
        // mapping parser in loadPlugin.
        serviceCenter = new ServiceCenter(baseContext, classFinder);
        interceptor.setObserver(serviceCenter);

        // 处理自定义拦截类
        List<String> interceptClsList = (List<String>) CustomizedConfig.getInstance()
                .getConfig(ConfigType.InterceptClass);
        // Intercept classes set via config() before init are applied here. interceptClasses()
        // refuses calls until init finishes, so this is the only way names get applied before
        // then.
        if (null != interceptClsList) {
            interceptClassesInner(interceptClsList);
        }

        // Load plugins
        initState = INIT_STATE_PROCESSING;
        // PROCESSING is set just above, only after every synchronous step succeeded, so init calls
        // made from now on simply queue their listener.
        loadPlugin(classFinder, new PluginLoadListener() {
            @Override
            public void onLoadFinished() {
                Logger.d(TAG, "Load plugin(s) finished, init process is success, last "
                        + (System.currentTimeMillis() - startTime) + " ms");
                // Set before notifying, so a listener that calls findService or another gated
                // method from onInit sees the finished state.
                initState = INIT_STATE_FINISHED;
                Logger.attachService();
                notifyInitResult(true);
            }
        });
    }

    public static Framework getInstance() {
        return instance;
    }

    private Framework() {

    }

    public List<PluginInfo> getLoadedPluginInfo() {
        // Returns null, not an empty list, before init finishes. Afterwards it builds a fresh list
        // by converting each activated PluginDetailInfo with toInfo.
        if (initState != INIT_STATE_FINISHED) {
            return null;
        }

        List<PluginInfo> plugins = new ArrayList<PluginInfo>();
        Collection<PluginDetailInfo> detailInfos = pluginCenter.getActivatedPluginInfo();
        for (PluginDetailInfo detailInfo : detailInfos) {
            plugins.add(detailInfo.toInfo());
        }
        return plugins;
    }

    public InputStream getLoadedPluginStream(PluginInfo pluginInfo) {
        if (initState != INIT_STATE_FINISHED) {
            return null;
        }

        return pluginCenter.getInstalledPluginStream(pluginInfo);
    }

    public void commitPendingPlugin(File pendingPlugin) {
        commitPendingPlugin(pendingPlugin, null);
    }

    /**
     * 对一个插件进行打开安装
     *
     * @param pendingPlugin Plugin data
     * @param listener Result callback
     */
    @AvailableAfterVersion("0.9.0")
    public void commitPendingPlugin(File pendingPlugin, final OnCommitPluginListener listener) {
        // Before init finishes, the call returns without ever calling the listener, unlike the
        // missing-file case below, which reports false.
        if (initState != INIT_STATE_FINISHED) {
            return;
        }

        if (!pendingPlugin.exists()) {
            Logger.v(TAG, "Plugin file not exist, no need commit: " + pendingPlugin.getName());
            if (null != listener) {
                listener.onCommitResult(false);
            }
            return;
        }

        // A null listener is passed on as null rather than wrapped, so PluginCenter has no
        // callback to invoke.
        pluginCenter.commitPendingPlugin(pendingPlugin, null == listener?null:new PluginCenter.CommitListener() {
            @Override
            public void onResult(boolean isSuccess) {
                listener.onCommitResult(isSuccess);
            }
        });
    }

    /**
     * Find any pending passed out interface if it's valid
     *
     * @param pluginName Plugin name of this service, if null then try find from all plugins
     * @param serviceName Service name, not null
     * @return The plugin interface
     */
    public Object findService(String pluginName, String serviceName) {
        // Delegates with usePolicy 0; the policy value is passed unchanged to ServiceCenter.
        return findService(pluginName, serviceName, 0);
    }

    public Object findService(String serviceName) {
        return findService(null, serviceName);
    }

    public void findService(final String pluginName, final String serviceName, final OnServiceFindListener uiListener) {
        findService(pluginName, serviceName, uiListener, 0);
    }

    public void findService(final String serviceName, final OnServiceFindListener uiListener) {
        findService(null, serviceName, uiListener);
    }

    /**
     * All lookup overloads end here. Before init finishes the answer is null, which a caller
     * cannot tell apart from a service that does not exist.
     */
    public Object findService(final String pluginName, final String serviceName, int usePolicy) {
        if (initState != INIT_STATE_FINISHED) {
            return null;
        }

        return serviceCenter.findService(pluginName, serviceName, usePolicy);
    }

    public Object findService(final String serviceName, int usePolicy) {
        return findService(null, serviceName, usePolicy);
    }

    public void findService(final String pluginName, final String serviceName, final OnServiceFindListener uiListener, int usePolicy) {
        // Runs synchronously on the caller's thread. Exactly one of onFind or onNotFind fires when
        // uiListener is non-null, and nothing happens when it is null.
        Object findResult = findService(pluginName, serviceName, usePolicy);
        if (null != findResult && null != uiListener) {
            uiListener.onFind(findResult);
        } else if (null == findResult && null != uiListener) {
            uiListener.onNotFind();
        }
    }

    public void findService(final String serviceName, final OnServiceFindListener uiListener, int usePolicy) {
        findService(null, serviceName, uiListener, usePolicy);
    }

    public boolean isServiceAvailable(String pluginName, String serviceName) {
        return isServiceAvailable(pluginName, serviceName, 0);
    }

    public boolean isServiceAvailable(String serviceName) {
        return isServiceAvailable(serviceName, 0);
    }

    public boolean isServiceAvailable(String pluginName, String serviceName, int usePolicy) {
        // Performs a full lookup and discards the object, so it costs as much as findService and
        // carries the same init gate.
        return findService(pluginName, serviceName, usePolicy) != null;
    }

    public boolean isServiceAvailable(String serviceName, int usePolicy) {
        return findService(serviceName, usePolicy) != null;
    }

    /**
     * 输出内部运行状态信息，供调试使用
     */
    @AvailableAfterVersion("0.9.3")
    public void status() {
        Logger.d(TAG, "Framework status begin to output");

        // Base information
        Logger.d(TAG, "Version: " + getVersion() + ", init state: " + initState + ", application: " + application);

        // Classloader chain
        ClassLoader frameworkLoader = this.getClass().getClassLoader();
        // Walks getParent() from the framework's own loader up to the root. After init, the
        // printed chain shows where interceptor and customizedInterceptor sit.
        String clsLoaderChain = "Classloader chain: " + frameworkLoader;
        while (frameworkLoader.getParent() != null) {
            frameworkLoader = frameworkLoader.getParent();
            clsLoaderChain += " -> " + frameworkLoader;
        }
        Logger.d(TAG, clsLoaderChain);

        // Customized interceptor
        if (null != customizedInterceptor) {
            customizedInterceptor.status();
        }

        // Installed plugins
        if (null != pluginCenter) {
            pluginCenter.status();
        }

        // Services
        if (null != serviceCenter) {
            serviceCenter.status();
        }

        Logger.d(TAG, "Framework status end output");
    }

    /**
     * 使用框架对文件名的规则进行插件文件校验
     * 为客户方提供校验插件功能
     *
     * @param checkedFile 文件操作句柄
     * @return true校验通过，否则校验不通过
     */
    @AvailableAfterVersion("0.9.1")
    public boolean checkPluginFormatValidation(File checkedFile) {
        // The check uses only the file name, through PluginDetailInfo.fetch. The file's contents
        // are not read here, and the method works before init as well.
        if (null == PluginDetailInfo.fetch(checkedFile.getName(), true)) {
            Logger.i(TAG, "Plugin file format is not valid: " + checkedFile.getName());
            return false;
        }

        return true;
    }

    /**
     * 为框架设定自定义配置项
     *
     * @param type 配置类型标识
     * @param value 配置项的值
     */
    @AvailableAfterVersion("0.9.1")
    public void config(ConfigType type, Object value) {
        // Stores the value without checking initState. init reads the InterceptClass list once, so
        // names added to it later are not picked up by init; interceptClass applies names after
        // init.
        CustomizedConfig.getInstance().setConfig(type, value);
    }

    /**
     * 指定类加载器加载列表
     * 命中的类将优先从框架中取类并返回
     *
     * @param clsNames 指定类加载器加载列表
     */
    @AvailableAfterVersion("0.7.0")
    public void interceptClasses(List<String> clsNames) {
        // Ignored silently before init finishes; config(ConfigType.InterceptClass, ...) is the
        // route for names that must apply during init.
        if (initState != INIT_STATE_FINISHED) {
            return;
        }

        if (null == clsNames) {
            return;
        }

        interceptClassesInner(clsNames);
    }

    /**
     * 指定类加载器加载的类
     * 命中的类将优先从框架中取类并返回
     *
     * @param clsName 指定类加载器加载的类名
     */
    @AvailableAfterVersion("0.7.1")
    public void interceptClass(String clsName) {
        if (initState != INIT_STATE_FINISHED) {
            return;
        }

        // Wraps the single name in a one-element list so it shares the interceptClassesInner path.
        // The name itself is not null-checked here.
        List<String> interceptClasses = new ArrayList<String>();
        interceptClasses.add(clsName);
        interceptClassesInner(interceptClasses);
    }

    public Context convertForPlugin(Context context) {
        if (initState != INIT_STATE_FINISHED) {
            return null;
        }

        // Contexts that are already wrapped are returned as they are, so repeated calls never nest
        // wrappers.
        if (context instanceof PluginContextWrapper) {
            return context;
        }

        return new PluginContextWrapper(context);
    }

    @AvailableAfterVersion("0.9.6")
    public void startActivity(Context originalContext, Intent intent) {
        // This helper works without init. A null context or intent is logged as a warning and the
        // call does nothing.
        if (null == originalContext) {
            Logger.w(TAG, "startActivity, original context is null.");
            return;
        }

        if (null == intent) {
            Logger.w(TAG, "startActivity, intent is null.");
            return;
        }

        // Same rewrite-or-fallback rule as BasePluginActivity, but usable from any host Context: a
        // null proxy intent means the original intent is started.
        Intent proxyIntent = ProxyActivityBase.generateProxyIntent(originalContext, intent);
        if (null == proxyIntent) {
            originalContext.startActivity(intent);
        } else {
            originalContext.startActivity(proxyIntent);
        }
    }

    @AvailableAfterVersion("0.9.6")
    public void startActivityForResult(Activity originalActivity, Intent intent,
                                       int requestCode) {
        if (null == originalActivity) {
            Logger.w(TAG, "startActivityForResult, original activity is null.");
            return;
        }

        if (null == intent) {
            Logger.w(TAG, "startActivityForResult, intent is null.");
            return;
        }

        // The activity, not the framework, starts the chosen intent, so the result returns to
        // originalActivity under requestCode.
        Intent proxyIntent = ProxyActivityBase.generateProxyIntent(originalActivity, intent);
        if (null == proxyIntent) {
            originalActivity.startActivityForResult(intent, requestCode);
        } else {
            originalActivity.startActivityForResult(proxyIntent, requestCode);
        }
    }

    @AvailableAfterVersion("0.9.6")
    public void startService(Context originalContext, Intent intent) {
        if (null == originalContext) {
            Logger.w(TAG, "startService, original context is null.");
            return;
        }

        if (null == intent) {
            Logger.w(TAG, "startService, intent is null.");
            return;
        }

        // Service intents are rewritten by ProxyServiceBase. When it returns null, the original
        // intent goes to startService unchanged.
        Intent proxyIntent = ProxyServiceBase.generateProxyIntent(originalContext, intent);
        if (null == proxyIntent) {
            originalContext.startService(intent);
        } else {
            originalContext.startService(proxyIntent);
        }
    }

    /**
     * 内部类拦截加载实现
     *
     * @param classNames 指定类加载器加载列表
     */
    private void interceptClassesInner(List<String> classNames) {
        Logger.d(TAG, "Add intercept classes: " + classNames);

        // interceptor is non-null here because both callers run after generateInterceptor. The
        // first call takes the interceptor's current parent as the new loader's parent, then
        // reflection sets interceptor.parent to the new loader. This gives the chain app loader ->
        // interceptor -> customized interceptor -> original parent.
        if (null == customizedInterceptor) {
            Logger.d(TAG, "Create and install customized interceptor");

            // Create interceptor instance for first time
            customizedInterceptor = new CustomizedInterceptor(interceptor.getParent());
            customizedInterceptor.setChildClassLoader(interceptor);
            customizedInterceptor.setClassFinder(interceptor.getClassFinder());

            // Install interceptor
            try {
                // Reflection failures are logged and not rethrown; the class names are still
                // recorded below.
                ReflectionUtil.setFieldValue(customizedInterceptor.getChildClassLoader(), "parent", customizedInterceptor, true);
            } catch (IllegalAccessException e) {
                Logger.e(TAG, "Install customized interceptor failed, illegal access");
            } catch (NoSuchFieldException e) {
                Logger.e(TAG, "Install customized interceptor failed, no such field");
            }
        }

        customizedInterceptor.addInterceptClasses(classNames);
    }

    private Interceptor generateInterceptor() {
        // Starts from the application loader and walks up to the first PathClassLoader. If none is
        // found, the interceptor gets a null parent and no child.
        ClassLoader originLoader = application.getClassLoader();
        originLoader = getPathClassLoader(originLoader);
        // 原容器 -> interceptor -> 原父容器
        Interceptor aInterceptor = new Interceptor(originLoader == null ? null : originLoader.getParent());
        // Recording the child tells injectInterceptor whose parent field to rewrite, and lets it
        // skip installation when the child is null.
        aInterceptor.setChildClassLoader(originLoader);
        return aInterceptor;
    }

    private ClassLoader getPathClassLoader(ClassLoader input) {
        // 沿父链向上查找第一个PathClassLoader
        if (null == input) {
            return null;
        }

        if (! (input instanceof PathClassLoader)) {
            return getPathClassLoader(input.getParent());
        } else {
            Logger.d(TAG, "Get PathClassLoader success: " + input);
            return input;
        }
    }

    private void loadPlugin(PluginClassFinder classFinder, final PluginLoadListener pluginLoadListener) {
        // Observers and parsers are registered before load is called, so they are in place when
        // plugins are loaded. pluginCenter is first assigned here, which is why the gated methods
        // use it only after init.
        ServiceMappingFileParser serviceFileParser = new ServiceMappingFileParser();
        serviceFileParser.setOnServiceListener(serviceCenter);

        pluginCenter = new PluginCenter(application);
        pluginCenter.addObserver(classFinder);
        pluginCenter.addMetaFileParser(serviceFileParser);

        // pluginLoadListener is the callback from init that sets the finished state and notifies
        // the waiting init listeners.
        pluginCenter.load(pluginLoadListener);
    }

    /**
     * 初始化结果侦听者
     */
    public interface OnInitListener {
		/**
		 * 初始化结果
		 * @param success 是否成功
		 */
		void onInit(boolean success);
    }

    /**
     * 插件安装的侦听
     */
    public interface OnCommitPluginListener {
		/**
		 * 提交安装结果
		 * @param success 是否成功
		 */
		void onCommitResult(boolean success);
    }

    /**
     * Callback for findService() method to fetch or get plugin service.
     */
    public interface OnServiceFindListener {
		/**
		 * 查找结果
		 * @param foundService 查找到的结果
		 */
		void onFind(Object foundService);

		/**
		 * 没有找到
		 */
		void onNotFind();
    }

    private void notifyInitResult(boolean success) {
        // Avoid concurrent modification exception
        List<OnInitListener> copiedListeners = new ArrayList<OnInitListener>();
        // Copying and then clearing lets a listener call init again from onInit: its new listener
        // goes into the emptied list instead of the copy being iterated.
        copiedListeners.addAll(initListeners);
        initListeners.clear();

        for (OnInitListener listener : copiedListeners) {
            listener.onInit(success);
        }
    }

    private boolean initHackTool() {
        // Init reflection tool
        try {
            // An AssertionArrayException from defineAndVerify makes this return false, and init
            // then stops with a failure notice.
            SysHacks.defineAndVerify();
        } catch (AssertionArrayException e) {
            Logger.e(TAG, "Init reflection tool failed: ", e);
            return false;
        }
        return true;
    }

    private boolean extractApplication(Context context) {
        Context appContext = context.getApplicationContext();
        // A non-Application context falls back to the current Application, obtained reflectively
        // through the ActivityThread hook that initHackTool defined.
        if (appContext instanceof Application) {
            application = (Application) appContext;
            return true;
        } else {
            Logger.v(TAG, "Cannot get application from context, try get from activity thread");
            try {
                application = (Application) SysHacks.ActivityThread_currentApplication
                        .invoke(SysHacks.ActivityThread.getmClass());
            } catch (InvocationTargetException e) {
                Logger.e(TAG, "Extract application from system failed:", e);
                return false;
            }
        }

        return true;
    }

    private boolean injectInterceptor(Interceptor inter) {
        // No PathClassLoader in the chain (not a dex runtime): no loader to rewire, no plugin can load.
        if (inter.getChildClassLoader() == null) {
            Logger.w(TAG, "No PathClassLoader found, interceptor not installed");
            return true;
        }

        // Install interceptor
        try {
            // Points the PathClassLoader's parent field at the interceptor, so parent delegation
            // from the app loader reaches the interceptor first.
            ReflectionUtil.setFieldValue(inter.getChildClassLoader(), "parent", inter, true);
            return true;
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "Inject interceptor failed, illegal access");
        } catch (NoSuchFieldException e) {
            Logger.e(TAG, "Inject interceptor failed, no such field");
        }

        return false;
    }

    protected boolean substituteClassLoader(ClassLoader classLoader) {
        try {
            // Replaces the class loader held at mBase.mPackageInfo.mClassLoader inside the
            // Application, and returns false if the reflection fails. init does not call this
            // method.
            ReflectionUtil.setFieldValue(ReflectionUtil.getFieldValue(application, "mBase.mPackageInfo", true),
                    "mClassLoader", classLoader, true);

            return true;
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "Substitute classloader failed, illegal access");
        } catch (NoSuchFieldException e) {
            Logger.e(TAG, "Substitute classloader failed, no such field");
        }

        return false;
    }

    @AvailableAfterVersion("0.4.0")
    public String getVersion() {
        return FixedConfig.VERSION;
    }
}
