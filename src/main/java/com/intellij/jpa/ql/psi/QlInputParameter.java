/*
 * Query input parameter, either named by an identifier or positional with a number token; its type
 * may be unknown, so it is nullable.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.types.QlType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface QlInputParameter extends QlExpression {
  @Nullable QlIdentifier getIdentifier();
  @Nullable PsiElement getNumber();
  boolean isPositional();
  @Nullable QlType getType();
}
