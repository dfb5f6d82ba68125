/*
 * Maps a response object's class to the type named by its ResponseObject annotation, caching the
 * answer per class so each class's annotation is read only once.
 */
package com.huawei.tep.component.net.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取注解的工具类
 */
public class AnnotationUtil {

    private static Map<Class<?>, Class<?>> respMap = new HashMap<Class<?>, Class<?>>();

    public static <T> Class<?> getResponseType(T response) {
        Class<?> clazz = response.getClass();

        Class<?> result = respMap.get(clazz);
        if (result != null) {
            return result;
        }

        // The response's class must carry ResponseObject; the type it names is cached before it is
        // returned.
        ResponseObject ro = clazz.getAnnotation(ResponseObject.class);
        respMap.put(clazz, ro.type());
        return ro.type();

    }

}
