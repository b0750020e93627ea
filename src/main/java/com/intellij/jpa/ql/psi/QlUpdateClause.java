/*
 * Update clause holding one optional expression for its target.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlUpdateClause extends QlClause {
  @Nullable QlExpression getExpression();
}
