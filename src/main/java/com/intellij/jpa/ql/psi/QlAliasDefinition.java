/*
 * PSI view of an item with its alias name; both parts are always present.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlAliasDefinition extends QlNamedElement, QlExpression {
  @NotNull QlExpression getExpression();
  @NotNull QlIdentifier getIdentifier();
}
