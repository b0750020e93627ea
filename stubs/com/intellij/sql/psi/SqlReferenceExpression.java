// Stand-in for the host IDE (not rebuilt): sql.psi.SqlReferenceExpression.
package sql.psi;

public interface SqlReferenceExpression extends SqlExpression, com.intellij.psi.PsiPolyVariantReference {
  SqlReferenceElementType getReferenceElementType();

  com.intellij.psi.ResolveResult resolveSingle();
}
