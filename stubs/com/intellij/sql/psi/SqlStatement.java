// Stand-in for the host IDE (not rebuilt): sql.psi.SqlStatement.
package sql.psi;

public interface SqlStatement extends SqlElement {
}
