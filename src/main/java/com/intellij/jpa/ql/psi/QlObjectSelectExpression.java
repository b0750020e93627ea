/*
 * Object selection expression holding one optional reference expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlObjectSelectExpression extends QlExpression {
  @Nullable QlReferenceExpression getReferenceExpression();
}
