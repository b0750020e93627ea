/*
 * From clause exposing its declarations as a list of expressions.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface QlFromClause extends QlClause {
  @NotNull List<QlExpression> getExpressionList();
}
