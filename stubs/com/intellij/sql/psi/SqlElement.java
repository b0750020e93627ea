// Stand-in for the host IDE (not rebuilt): sql.psi.SqlElement.
package sql.psi;

public interface SqlElement extends com.intellij.psi.PsiElement {
}
