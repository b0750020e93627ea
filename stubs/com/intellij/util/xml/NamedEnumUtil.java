// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.NamedEnumUtil.
package com.intellij.util.xml;

public class NamedEnumUtil {
  public static <T extends Enum> T getEnumElementByValue(final Class<T> enumClass, final String value) {
    for (T t : enumClass.getEnumConstants()) {
      if (getEnumValueByElement(t).equals(value)) return t;
    }
    return null;
  }

  public static String getEnumValueByElement(final Enum element) {
    return element instanceof NamedEnum ? ((NamedEnum)element).getValue() : element.name();
  }
}
