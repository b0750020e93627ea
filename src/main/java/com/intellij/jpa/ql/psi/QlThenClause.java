/*
 * Then branch clause holding one optional result expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlThenClause extends QlClause {
  @Nullable QlExpression getExpression();
}
