/*
 * Supplies super methods for a method of an EJB bean class: the declarations that its EJB
 * implementation roles point to. Nothing is reported in dumb mode, or when EjbUtil does not treat
 * the containing class as a top-level EJB class. Each declaration other than the method itself is
 * wrapped as a signature with an empty substitutor and passed to the consumer. The search stops
 * with false as soon as the consumer returns false.
 */
package com.intellij.javaee;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbImplMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.openapi.project.DumbService;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.search.searches.SuperMethodsSearch;
import com.intellij.psi.util.MethodSignatureBackedByPsiMethod;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import org.jetbrains.annotations.NotNull;

public class EjbSuperMethodSearcher implements QueryExecutor<MethodSignatureBackedByPsiMethod, SuperMethodsSearch.SearchParameters> {
  public boolean execute(@NotNull SuperMethodsSearch.SearchParameters queryParameters, @NotNull Processor<MethodSignatureBackedByPsiMethod> consumer) {
    final PsiMethod derivedMethod = queryParameters.getMethod();

    // In dumb mode, returning true at once gives no results from this searcher while letting the
    // overall search go on.
    if (DumbService.getInstance(derivedMethod.getProject()).isDumb()) {
      return true;
    }

    final PsiClass containingClass = derivedMethod.getContainingClass();
    if (!EjbUtil.isTopLevelClass(containingClass, EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS, OldEjbRolesUtil.getEjbRoles(containingClass))) {
      return true;
    }
    final EjbMethodRole[] roles = OldEjbRolesUtil.getEjbRoles(derivedMethod);
    for (EjbMethodRole role : roles) {
      if (role instanceof EjbImplMethodRole) {
        final PsiMethod[] psiMethods = ((EjbImplMethodRole) role).findAllDeclarations();
        for (PsiMethod psiMethod : psiMethods) {
          // A declaration role can list the searched method itself, so it is filtered out here.
          if (!psiMethod.equals(derivedMethod)) {
            if (!consumer.process(MethodSignatureBackedByPsiMethod.create(psiMethod, PsiSubstitutor.EMPTY))) {
              return false;
            }
          }
        }
      }
    }
    return true;
  }
}
