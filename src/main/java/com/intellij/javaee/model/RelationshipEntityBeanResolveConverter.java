package com.intellij.javaee.model;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.CmpVersion;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves the entity bean at an end of an EJB relationship.
 */
public interface RelationshipEntityBeanResolveConverter {
  /**
   * Whether the bean can be an end of a container-managed relationship: a CMP 2.x entity bean with a local interface.
   */
  static boolean canAddRelationship(@Nullable EnterpriseBean bean) {
    // A null bean fails the instanceof test, so it gives false without a separate null check.
    if (!(bean instanceof EntityBean) || !EjbUtil.isCMP(bean, CmpVersion.CmpVersion_2_X)) return false;
    // A CMP 2.x entity bean with no local interface set cannot be a relationship end.
    return ((EntityBean)bean).getLocal().getValue() != null;
  }
}
