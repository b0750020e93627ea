// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.reflect.DomCollectionChildDescription.
package com.intellij.util.xml.reflect;

public interface DomCollectionChildDescription {
  java.util.List<? extends com.intellij.util.xml.DomElement> getValues(com.intellij.util.xml.DomElement parent);
  com.intellij.util.xml.DomElement addValue(com.intellij.util.xml.DomElement parent);
  java.lang.reflect.Type getType();
}
