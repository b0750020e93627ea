// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlTableType.
package com.intellij.sql.psi;

public interface SqlTableType extends SqlType {
  int getColumnCount();

  String getColumnName(int i);

  com.intellij.psi.PsiElement getColumnElement(int i);

  SqlTableType join(SqlTableType other);
}
