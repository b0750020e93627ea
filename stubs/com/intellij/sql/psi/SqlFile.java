// Stand-in for the host IDE (not rebuilt): sql.psi.SqlFile.
package sql.psi;

public interface SqlFile extends com.intellij.psi.PsiFile, SqlElement {
}
