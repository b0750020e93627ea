/*
 * Common view of a method's role: its kind, the class role it was found through, and that role's
 * bean.
 */
package com.intellij.javaee.ejb.role;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;

public interface EjbMethodRole {
  /**
   * Shared zero-length array for callers that have no roles.
   */
  EjbMethodRole[] EMPTY_ARRAY = new EjbMethodRole[0];

  @NotNull
  EjbMethodRoleEnum getType();

  @NotNull
  EjbClassRole getClassRole();

  EnterpriseBean getEnterpriseBean();

  PsiMethod getPsiMethod();

  String getTitle();
}
