// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlReferenceExpression.
package com.intellij.sql.psi;

public interface SqlReferenceExpression extends SqlExpression, com.intellij.psi.PsiPolyVariantReference {
  SqlReferenceElementType getReferenceElementType();

  com.intellij.psi.ResolveResult resolveSingle();
}
