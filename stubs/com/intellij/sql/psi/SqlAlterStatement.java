// Stand-in for the host IDE (not rebuilt): sql.psi.SqlAlterStatement.
package sql.psi;

public interface SqlAlterStatement extends SqlStatement {
  SqlReferenceExpression getAlterTargetReference();
}
