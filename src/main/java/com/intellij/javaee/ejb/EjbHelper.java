/*
 * Singleton entry point for EJB role lookups on classes and methods. Every query is passed
 * unchanged to OldEjbRolesUtil.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Answers which EJB roles a class or a method plays.
 */
public class EjbHelper {
  /**
   * Created eagerly and shared. The helper holds no state of its own.
   */
  private static final EjbHelper ourInstance = new EjbHelper();

  public static EjbHelper getEjbHelper() {
    return ourInstance;
  }

  /**
   * The plural lookups are declared non-null, while each singular getEjbRole may return null.
   */
  @NotNull
  public EjbClassRole[] getEjbRoles(PsiClass psiClass) {
    return OldEjbRolesUtil.getEjbRoles(psiClass);
  }

  @Nullable
  public EjbClassRole getEjbRole(PsiClass psiClass) {
    return OldEjbRolesUtil.getEjbRole(psiClass);
  }

  @NotNull
  public EjbMethodRole[] getEjbRoles(PsiMethod method) {
    return OldEjbRolesUtil.getEjbRoles(method);
  }

  @Nullable
  public EjbMethodRole getEjbRole(PsiMethod method) {
    return OldEjbRolesUtil.getEjbRole(method);
  }
}
