/*
 * Builds the object path project, EJB facet, entity bean, CMP field for a CMP field, in that
 * order, or returns null when no EJB facet owns the field or the field has no entity bean.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.EntityBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CmpFieldUrl {
  @Nullable
  public static Object[] getPath(@NotNull CmpField cmpField) {
    final EjbFacet ejbFacet = EjbModuleUtil.getEjbFacet(cmpField);

    if (ejbFacet == null) return null;

    final EntityBean entityBean = cmpField.getEntityBean();
    if (entityBean == null) return null;

    return new Object[]{ejbFacet.getModule().getProject(), ejbFacet, entityBean, cmpField};
  }
}
