/*
 * Is-empty test on a required inner expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlIsEmptyExpression extends QlExpression {
  @NotNull QlExpression getExpression();
}
