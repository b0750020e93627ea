/*
 * Insert clause: an optional target reference and an optional list of inserted items.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlInsertClause extends QlClause {
  @Nullable QlInsertItemsList getInsertItemsList();
  @Nullable QlReferenceExpression getReferenceExpression();
}
