/*
 * Extends the attribute helper with relationship data: relationship type, optionality of the side
 * chosen by the flag, mapped-by name, inverse flag, join table, fetch type, cascade types and map
 * key. haveCorrespondingMultiplicity in PersistenceCommonUtil compares two attributes'
 * relationship types.
 */
package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.util.xml.GenericValue;

import java.util.Collection;

public interface PersistentRelationshipAttributeModelHelper extends PersistentAttributeModelHelper {
  RelationshipType getRelationshipType();

  boolean isRelationshipSideOptional(boolean thisSide);

  String getMappedByAttributeName();

  TableInfoProvider getTableInfoProvider();

  boolean isInverseSide();

  String getFetchType();

  Collection<String> getCascadeTypes();

  GenericValue<PersistentAttribute> getMapKey();
}
