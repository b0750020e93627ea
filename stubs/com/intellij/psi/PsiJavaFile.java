// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiJavaFile.
package com.intellij.psi;

public interface PsiJavaFile extends PsiFile {
  String getPackageName();
  PsiImportList getImportList();
  PsiClass[] getClasses();
  default com.intellij.pom.java.LanguageLevel getLanguageLevel() { return com.intellij.pom.java.LanguageLevel.HIGHEST; }
}
