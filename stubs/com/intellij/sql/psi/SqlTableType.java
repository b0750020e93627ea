// Stand-in for the host IDE (not rebuilt): sql.psi.SqlTableType.
package sql.psi;

public interface SqlTableType extends SqlType {
  int getColumnCount();

  String getColumnName(int i);

  com.intellij.psi.PsiElement getColumnElement(int i);

  SqlTableType join(SqlTableType other);
}
