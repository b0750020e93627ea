// Stand-in for the host IDE (not rebuilt): sql.psi.SqlTableExpression.
package sql.psi;

public interface SqlTableExpression extends SqlExpression {
  SqlFromClause getFromClause();

  SqlWhereClause getWhereClause();
}
