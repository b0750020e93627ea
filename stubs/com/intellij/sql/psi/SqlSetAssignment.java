// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlSetAssignment.
package com.intellij.sql.psi;

public interface SqlSetAssignment extends SqlElement {
  SqlElement getLValue();

  SqlElement getRValue();
}
