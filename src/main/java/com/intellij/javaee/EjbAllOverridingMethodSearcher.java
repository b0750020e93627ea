/*
 * Extends the all-overriding-methods search with EJB relations. For each method of the searched
 * class that has an EJB declaration role, it passes the processor pairs of that method and its
 * implementations in the EJB class. A false result from the processor stops the search at once.
 */
package com.intellij.javaee;

import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbDeclMethodRoleImpl;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.search.searches.AllOverridingMethodsSearch;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import org.jetbrains.annotations.NotNull;

public class EjbAllOverridingMethodSearcher implements QueryExecutor<Pair<PsiMethod,PsiMethod>, AllOverridingMethodsSearch.SearchParameters> {
  public boolean execute(@NotNull final AllOverridingMethodsSearch.SearchParameters p,
                         @NotNull final Processor<Pair<PsiMethod, PsiMethod>> consumer) {
    final PsiClass aClass = p.getPsiClass();
    PsiMethod[] methods = aClass.getMethods();
    for (final PsiMethod method : methods) {
      final EjbMethodRole[] ejbRoles = OldEjbRolesUtil.getEjbRoles(method);
      for (final EjbMethodRole ejbRole : ejbRoles) {
        // Only EjbDeclMethodRoleImpl roles are used; other role kinds are skipped.
        if (ejbRole instanceof EjbDeclMethodRoleImpl) {
          final EjbDeclMethodRole classRole = (EjbDeclMethodRole)ejbRole;
          PsiMethod[] ejbImplementations = classRole.findImplementationsInEjbClass();
          for (final PsiMethod ejbImplementation : ejbImplementations) {
            // A pair is reported only when the implementation's class does not inherit the
            // declaring class (deep check) or its signature differs under an empty substitutor; an
            // implementation in a subclass with the same signature is not reported.
            if (!ejbImplementation.getContainingClass().isInheritor(method.getContainingClass(), true) ||
                !ejbImplementation.getSignature(PsiSubstitutor.EMPTY).equals(method.getSignature(PsiSubstitutor.EMPTY))) {
              if (!consumer.process(new Pair<PsiMethod, PsiMethod>(method, ejbImplementation))) {
                return false;
              }
            }
          }
        }
      }
    }
    // Reached when every pair was accepted, including when no method has a declaration role.
    return true;
  }
}
