// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.psi.DbElement.
package com.intellij.persistence.database.psi;

public interface DbElement extends com.intellij.psi.PsiNamedElement {
  default java.lang.String getName() { return null; }
  default DbElement getDbParent() { return null; }

  default javax.swing.Icon getIcon(int flags) { return null; }
}
