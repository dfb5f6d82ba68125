/*
 * Runtime-retained field annotation naming the XML element whose value the field holds, so the
 * name can be read by reflection.
 */
package com.huawei.softclient.common.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注属性对应的XML元素名称。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Element {
    String name();
}
