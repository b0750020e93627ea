// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.psi.DbColumnElement.
package com.intellij.persistence.database.psi;

public interface DbColumnElement {
  String getSqlType();
}
