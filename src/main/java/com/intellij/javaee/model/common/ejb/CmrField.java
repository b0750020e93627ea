/*
 * Relationship field of an entity bean, as listed by getCmrFields: its name, multiplicity,
 * relation and role names and cascade-delete flag, whether this side is the relationship source,
 * the opposite entity and field, and the owning bean and its name.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.util.xml.GenericValue;

public interface CmrField extends JavaeeModelElement {
  GenericValue<String> getCmrFieldName();

  GenericValue<Multiplicity> getMultiplicity();

  GenericValue<String> getEjbRelationName();

  GenericValue<String> getEjbRelationshipRoleName();

  GenericValue<Boolean> getCascadeDelete();

  boolean isRelationshipSource();

  EntityBean getOppositeEntity();

  CmrField getOppositeField();

  EntityBean getEntityBean();

  String getEntityBeanName();
}
