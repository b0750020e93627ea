/*
 * Delete statement: a required delete clause and an optional where clause.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlDeleteStatement extends QlStatement {
  @NotNull QlDeleteClause getDeleteClause();
  @Nullable QlWhereClause getWhereClause();
}
