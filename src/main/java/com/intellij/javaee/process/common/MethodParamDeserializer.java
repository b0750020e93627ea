/*
 * Turns parameter values received as strings back into typed objects, choosing the converter by
 * the exact parameter Class. The constructor registers String, Integer and int, Boolean and
 * boolean, and File. addType can add more; because the map is keyed by class, a later registration
 * for the same class replaces the earlier one.
 */
package com.intellij.javaee.process.common;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MethodParamDeserializer {
  private final Map<Class<?>,MethodParamTypeDeserializer<?>> myType2DeserializerMap = new HashMap<Class<?>, MethodParamTypeDeserializer<?>>();

  public MethodParamDeserializer() {
    addType(new MethodParamTypeDeserializer<String>(String.class) {
      public String deserializeParamValue(final String paramValue) {
        return paramValue;
      }
    });

    addType(new MethodParamTypeDeserializer<Integer>(Integer.class) {
      public Integer deserializeParamValue(final String paramValue) {
        return Integer.valueOf(paramValue);
      }
    });
    // The primitive int.class is a different map key from Integer.class, so it needs its own
    // entry; the parsed value comes back boxed.
    addType(new MethodParamTypeDeserializer<Integer>(int.class) {
      public Integer deserializeParamValue(final String paramValue) {
        return Integer.valueOf(paramValue);
      }
    });
    addType(new MethodParamTypeDeserializer<Boolean>(Boolean.class) {
      public Boolean deserializeParamValue(final String paramValue) {
        // Boolean.valueOf yields true only for "true" in any letter case; any other text, e.g.
        // "yes", gives false.
        return Boolean.valueOf(paramValue);
      }
    });
    addType(new MethodParamTypeDeserializer<Boolean>(boolean.class) {
      public Boolean deserializeParamValue(final String paramValue) {
        return Boolean.valueOf(paramValue);
      }
    });
    addType(new MethodParamTypeDeserializer<File>(File.class) {
      public File deserializeParamValue(final String paramValue) {
        return new File(paramValue);
      }
    });
  }

  public void addType(MethodParamTypeDeserializer<?> typeDeserializer) {
    myType2DeserializerMap.put(typeDeserializer.getParamType(),typeDeserializer);
  }

  public Object deserialize(final Class<?> paramType, final String paramValue) throws JavaeeProcessUtilException {
    final MethodParamTypeDeserializer<?> typeDeserializer = myType2DeserializerMap.get(paramType);
    if (typeDeserializer == null) {
      // The lookup matches the class exactly, so a subclass or interface of a registered type is
      // not found and ends here.
      throw new JavaeeProcessUtilException("Unknown param type: "+paramType);
    }
    return typeDeserializer.deserializeParamValue(paramValue);
  }
}
