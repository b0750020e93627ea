// Stand-in for the host IDE (not rebuilt): sql.psi.SqlFromClause.
package sql.psi;

public interface SqlFromClause extends SqlClause {
  SqlExpression getFromExpression();
}
