/*
 * Is-null test on a required inner expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlIsNullExpression extends QlExpression {
  @NotNull QlExpression getExpression();
}
