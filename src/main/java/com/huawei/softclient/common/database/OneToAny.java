package com.huawei.softclient.common.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注关联属性(对象或List)：本类的sourceField与关联类的targetField相等的行属于本对象。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OneToAny
{
    /** 本类中的关联属性，为空时使用主键属性 */
    String sourceField() default "";

    /** 关联类中的关联属性 */
    String targetField();
}
