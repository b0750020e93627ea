/*
 * Column data shared by the column kinds: name, uniqueness, nullability, insert and update flags,
 * column definition and table.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.jpa.model.xml.impl.converters.ORMResolveConvertersImpl;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

public interface ColumnBase extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.ColumnBase {
  /**
   * The column name goes through the column resolver named in the annotation.
   */
  @Convert(ORMResolveConvertersImpl.ColumnResolverImpl.class)
  GenericAttributeValue<String> getName();

  GenericAttributeValue<Boolean> getUnique();

  GenericAttributeValue<Boolean> getNullable();

  GenericAttributeValue<Boolean> getInsertable();

  GenericAttributeValue<Boolean> getUpdatable();

  GenericAttributeValue<String> getColumnDefinition();

  /**
   * The table name goes through the table resolver in the same way.
   */
  @Convert(ORMResolveConvertersImpl.TableResolverImpl.class)
  GenericAttributeValue<String> getTable();
}
