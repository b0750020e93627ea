/*
 * Unary arithmetic applied to a required inner expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlUnaryArithmeticExpression extends QlExpression {
  @NotNull QlExpression getExpression();
}
