package com.talletia.modp.crash.component.android.serialization.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to specify the serialized root name of a class.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface KnownSerializedRoot {
  String value();

  class Helper {
    /**
     * Returns the annotation's value when present, otherwise the simple class name.
     */
    public static String getRoot(Class<?> clazz) {
      KnownSerializedRoot root = clazz.getAnnotation(KnownSerializedRoot.class);
      return root == null ? clazz.getSimpleName() : root.value();
    }
  }
}
