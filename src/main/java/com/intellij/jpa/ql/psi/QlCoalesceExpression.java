/*
 * PSI view of COALESCE, giving its argument expressions in order.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface QlCoalesceExpression extends QlExpression {
  @NotNull List<QlExpression> getExpressionList();
}
