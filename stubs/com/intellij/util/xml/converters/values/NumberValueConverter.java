// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.converters.values.NumberValueConverter.
package com.intellij.util.xml.converters.values;

import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;

/**
 * Converts a string to a number of the given class (Integer, Long, Double, ...); an empty string
 * is null when allowed, else not a value.
 */
public class NumberValueConverter<T extends Number> extends Converter<T> {
  private final Class<T> myNumberClass;
  private final boolean myAllowEmpty;

  public NumberValueConverter(Class<T> numberClass, boolean allowEmpty) {
    myNumberClass = numberClass;
    myAllowEmpty = allowEmpty;
  }

  public T fromString(String s, ConvertContext context) {
    if (s == null) return null;
    final String value = s.trim();
    if (value.isEmpty()) return null;
    try {
      return myNumberClass.cast(myNumberClass.getMethod("valueOf", String.class).invoke(null, value));
    }
    catch (ReflectiveOperationException e) {
      return null;
    }
  }

  public String toString(T t, ConvertContext context) {
    return t == null ? null : t.toString();
  }
}
