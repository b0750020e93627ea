// Stand-in for the host IDE (not rebuilt): sql.psi.SqlAsExpression.
package sql.psi;

public interface SqlAsExpression extends SqlExpression, SqlDefinition {
}
