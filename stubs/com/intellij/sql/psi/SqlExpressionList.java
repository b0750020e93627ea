// Stand-in for the host IDE (not rebuilt): sql.psi.SqlExpressionList.
package sql.psi;

public interface SqlExpressionList extends SqlExpression {
  java.util.List<SqlExpression> getExpressionList();
}
