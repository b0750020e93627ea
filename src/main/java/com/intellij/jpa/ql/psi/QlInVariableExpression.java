/*
 * Wraps a reference expression that QlReferenceImpl looks through when following an alias.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlInVariableExpression extends QlExpression {
  @Nullable QlReferenceExpression getReferenceExpression();
}
