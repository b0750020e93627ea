// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.impl.MacroCallNode.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;

/** An expression computed by a template macro; the stand-in's macros compute nothing. */
public class MacroCallNode extends Expression {
  private final Object myMacro;

  public MacroCallNode(Object macro) {
    myMacro = macro;
  }

  public Object getMacro() { return myMacro; }

  public Result calculateResult(ExpressionContext context) { return null; }

  public Result calculateQuickResult(ExpressionContext context) { return null; }

  public LookupElement[] calculateLookupItems(ExpressionContext context) { return new LookupElement[0]; }
}
