/*
 * A constructor call inside a query: a class reference with optional arguments, plus the lookups
 * built on them, namely the referenced class, one type per argument, and the constructor that
 * accepts those types, each nullable where the class or match may be missing.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlConstructorExpression extends QlExpression {
  @Nullable QlConstructorArgumentsList getConstructorArgumentsList();
  @Nullable QlReferenceExpression getReferenceExpression();
  @Nullable PsiClass getPsiClass();
  @NotNull List<QlExpression> getParameters();
  @NotNull List<PsiType> getParameterTypes();
  @Nullable PsiMethod resolveConstructor();
}
