// Stand-in for the host IDE (not rebuilt): com.intellij.util.ReflectionUtil.
package com.intellij.util;

public class ReflectionUtil {
  /** The class of a type (the raw class of a parameterized one, the bound's for a variable or wildcard). */
  public static Class<?> getRawType(java.lang.reflect.Type type) {
    if (type instanceof Class) return (Class<?>)type;
    if (type instanceof java.lang.reflect.ParameterizedType) return getRawType(((java.lang.reflect.ParameterizedType)type).getRawType());
    if (type instanceof java.lang.reflect.GenericArrayType) return java.lang.reflect.Array.newInstance(getRawType(((java.lang.reflect.GenericArrayType)type).getGenericComponentType()), 0).getClass();
    if (type instanceof java.lang.reflect.TypeVariable) return getRawType(((java.lang.reflect.TypeVariable<?>)type).getBounds()[0]);
    if (type instanceof java.lang.reflect.WildcardType) return getRawType(((java.lang.reflect.WildcardType)type).getUpperBounds()[0]);
    return Object.class;
  }
}
