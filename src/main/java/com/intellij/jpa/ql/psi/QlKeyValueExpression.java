/*
 * Key or value expression over a required reference expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlKeyValueExpression extends QlExpression {
  @NotNull QlReferenceExpression getReferenceExpression();
}
