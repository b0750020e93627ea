/*
 * Multiplication or division, a binary expression with its operands listed.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface QlMulDivExpression extends QlBinaryExpression {
  @NotNull List<QlExpression> getExpressionList();
}
