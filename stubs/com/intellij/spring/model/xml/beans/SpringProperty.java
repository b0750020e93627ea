// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.beans.SpringProperty.
package com.intellij.spring.model.xml.beans;

public interface SpringProperty extends SpringPropertyDefinition, com.intellij.util.xml.DomElement {
  Props getProps();
}
