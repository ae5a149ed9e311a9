package com.talletia.modp.crash.component.android.serialization.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;

/**
 * Annotation used to list the classes a serialized object graph may hold.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface KnownSerializedType {
  Class<?>[] value();

  class Helper {
    /**
     * Returns the class itself and the classes listed on it, keyed by their root names; never null.
     */
    public static Map<String, Class<?>> getTypes(Class<?> clazz) {
      Map<String, Class<?>> types = new HashMap<String, Class<?>>();
      types.put(KnownSerializedRoot.Helper.getRoot(clazz), clazz);
      KnownSerializedType known = clazz.getAnnotation(KnownSerializedType.class);
      if (known != null) {
        for (Class<?> type : known.value()) {
          types.put(KnownSerializedRoot.Helper.getRoot(type), type);
        }
      }
      return types;
    }
  }
}
