/*
 * Update statement: a required update clause with optional set and where clauses.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlUpdateStatement extends QlStatement {
  @Nullable QlSetClause getSetClause();
  @NotNull QlUpdateClause getUpdateClause();
  @Nullable QlWhereClause getWhereClause();
}
