// Stand-in for the host IDE (not rebuilt): com.intellij.psi.css.CssStylesheet.
package com.intellij.psi.css;

public interface CssStylesheet extends com.intellij.psi.PsiElement {
}
