package com.intellij.javaee.ejb.inspections;

import com.intellij.codeInspection.BaseJavaLocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

import java.util.EnumSet;

/**
 * Base of the EJB inspections: they visit Java code only, and only the classes that play a part in a bean (acceptClass).
 */
public abstract class AbstractEjbInspection extends BaseJavaLocalInspectionTool {
  @NotNull
  public String getGroupDisplayName() {
    return J2EEBundle.message("group.names.javaee.issues");
  }

  public boolean isEnabledByDefault() {
    return true;
  }

  /**
   * Whether the inspection checks this class; by default every class with an EJB role.
   */
  protected boolean acceptClass(PsiClass psiClass) {
    // Uses OldEjbRolesUtil, not NewEjbRoleHolder, so which classes are checked follows that
    // lookup.
    return OldEjbRolesUtil.getEjbRoles(psiClass).length > 0;
  }

  /**
   * The kinds of the roles.
   */
  public static EnumSet<EjbClassRoleEnum> getRoleTypes(EjbClassRole[] roles) {
    // Duplicate kinds collapse into one entry; no roles give an empty set.
    final EnumSet<EjbClassRoleEnum> result = EnumSet.noneOf(EjbClassRoleEnum.class);
    for (EjbClassRole role : roles) {
      result.add(role.getType());
    }
    return result;
  }

  /**
   * Whether one of the roles belongs to a bean of the given kind.
   */
  public static boolean isOfType(Class<? extends EnterpriseBean> beanClass, EjbClassRole[] roles) {
    for (EjbClassRole role : roles) {
      // Roles without a bean, such as interceptor roles, never match, because isInstance(null) is
      // false.
      if (beanClass.isInstance(role.getEnterpriseBean())) return true;
    }
    return false;
  }

  protected abstract JavaElementVisitor createJavaVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly);

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    // Every EJB inspection visits only Java elements, through the subclass's visitor.
    return createJavaVisitor(holder, isOnTheFly);
  }
}
