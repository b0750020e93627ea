/*
 * Supplies the template choices for a CMP accessor's type. Object and String are included when
 * those classes resolve in the project's full scope, followed by the eight primitive types. The
 * list is built once in the constructor and returned unchanged on every lookup request, while the
 * inserted default is always the text Object.
 */
package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupItemUtil;
import com.intellij.codeInsight.lookup.PsiTypeLookupItem;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

class CmpFieldTypeExpression extends Expression {
  private final LookupElement[] myItems;

  public CmpFieldTypeExpression(PsiManager manager) {
    // LinkedHashSet keeps insertion order, so the popup shows Object, String, then boolean through
    // double, and it drops any duplicate item.
    Set<LookupElement> result = new LinkedHashSet<LookupElement>();
    GlobalSearchScope scope = GlobalSearchScope.allScope(manager.getProject());
    final PsiClass object = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.lang.Object", scope);
    // If the class does not resolve, the entry is left out instead of being added as null.
    if (object != null) {
      result.add(LookupItemUtil.objectToLookupItem(object));
    }

    final PsiClass string = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.lang.String", scope);
    if (string != null) {
      result.add(LookupItemUtil.objectToLookupItem(string));
    }
    // The primitive lookup items are created with no context element.
    PsiElement context = null;
    result.add(PsiTypeLookupItem.createLookupItem(PsiType.BOOLEAN, context));
    result.add(PsiTypeLookupItem.createLookupItem(PsiType.BYTE, context));
    result.add(PsiTypeLookupItem.createLookupItem(PsiType.CHAR, context));
    result.add(PsiTypeLookupItem.createLookupItem(PsiType.SHORT, context));
    result.add(PsiTypeLookupItem.createLookupItem(PsiType.INT, context));
    result.add(PsiTypeLookupItem.createLookupItem(PsiType.LONG, context));
    result.add(PsiTypeLookupItem.createLookupItem(PsiType.FLOAT, context));
    result.add(PsiTypeLookupItem.createLookupItem(PsiType.DOUBLE, context));
    myItems = result.toArray(new LookupElement[result.size()]);
  }

  public Result calculateResult(ExpressionContext context) {
    return new TextResult("Object");
  }

  @Nullable
  public Result calculateQuickResult(ExpressionContext context) {
    return null;
  }

  public LookupElement[] calculateLookupItems(ExpressionContext context) {
    return myItems;
  }
}
