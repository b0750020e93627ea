/*
 * Expression that wraps one optional inner expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlElementExpression extends QlExpression {
  @Nullable QlExpression getExpression();
}
