/*
 * Entity model that joins EntityBase with the generic PersistentEntity view. It adds the entity
 * name, primary and secondary tables, primary key join columns, overrides, and discriminator value
 * and column. The discriminator column comes back as a plain ColumnBase.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentEntity;
import com.intellij.util.xml.GenericValue;

import java.util.List;

public interface Entity extends EntityBase, PersistentEntity {
  GenericValue<String> getName();

  Table getTable();

  List<? extends SecondaryTable> getSecondaryTables();

  List<? extends JoinColumnBase> getPrimaryKeyJoinColumns();

  List<? extends AttributeOverride> getAttributeOverrides();

  List<? extends AssociationOverride> getAssociationOverrides();

  GenericValue<String> getDiscriminatorValue();

  ColumnBase getDiscriminatorColumn();
}
