/*
 * Annotation recorded in class files but not kept at run time, so reflection cannot read it.
 */
package com.elrotec.framework.versionsafe;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an API with the framework version ("0.9.1") from which plugins may rely on it.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface AvailableAfterVersion {
    String value();
}
