// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.GenericDomValue.
package com.intellij.util.xml;

public interface GenericDomValue<T> extends DomElement, GenericValue<T> {
  void setStringValue(String value);
  void setValue(T value);
  Converter<T> getConverter();
  String getRawText();
}
