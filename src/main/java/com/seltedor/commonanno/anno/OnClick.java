/*
 * Method-only marker holding a required int array, kept in class files but not at runtime.
 */
package com.seltedor.commonanno.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被注解的方法必须特定签名，设置监听后，会把数组中对应的控件进行setOnClickListener
 * 被注解的方法，为了方便使用，多数情况下一个方法会被注解多个数据
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnClick {
    /**
     * May hold several ids so one method serves many views.
     */
    int[] value();
}
