/*
 * Supplies JSF expression-language variables for a file. It finds the file's module and asks that
 * module's JsfJamModel for managed beans, library classes included. Each bean with a non-empty
 * name becomes an implicit variable whose type is the bean's class.
 */
package com.intellij.jsf.model.jam;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.references.PomService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiTarget;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.impl.source.jsp.el.impl.CustomJsfContextBeansProvider;
import com.intellij.psi.jsp.JspImplicitVariable;

import java.util.List;

public class JsfJamManagedBeansContextBeansProvider implements CustomJsfContextBeansProvider {
  public void addVars(List<JspImplicitVariable> resultVars, PsiFile file) {
    if (file == null) return;
    final Module module = ModuleUtil.findModuleForPsiElement(file);
    if (module == null) return;
    final List<JsfJamManagedBean> beans = JsfJamModel.getModel(module).getManagedBeans(true);

    for (JsfJamManagedBean managedBean : beans) {
      final PsiClass psiClass = managedBean.getPsiElement();
      final PsiTarget psiTarget = managedBean.getPsiTarget();
      final String name = managedBean.getName();
      // Beans whose name is null or empty are skipped, so no variable is produced for them.
      if (StringUtil.isNotEmpty(name)) {
        PsiClassType psiClassType = JavaPsiFacade.getElementFactory(psiClass.getProject()).createType(psiClass);
        // The variable's navigation target is the bean's PSI target converted through PomService,
        // and the literal "NESTED" is passed as the last argument. Results are appended to the
        // caller's list, which is never cleared here.
        resultVars.add(new JspImplicitVariableImpl(file, name, psiClassType, PomService.convertToPsi(psiTarget), "NESTED"));
      }
    }
  }
}
