// Stand-in for the host IDE (not rebuilt): sql.psi.SqlWhereClause.
package sql.psi;

public interface SqlWhereClause extends SqlClause {
}
