// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlResolveResult.
package com.intellij.sql.psi;

public interface SqlResolveResult extends com.intellij.psi.ResolveResult {
  com.intellij.psi.PsiElement getImmediateTarget();
}
