/*
 * Runtime annotation on a List field or accessor that gives the element class; when left unset it
 * reads Object.class, meaning no specific element type.
 */
package com.fenvidor.network.result;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 为一个集合标识实体的类型（这个需要是List接口）
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
@Documented
public @interface ItemType {
	Class<?> value() default Object.class;
}
