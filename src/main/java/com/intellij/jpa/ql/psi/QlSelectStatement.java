/*
 * Select statement wrapping a required query expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlSelectStatement extends QlStatement {
  @NotNull QlQueryExpression getQueryExpression();
}
