/*
 * Logical negation of a required inner expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlNotExpression extends QlExpression {
  @NotNull QlExpression getExpression();
}
