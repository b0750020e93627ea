// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.intention.impl.TypeExpression.
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiType;

/** A template expression that offers the given types; the first is the default. */
public class TypeExpression extends Expression {
  private final PsiType[] myTypes;

  public TypeExpression(Project project, PsiType[] types) {
    myTypes = types;
  }

  public Result calculateResult(ExpressionContext context) {
    // Gives the first type's canonical text as plain text; the IDE's class gives a type result
    // instead, which can shorten names on insertion.
    return myTypes.length == 0 ? null : new TextResult(myTypes[0].getCanonicalText());
  }

  public Result calculateQuickResult(ExpressionContext context) {
    return calculateResult(context);
  }

  public LookupElement[] calculateLookupItems(ExpressionContext context) {
    LookupElement[] items = new LookupElement[myTypes.length];
    for (int i = 0; i < myTypes.length; i++) items[i] = LookupElementBuilder.create(myTypes[i].getCanonicalText());
    return items;
  }
}
