// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.PsiImplUtil.
package com.intellij.psi.impl;

public class PsiImplUtil {
  /** Offers the method's parameters; false if the processor stopped. */
  public static boolean processDeclarationsInMethod(com.intellij.psi.PsiMethod method, com.intellij.psi.scope.PsiScopeProcessor processor,
                                                    com.intellij.psi.ResolveState state, com.intellij.psi.PsiElement lastParent, com.intellij.psi.PsiElement place) {
    for (com.intellij.psi.PsiParameter parameter : method.getParameterList().getParameters()) {
      if (!processor.execute(parameter, state)) return false;
    }
    return true;
  }

  /** Where the member may be used: its resolve scope. */
  public static com.intellij.psi.search.SearchScope getMemberUseScope(com.intellij.psi.PsiMember member) {
    return member.getResolveScope();
  }

  /** The doc comment child of the node, or null. */
  public static com.intellij.lang.ASTNode findDocComment(com.intellij.lang.ASTNode element) {
    return element.findChildByType(com.intellij.psi.impl.source.tree.JavaDocElementType.DOC_COMMENT);
  }

  /** The children of the block that are statements, in order. */
  public static com.intellij.psi.PsiStatement[] getChildStatements(com.intellij.psi.PsiElement block) {
    final java.util.List<com.intellij.psi.PsiStatement> result = new java.util.ArrayList<com.intellij.psi.PsiStatement>();
    for (com.intellij.psi.PsiElement child = block.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof com.intellij.psi.PsiStatement) result.add((com.intellij.psi.PsiStatement)child);
    }
    return result.toArray(new com.intellij.psi.PsiStatement[result.size()]);
  }

  /** Renames by replacing the identifier; the stand-in's PSI is not writable. */
  public static com.intellij.psi.PsiElement setName(com.intellij.psi.PsiIdentifier identifier, String name) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("The stand-in's PSI is not writable");
  }
}
