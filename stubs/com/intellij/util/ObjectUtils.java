// Stand-in for the host IDE (not rebuilt): com.intellij.util.ObjectUtils.
package com.intellij.util;

public class ObjectUtils {
  public static <T> T assertNotNull(T t) {
    if (t == null) throw new AssertionError("null");
    return t;
  }
  public static <T> T tryCast(Object obj, Class<T> clazz) {
    return clazz.isInstance(obj) ? clazz.cast(obj) : null;
  }
  public static <T> T chooseNotNull(T first, T second) { return first != null ? first : second; }
}
