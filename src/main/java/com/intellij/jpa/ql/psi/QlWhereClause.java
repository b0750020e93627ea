/*
 * Where clause holding one optional condition expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlWhereClause extends QlClause {
  @Nullable QlExpression getExpression();
}
