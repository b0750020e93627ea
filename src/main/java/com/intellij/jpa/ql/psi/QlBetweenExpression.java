/*
 * PSI view of BETWEEN: the tested operand is always present, while either bound may be missing
 * after a parse error.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlBetweenExpression extends QlExpression {
  @NotNull List<QlExpression> getExpressionList();
  @NotNull QlExpression getOperand();
  @Nullable QlExpression getLowerBound();
  @Nullable QlExpression getUpperBound();
}
