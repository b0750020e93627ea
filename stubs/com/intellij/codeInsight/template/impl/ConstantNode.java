// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.impl.ConstantNode.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;

/** An expression whose value is a fixed text. */
public class ConstantNode extends Expression {
  private final String myValue;

  public ConstantNode(String value) {
    myValue = value;
  }

  public Result calculateResult(ExpressionContext context) { return new TextResult(myValue); }

  public Result calculateQuickResult(ExpressionContext context) { return calculateResult(context); }

  public LookupElement[] calculateLookupItems(ExpressionContext context) { return new LookupElement[0]; }
}
