/*
 * Field-only marker holding one int, kept in class files but not at runtime.
 */
package com.seltedor.commonanno.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被注解的变量必须是继承自View的，才能使用此注解
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    /**
     * Reads -1 when no id is written.
     */
    int value() default -1;
}
