// Stand-in for the host IDE (not rebuilt): com.intellij.psi.templateLanguages.OuterLanguageElement.
package com.intellij.psi.templateLanguages;

public interface OuterLanguageElement extends com.intellij.psi.PsiElement {
}
