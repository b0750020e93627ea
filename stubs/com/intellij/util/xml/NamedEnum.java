// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.NamedEnum.
package com.intellij.util.xml;

public interface NamedEnum {
  String getValue();
}
