package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;

public interface ColumnBase extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.ColumnBase {
  GenericAttributeValue<String> getName();

  GenericAttributeValue<Boolean> getUnique();

  GenericAttributeValue<Boolean> getNullable();

  GenericAttributeValue<Boolean> getInsertable();

  GenericAttributeValue<Boolean> getUpdatable();

  GenericAttributeValue<String> getColumnDefinition();

  GenericAttributeValue<String> getTable();
}
