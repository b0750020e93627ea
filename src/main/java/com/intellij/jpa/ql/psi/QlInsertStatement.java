/*
 * Insert statement: a required insert clause and an optional query expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlInsertStatement extends QlStatement {
  @NotNull QlInsertClause getInsertClause();
  @Nullable QlQueryExpression getQueryExpression();
}
