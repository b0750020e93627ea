// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.beans.SpringPropertyDefinition.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.GenericDomValue;

public interface SpringPropertyDefinition {
  String getPropertyName();

  GenericDomValue<?> getValueElement();
}
