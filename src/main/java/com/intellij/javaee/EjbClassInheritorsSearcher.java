/*
 * Adds EJB implementation classes to the results of class inheritor searches. The direct and the
 * transitive search executors both delegate to processImplementations, which, for each declaration
 * role of the searched class, feeds every implementation class to the processor. The role lookup,
 * the implementation lookup and each processor call each run in their own read action.
 */
package com.intellij.javaee;

import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.psi.search.searches.DirectClassInheritorsSearch;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import org.jetbrains.annotations.NotNull;

public class EjbClassInheritorsSearcher {
  private EjbClassInheritorsSearcher() {

  }

  public static class DirectInheritorsSearcher implements QueryExecutor<PsiClass,DirectClassInheritorsSearch.SearchParameters> {
    public boolean execute(@NotNull final DirectClassInheritorsSearch.SearchParameters p, @NotNull final Processor<PsiClass> consumer) {
      // Only the class to process is read from the parameters, so the direct and the full search
      // report the same EJB implementations.
      return processImplementations(p.getClassToProcess(),consumer);
    }
  }

  public static class ClassInheritorsSearcher implements QueryExecutor<PsiClass, ClassInheritorsSearch.SearchParameters> {
    public boolean execute(@NotNull final ClassInheritorsSearch.SearchParameters p, @NotNull final Processor<PsiClass> consumer) {
      return processImplementations(p.getClassToProcess(), consumer);
    }
  }

  private static boolean processImplementations(final PsiClass aClass, final Processor<PsiClass> consumer) {
    // The roles are read inside a read action, which the platform requires for reading PSI.
    EjbClassRole[] classRoles = ApplicationManager.getApplication().runReadAction(new Computable<EjbClassRole[]>() {
      public EjbClassRole[] compute() {
        return OldEjbRolesUtil.getEjbRoles(aClass);
      }
    });
    for (final EjbClassRole ejbRole : classRoles) {
      final EjbClassRole classRole = ejbRole;
      // Null entries in the role array are skipped, and implementations are looked up only for
      // declaration roles.
      if (classRole != null && classRole.isDeclarationRole()) {
        PsiClass[] ejbImplementations = ApplicationManager.getApplication().runReadAction(new Computable<PsiClass[]>() {
          public PsiClass[] compute() {
            return classRole.findImplementations();
          }
        });
        for (final PsiClass ejbImplementation : ejbImplementations) {
          Boolean ret = ApplicationManager.getApplication().runReadAction(new Computable<Boolean>() {
            public Boolean compute() {
              return consumer.process(ejbImplementation);
            }
          });
          // The first false from the processor ends the search with false; otherwise true is
          // returned after all roles, also when the class has none.
          if (!ret) {
            return false;
          }
        }
      }
    }
    return true;
  }
}
