// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiLanguageInjectionHost.
package com.intellij.psi;

public interface PsiLanguageInjectionHost extends PsiElement {
}
