/*
 * Marker for fields or types holding one required string; CLASS retention keeps it in class files
 * but not visible to runtime reflection.
 */
package com.seltedor.commonanno.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被注解的变量或类必须是继承自View的，才能使用此注解
 * 这个注解允许在初始化是否调用setContentView
 *
 * 被注解的变量，此变量必须是ViewGroup类型
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface BindLayout2 {
    String value();
}
