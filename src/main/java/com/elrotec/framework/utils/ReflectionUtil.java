/*
 * Resolves dotted field paths one step at a time. At each step it searches the current value's
 * runtime class, then its superclasses, for a declared field of that name.
 */
package com.elrotec.framework.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Field and method access by name through reflection, including private members of superclasses.
 */
public final class ReflectionUtil {
    private ReflectionUtil() {
    }

    /** The field declared by the class or its nearest superclass. */
    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        // The first match wins, so a field redeclared in a subclass hides the superclass field of
        // the same name.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // try the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Value of a field path such as "mBase.mPackageInfo"; force also reaches private fields.
     */
    public static Object getFieldValue(Object target, String fieldPath, boolean force)
            throws NoSuchFieldException, IllegalAccessException {
        Object value = target;
        for (String name : fieldPath.split("\\.")) {
            // A null link anywhere in the path, including a null target, is reported as
            // NoSuchFieldException naming the whole path.
            if (value == null) {
                throw new NoSuchFieldException(fieldPath);
            }
            Field field = findField(value.getClass(), name);
            // With force false the accessible flag is switched off, so reading a private field
            // throws IllegalAccessException.
            field.setAccessible(force);
            value = field.get(value);
        }
        return value;
    }

    /** Sets the last field of the path on the object the path's earlier fields lead to. */
    public static void setFieldValue(Object target, String fieldPath, Object value, boolean force)
            throws NoSuchFieldException, IllegalAccessException {
        int dot = fieldPath.lastIndexOf('.');
        // For "mBase.mPackageInfo" the owner is the value of mBase, and mPackageInfo is then set
        // on it; a path without a dot sets the field on target itself.
        Object owner = dot < 0 ? target : getFieldValue(target, fieldPath.substring(0, dot), force);
        if (owner == null) {
            throw new NoSuchFieldException(fieldPath);
        }
        Field field = findField(owner.getClass(), fieldPath.substring(dot + 1));
        field.setAccessible(force);
        field.set(owner, value);
    }

    public static Method getDeclaredMethod(Class<?> clazz, String name, Class<?>... paramTypes)
            throws NoSuchMethodException {
        return clazz.getDeclaredMethod(name, paramTypes);
    }
}
