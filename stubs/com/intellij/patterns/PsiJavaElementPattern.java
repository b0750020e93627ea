// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PsiJavaElementPattern.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;

/**
 * Patterns of Java PSI elements.
 */
public abstract class PsiJavaElementPattern<T extends PsiElement, Self extends PsiJavaElementPattern<T, Self>> extends PsiElementPattern<T, Self> {
  protected PsiJavaElementPattern(Class<T> aClass) {
    super(aClass);
  }

  public static class Capture<T extends PsiElement> extends PsiElementPattern.Capture<T> {
    public Capture(Class<T> aClass) {
      super(aClass);
    }

    public PsiJavaElementPattern.Capture<T> withParent(Class<? extends PsiElement> aClass) {
      super.withParent(aClass);
      return this;
    }

    public PsiJavaElementPattern.Capture<T> with(PatternCondition<? super T> condition) {
      super.with(condition);
      return this;
    }
  }
}
