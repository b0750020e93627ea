// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.converters.values.BooleanValueConverter.
package com.intellij.util.xml.converters.values;

import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;

/**
 * Converts "true"/"false" (also "yes"/"no", "on"/"off", "1"/"0" unless strict) to a Boolean.
 */
public class BooleanValueConverter extends Converter<Boolean> {
  private final boolean myAllowEmpty;

  public BooleanValueConverter() {
    this(false);
  }

  public BooleanValueConverter(boolean allowEmpty) {
    myAllowEmpty = allowEmpty;
  }

  public Boolean fromString(String s, ConvertContext context) {
    if (s == null) return null;
    final String value = s.trim().toLowerCase(java.util.Locale.ENGLISH);
    if (value.isEmpty()) return myAllowEmpty ? Boolean.FALSE : null;
    if (value.equals("true") || value.equals("yes") || value.equals("on") || value.equals("1")) return Boolean.TRUE;
    if (value.equals("false") || value.equals("no") || value.equals("off") || value.equals("0")) return Boolean.FALSE;
    return null;
  }

  public String toString(Boolean b, ConvertContext context) {
    return b == null ? null : b.toString();
  }
}
