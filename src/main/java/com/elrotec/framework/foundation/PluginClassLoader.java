/*
 * Loads one plugin's dex and records which plugin it belongs to; the caller sets that info after
 * construction.
 */
package com.elrotec.framework.foundation;

import dalvik.system.DexClassLoader;

/**
 * PluginClassLoader loads the plugin class using dex.<br>
 * 
 */
class PluginClassLoader extends DexClassLoader {
    PluginDetailInfo pluginDetailInfo;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String libraryPath,
            ClassLoader parent) {
        super(dexPath, optimizedDirectory, libraryPath, parent);
    }

    /**
     * Calls findClass directly, so only this plugin's dex is searched and the parent is never
     * asked; a miss returns null.
     */
    public Class searchClass(String className) {
        Class resultCls = null;

        try {
            resultCls = findClass(className);
        } catch (ClassNotFoundException e) {
            // the class is not in this plugin, report it as null.
        }

        return resultCls;
    }

}
