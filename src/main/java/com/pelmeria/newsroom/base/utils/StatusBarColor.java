/*
 * Annotation for classes, kept at runtime so reflection can read its colorType integer, which
 * defaults to 0.
 */
package com.pelmeria.newsroom.base.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc   :设置状态栏颜色注解
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface StatusBarColor {
    int colorType() default 0;
}
