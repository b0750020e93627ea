// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiElementVisitor.
package com.intellij.psi;

public class PsiElementVisitor {
  public void visitElement(PsiElement element) {
  }
  public void visitFile(PsiFile file) { visitElement(file); }

  public void visitComment(PsiComment comment) { visitElement(comment); }

  public void visitWhiteSpace(PsiWhiteSpace space) { visitElement(space); }

  public void visitErrorElement(PsiErrorElement element) { visitElement(element); }

  public void visitOuterLanguageElement(com.intellij.psi.templateLanguages.OuterLanguageElement element) { visitElement(element); }
}
