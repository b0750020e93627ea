// Stand-in for the host IDE (not rebuilt): sql.psi.SqlHavingClause.
package sql.psi;

public interface SqlHavingClause extends SqlClause {
}
