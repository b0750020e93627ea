/*
 * Common view of two-operand nodes: the left operand always exists, the right may be missing after
 * a parse error.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlBinaryExpression extends QlExpression {
  @NotNull List<QlExpression> getExpressionList();
  @NotNull QlExpression getLeft();
  @Nullable QlExpression getRight();
}
