/*
 * Finds classes across all activated plugins by asking each plugin's class loader in turn, in the
 * order PluginCenter delivered them. findExposedClass adds a cache keyed by class name, and
 * findClassBundle also returns the plugin info that supplied the class.
 */
package com.elrotec.framework.foundation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PluginClassFinder implements PluginCenter.PluginObserver {
    private List<PluginClassLoader> pluginClsLoaders = new ArrayList<PluginClassLoader>();
    /**
     * Keyed by class name only, so a cached hit is returned whatever plugin name is passed.
     */
    private HashMap<String, Class> exposedClasses = new HashMap<String, Class>();

    @Override
    public void onPluginInstalled(PluginClassLoader pluginClassLoader) {
        pluginClsLoaders.add(pluginClassLoader);
    }

    Class findExposedClass(String className, String pluginName) {
        Class cls = exposedClasses.get(className);
        if (cls != null) {
            return cls;
        }

        cls = findAllClass(className, pluginName);
        if (cls != null) {
            exposedClasses.put(className, cls);
        }

        return cls;
    }

    public Class findAllClass(String className, String pluginName) {
        FindResultBundle bundle = findClassBundle(className, pluginName);
        return bundle == null? null : bundle.clazz;
    }

    /**
     * With a hint, only the first loader whose plugin name equals it is searched, and a miss there
     * returns null without trying other plugins. Without a hint, every loader is tried.
     */
    FindResultBundle findClassBundle(String className, String hintPluginName) {
        if (hintPluginName == null) {
            return findClassBundle(className);
        }
        for (PluginClassLoader pClsLoad : pluginClsLoaders) {
            // hint plugin name is provided, so get it first.
            if (hintPluginName.equals(pClsLoad.pluginDetailInfo.getPluginName())) {
                Class resultCls = pClsLoad.searchClass(className);

                if (resultCls != null) {
                    FindResultBundle bundle = new FindResultBundle();
                    bundle.clazz = resultCls;
                    bundle.extra = pClsLoad.pluginDetailInfo;
                    return bundle;
                }

                break;
            }
        }

        return null;
    }

    private FindResultBundle findClassBundle(String className) {
        // The first loader that has the class wins, so an earlier plugin shadows a later one with
        // the same class name.
        for (PluginClassLoader pClsLoad : pluginClsLoaders) {
            Class resultCls = pClsLoad.searchClass(className);
            if (resultCls != null) {
                FindResultBundle bundle = new FindResultBundle();
                bundle.clazz = resultCls;
                bundle.extra = pClsLoad.pluginDetailInfo;
                return bundle;
            }
        }
        return null;
    }

    static class FindResultBundle {
        Class clazz;
        PluginDetailInfo extra;
    }
}
