/*
 * Delete clause of a statement, holding one optional expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlDeleteClause extends QlClause {
  @Nullable QlExpression getExpression();
}
