/*
 * Having clause holding one optional condition expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlHavingClause extends QlClause {
  @Nullable QlExpression getExpression();
}
