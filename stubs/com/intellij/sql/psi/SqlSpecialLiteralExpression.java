// Stand-in for the host IDE (not rebuilt): sql.psi.SqlSpecialLiteralExpression.
package sql.psi;

public interface SqlSpecialLiteralExpression extends SqlLiteralExpression {
}
