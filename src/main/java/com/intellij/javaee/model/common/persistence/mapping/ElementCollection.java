/*
 * Model of an element collection attribute, joined with the generic PersistentCollectionAttribute
 * view: fetch type, enumerated setting, collection table, and attribute and association overrides.
 * JpaAttributeType.ELEMENT_COLLECTION accepts collection values of any type but ENTITY, and any
 * map key.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.javaee.model.xml.persistence.mapping.Enumerated;
import com.intellij.javaee.model.xml.persistence.mapping.FetchType;
import com.intellij.persistence.model.PersistentCollectionAttribute;
import com.intellij.util.xml.GenericValue;

import java.util.List;

public interface ElementCollection extends AttributeBase, PersistentCollectionAttribute {
  GenericValue<FetchType> getFetch();

  GenericValue<Enumerated> getEnumerated();

  CollectionTable getCollectionTable();

  List<? extends AttributeOverride> getAttributeOverrides();

  List<? extends AssociationOverride> getAssociationOverrides();
}
