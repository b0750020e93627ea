// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.MethodImplementor.
package com.intellij.codeInsight;

/**
 * The array methods return null in this stub, unlike the IDE's implementors, which return arrays.
 */
public interface MethodImplementor {
  default com.intellij.psi.PsiMethod[] getMethodsToImplement(com.intellij.psi.PsiClass aClass) { return null; }
  default com.intellij.psi.PsiMethod[] createImplementationPrototypes(com.intellij.psi.PsiClass aClass, com.intellij.psi.PsiMethod method) throws com.intellij.util.IncorrectOperationException { return null; }
  default boolean isBodyGenerated() { return false; }
  default com.intellij.codeInsight.generation.GenerationInfo createGenerationInfo(com.intellij.psi.PsiMethod method, boolean mergeIfExists) { return null; }
}
