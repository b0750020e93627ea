// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.dataFlow.DfaUtil.
package com.intellij.codeInspection.dataFlow;

public class DfaUtil {
  /** The expressions the variable (or reference to it) may hold, or null when data flow cannot tell; the stand-in host runs no data flow analysis. */
  public static java.util.Collection<com.intellij.psi.PsiExpression> getPossibleInitializationElements(com.intellij.psi.PsiElement element) { return null; }
}
