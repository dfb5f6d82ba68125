/*
 * Routes class loading so that names under the com.elrotec.plugable.api package are answered from
 * classes found in the loaded plugins, while every other name goes through normal parent
 * delegation. A PluginClassFinder must be set before any name is redirected, and each redirected
 * hit is reported to the optional observer.
 */
package com.elrotec.framework.foundation;

/**
 * the exposed classes will reference to the interface in the host apk, <br>
 * it may cause error when find class in the interface jar which located in host apk,
 * so we use Interceptor to load exposed classes, whose package is "com.elrotec.plugable.api".
 */
class Interceptor extends ClassLoader {
    private ClassLoader childClassLoader;
    private InterceptObserver observer = null;
    /**
     * Null until setClassFinder is called; while it is null, loadClass redirects no name.
     */
    private PluginClassFinder classFinder = null;

    public Interceptor(ClassLoader parent) {
        super(parent);
    }
    
    void setClassFinder(PluginClassFinder classFinder) {
        this.classFinder = classFinder;
    }
    
    PluginClassFinder getClassFinder() {
        return classFinder;
    }
    
    void setObserver(InterceptObserver observer) {
        this.observer = observer;
    }
    
    ClassLoader getChildClassLoader() {
        return childClassLoader;
    }

    void setChildClassLoader(ClassLoader childClassLoader) {
        this.childClassLoader = childClassLoader;
    }
    
    private void notifyObserver(Class exposeClass) {
        if (observer != null) {
            observer.onExposedClassFound(exposeClass);
        }
    }

    /**
     * Passes a null plugin name, so every plugin is searched and the finder caches the hit. On a
     * miss it falls back to super.loadClass, so an API class that no plugin has still loads from
     * the parent.
     */
    @Override
    protected Class<?> loadClass(String classname, boolean resolve) throws ClassNotFoundException {
        if (classname.startsWith("com.elrotec.plugable.api") && classFinder != null) {
            Class cls = classFinder.findExposedClass(classname, null);
            if (cls != null) {
                notifyObserver(cls);
                return cls;
            }
        }

        return super.loadClass(classname, resolve);
    }

    public interface InterceptObserver {
        void onExposedClassFound(Class cls);
    }

}
