/*
 * Holds static reflective handles for ActivityThread, ContextImpl and LoadedApk and fills them in
 * one synchronized pass. HackedClass, HackedMethod and HackedField wrap a Class, Method or Field
 * whose lookup may have failed. Each failure goes into one shared AssertionArrayException instead
 * of throwing at once. AndroidHack and InstrumentationHook use the public handles only after
 * defineAndVerify has returned normally.
 */
package com.elrotec.framework.hack;

import android.app.Instrumentation;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflective handles on the android internals the framework rewires: the activity thread, its
 * instrumentation, and the resources held by ContextImpl and LoadedApk.
 * defineAndVerify looks them all up once; until then every handle is null.
 */
public class SysHacks {
    public static HackedClass<Object> ActivityThread;
    public static HackedMethod ActivityThread_currentActivityThread;
    public static HackedMethod ActivityThread_currentApplication;
    public static HackedField<Object, Instrumentation> ActivityThread_mInstrumentation;

    public static HackedClass<Object> ContextImpl;
    public static HackedField<Object, Resources> ContextImpl_mResources;
    public static HackedField<Object, Resources.Theme> ContextImpl_mTheme;
    public static HackedField<Object, Object> ContextImpl_mPackageInfo;

    public static HackedClass<Object> LoadedApk;
    public static HackedField<Object, Resources> LoadedApk_mResources;

    /**
     * Set only after a pass with no failures, so a failed pass is repeated in full on the next
     * call.
     */
    private static boolean defined = false;

    /**
     * Looks up every handle; throws with the list of all that are missing, so a system whose
     * internals differ is refused before anything is changed.
     */
    public static synchronized void defineAndVerify() throws AssertionArrayException {
        if (defined) {
            return;
        }

        AssertionArrayException failures = new AssertionArrayException("Hack assertion failed");

        // A missing class still yields a HackedClass holding null, so the method and field lookups
        // on it also run and each adds its own failure.
        ActivityThread = HackedClass.into("android.app.ActivityThread", failures);
        ActivityThread_currentActivityThread = ActivityThread.method("currentActivityThread", failures);
        ActivityThread_currentApplication = ActivityThread.method("currentApplication", failures);
        ActivityThread_mInstrumentation = ActivityThread.field("mInstrumentation", Instrumentation.class, failures);

        ContextImpl = HackedClass.into("android.app.ContextImpl", failures);
        ContextImpl_mResources = ContextImpl.field("mResources", Resources.class, failures);
        ContextImpl_mTheme = ContextImpl.field("mTheme", Resources.Theme.class, failures);
        // Typed as Object because the package-info class is reached only through reflection; any
        // field type passes the Object check.
        ContextImpl_mPackageInfo = ContextImpl.field("mPackageInfo", Object.class, failures);

        LoadedApk = HackedClass.into("android.app.LoadedApk", failures);
        LoadedApk_mResources = LoadedApk.field("mResources", Resources.class, failures);

        if (!failures.isEmpty()) {
            // The handles stay assigned even after a failed pass, holding null methods or fields
            // where lookups failed.
            throw failures;
        }
        defined = true;
    }

    public static class HackedClass<C> {
        private final Class<C> mClass;

        HackedClass(Class<C> clazz) {
            mClass = clazz;
        }

        @SuppressWarnings("unchecked")
        static HackedClass<Object> into(String className, AssertionArrayException failures) {
            try {
                return new HackedClass<Object>((Class<Object>) Class.forName(className));
            } catch (ClassNotFoundException e) {
                failures.addFailure("class " + className);
                return new HackedClass<Object>(null);
            }
        }

        public Class<C> getmClass() {
            return mClass;
        }

        /**
         * With no paramTypes only a no-argument method matches; getDeclaredMethod looks at this
         * class alone, not at its superclasses.
         */
        HackedMethod method(String name, AssertionArrayException failures, Class<?>... paramTypes) {
            Method method = null;
            if (mClass != null) {
                try {
                    method = mClass.getDeclaredMethod(name, paramTypes);
                    // Made accessible so non-public members can be invoked; any exception during
                    // lookup counts the method as missing.
                    method.setAccessible(true);
                } catch (Exception e) {
                    method = null;
                }
            }
            if (method == null) {
                // The text names the owner through Class.toString, e.g. "method class
                // android.app.ActivityThread.currentActivityThread", or "null" when the class was
                // not found.
                failures.addFailure("method " + mClass + "." + name);
            }
            return new HackedMethod(method);
        }

        <T> HackedField<C, T> field(String name, Class<T> type, AssertionArrayException failures) {
            Field field = null;
            if (mClass != null) {
                try {
                    field = mClass.getDeclaredField(name);
                    field.setAccessible(true);
                    // A field whose declared type cannot be assigned to the requested type also
                    // counts as missing; e.g. a ContextImpl.mResources not of type Resources is
                    // rejected.
                    if (!type.isAssignableFrom(field.getType())) {
                        field = null;
                    }
                } catch (Exception e) {
                    field = null;
                }
            }
            if (field == null) {
                failures.addFailure("field " + mClass + "." + name);
            }
            return new HackedField<C, T>(field);
        }
    }

    public static class HackedMethod {
        private final Method mMethod;

        HackedMethod(Method method) {
            mMethod = method;
        }

        /** The receiver is ignored for static methods. */
        public Object invoke(Object receiver, Object... args) throws InvocationTargetException {
            try {
                return mMethod.invoke(receiver, args);
            } catch (IllegalAccessException e) {
                throw new InvocationTargetException(e);
            }
        }
    }

    public static class HackedField<C, T> {
        private final Field mField;

        HackedField(Field field) {
            mField = field;
        }

        @SuppressWarnings("unchecked")
        public T get(C instance) throws IllegalAccessException {
            // The unchecked cast holds because the field's type was checked against T when the
            // handle was made.
            return (T) mField.get(instance);
        }

        public void set(C instance, T value) throws IllegalAccessException {
            // instance must be of the hacked class, or Field.set throws IllegalArgumentException.
            mField.set(instance, value);
        }
    }
}
