/*
 * Registry that maps service names to ServiceInfo records and creates each implementation on first
 * request. Records come from two sources: onParsed receives entries from a mapping-file parser,
 * while onExposedClassFound and a findService miss read the ExposedService annotation of an
 * interface class. findService normalizes names under the api package, checks the interface and
 * minimum version, and builds the instance through the first of three constructor shapes that
 * succeeds, caching it on the record. Every read and write of the map happens while holding lock.
 * A named service can also be stored under the interface's default short name as an alias.
 */
package com.elrotec.framework.foundation;

import android.content.Context;

import com.elrotec.framework.plugable.Logger;
import com.huawei.ambp.ability.utils.strings.StringUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/* package */ class ServiceCenter implements Interceptor.InterceptObserver, 
        ServiceMappingFileParser.OnServiceMappingParseListener {

    /**
     * Registry of services by name; the map is read and changed under lock.
     */
    private static final String TAG = "ServiceCenter";

    /**
     * Several keys can point to one ServiceInfo, because an alias shares the record and therefore
     * its cached instance.
     */
    private final HashMap<String, ServiceInfo> service2ServiceInfo = new HashMap<String, ServiceInfo>();
    private final Object lock = new Object();
    private Context context;
    private PluginClassFinder classFinder;

    /**
     * context is passed to implementation constructors of the (Context) and (Context, PluginInfo)
     * shapes; classFinder resolves interfaces and implementations.
     */
    ServiceCenter(Context context, PluginClassFinder classFinder) {
        this.context = context;
        this.classFinder = classFinder;
    }

    /**
     * 当Exposed类被找到时，这个回调会被调用
     */
    @Override
    public void onExposedClassFound(Class exposedClass) {
        // Runs the same annotation handling that findService uses on a miss, under the same lock.
        synchronized (lock) {
            processExposedClass(exposedClass);
        }
    }

    /**
     * 当到一个新的Service配置解析完毕时，此回调会被调用
     */
    @Override
    public void onParsed(ServiceMappingFileParser.ServiceMapping mapping) {
        synchronized (lock) {
            // With "com.elrotec.plugable.api.Foo" as the api, the default name is ".Foo".
            String defaultServiceName = getDefaultServiceName(mapping.api);
            // Without a service name, the entry is stored only under the default name. With one,
            // the default name is added as an alias only if nothing is stored there yet, so the
            // first named mapping for an api becomes its default.
            if (StringUtils.isEmpty(mapping.service)) {
                ServiceInfo serviceInfo = ServiceInfo.
                        newInstance(defaultServiceName, mapping.api, mapping.impl, 
                                mapping.version, mapping.pluginName);
                registerService(serviceInfo, null);
                return;
            }

            Object defaultServiceInfo = service2ServiceInfo.get(defaultServiceName);
            ServiceInfo serviceInfo = ServiceInfo.
                    newInstance(mapping.service, mapping.api, mapping.impl,
                            mapping.version, mapping.pluginName);
            registerService(serviceInfo, defaultServiceInfo == null ? defaultServiceName : null);
        }
    }

    /**
     * 查找一个Service
     */
    Object findService(String serviceName, String interfaceName, int version) {
        // Example: an empty serviceName with interfaceName "Foo" looks up the key ".Foo", the same
        // key getDefaultServiceName produces from the full interface name.
        if (StringUtils.isEmpty(interfaceName)) {
            Logger.i(TAG, "Find service failed, interface name cannot be null");
            return null;
        }

        if (StringUtils.isEmpty(serviceName)) {
            serviceName = getStrictShortName(interfaceName);
            Logger.d(TAG, "Service name is empty, find default service: " + serviceName);
        }

        // Both "Foo" and ".Foo" become "com.elrotec.plugable.api.Foo".
        interfaceName = getInterfaceFullName(interfaceName);

        synchronized (lock) {
            ServiceInfo serviceInfo = service2ServiceInfo.get(serviceName);
            // On a miss, the interface's annotation is registered and the lookup is repeated once;
            // a name the annotation does not list still fails.
            if (serviceInfo == null) {
                // register to center
                Class exposedClass = classFinder.findExposedClass(interfaceName, null);
                if (exposedClass == null) {
                    Logger.i(TAG, "Find service failed, cannot found exposed class: "
                            + interfaceName);
                    return null;
                }

                processExposedClass(exposedClass);

                serviceInfo = service2ServiceInfo.get(serviceName);
                if (serviceInfo == null) {
                    Logger.i(TAG, "Find service failed, cannot found service info: "
                            + serviceName);
                    return null;
                }
            }

            // The record must belong to the requested interface, so a name used by another api is
            // not returned for this one.
            if (!serviceInfo.api.equals(interfaceName)) {
                Logger.i(TAG, "Find service failed, "
                        + "service interface not match input: " + interfaceName);
                return null;
            }

            // version is a minimum: a record with version 3 satisfies requests for 1 to 3 and
            // fails a request for 4.
            if (serviceInfo.version < version) {
                Logger.i(TAG, "Find service failed, service version too old, "
                    + "service: " + serviceName
                    + ", need: " + version
                    + ", found: " + serviceInfo.version);
                return null;
            }

            // If every constructor shape fails, instance stays null and null is returned; the next
            // call tries to build it again.
            if (serviceInfo.instance == null) {
                // instantiate service
                generateServiceInstance(serviceInfo);
            }

            return serviceInfo.instance;
        }
    }

    /**
     * Logs each key with its record while holding the lock; alias keys appear as separate entries
     * for the same record.
     */
    void status() {
        Logger.d(TAG, "Service center status begin to output");
        synchronized (lock) {
            Iterator<Map.Entry<String, ServiceInfo>> iter = service2ServiceInfo.entrySet().iterator();
            Map.Entry<String, ServiceInfo> entry;
            while (iter.hasNext()) {
                entry = iter.next();
                Logger.d(TAG, entry.getKey() + " -> " + entry.getValue());
            }
        }
        Logger.d(TAG, "Service center status end output");
    }

    private void processExposedClass(Class exposedClass) {
    // Pairs name[i] with impl[i], so extra names without an impl are ignored. With no names, only
    // impl[0] is registered, under the default name. With names, the first also gets the default
    // name as an alias. Records built here have no plugin name, so later class lookups pass null
    // for it.
    ExposedService exposedService = (ExposedService)exposedClass.getAnnotation(ExposedService.class);
    if (exposedService == null) {
        Logger.v(TAG, "No annotation found from exposed class: " + exposedClass.getName());
        return;
    }

    String[] names = exposedService.name();
    String[] impls = exposedService.impl();
    int version = exposedService.version();
    if (impls == null || impls.length == 0) {
        Logger.d(TAG, "Cannot find impl from annotation, class: " + exposedClass.getName());
        return;
    }

    String defaultServiceName = getDefaultServiceName(exposedClass.getName());
    if (names == null || names.length == 0) {
        // register default service
        ServiceInfo serviceInfo = ServiceInfo.
                newInstance(defaultServiceName, exposedClass.getName(), 
                        impls[0], version, null);
        registerService(serviceInfo, null);
    } else {
            for (int i = 0; i < names.length; i++) {
                if (i >= impls.length) {
                    break;
                }

                ServiceInfo serviceInfo = ServiceInfo.
                        newInstance(names[i], exposedClass.getName(),
                                impls[i], version, null);
                registerService(serviceInfo, i == 0 ? defaultServiceName : null);
            }
        }
    }

    /**
     * Removes the api package prefix wherever it occurs; the leading dot of the remainder stays,
     * so the result matches the keys getStrictShortName produces.
     */
    private String getDefaultServiceName(String interfaceName) {
        return interfaceName.replace("com.elrotec.plugable.api", "");
    }

    private String getInterfaceFullName(String interfaceName) {
        return "com.elrotec.plugable.api" + getStrictShortName(interfaceName);
    }

    /**
     * Ensures exactly one leading dot: "Foo" and ".Foo" both give ".Foo".
     */
    private String getStrictShortName(String interfaceName) {
        if (interfaceName.startsWith(".")) {
            return interfaceName;
        }

        return "." + interfaceName;
    }

    /**
     * Resolves the interface and the impl within the record's plugin, then tries constructors from
     * richest to plainest. Returns false when classFinder is null or either class is missing;
     * findService ignores the result and checks instance instead.
     */
    private boolean generateServiceInstance(ServiceInfo serviceInfo) {
        if (classFinder == null) {
            return false;
        }

        // exposed class
        Class exposedClass = classFinder.findExposedClass(serviceInfo.api, serviceInfo.pluginName);
        if (exposedClass == null) {
            Logger.v(TAG, "Generate service instance failed, "
                    + "not found exposed class: "
                    + serviceInfo.api + ", plugin: " + serviceInfo.pluginName);
            return false;
        }

        // impl class
        PluginClassFinder.FindResultBundle bundle = classFinder.findClassBundle(serviceInfo.impl, serviceInfo.pluginName);
        if (bundle == null) {
            Logger.v(TAG, "Generate service instance failed, "
                    + "not found impl class: "
                    + serviceInfo.impl + ", plugin: " + serviceInfo.pluginName);
            return false;
        }

        // generate service instance
        if (tryConstructorV3(serviceInfo, bundle.clazz, bundle.extra)) {
            return true;
        }

        if (tryConstructorV2(serviceInfo, bundle.clazz)) {
            return true;
        }

        if (tryConstructorV1(serviceInfo, bundle.clazz)) {
            return true;
        }

        return false;
    }

    /**
     * Needs an accessible no-argument constructor; this is the last shape tried.
     */
    private boolean tryConstructorV1(ServiceInfo serviceInfo, Class implClass) {
        try {
            Logger.d(TAG, "Try constructor v1: " + implClass.getName());
            serviceInfo.instance = implClass.newInstance();
            return true;
        } catch (InstantiationException e) {
            Logger.d(TAG, "Constructor v1 negative, instantiation drop");
        } catch (IllegalAccessException e) {
            Logger.d(TAG, "Constructor v1 negative, illegal access");
        }

        return false;
    }

    private boolean tryConstructorV2(ServiceInfo serviceInfo, Class implClass) {
        Class[] classes = new Class[]{
                Context.class,
        };
        try {
            Logger.d(TAG, "Try constructor v2: " + implClass.getName());
            // getConstructor only finds public constructors, so a non-public (Context) constructor
            // falls through to the next shape.
            Constructor constructor = implClass.getConstructor(classes);
            serviceInfo.instance = constructor.newInstance(context);
            return true;
        } catch (NoSuchMethodException e) {
            Logger.d(TAG, "Constructor v2 negative, no such method");
        } catch (InvocationTargetException e) {
            Logger.d(TAG, "Constructor v2 negative, invoke target drop");
        } catch (InstantiationException e) {
            Logger.d(TAG, "Constructor v2 negative, instantiation drop");
        } catch (IllegalAccessException e) {
            Logger.d(TAG, "Constructor v2 negative, illegal access");
        }

        return false;
    }

    /**
     * detailInfo comes from the found class bundle and is converted with toInfo to fill the
     * PluginInfo parameter.
     */
    private boolean tryConstructorV3(ServiceInfo serviceInfo, Class implClass, PluginDetailInfo detailInfo) {
        Class[] classes = new Class[] {
                Context.class,
                PluginInfo.class,
        };

        try {
            Logger.d(TAG, "Try constructor v3: " + implClass.getName());
            Constructor constructor = implClass.getConstructor(classes);
            serviceInfo.instance = constructor.newInstance(context,
                    detailInfo.toInfo());
            return true;
        } catch (NoSuchMethodException e) {
            Logger.d(TAG, "Constructor v3 negative, no such method");
        } catch (InvocationTargetException e) {
            Logger.d(TAG, "Constructor v3 negative, invoke target drop");
        } catch (InstantiationException e) {
            Logger.d(TAG, "Constructor v3 negative, instantiation drop");
        } catch (IllegalAccessException e) {
            Logger.d(TAG, "Constructor v3 negative, illegal access");
        }

        return false;
    }

    /**
     * A record replaces one with the same name only when its version is strictly higher; for
     * example, an existing version 2 blocks a new version 2 but not version 3. The alias is
     * written without that check, but only when the main name was written.
     */
    private void registerService(ServiceInfo serviceInfo, String alias) {
        if (serviceInfo == null) {
            return;
        }

        ServiceInfo old = service2ServiceInfo.get(serviceInfo.name);
        if (old != null) {
            if (old.version >= serviceInfo.version) {
                // same or newer service already registered
                return;
            }
        }

        Logger.v(TAG, "Register service: " + serviceInfo.name
                + ", api: " + serviceInfo.api
                + ", impl: " + serviceInfo.impl
                + ", version: " + serviceInfo.version);
        service2ServiceInfo.put(serviceInfo.name, serviceInfo);
        if (alias != null) {
            Logger.v(TAG, "Register service: " + alias
                    + ", api: " + serviceInfo.api
                    + ", impl: " + serviceInfo.impl
                    + ", version: " + serviceInfo.version);
            service2ServiceInfo.put(alias, serviceInfo);
        }
    }

    /**
     * A mutable record shared by every key that maps to it; findService fills instance on first
     * use.
     */
    private static class ServiceInfo {
        String name;
        String api;
        String impl;
        int version;
        String pluginName;

        Object instance;

        private static ServiceInfo newInstance(String name, String api, String impl,
                                               int version, String pluginName) {
            ServiceInfo obj = new ServiceInfo();
            obj.name = name;
            obj.api = api;
            obj.impl = impl;
            obj.version = version;
            obj.pluginName = pluginName;
            return obj;
        }

        String description() {
            return "{name: " + name
                    + ", api: " + api
                    + ", impl: " + impl
                    + ", version: " + version
                    + ", pluginName: " + pluginName + "}";
        }
    }

}
