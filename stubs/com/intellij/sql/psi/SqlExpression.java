// Stand-in for the host IDE (not rebuilt): sql.psi.SqlExpression.
package sql.psi;

public interface SqlExpression extends SqlElement {
  SqlType getSqlType();
}
