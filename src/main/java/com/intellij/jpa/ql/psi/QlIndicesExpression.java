/*
 * Indices expression wrapping one optional inner expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlIndicesExpression extends QlExpression {
  @Nullable QlExpression getExpression();
}
