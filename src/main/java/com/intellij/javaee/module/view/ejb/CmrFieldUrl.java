/*
 * Builds the object path project, EJB facet, entity bean, CMR field for a CMR field, in that
 * order, or returns null when the field has no EJB facet or no entity bean.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.CmrField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CmrFieldUrl {
  @Nullable
  public static Object[] getPath(@NotNull CmrField cmrField) {
    final EjbFacet ejbFacet = EjbModuleUtil.getEjbFacet(cmrField);

    if (ejbFacet == null) return null;

    final EntityBean entityBean = cmrField.getEntityBean();
    if (entityBean == null) return null;

    return new Object[]{ejbFacet.getModule().getProject(), ejbFacet, entityBean, cmrField};
  }
}
