/*
 * Adds, to an overriding-methods search, the implementations of an EJB declaration method found in
 * its bean class. Under a read action it walks the EJB roles of the searched method. For each role
 * that is an EjbDeclMethodRoleImpl, it passes to the consumer every implementation whose signature
 * differs from the searched method's, both taken with an empty substitutor. A false from the
 * consumer ends the search with false.
 */
package com.intellij.javaee;

import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbDeclMethodRoleImpl;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.search.searches.OverridingMethodsSearch;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import org.jetbrains.annotations.NotNull;

public class EjbOverridingMethodSearcher implements QueryExecutor<PsiMethod, OverridingMethodsSearch.SearchParameters> {

  public boolean execute(@NotNull final OverridingMethodsSearch.SearchParameters searchParameters, @NotNull final Processor<PsiMethod> consumer) {
    final PsiMethod method = searchParameters.getMethod();
    // The role and PSI lookups read the code model, so the whole loop runs inside a read action,
    // and the Boolean it yields is unboxed for the caller.
    return ApplicationManager.getApplication().runReadAction(new Computable<Boolean>() {
      public Boolean compute() {
        for (EjbMethodRole ejbRole : OldEjbRolesUtil.getEjbRoles(method)) {
          if (ejbRole instanceof EjbDeclMethodRoleImpl) {
            PsiMethod[] imp = ((EjbDeclMethodRole)ejbRole).findImplementationsInEjbClass();
            for (PsiMethod implementation : imp) {
              // An implementation whose signature is equal to the searched method's is left out
              // and not reported.
              if (!implementation.getSignature(PsiSubstitutor.EMPTY).equals(method.getSignature(PsiSubstitutor.EMPTY))) {
                if (!consumer.process(implementation)) {
                  return false;
                }
              }
            }
          }
        }
        return true;
      }
    }).booleanValue();
  }
}
