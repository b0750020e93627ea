// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.ExceptionUtil.
package com.intellij.codeInsight;

public class ExceptionUtil {
  /**
   * Always false here; the IDE returns true for RuntimeException and Error subclasses.
   */
  public static boolean isUncheckedException(com.intellij.psi.PsiClassType p0) { return false; }
}
