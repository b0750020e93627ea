// Stand-in for the host IDE (not rebuilt): sql.psi.SqlSelectStatement.
package sql.psi;

public interface SqlSelectStatement extends SqlStatement {
}
