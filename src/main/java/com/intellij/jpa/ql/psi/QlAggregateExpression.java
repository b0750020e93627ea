/*
 * PSI view of an aggregate call such as COUNT; its argument may be absent.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlAggregateExpression extends QlExpression {
  @Nullable QlExpression getExpression();
}
