/*
 * Models a table element of an ORM mapping as a DOM interface: each getter reads one XML attribute
 * or the list of unique constraints, and the name, catalog and schema values resolve through
 * ORMResolveConvertersImpl.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.jpa.model.xml.impl.converters.ORMResolveConvertersImpl;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import java.util.List;

public interface Table extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.Table {
  /**
   * The explicit binding makes getTableName read the name attribute.
   */
  @Attribute("name")
  @Convert(ORMResolveConvertersImpl.TableResolverImpl.class)
  GenericAttributeValue<String> getTableName();

  @Convert(ORMResolveConvertersImpl.CatalogResolverImpl.class)
  GenericAttributeValue<String> getCatalog();

  @Convert(ORMResolveConvertersImpl.SchemaResolverImpl.class)
  GenericAttributeValue<String> getSchema();

  List<UniqueConstraint> getUniqueConstraints();
}
