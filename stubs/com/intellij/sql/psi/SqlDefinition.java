// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlDefinition.
package com.intellij.sql.psi;

public interface SqlDefinition extends SqlElement, com.intellij.psi.PsiNamedElement {
  SqlNameElement getNameElement();
}
