// Stand-in for the host IDE (not rebuilt): com.intellij.util.ReflectionCache.
package com.intellij.util;

public interface ReflectionCache {
  static boolean isAssignable(java.lang.Class p0, java.lang.Class p1) { return p0.isAssignableFrom(p1); }
  static boolean isInstance(Object instance, Class clazz) { return clazz.isInstance(instance); }
}
