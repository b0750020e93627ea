// Stand-in for the host IDE (not rebuilt): sql.psi.SqlResultSetExpression.
package sql.psi;

public interface SqlResultSetExpression extends SqlExpression {
}
