// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.reflect.DomFixedChildDescription.
package com.intellij.util.xml.reflect;

public interface DomFixedChildDescription {
  java.util.List<? extends com.intellij.util.xml.DomElement> getValues(com.intellij.util.xml.DomElement parent);
}
