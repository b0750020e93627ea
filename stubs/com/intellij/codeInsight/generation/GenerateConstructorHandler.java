// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.GenerateConstructorHandler.
package com.intellij.codeInsight.generation;

public interface GenerateConstructorHandler {
  /** A constructor of the class setting the fields; the stand-in PSI makes none. */
  static com.intellij.psi.PsiMethod generateConstructorPrototype(com.intellij.psi.PsiClass aClass, com.intellij.psi.PsiMethod baseConstructor, boolean copyJavaDoc,
                                                                 com.intellij.psi.PsiField[] fields) throws com.intellij.util.IncorrectOperationException {
    return null;
  }
}
