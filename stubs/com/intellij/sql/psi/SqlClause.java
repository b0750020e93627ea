// Stand-in for the host IDE (not rebuilt): sql.psi.SqlClause.
package sql.psi;

public interface SqlClause extends SqlElement {
}
