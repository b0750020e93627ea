/*
 * Collects the methods an EJB class still has to implement and turns each into implementation
 * prototypes fitted to that class's EJB role. Finding and suggesting the methods is done by
 * EjbUtil, and EjbHelper supplies the class's role.
 */
package com.intellij.javaee.ejb;

import com.intellij.codeInsight.MethodImplementor;
import com.intellij.codeInsight.generation.GenerationInfo;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class EjbMethodImplementor implements MethodImplementor {
  @Override
  @NotNull
  public PsiMethod[] getMethodsToImplement(PsiClass aClass) {
    PsiMethod[] ejbMethodsToImplement = EjbUtil.getEjbMethodsToImplement(aClass);
    return ejbMethodsToImplement;
  }

  @Override
  @NotNull
  public PsiMethod[] createImplementationPrototypes(PsiClass aClass, PsiMethod method) throws IncorrectOperationException {
    // One source method may yield several prototypes. Every one of them is passed on to be tuned.
    PsiMethod[] results = EjbUtil.suggestImplementations(method);
    for (PsiMethod result : results) {
      // The role comes from the target class, not from the method's own class.
      EjbUtil.tuneMethodForEjb(EjbHelper.getEjbHelper().getEjbRole(aClass), method, result);
    }
    return results;
  }

  @Override
  public boolean isBodyGenerated() {
    // Prototypes are handed back without generated bodies.
    return false;
  }

  @Override
  public GenerationInfo createGenerationInfo(PsiMethod method, boolean mergeIfExists) {
    return null;
  }
}
