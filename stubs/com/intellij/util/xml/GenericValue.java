// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.GenericValue.
package com.intellij.util.xml;

public interface GenericValue<T> {
  String getStringValue();
  T getValue();
}
