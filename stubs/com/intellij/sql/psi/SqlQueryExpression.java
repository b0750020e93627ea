// Stand-in for the host IDE (not rebuilt): sql.psi.SqlQueryExpression.
package sql.psi;

public interface SqlQueryExpression extends SqlResultSetExpression {
  SqlTableExpression getTableExpression();
}
