// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PsiElementPattern.
package com.intellij.patterns;

public abstract class PsiElementPattern<T extends com.intellij.psi.PsiElement, Self extends PsiElementPattern<T, Self>> extends ObjectPattern<T, Self> {
  protected PsiElementPattern(Class<T> aClass) {
    super(aClass);
  }

  /** The element's containing file matches the pattern. */
  public Self inFile(final ElementPattern<? extends com.intellij.psi.PsiFile> filePattern) {
    return with((o, c) -> filePattern.accepts(((com.intellij.psi.PsiElement)o).getContainingFile(), c));
  }

  public static class Capture<T extends com.intellij.psi.PsiElement> extends PsiElementPattern<T, Capture<T>> {
    public Capture(Class<T> aClass) {
      super(aClass);
    }
  }
}
