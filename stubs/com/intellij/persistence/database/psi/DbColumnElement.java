// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.psi.DbColumnElement.
package com.intellij.persistence.database.psi;

public interface DbColumnElement extends DbElement {
  String getSqlType();
  default java.lang.String getName() { return null; }
}
