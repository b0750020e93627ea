// Stand-in for the host IDE (not rebuilt): sql.psi.SqlJoinExpression.
package sql.psi;

public interface SqlJoinExpression extends SqlExpression {
}
