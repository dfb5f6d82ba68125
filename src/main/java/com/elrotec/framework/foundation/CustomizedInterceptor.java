/*
 * A class loader placed inside a parent chain. For class names registered through
 * addInterceptClasses, it first asks the PluginClassFinder for an exposed plugin class; for all
 * other names it uses normal parent-first loading. Framework creates it with the Interceptor's
 * parent as its own parent and records the Interceptor as its child. It then reflectively makes it
 * the Interceptor's parent, so lookups that pass through the Interceptor reach it.
 */
package com.elrotec.framework.foundation;

import com.elrotec.framework.plugable.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CustomizedInterceptor extends ClassLoader {
    private static final String TAG = "CustomizedInterceptor";

    /**
     * 需要拦截的类名
     * 命中时，优先从插件中查找该类
     * 否则，交由父加载器加载
     */
    private final Map<String, String> interceptClassMap = new HashMap<String, String>();

    private ClassLoader childClassLoader;

    private PluginClassFinder classFinder = null;

    public CustomizedInterceptor(ClassLoader parentLoader) {
        super(parentLoader);
    }

    void setClassFinder(PluginClassFinder finder) {
        classFinder = finder;
    }

    ClassLoader getChildClassLoader() {
        return childClassLoader;
    }

    void setChildClassLoader(ClassLoader loader) {
        this.childClassLoader = loader;
    }

    /**
     * Each name is stored as both key and value, so a repeated name collapses into one entry. A
     * null list is ignored.
     */
    void addInterceptClasses(List<String> classNames) {
        if (null == classNames) {
            return;
        }

        // Add class names
        for (String name : classNames) {
            interceptClassMap.put(name, name);
        }

        Logger.d(TAG, "After modified, current intercept classes are: "
                + interceptClassMap.values());
    }

    /**
     * Interception needs a class finder and a non-null name. If the finder is unset, the name is
     * not registered, or findExposedClass returns null, the call goes to the standard
     * ClassLoader.loadClass, which delegates to the parent.
     */
    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        if (null != classFinder && null != className) {
            // If given intercept-class is contains in interceptClassMap, then do class
            // interception, else directly do common classload.
            if (interceptClassMap.containsKey(className)) {
                Logger.v(TAG, "Customized interceptor begin to intercept class: " + className);

                Class<?> ret = classFinder.findExposedClass(className, null);
                if (null != ret) {
                    return ret;
                }
            }
        }

        return super.loadClass(className, resolve);
    }

    void status() {
        Logger.d(TAG, "Customized intercept classes: " + interceptClassMap.keySet());
    }
}
