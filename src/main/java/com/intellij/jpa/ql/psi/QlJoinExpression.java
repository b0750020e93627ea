/*
 * Join expression: its expressions as a list, the joined argument on its own, and an optional with
 * clause carrying an extra condition.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlJoinExpression extends QlExpression {
  @NotNull List<QlExpression> getExpressionList();
  @Nullable QlHqlWithClause getHqlWithClause();
  @Nullable QlExpression getJoinArgument();
}
