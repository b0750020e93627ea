/*
 * Models the root of an ORM mapping file. It holds file-wide settings: the description,
 * persistence-unit metadata, package, schema, catalog and access type. It also holds global
 * generators, queries and result-set mappings, and the lists of mapped superclasses, entities and
 * embeddables. The three add methods each create one of those top-level mappings.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.jpa.model.xml.impl.converters.ORMResolveConvertersImpl;
import com.intellij.jpa.model.xml.impl.converters.PackageNameConverterImpl;
import com.intellij.psi.PsiPackage;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericDomValue;
import java.util.List;

public interface EntityMappings extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.EntityMappings {
  GenericDomValue<String> getDescription();

  PersistenceUnitMetadata getPersistenceUnitMetadata();

  /**
   * The package value goes through the package-name converter, so it is a PsiPackage and not a
   * plain string.
   */
  @Convert(PackageNameConverterImpl.class)
  GenericDomValue<PsiPackage> getPackage();

  @Convert(ORMResolveConvertersImpl.SchemaResolverImpl.class)
  GenericDomValue<String> getSchema();

  @Convert(ORMResolveConvertersImpl.CatalogResolverImpl.class)
  GenericDomValue<String> getCatalog();

  /**
   * The access value is typed as the AccessType enum.
   */
  GenericDomValue<AccessType> getAccess();

  List<SequenceGenerator> getSequenceGenerators();

  List<TableGenerator> getTableGenerators();

  List<NamedQuery> getNamedQueries();

  List<NamedNativeQuery> getNamedNativeQueries();

  List<SqlResultSetMapping> getSqlResultSetMappings();

  List<MappedSuperclass> getMappedSuperclasses();

  List<Entity> getEntities();

  List<Embeddable> getEmbeddables();

  Entity addEntity();

  MappedSuperclass addMappedSuperclass();

  Embeddable addEmbeddable();
}
