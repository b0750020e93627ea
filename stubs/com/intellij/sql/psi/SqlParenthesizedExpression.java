// Stand-in for the host IDE (not rebuilt): sql.psi.SqlParenthesizedExpression.
package sql.psi;

public interface SqlParenthesizedExpression extends SqlExpression {
  SqlExpression getExpression();
}
