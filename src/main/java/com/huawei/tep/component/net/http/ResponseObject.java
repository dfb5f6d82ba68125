/*
 * Type-level annotation kept at run time, holding a single class in type() that can be read by
 * reflection.
 */
package com.huawei.tep.component.net.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResponseObject {
    Class<?> type() ;
}
