// Stand-in for the host IDE (not rebuilt): sql.psi.SqlDmlInstruction.
package sql.psi;

public interface SqlDmlInstruction extends SqlElement {
  SqlExpression getTargetExpression();

  SqlTableType getTargetType();
}
