/*
 * Carries, at run time, the service names, implementation classes and version that a plugin
 * declares on an api interface.
 */
package com.elrotec.framework.foundation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface under "com.elrotec.plugable.api" as a service a plugin provides: names and
 * implementation classes pair by position; without a name the service gets the default name (the
 * interface name without the api package, e.g. ".standard.ILogger").
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ExposedService {
    String[] name() default {};

    String[] impl() default {};

    /**
     * Defaults to 0, the same version ServiceMappingFileParser gives a mapping that has no version
     * attribute.
     */
    int version() default 0;
}
