package com.intellij.javaee.ejb.role;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface EjbClassRole {
  @NotNull
  EjbClassRoleEnum getType();

  /**
   * The class the role was found for, which is the class that was asked about.
   */
  PsiClass getPsiClass();

  @Nullable
  EnterpriseBean getEnterpriseBean();

  @Nullable
  Interceptor getInterceptor();

  EjbFacet getFacet();

  /**
   * An interface of the bean, implemented by the bean class.
   */
  boolean isDeclarationRole();

  boolean isRemote();

  /**
   * Null when the method plays no EJB part in this role.
   */
  @Nullable
  EjbMethodRole getMethodRole(PsiMethod method);

  /**
   * The classes implementing a declaration role (the bean class).
   */
  @NotNull
  PsiClass[] findImplementations();

  /**
   * The title and remote flag come from the role kind, not from the bean.
   */
  String getTitle();

  Icon getIcon();
}
