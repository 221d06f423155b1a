/*
 * Type-level marker holding one required string, kept in class files only.
 */
package com.seltedor.commonanno.anno.route;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface BindRoute {
    String value();
}
