package com.seltedor.commonanno.anno.route;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方便绑定所传递的数据
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindExtra {
    /**
     * 为了方便编写，使用该注解的变量的名字就是key
     */
    String value() default "";
}
