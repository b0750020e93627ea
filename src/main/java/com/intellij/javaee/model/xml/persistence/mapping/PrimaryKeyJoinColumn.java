/*
 * Models a primary-key join column with its name, referenced column and column definition, as used
 * by entities and secondary tables.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.jpa.model.xml.impl.converters.ORMResolveConvertersImpl;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

public interface PrimaryKeyJoinColumn extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.JoinColumnBase {
  @Convert(ORMResolveConvertersImpl.ColumnResolverImpl.class)
  GenericAttributeValue<String> getName();

  @Convert(ORMResolveConvertersImpl.ColumnResolverImpl.class)
  GenericAttributeValue<String> getReferencedColumnName();

  GenericAttributeValue<String> getColumnDefinition();
}
