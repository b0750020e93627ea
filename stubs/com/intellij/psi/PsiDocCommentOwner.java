// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiDocCommentOwner.
package com.intellij.psi;

public interface PsiDocCommentOwner extends PsiMember {
  default com.intellij.psi.javadoc.PsiDocComment getDocComment() { return null; }
}
