package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;
import java.util.List;

public interface Table extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.Table {
  GenericAttributeValue<String> getTableName();

  GenericAttributeValue<String> getCatalog();

  GenericAttributeValue<String> getSchema();

  List<UniqueConstraint> getUniqueConstraints();
}
