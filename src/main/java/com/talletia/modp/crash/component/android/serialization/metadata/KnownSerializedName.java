/*
 * Defines a runtime field annotation that holds a field's serialized name, plus a nested helper
 * that maps between fields and those names in both directions.
 */
package com.talletia.modp.crash.component.android.serialization.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * Annotation used to specify the serialized name of a field.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface KnownSerializedName {
  String value();

  class Helper {
    /**
     * Scans only the class's own declared fields, not inherited ones, and matches either the Java
     * name or the annotated name. The first hit wins, and it returns null when nothing matches.
     */
    public static Field getField(Class<?> clazz, String serializedName)
        throws SecurityException, NoSuchFieldException {
      Field fieldXXX = null;
      for (Field classField : clazz.getDeclaredFields()) {
        if (serializedName.equals(classField.getName())
            || serializedName.equals(getName(classField))) {
          fieldXXX = classField;
          break;
        }
      }
      return fieldXXX;
    }

    /**
     * Falls back to the Java field name when the field carries no annotation.
     */
    public static String getName(Field field) {
      String name = field.getName();
      if (field.isAnnotationPresent(KnownSerializedName.class)) {
        KnownSerializedName serializedName = field
            .getAnnotation(KnownSerializedName.class);
        name = serializedName.value() == null ? name : serializedName.value();
      }
      return name;
    }
  }
}
