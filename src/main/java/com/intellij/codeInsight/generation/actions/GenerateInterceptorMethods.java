/*
 * Offers interceptor method generation, run by GenerateInterceptorMethodsHandler, in
 * non-interface, non-enum classes of an EJB 3.0 or later facet that act as a bean class or an
 * interceptor class.
 */
package com.intellij.codeInsight.generation.actions;

import com.intellij.codeInsight.generation.GenerateInterceptorMethodsHandler;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.JavaeeIcons;

public class GenerateInterceptorMethods extends BaseGenerateAction {
  public GenerateInterceptorMethods() {
    super(new GenerateInterceptorMethodsHandler());
    getTemplatePresentation().setIcon(JavaeeIcons.EJB_MODULE_SMALL);
  }

  /**
   * Passes only when the base check passes and the target class exists and is neither interface
   * nor enum. Its facet version must not be below 3.0. Returns true on the first bean class or
   * interceptor class role, and false when no role matches.
   */
  protected boolean isValidForFile(final Project project, final Editor editor, final PsiFile file) {
    if (!super.isValidForFile(project, editor, file)) return false;
    PsiClass aClass = getTargetClass(editor, file);
    if (aClass == null || aClass.isInterface() || aClass.isEnum()) return false;
    EjbFacet facet = EjbUtil.getEjbFacet(aClass);
    // A positive compareTo means the facet's version ranks below 3.0, which hides the action.
    if (facet == null || EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(EjbUtil.getVersion(facet)) > 0) return false;
    EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(aClass);
    for (EjbClassRole role: roles) {
      if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS || role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
        return true;
      }
    }
    return false;
  }

}
