// Stand-in for the host IDE (not rebuilt): sql.psi.SqlUpdateStatement.
package sql.psi;

public interface SqlUpdateStatement extends SqlStatement {
}
