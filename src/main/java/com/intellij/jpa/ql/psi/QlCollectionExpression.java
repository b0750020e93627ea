/*
 * PSI view of ALL, ANY or SOME over a subquery, which is always present.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlCollectionExpression extends QlExpression {
  @NotNull QlExpression getExpression();
}
