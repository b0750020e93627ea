package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;

public interface PrimaryKeyJoinColumn extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.JoinColumnBase {
  GenericAttributeValue<String> getName();

  GenericAttributeValue<String> getReferencedColumnName();

  GenericAttributeValue<String> getColumnDefinition();
}
