/*
 * A date/time literal whose string token may be absent.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface QlDateTimeLiteral extends QlExpression {
  @Nullable PsiElement getString();
}
