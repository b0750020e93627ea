/*
 * Query expression with optional select, from and where clauses.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlQueryExpression extends QlExpression {
  @Nullable QlSelectClause getSelectClause();
  @Nullable QlFromClause getFromClause();
  @Nullable QlWhereClause getWhereClause();
}
