/*
 * An exists test that wraps a required inner expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlExistsExpression extends QlExpression {
  @NotNull QlExpression getExpression();
}
