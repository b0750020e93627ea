// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.GenericValueUtil.
package com.intellij.util.xml;

public class GenericValueUtil {
  /** Whether one of the values has value as its text. */
  public static boolean containsString(java.util.List<? extends GenericValue<?>> values, String value) {
    for (GenericValue<?> v : values) {
      if (v != null && value != null && value.equals(v.getStringValue())) return true;
    }
    return false;
  }
  /** Whether one of the values holds value. */
  public static <T> boolean containsValue(java.util.Collection<? extends GenericValue<? extends T>> values, T value) {
    for (GenericValue<? extends T> v : values) {
      if (v != null && value != null && value.equals(v.getValue())) return true;
    }
    return false;
  }
  /** The class names of the values added to result: a resolved class's qualified name, else the value's text. */
  public static java.util.Collection<String> getClassStringCollection(java.util.List<? extends GenericValue<?>> values, java.util.Collection<String> result) {
    for (GenericValue<?> v : values) {
      final Object value = v.getValue();
      final String name = value instanceof com.intellij.psi.PsiClass ? ((com.intellij.psi.PsiClass)value).getQualifiedName() : v.getStringValue();
      if (name != null) result.add(name);
    }
    return result;
  }
  /** The texts of the values added to result. */
  public static java.util.Collection<String> getStringCollection(java.util.List<? extends GenericValue<?>> values, java.util.Collection<String> result) {
    for (GenericValue<?> v : values) {
      if (v.getStringValue() != null) result.add(v.getStringValue());
    }
    return result;
  }
}
