/*
 * Else branch clause holding one optional result expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlElseClause extends QlClause {
  @Nullable QlExpression getExpression();
}
