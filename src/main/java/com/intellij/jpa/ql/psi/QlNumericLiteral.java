/*
 * Numeric literal with a required number token.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface QlNumericLiteral extends QlExpression {
  @NotNull PsiElement getNumber();
}
