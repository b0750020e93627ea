// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.ParameterInfoImpl.
package com.intellij.refactoring.changeSignature;

public class ParameterInfoImpl {
  /**
   * Always null here; the IDE's method gives one parameter info per parameter of the method.
   */
  public static com.intellij.refactoring.changeSignature.ParameterInfoImpl[] fromMethod(com.intellij.psi.PsiMethod p0) { return null; }
}
