// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.LocalInspectionTool.
package com.intellij.codeInspection;

public class LocalInspectionTool {
  public com.intellij.psi.PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly) {
    return new com.intellij.psi.PsiElementVisitor();
  }
}
