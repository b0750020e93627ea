// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiDocCommentOwner.
package com.intellij.psi;

public interface PsiDocCommentOwner {
}
