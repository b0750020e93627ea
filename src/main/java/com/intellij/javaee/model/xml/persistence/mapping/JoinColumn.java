package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.util.xml.GenericAttributeValue;

public interface JoinColumn extends ColumnBase, com.intellij.javaee.model.common.persistence.mapping.JoinColumnBase {
  GenericAttributeValue<String> getReferencedColumnName();
}
