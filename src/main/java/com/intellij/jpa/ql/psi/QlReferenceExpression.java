package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiType;
import org.jetbrains.annotations.Nullable;

public interface QlReferenceExpression extends QlExpression {
  @Nullable QlExpression getQualifier();
  @Nullable QlIdentifier getIdentifier();
  /** What the path names: an alias definition, a model entity or attribute, a class; null when unresolved. */
  @Nullable Object resolve();
  /**
   * Null when the target does not resolve or its type is unknown.
   */
  @Nullable PsiType getPsiType();
}
