/*
 * Null-aware helpers for object arrays, plus classifiers that judge an object by its runtime
 * class. Each classifier rejects null with IllegalArgumentException and then defers to ClassUtils.
 */
package com.huawei.ambp.ability.utils;

public final class ObjectUtils {

    /**
     * Keeps nulls at their positions: {1, null, "a"} gives {"1", null, "a"}. A null array gives
     * null, and an empty one gives an empty array.
     */
    public static String[] toStringArray(Object[] args) {
        if (args == null) {
            return null;
        }
        String[] strs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                strs[i] = null;
            } else {
                strs[i] = args[i].toString();
            }
        }
        return strs;
    }

    public static boolean isEmptyArray(Object[] args) {
        return args == null || args.length == 0;
    }

    public static boolean isBasicType(Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException("请传入非空对象");
        }
        // Classifies by obj.getClass(), so a boxed value such as Integer 5 is checked as
        // Integer.class, never as int.class.
        return ClassUtils.isBasicType(obj.getClass());
    }

    public static boolean isWrapperType(Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException("请传入非空对象");
        }
        return ClassUtils.isWrapperType(obj.getClass());
    }

    public static boolean isSerializableType(Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException("请传入非空对象");
        }
        return ClassUtils.isSerializableType(obj.getClass());
    }

    public static boolean isEqual(Object obj1, Object obj2) {
        // Null-safe equality: two nulls are equal, and otherwise obj1.equals decides, so an
        // asymmetric equals follows obj1's class.
        if (obj1 == null) {
            return obj2 == null;
        } else {
            return obj1.equals(obj2);
        }
    }

    public static boolean isCollectionType(Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException("请传入非空对象");
        }
        return ClassUtils.isCollectionType(obj.getClass());
    }

    public static boolean isMapType(Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException("请传入非空对象");
        }
        return ClassUtils.isMapType(obj.getClass());
    }

    public static boolean isEnumType(Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException("请传入非空对象");
        }
        return ClassUtils.isEnumType(obj.getClass());
    }

    /**
     * Bounds-checked varargs access: getOrNull(2, "a", "b") and getOrNull(-1, "a") both give null,
     * so a stored null and a missing index look the same.
     */
    public static Object getOrNull(int idx, Object... objects) {
        if (objects == null) {
            return null;
        }
        if (idx >= objects.length || idx < 0) {
            return null;
        }
        return objects[idx];
    }
}
