// Stand-in for the host IDE (not rebuilt): com.intellij.util.xmlb.XmlSerializerUtil.
package com.intellij.util.xmlb;

public class XmlSerializerUtil {
  /**
   * Copies the values of all instance fields of from into to.
   */
  public static <T> void copyBean(T from, T to) {
    Class<?> aClass = from.getClass();
    while (aClass != null && aClass != Object.class) {
      for (java.lang.reflect.Field field : aClass.getDeclaredFields()) {
        if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
        try {
          field.setAccessible(true);
          field.set(to, field.get(from));
        }
        catch (IllegalAccessException e) {
          throw new RuntimeException(e);
        }
      }
      aClass = aClass.getSuperclass();
    }
  }
}
