/*
 * Exposes the argument expressions of a constructor expression's parentheses.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface QlConstructorArgumentsList extends QlCompositeElement {
  @NotNull List<QlExpression> getExpressionList();
}
