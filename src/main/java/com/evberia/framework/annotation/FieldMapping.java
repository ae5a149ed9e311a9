package com.evberia.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类似于Gson中的SerializedName,用于表明方法在json中对应的key值
 * 
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldMapping {
	/**
	 * 在json中对应的key值
	 * 
	 * @return
	 */
	String sourceFieldName();
}
