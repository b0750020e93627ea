// Stand-in for the host IDE (not rebuilt): sql.psi.SqlNAryExpression.
package sql.psi;

public interface SqlNAryExpression extends SqlExpression {
  SqlExpression getLOperand();

  com.intellij.psi.PsiElement getOpSignElement();
}
