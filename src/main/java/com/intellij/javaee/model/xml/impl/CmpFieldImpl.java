/*
 * Resolves a CMP field declared in an entity bean's XML to the Java member that backs it.
 * getEntityBean finds the bean that owns the field, preferring a role-derived bean over the raw
 * parent. getPsiMember then uses that bean's EJB class and CMP version to choose between a field
 * and a getter.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ModelMergerUtil;

public abstract class CmpFieldImpl extends BaseImpl implements CmpField {
  public EntityBean getEntityBean() {
    final EntityBean parent = (EntityBean)getParent();
    if (parent != null) {
      for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(parent.getEjbClass().getValue())) {
        if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
          if (role.getEnterpriseBean() instanceof EntityBean) {
            // A role is returned only when its merged implementation is this very parent element,
            // so roles of other beans sharing the EJB class are skipped.
            if (ModelMergerUtil.getImplementation(role.getEnterpriseBean(), DomElement.class) == parent) {
              return ((EntityBean)role.getEnterpriseBean());
            }
          }
        }
      }
    }
    return parent;
  }

  public PsiMember getPsiMember() {
    final String fieldName = getFieldName().getValue();
    if (fieldName == null) {
      return null;
    }

    final EntityBean ejb = getEntityBean();
    if (ejb == null) {
      return null;
    }

    final PsiClass psiClass = ejb.getEjbClass().getValue();
    if (psiClass == null) {
      return null;
    }

    // CMP 1.x maps name price to field price; later versions map it to a getter such as getPrice.
    if (EjbUtil.isCMP(ejb, CmpVersion.CmpVersion_1_X)) {
      return PropertyUtil.findPropertyField(psiClass.getProject(), psiClass, fieldName, false);
    } else {
      return PropertyUtil.findPropertyGetter(psiClass, fieldName, false, true);
    }
  }
}
