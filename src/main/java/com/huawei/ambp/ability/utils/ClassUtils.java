/*
 * Reflection toolkit for inspecting beans. Field reads and writes delegate to ReflectionUtil and
 * turn any exception into null or false. invokeMethod walks the class chain, and getAllFields and
 * the getter and setter finders derive accessor names from fields. The is*Type predicates classify
 * a Class. Nothing is cached: each call reflects anew.
 */
package com.huawei.ambp.ability.utils;

import com.elrotec.framework.utils.ReflectionUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Reflection helpers: type checks, field access by name, bean getters and setters.
 */
public final class ClassUtils {
    /**
     * Exactly the eight primitive wrappers; Void is not listed, so isWrapperType(Void.class) is
     * false.
     */
    private static final List<Class<?>> WRAPPERS = Arrays.<Class<?>>asList(Boolean.class, Character.class,
            Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class);

    private ClassUtils() {
    }

    /** A field's value by name (private and inherited fields too), or null when it cannot be read. */
    public static Object getFieldValue(Object obj, String fieldName) {
        // Any exception, including a missing field or an access error, maps to null, so a null
        // result cannot be told apart from a field that holds null.
        try {
            return ReflectionUtil.getFieldValue(obj, fieldName, true);
        } catch (Exception e) {
            return null;
        }
    }

    /** Sets a field by name; false when there is no such field or it cannot be set. */
    public static boolean setFieldValue(Object obj, String fieldName, Object value) {
        // A failure of any kind becomes false.
        try {
            ReflectionUtil.setFieldValue(obj, fieldName, value, true);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Calls a method declared by the object's class or a superclass; null when that fails. */
    public static Object invokeMethod(Object obj, String methodName, Class<?>[] paramTypes, Object[] args) {
        // Walks up from the runtime class, so a private method in a superclass is still found; the
        // first class that declares the method wins, which is the most derived override.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                // paramTypes must match exactly, because getDeclaredMethod does no widening or
                // boxing: an int parameter needs int.class, not Integer.class.
                Method method = c.getDeclaredMethod(methodName, paramTypes);
                method.setAccessible(true);
                return method.invoke(obj, args);
            } catch (NoSuchMethodException e) {
                // try the superclass
            } catch (Exception e) {
                // Any other failure, including an exception thrown by the method itself (wrapped
                // in InvocationTargetException), returns null, the same as a method that returned
                // null or void.
                return null;
            }
        }
        return null;
    }

    /** Declared fields of the class first, then of each superclass up to Object. */
    public static List<Field[]> getAllFields(Class<?> clazz) {
        List<Field[]> fields = new ArrayList<Field[]>();
        // Stops before Object, so its fields are left out; an interface or primitive has a null
        // superclass and yields only its own fields.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            fields.add(c.getDeclaredFields());
        }
        return fields;
    }

    private static String capitalized(Field field) {
        String name = field.getName();
        // Field "url" gives "Url", so the accessors looked up are getUrl, isUrl and setUrl.
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /** getX(), or isX() for a boolean field. */
    public static Method getGetterMethod(Field field) throws NoSuchMethodException {
        Class<?> owner = field.getDeclaringClass();
        // Only a primitive boolean tries isX first; a Boolean field goes straight to getX.
        if (field.getType() == boolean.class) {
            try {
                // getMethod finds only public methods, inherited ones included, so a private
                // getter is never found.
                return owner.getMethod("is" + capitalized(field));
            } catch (NoSuchMethodException e) {
                // fall back to getX()
            }
        }
        // Throws NoSuchMethodException when neither accessor exists.
        return owner.getMethod("get" + capitalized(field));
    }

    /** setX(type). */
    public static Method getSetterMethod(Field field) throws NoSuchMethodException {
        // The parameter type must equal the field type exactly, so setX(Integer) is not matched
        // for an int field.
        return field.getDeclaringClass().getMethod("set" + capitalized(field), field.getType());
    }

    public static boolean isBasicType(Class<?> clazz) {
        // isPrimitive is also true for void.class.
        return clazz.isPrimitive();
    }

    public static boolean isWrapperType(Class<?> clazz) {
        return WRAPPERS.contains(clazz);
    }

    /** Values stored as one column or one text node: primitives, wrappers, text, byte arrays. */
    public static boolean isSimpleType(Class<?> clazz) {
        // String, StringBuilder and any other CharSequence count; other arrays, such as char[], do
        // not.
        return isBasicType(clazz) || isWrapperType(clazz) || CharSequence.class.isAssignableFrom(clazz)
                || clazz == byte[].class;
    }

    /**
     * Wrappers, String and many collections implement Serializable, so this overlaps the other
     * predicates; the order in which a caller tests them decides the category.
     */
    public static boolean isSerializableType(Class<?> clazz) {
        return Serializable.class.isAssignableFrom(clazz);
    }

    public static boolean isCollectionType(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }

    public static boolean isMapType(Class<?> clazz) {
        return Map.class.isAssignableFrom(clazz);
    }

    /**
     * isEnum is false for an enum constant that has a body, because its class is an anonymous
     * subclass.
     */
    public static boolean isEnumType(Class<?> clazz) {
        return clazz.isEnum();
    }

    /**
     * Each of these pairs accepts both the primitive and its wrapper, so boxed and unboxed fields
     * are handled alike.
     */
    public static boolean isBooleanType(Class<?> clazz) {
        return clazz == boolean.class || clazz == Boolean.class;
    }

    public static boolean isCharType(Class<?> clazz) {
        return clazz == char.class || clazz == Character.class;
    }

    public static boolean isByteType(Class<?> clazz) {
        return clazz == byte.class || clazz == Byte.class;
    }

    public static boolean isShortType(Class<?> clazz) {
        return clazz == short.class || clazz == Short.class;
    }

    public static boolean isIntType(Class<?> clazz) {
        return clazz == int.class || clazz == Integer.class;
    }

    public static boolean isLongType(Class<?> clazz) {
        return clazz == long.class || clazz == Long.class;
    }

    public static boolean isFloatType(Class<?> clazz) {
        return clazz == float.class || clazz == Float.class;
    }

    public static boolean isDoubleType(Class<?> clazz) {
        return clazz == double.class || clazz == Double.class;
    }
}
