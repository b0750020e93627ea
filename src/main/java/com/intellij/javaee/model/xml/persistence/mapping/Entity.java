/*
 * Models an entity mapping: its name, its main and secondary tables, and its primary-key join
 * columns. It also holds the inheritance strategy, the discriminator value and column, and any
 * attribute and association overrides. The members shared with mapped superclasses come from
 * EntityBase.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import java.util.List;

public interface Entity extends EntityBase, com.intellij.javaee.model.common.persistence.mapping.Entity {
  GenericAttributeValue<String> getName();

  Table getTable();

  List<SecondaryTable> getSecondaryTables();

  List<PrimaryKeyJoinColumn> getPrimaryKeyJoinColumns();

  Inheritance getInheritance();

  GenericDomValue<String> getDiscriminatorValue();

  DiscriminatorColumn getDiscriminatorColumn();

  List<AttributeOverride> getAttributeOverrides();

  List<AssociationOverride> getAssociationOverrides();
}
