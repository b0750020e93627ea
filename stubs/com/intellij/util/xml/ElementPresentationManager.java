// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ElementPresentationManager.
package com.intellij.util.xml;

public interface ElementPresentationManager {
  /**
   * No icons here, unlike the IDE.
   */
  static javax.swing.Icon getIcon(Object o) { return null; }

  static String getTypeNameForObject(Object o) {
    return o == null ? null : com.intellij.openapi.util.text.StringUtil.capitalize(o.getClass().getSimpleName());
  }

  /** Name of a model element: the value of its getName() accessor; null when none. */
  static String getElementName(Object o) {
    if (o == null) return null;
    try {
      final java.lang.reflect.Method m = o.getClass().getMethod("getName");
      m.setAccessible(true);
      Object value = m.invoke(o);
      if (value instanceof GenericValue) value = ((GenericValue<?>)value).getStringValue();
      if (value instanceof String) return (String)value;
    }
    catch (ReflectiveOperationException | RuntimeException ignored) {
    }
    return null;
  }

  static <T> T findByName(java.util.Collection<T> collection, String name) {
    if (name == null) return null;
    for (T t : collection) {
      if (name.equals(getElementName(t))) return t;
    }
    return null;
  }
  /** The stand-in host registers no icons for DOM classes. */
  static javax.swing.Icon getIconForClass(Class clazz) { return null; }
}
