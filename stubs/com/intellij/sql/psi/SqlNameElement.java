// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlNameElement.
package com.intellij.sql.psi;

public interface SqlNameElement extends SqlElement {
  String getName();
}
