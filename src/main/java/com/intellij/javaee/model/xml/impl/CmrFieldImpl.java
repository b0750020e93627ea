/*
 * Derives a container-managed relationship field's properties from its place in the XML tree: the
 * parent element is its relationship role, and the grandparent is the relation that holds two
 * roles. Multiplicity, role name and cascade-delete come from the role, and the relation name
 * comes from the relation. The own entity, opposite entity and opposite field are found by
 * comparing this role with the relation's first role, so every answer depends on that parent
 * layout.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.javaee.model.xml.ejb.CmrField;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.model.xml.ejb.EjbRelationshipRole;
import com.intellij.util.xml.GenericValue;

public abstract class CmrFieldImpl extends BaseImpl implements CmrField {

  public GenericValue<Multiplicity> getMultiplicity() {
    final EjbRelationshipRole role = getEjbRelationshipRole();
    return role == null ? GenericValueImpl.<Multiplicity>nullInstance() : role.getMultiplicity();
  }

  public GenericValue<String> getEjbRelationName() {
    final EjbRelation relation = getEjbRelation();
    return relation == null ? GenericValueImpl.<String>nullInstance() : relation.getEjbRelationName();
  }

  public GenericValue<String> getEjbRelationshipRoleName() {
    final EjbRelationshipRole role = getEjbRelationshipRole();
    return role == null ? GenericValueImpl.<String>nullInstance() : role.getEjbRelationshipRoleName();
  }

  public GenericValue<Boolean> getCascadeDelete() {
    final EjbRelationshipRole role = getEjbRelationshipRole();
    return role == null ? GenericValueImpl.<Boolean>nullInstance() : role.getCascadeDelete();
  }

  public boolean isRelationshipSource() {
    final EjbRelation relation = getEjbRelation();
    final EjbRelationshipRole role = getEjbRelationshipRole();

    return relation != null && relation.getEjbRelationshipRole1().equals(role);
  }

  public EntityBean getOppositeEntity() {
    final EjbRelation relation = getEjbRelation();
    if (relation == null) {
      return null;
    }

    final EjbRelationshipRole role = getEjbRelationshipRole();
    // If this field sits in role 1, the opposite bean is read from role 2's source; otherwise,
    // including a role equal to neither, it is read from role 1's source.
    return relation.getEjbRelationshipRole1().equals(role)
           ? relation.getEjbRelationshipRole2().getRelationshipRoleSource().getEntityBean().getValue()
           : relation.getEjbRelationshipRole1().getRelationshipRoleSource().getEntityBean().getValue();
  }

  public com.intellij.javaee.model.common.ejb.CmrField getOppositeField() {
    final EjbRelation relation = getEjbRelation();
    if (relation == null) {
      return null;
    }

    final EjbRelationshipRole role = getEjbRelationshipRole();
    return relation.getEjbRelationshipRole1().equals(role) ? relation.getEjbRelationshipRole2().getCmrField()
                                                           : relation.getEjbRelationshipRole1().getCmrField();

  }

  public EntityBean getEntityBean() {
    return getEntityBeanValue().getValue();
  }

  private GenericValue<EntityBean> getEntityBeanValue() {
    final EjbRelation relation = getEjbRelation();
    if (relation != null) {
      final EjbRelationshipRole role = getEjbRelationshipRole();
      // Unlike getOppositeEntity, this picks the source of the role this field belongs to; without
      // a relation it falls back to GenericValueImpl's null instance.
      return relation.getEjbRelationshipRole1().equals(role)
             ? relation.getEjbRelationshipRole1().getRelationshipRoleSource().getEntityBean()
             : relation.getEjbRelationshipRole2().getRelationshipRoleSource().getEntityBean();
    }
    return GenericValueImpl.nullInstance();
  }

  public String getEntityBeanName() {
    return getEntityBeanValue().getStringValue();
  }

  /**
   * Relies on the element sitting two levels below an EjbRelation; any other layout makes this
   * cast throw.
   */
  private EjbRelation getEjbRelation() {
    return (EjbRelation)getParent().getParent();
  }

  private EjbRelationshipRole getEjbRelationshipRole() {
    return (EjbRelationshipRole)getParent();
  }
}
