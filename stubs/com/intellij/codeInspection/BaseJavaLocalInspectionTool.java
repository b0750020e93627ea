// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.BaseJavaLocalInspectionTool.
package com.intellij.codeInspection;

public class BaseJavaLocalInspectionTool extends LocalInspectionTool {
  public com.intellij.codeInspection.ProblemDescriptor[] checkClass(com.intellij.psi.PsiClass aClass, com.intellij.codeInspection.InspectionManager manager, boolean isOnTheFly) { return null; }
}
