/*
 * Builds the tree path that locates a class in the EJB view. A bean's class yields project, facet,
 * bean and class, and an interceptor's class yields project, facet and interceptor. It returns
 * null when the class has no role, when the role names neither a bean nor an interceptor, or when
 * no EJB facet owns the element.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbClassUrl {
  @Nullable
  public static Object[] getPath(@NotNull PsiClass psiClass) {
    EjbClassRole classRole = OldEjbRolesUtil.getEjbRole(psiClass);
    if (classRole == null) return null;

    EnterpriseBean ejb = classRole.getEnterpriseBean();
    Interceptor interceptor = classRole.getInterceptor();

    // The bean is checked first, so a role that names both a bean and an interceptor resolves to
    // the bean's path.
    if (ejb != null) {
      EjbFacet ejbFacet = EjbModuleUtil.getEjbFacet(ejb);
      if (ejbFacet == null) return null;
      return new Object[]{ejbFacet.getModule().getProject(), ejbFacet, ejb, psiClass};
    }
    if (interceptor != null) {
      EjbFacet ejbFacet = EjbModuleUtil.getEjbFacet(interceptor);
      if (ejbFacet == null) return null;
      // This path ends at the interceptor itself, not at the class.
      return new Object[]{ejbFacet.getModule().getProject(), ejbFacet, interceptor};
    }
    return null;
  }
}
