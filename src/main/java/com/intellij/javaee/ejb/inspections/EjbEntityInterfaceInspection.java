/*
 * Checks the remote and local component interfaces of entity beans, and only the signatures of
 * their CMR accessor declarations. acceptClass admits a class only when its roles belong to an
 * entity bean and include a remote or local interface role. For each method, the visitor reads the
 * containing class's role kinds and the method's roles, and passes the first CMR getter or setter
 * role it finds to EjbHighlightUtil.checkCmrAccessorSignature.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReferenceExpression;

import java.util.EnumSet;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbEntityInterfaceInspection extends AbstractEjbInspection {

  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingMessages.message("inspection.name.entity.interface");
  }

  @NotNull
  public String getShortName() {
    return "EjbEntityInterfaceInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  protected boolean acceptClass(final PsiClass aClass) {
    final EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(aClass);
    if (!isOfType(EntityBean.class, roles)) {
      return false;
    }
    final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(roles);
    return roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE) ||
           roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_INTERFACE);
  }

  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new JavaElementVisitor() {
      // Overridden with an empty body, so this visitor does no work for reference expressions.
      public void visitReferenceExpression(PsiReferenceExpression expression) {
      }
      
      public void visitMethod(PsiMethod method) {
        final EjbClassRole[] classRoles = OldEjbRolesUtil.getEjbRoles(method.getContainingClass());
        final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(classRoles);

        final EjbMethodRole[] roles = OldEjbRolesUtil.getEjbRoles(method);
        // CMR accessor signatures are checked on both local and remote interfaces.
        if (roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_INTERFACE) ||
            roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE)) {
          // The return after the first CMR getter or setter role means a method with several such
          // roles gets a single signature check, based on whichever role comes first in the array.
          for (EjbMethodRole role : roles) {
            switch (role.getType()) {
              case EJB_METHOD_ROLE_CMR_GETTER_DECL:
              case EJB_METHOD_ROLE_CMR_SETTER_DECL:
                EjbHighlightUtil.checkCmrAccessorSignature(holder, method, role);
                return;
            }
          }
        }
      }
    };
  }

}
