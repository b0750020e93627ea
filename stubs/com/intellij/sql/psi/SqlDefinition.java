// Stand-in for the host IDE (not rebuilt): sql.psi.SqlDefinition.
package sql.psi;

public interface SqlDefinition extends SqlElement, com.intellij.psi.PsiNamedElement {
  SqlNameElement getNameElement();
}
