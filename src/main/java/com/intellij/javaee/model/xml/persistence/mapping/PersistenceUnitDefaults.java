/*
 * Models the persistence-unit defaults: schema, catalog, access type, the cascade-persist flag and
 * the default entity listeners.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.jpa.model.xml.impl.converters.ORMResolveConvertersImpl;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericDomValue;

public interface PersistenceUnitDefaults extends CommonDomModelElement {
  /**
   * Schema and catalog go through the ORM schema and catalog resolver converters, just as they do
   * in EntityMappings.
   */
  @Convert(ORMResolveConvertersImpl.SchemaResolverImpl.class)
  GenericDomValue<String> getSchema();

  @Convert(ORMResolveConvertersImpl.CatalogResolverImpl.class)
  GenericDomValue<String> getCatalog();

  GenericDomValue<AccessType> getAccess();

  GenericDomValue<Boolean> getCascadePersist();

  EntityListeners getEntityListeners();
}
