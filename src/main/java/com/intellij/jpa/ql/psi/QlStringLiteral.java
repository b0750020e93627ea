/*
 * String literal with a required string token.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface QlStringLiteral extends QlExpression {
  @NotNull PsiElement getString();
}
