// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.PsiElementProcessor.
package com.intellij.psi.search;

public abstract class PsiElementProcessor<T> {
}
