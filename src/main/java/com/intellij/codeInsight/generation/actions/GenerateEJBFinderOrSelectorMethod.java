/*
 * Makes the finder or selector generation action available only for classes tied to a
 * container-managed persistence 2.x bean. The generation itself is delegated to
 * GenerateEJBFinderOrSelectorMethodHandler, and the action shows the small EJB module icon.
 */
package com.intellij.codeInsight.generation.actions;

import com.intellij.codeInsight.generation.GenerateEJBFinderOrSelectorMethodHandler;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.JavaeeIcons;

public class GenerateEJBFinderOrSelectorMethod extends BaseGenerateAction {

  public GenerateEJBFinderOrSelectorMethod() {
    super(new GenerateEJBFinderOrSelectorMethodHandler());
    getTemplatePresentation().setIcon(JavaeeIcons.EJB_MODULE_SMALL);
  }

  /**
   * Requires a non-enum target class inside an EJB facet, plus a role that is the bean class, home
   * interface or local home interface of a CMP 2.x bean. Interfaces are not excluded, so home
   * interfaces qualify. The first matching role returns true, and an empty role array gives false.
   */
  protected boolean isValidForFile(final Project project, final Editor editor, final PsiFile file) {
    PsiClass aClass = getTargetClass(editor, file);
    if (aClass == null || aClass.isEnum()) return false;
    EjbFacet facet = EjbUtil.getEjbFacet(aClass);
    if (facet == null) return false;
    EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(aClass);
    for (EjbClassRole role : roles) {
      if ((role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS ||
           role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE ||
           role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE) && EjbUtil.isCMP(role.getEnterpriseBean(), CmpVersion.CmpVersion_2_X)) {
        return true;
      }
    }
    return false;
  }
}
