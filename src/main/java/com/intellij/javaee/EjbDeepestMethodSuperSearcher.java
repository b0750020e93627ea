/*
 * Reports, for a method, each EJB declaration that EjbUtil finds for it, except the method itself
 * and any declaration whose class is a superclass or interface, at any depth, of the method's own
 * class.
 */
package com.intellij.javaee;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.psi.PsiMethod;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import org.jetbrains.annotations.NotNull;

public class EjbDeepestMethodSuperSearcher implements QueryExecutor<PsiMethod, PsiMethod> {

  public boolean execute(@NotNull PsiMethod derivedMethod, @NotNull final Processor<PsiMethod> consumer) {
    PsiMethod[] methods = EjbUtil.findEjbDeclarations(derivedMethod);
    for (PsiMethod method : methods) {
      if (method != derivedMethod && !derivedMethod.getContainingClass().isInheritor(method.getContainingClass(), true)) {
        // A false return from the consumer stops the loop, and that false is passed back to the
        // caller.
        if (!consumer.process(method)) {
          return false;
        }
      }
    }
    return true;
  }
}
