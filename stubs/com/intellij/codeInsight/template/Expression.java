// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.Expression.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.lookup.LookupElement;

/** The value of a template variable, computed in the template's context. */
public abstract class Expression {
  public abstract Result calculateResult(ExpressionContext context);

  public abstract Result calculateQuickResult(ExpressionContext context);

  public abstract LookupElement[] calculateLookupItems(ExpressionContext context);
}
