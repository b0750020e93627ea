// Stand-in for the host IDE (not rebuilt): sql.psi.SqlSetClause.
package sql.psi;

public interface SqlSetClause extends SqlClause {
}
