package com.huawei.softclient.common.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注Bean对应的数据库表。一个类可映射到多张表，第一个表名为缺省表。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table
{
    /** 表名，未标注时使用类的简单名称 */
    String[] name() default {};
}
