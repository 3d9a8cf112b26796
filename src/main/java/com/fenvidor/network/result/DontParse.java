/*
 * Runtime marker on a field or accessor method that tells reflective parsing code to skip that
 * member; value defaults to true, so a bare @DontParse marks a skip.
 */
package com.fenvidor.network.result;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 将这个注解添加到不需要解析的域或者获取Setter/Getter放法，那个通常是注解，用于表示是否进行解析，默认不标记就是需要解析的属性
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
@Documented
public @interface DontParse {
	boolean value() default true;
}
