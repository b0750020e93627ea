/*
 * Models a table generator element of an ORM mapping as a DOM interface. Its getters read the
 * attributes and the unique-constraint children, and the table, catalog, schema and both
 * column-name values resolve through ORMResolveConvertersImpl converters.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.jpa.model.xml.impl.converters.ORMResolveConvertersImpl;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import java.util.List;

public interface TableGenerator extends CommonDomModelElement {
  GenericAttributeValue<String> getName();

  /**
   * Reads the table attribute, which the converter resolves as a table name.
   */
  @Attribute("table")
  @Convert(ORMResolveConvertersImpl.TableResolverImpl.class)
  GenericAttributeValue<String> getTableName();

  @Convert(ORMResolveConvertersImpl.CatalogResolverImpl.class)
  GenericAttributeValue<String> getCatalog();

  @Convert(ORMResolveConvertersImpl.SchemaResolverImpl.class)
  GenericAttributeValue<String> getSchema();

  @Convert(ORMResolveConvertersImpl.ColumnResolverImpl.class)
  GenericAttributeValue<String> getPkColumnName();

  @Convert(ORMResolveConvertersImpl.ColumnResolverImpl.class)
  GenericAttributeValue<String> getValueColumnName();

  /**
   * The primary key column value has no converter, so it stays plain text.
   */
  GenericAttributeValue<String> getPkColumnValue();

  /**
   * The initial value and allocation size are read as Integer values, unlike the text attributes
   * above.
   */
  GenericAttributeValue<Integer> getInitialValue();

  GenericAttributeValue<Integer> getAllocationSize();

  List<UniqueConstraint> getUniqueConstraints();
}
