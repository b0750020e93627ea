// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.reflect.DomGenericInfo.
package com.intellij.util.xml.reflect;

public interface DomGenericInfo {
  DomFixedChildDescription getFixedChildDescription(String tagName);
  com.intellij.util.xml.GenericDomValue getNameDomElement(com.intellij.util.xml.DomElement element);
  DomCollectionChildDescription getCollectionChildDescription(String tagName);
}
