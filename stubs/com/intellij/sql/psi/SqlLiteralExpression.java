// Stand-in for the host IDE (not rebuilt): sql.psi.SqlLiteralExpression.
package sql.psi;

public interface SqlLiteralExpression extends SqlExpression {
}
