/*
 * Accepts a member only when it is a method whose EJB role, as reported by the EJB helper, is an
 * implementation-method role; fields, classes and methods with any other role or with no role
 * yield false.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.role.EjbImplMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;

public class EjbJavaDocExtension implements Condition<PsiMember>{
  public boolean value(final PsiMember psiMember) {
    if (psiMember instanceof PsiMethod) {
      final PsiMethod psiMethod = (PsiMethod)psiMember;
      final EjbMethodRole ejbRole = EjbHelper.getEjbHelper().getEjbRole(psiMethod);
      if (ejbRole instanceof EjbImplMethodRole) {
        return true;
      }
    }
    return false;
  }
}
