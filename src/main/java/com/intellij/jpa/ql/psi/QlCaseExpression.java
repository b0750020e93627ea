/*
 * PSI view of CASE: an optional operand for the simple form, the WHEN clauses in order, and an
 * optional ELSE.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlCaseExpression extends QlExpression {
  @Nullable QlElseClause getElseClause();
  @Nullable QlExpression getExpression();
  @NotNull List<QlWhenClause> getWhenClauseList();
}
