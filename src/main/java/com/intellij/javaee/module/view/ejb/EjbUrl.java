package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The EJB view tree path of an enterprise bean: project, facet, bean.
 */
public interface EjbUrl {
  /** Null when the bean is in no EJB facet. */
  @Nullable
  static Object[] getPath(@NotNull EnterpriseBean bean) {
    final EjbFacet ejbFacet = EjbModuleUtil.getEjbFacet(bean);
    if (ejbFacet == null) return null;
    // The path goes from the root down: project, then facet, then bean.
    return new Object[]{ejbFacet.getModule().getProject(), ejbFacet, bean};
  }
}
