/*
 * Carries one plugin component for a proxy activity or service and calls its methods by
 * reflection. generateProxyIntent packs the plugin class name and extras into an intent for the
 * proxy class. generateRemoteComponent, called by the proxy when it starts, unpacks them, resolves
 * the class through the shared static classFinder and instantiates it with its no-argument
 * constructor. onLifeCycleMethod then finds a declared method by name and parameter types, caches
 * it by name after a first successful call, and swallows failures unless smartTransmitException
 * rethrows a runtime exception.
 */
package com.elrotec.framework.foundation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.ReflectionUtil;
import com.huawei.ambp.ability.utils.strings.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ProxyBase {

    private static final String TAG = "ProxyBase";
    private static final String EXTRA_CLASS = "extra.class";
    private static final String EXTRA_BUNDLE = "extra.bundle";

    /**
     * Shared by every proxy in the process; while it is null, getComponentClass returns null and
     * no plugin component can be created.
     */
    static PluginClassFinder classFinder = null;
    private String remoteClassName = null;
    public Object remoteComponent = null;
    public Bundle extraBundle = null;
    /**
     * Keyed by method name only, so the first method stored under a name is reused for every later
     * call with that name whatever the parameter types.
     */
    private HashMap<String, Method> lifeCycleMethods = new HashMap<String, Method>();

    public String getRemoteClassName() {
        return remoteClassName;
    }

    /**
     * remoteIntent must name an explicit component, since getComponent() is dereferenced directly.
     * The extras travel as one nested bundle under EXTRA_BUNDLE, so generateRemoteComponent can
     * hand them to the plugin unchanged.
     */
    public static Intent generateProxyIntent(Context context, Intent remoteIntent, Class proxyClass) {
        String remoteClassName = remoteIntent.getComponent().getClassName();
        Bundle remoteExtra = remoteIntent.getExtras();
        Intent outcomeIntent = new Intent();
        outcomeIntent.setClass(context, proxyClass);
        outcomeIntent.putExtra(EXTRA_CLASS, remoteClassName);
        outcomeIntent.putExtra(EXTRA_BUNDLE, remoteExtra);
        return outcomeIntent;
    }

    @SuppressWarnings("unchecked")
    private static Class getComponentClass(String className) {
        // A null or empty class name, as from an intent that never went through
        // generateProxyIntent, is logged and rejected.
        if (classFinder == null || StringUtils.isEmpty(className)) {
            Logger.e(TAG, "Cannot get component class: "
                    + className + ", classFinder: " + classFinder);
            return null;
        }

        Class cls = classFinder.findAllClass(className, null);
        if (cls == null) {
            Logger.e(TAG, "Cannot find component class: " + className);
        }

        return cls;
    }

    public Object generateRemoteComponent(Intent remoteIntent) {
        if (remoteIntent == null) {
            return null;
        }

        // Both fields are set before the lookup, so getRemoteClassName reports the requested name
        // even when creation later fails.
        remoteClassName = remoteIntent.getStringExtra(EXTRA_CLASS);
        extraBundle = remoteIntent.getBundleExtra(EXTRA_BUNDLE);
        Logger.d(TAG, "Begin to generate remote component, remoteClassName: "
                + remoteClassName + ", extraBundle: " + extraBundle);
        Class remoteComponentCls = getComponentClass(remoteClassName);
        if (remoteComponentCls == null) {
            Logger.e(TAG, "Generate remote component failed, remoteComponentCls is null.");
            return null;
        }

        // newInstance needs an accessible no-argument constructor; on either caught failure
        // remoteComponent keeps its previous value, null for a fresh ProxyBase, and that value is
        // returned.
        try {
            remoteComponent = remoteComponentCls.newInstance();
        } catch(InstantiationException e) {
            Logger.e(TAG, "Generate remote component failed, instantiation exception");
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "Generate remote component failed, illegal access");
        }

        return remoteComponent;
    }

    public Object onLifeCycleMethod(String methodName, Class[] paramTypes, Object[] params) {

        // If either array is null, both become empty, so callers pass null, null for no-argument
        // methods.
        if (paramTypes == null || params == null) {
            paramTypes = new Class[] {};
            params = new Object[] {};
        }

        // registered method
        Method method = getRegisteredMethod(methodName);
        // A cached method is invoked with the new arguments without checking the parameter types
        // again.
        if (method != null) {
            try {
                return method.invoke(remoteComponent, params);
            } catch (Exception e) {
                Logger.w(TAG, "Invoke method [" + methodName + "] failed:", e);
                smartTransmitException(e, methodName);
                return null;
            }
        }

        // acquire method from implementation
        try {
            // setAccessible lets non-public plugin methods, such as protected onStart overrides,
            // be invoked. The method is cached only after invoke returns, so one that throws is
            // looked up again on the next call.
            method = ReflectionUtil.getDeclaredMethod(remoteComponent.getClass(), methodName, paramTypes);
            method.setAccessible(true);
            Object outcome = method.invoke(remoteComponent, params);
            registerMethod(methodName, method);
            return outcome;
        } catch (NoSuchMethodException e) {
            Logger.i(TAG, "Invoke method [" + methodName + "] failed, "
                    + "NoSuchMethodException in remote: " + remoteClassName);
            return null;
        } catch (Exception e) {
            Logger.i(TAG, "Invoke method [" + methodName + "] failed, exception in remote: "
                    + remoteClassName + ", remoteComponent: " + remoteComponent, e);
            smartTransmitException(e, methodName);
            return null;
        }
    }

    private void registerMethod(String methodName, Method method) {
        if (lifeCycleMethods == null || method == null) {
            return;
        }
        // The first registration wins; a later call never replaces a cached method.
        if (!lifeCycleMethods.containsKey(methodName)) {
            lifeCycleMethods.put(methodName, method);
        }
    }

    private Method getRegisteredMethod(String methodName) {
        if (lifeCycleMethods == null) {
            return null;
        }
        if (lifeCycleMethods.containsKey(methodName)) {
            return lifeCycleMethods.get(methodName);
        }

        return null;
    }

    /**
     * Unwraps a runtime exception thrown inside the plugin method from its
     * InvocationTargetException; checked exceptions, and wrappers around checked causes, are
     * dropped. Example: a plugin onStart throwing IllegalStateException arrives wrapped, is
     * unwrapped here, and is rethrown if needTransmitException returns true.
     */
    private void smartTransmitException(Exception e, String methodName) {
        if (e instanceof InvocationTargetException && e.getCause() instanceof RuntimeException) {
            e = (RuntimeException) e.getCause();
        }
        if (!(e instanceof RuntimeException)) {
            return;
        }

        if (needTransmitException((RuntimeException)e, methodName)) {
            throw (RuntimeException)e;
        }
    }

    /**
     * Returns true at the first stack frame whose method name equals methodName, whatever class
     * that frame belongs to; a null trace returns false.
     */
    private boolean needTransmitException(Exception e, String methodName) {
        // only exception thrown from customized implementation
        // should be transmitted to caller
        // otherwise, that should be swallowed.
        StackTraceElement[] e_stack = e.getStackTrace();
        if (e_stack == null) {
            Logger.v(TAG, "Cannot get stack trace from exception, method: "
                    + methodName + ", class: " + remoteComponent.getClass().getName(), e);
            return false;
        }

        for (int i = 0; i < e_stack.length; i++) {
            if (e_stack[i].getMethodName().equals(methodName)) {
                Logger.v(TAG, "Exception is throw from customized method: "
                        + methodName + ", class: " + remoteComponent.getClass().getName(), e);
                return true;
            }
        }

        return false;
    }

}
