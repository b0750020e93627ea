/*
 * Offers the EJB reference generation action, run by GenerateEJBReferenceHandler, only in EJB 3.0
 * or later bean and interceptor classes whose facet declares at least one session or entity bean.
 */
package com.intellij.codeInsight.generation.actions;

import com.intellij.codeInsight.generation.GenerateEJBReferenceHandler;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.JavaeeIcons;

public class GenerateEJBReference extends BaseGenerateAction {
  public GenerateEJBReference() {
    super(new GenerateEJBReferenceHandler());
    getTemplatePresentation().setIcon(JavaeeIcons.EJB_MODULE_SMALL);
  }

  /**
   * Checks in order: the base action's own test, a non-interface non-enum target class, an EJB
   * facet, a descriptor version not below 3.0, beans in the merged model, and a bean class or
   * interceptor class role.
   */
  protected boolean isValidForFile(final Project project, final Editor editor, final PsiFile file) {
    if (!super.isValidForFile(project, editor, file)) return false;
    PsiClass aClass = getTargetClass(editor, file);
    if (aClass == null || aClass.isInterface() || aClass.isEnum()) return false;
    EjbFacet facet = EjbUtil.getEjbFacet(aClass);
    // compareTo is positive when 3.0 ranks above the facet's version. Any earlier version
    // therefore rejects the class, while 3.0 itself gives zero and passes.
    if (facet == null || EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(EjbUtil.getVersion(facet)) > 0) return false;
    EnterpriseBeanSet beans = facet.getMergedRoot().getEnterpriseBeans();
    // The facet's merged model must declare at least one session or entity bean. When both lists
    // are empty, the class is rejected before its roles are read.
    if (beans.getSessions().size() == 0 && beans.getEntities().size() == 0) return false;
    EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(aClass);
    for (EjbClassRole role: roles) {
      EjbClassRoleEnum roleType = role.getType();
      if (roleType == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS || roleType == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
        return true;
      }
    }
    return false;
  }

}
