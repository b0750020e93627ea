// Stand-in for the host IDE (not rebuilt): com.intellij.psi.scope.util.PsiScopesUtil.
package com.intellij.psi.scope.util;

public class PsiScopesUtil {
  /** Offers the declarations of the children before lastParent (all children when it is null), last first; false if the processor stopped. */
  public static boolean walkChildrenScopes(com.intellij.psi.PsiElement thisElement, com.intellij.psi.scope.PsiScopeProcessor processor,
                                           com.intellij.psi.ResolveState state, com.intellij.psi.PsiElement lastParent, com.intellij.psi.PsiElement place) {
    com.intellij.psi.PsiElement child = lastParent != null && lastParent.getParent() == thisElement ? lastParent.getPrevSibling() : thisElement.getLastChild();
    for (; child != null; child = child.getPrevSibling()) {
      if (!child.processDeclarations(processor, state, null, place)) return false;
    }
    return true;
  }

  /** Offers the declarations of the element's scopes, innermost first, up to maxScope (or the file); false if the processor stopped. */
  public static boolean treeWalkUp(com.intellij.psi.scope.PsiScopeProcessor processor, com.intellij.psi.PsiElement entrance,
                                   com.intellij.psi.PsiElement maxScope, com.intellij.psi.ResolveState state) {
    com.intellij.psi.PsiElement prevParent = entrance;
    com.intellij.psi.PsiElement scope = entrance;
    while (scope != null) {
      if (!scope.processDeclarations(processor, state, prevParent, entrance)) return false;
      if (scope == maxScope || scope instanceof com.intellij.psi.PsiFile) break;
      prevParent = scope;
      scope = scope.getContext();
    }
    return true;
  }
  public static boolean treeWalkUp(com.intellij.psi.scope.PsiScopeProcessor processor, com.intellij.psi.PsiElement entrance, com.intellij.psi.PsiElement maxScope) { return treeWalkUp(processor, entrance, maxScope, com.intellij.psi.ResolveState.initial()); }
}
