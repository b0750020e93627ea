/*
 * Reference expressions naming the items listed in an insert clause.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface QlInsertItemsList extends QlCompositeElement {
  @NotNull List<QlReferenceExpression> getReferenceExpressionList();
}
