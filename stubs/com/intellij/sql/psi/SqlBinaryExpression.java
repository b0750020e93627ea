// Stand-in for the host IDE (not rebuilt): sql.psi.SqlBinaryExpression.
package sql.psi;

public interface SqlBinaryExpression extends SqlNAryExpression {
  SqlExpression getROperand();

  com.intellij.psi.tree.IElementType getOpSign();
}
