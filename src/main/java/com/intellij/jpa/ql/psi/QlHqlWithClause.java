/*
 * With clause of a join expression, holding one optional condition.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlHqlWithClause extends QlClause {
  @Nullable QlExpression getExpression();
}
