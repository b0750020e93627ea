/*
 * One side of an EJB relation: its role name, multiplicity, cascade-delete flag, the source entity
 * bean and the cmr-field reached from it.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.javaee.model.xml.DescriptionOwner;

public interface EjbRelationshipRole extends DescriptionOwner {
  GenericDomValue<String> getEjbRelationshipRoleName();

  GenericDomValue<Multiplicity> getMultiplicity();

  GenericDomValue<Boolean> getCascadeDelete();

  RelationshipRoleSource getRelationshipRoleSource();

  CmrField getCmrField();
}
