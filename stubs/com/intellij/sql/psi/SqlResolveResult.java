// Stand-in for the host IDE (not rebuilt): sql.psi.SqlResolveResult.
package sql.psi;

public interface SqlResolveResult extends com.intellij.psi.ResolveResult {
  com.intellij.psi.PsiElement getImmediateTarget();
}
