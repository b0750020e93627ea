// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.position.LeftNeighbour.
package com.intellij.psi.filters.position;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.util.PsiTreeUtil;

/** Accepts an element whose previous leaf (white space skipped) the given filter accepts. */
public class LeftNeighbour implements ElementFilter {
  private final ElementFilter myFilter;

  public LeftNeighbour(ElementFilter filter) {
    myFilter = filter;
  }

  public boolean isAcceptable(Object element, PsiElement context) {
    if (!(element instanceof PsiElement)) return false;
    PsiElement prev = PsiTreeUtil.prevLeaf((PsiElement)element);
    while (prev instanceof PsiWhiteSpace) prev = PsiTreeUtil.prevLeaf(prev);
    return prev != null && myFilter.isAcceptable(prev, context);
  }

  public boolean isClassAcceptable(Class hintClass) {
    return true;
  }
}
