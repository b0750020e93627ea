package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;
import java.util.List;

public interface TableGenerator extends CommonDomModelElement {
  GenericAttributeValue<String> getName();

  GenericAttributeValue<String> getTableName();

  GenericAttributeValue<String> getCatalog();

  GenericAttributeValue<String> getSchema();

  GenericAttributeValue<String> getPkColumnName();

  GenericAttributeValue<String> getValueColumnName();

  GenericAttributeValue<String> getPkColumnValue();

  GenericAttributeValue<Integer> getInitialValue();

  GenericAttributeValue<Integer> getAllocationSize();

  List<UniqueConstraint> getUniqueConstraints();
}
