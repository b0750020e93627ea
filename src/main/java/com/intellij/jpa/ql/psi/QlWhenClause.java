/*
 * When branch: an optional condition and an optional then clause.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlWhenClause extends QlClause {
  @Nullable QlExpression getExpression();
  @Nullable QlThenClause getThenClause();
}
