// Stand-in for the host IDE (not rebuilt): sql.psi.SqlDeclareStatement.
package sql.psi;

public interface SqlDeclareStatement extends SqlStatement {
}
