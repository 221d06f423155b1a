/*
 * String-array counterpart of the int-based OnClick marker.
 */
package com.seltedor.commonanno.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnClick2 {
    /**
     * Required; there is no default.
     */
    String[] value();
}
