package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;

public interface SequenceGenerator extends CommonDomModelElement {
  GenericAttributeValue<String> getName();

  GenericAttributeValue<String> getTableName();

  GenericAttributeValue<Integer> getInitialValue();

  GenericAttributeValue<Integer> getAllocationSize();
}
